package epic.mychart.android.library.images;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.brivitra.patientengagement.core.callbacks.ImageLoadListener;
import com.brivitra.patientengagement.core.callbacks.UrlImage;

/**
 * Loads the library's pictures through the portal core's image loader (which caches them).
 */
public final class ImageLoader {

    private ImageLoader() {
    }

    /**
     * The core's view of a picture of the library.
     */
    private static final class Source implements UrlImage {
        private final ImageResult result;

        Source(ImageResult result) {
            this.result = result;
        }

        @Override
        public String getImageURL() {
            return result.getImageUrl();
        }
    }

    /**
     * Loads the picture; the callback is told on the main thread (at once when it is cached or
     * has no address).
     */
    public static void load(Context context, final ImageResult image, final ImageCallback callback) {
        com.brivitra.patientengagement.core.callbacks.ImageLoader.load(context, new Source(image), new ImageLoadListener() {
            @Override
            public void onImageLoaded(BitmapDrawable drawable, com.brivitra.patientengagement.core.callbacks.ImageSource source) {
                if (callback != null) {
                    callback.onImageLoaded(drawable, image);
                }
            }

            @Override
            public void onImageFailed(com.brivitra.patientengagement.core.callbacks.ImageSource source) {
                if (callback != null) {
                    callback.onImageFailed(image);
                }
            }
        });
    }
}
