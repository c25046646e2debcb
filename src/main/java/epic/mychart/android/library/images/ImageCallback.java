package epic.mychart.android.library.images;

import android.graphics.drawable.BitmapDrawable;

/**
 * Told, on the main thread, when a picture requested through {@link ImageLoader} is loaded or
 * cannot be.
 */
public interface ImageCallback {

    void onImageLoaded(BitmapDrawable bitmapDrawable, ImageResult imageResult);

    void onImageFailed(ImageResult imageResult);
}
