package epic.mychart.android.library.utilities;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import epic.mychart.android.library.images.ImageCallback;
import epic.mychart.android.library.images.ImageLoader;
import epic.mychart.android.library.images.ImageResult;
import epic.mychart.android.library.springboard.CustomFeature;

/**
 * Loads what a list of custom features (links) needs before it is shown, their icons, and then
 * tells the callback to show them again (unless the screen is gone).
 */
public class FeatureListLoader {

    /**
     * Told when the features are ready.
     */
    public interface Callback {
        /** Whether the screen that asked is gone (nothing is told then). */
        boolean isFinished();

        /** The features are ready: show them again. */
        void retry();
    }

    private final Callback callback;

    public FeatureListLoader(Callback callback) {
        this.callback = callback;
    }

    /**
     * Loads the features' icons; the callback is told once all are loaded (or failed).
     */
    public void loadFeatures(Context context, List<CustomFeature> features) {
        final List<CustomFeature> toLoad = new ArrayList<>();
        if (features != null) {
            for (CustomFeature feature : features) {
                String url = feature.getImageUrl();
                if (url != null && !url.trim().isEmpty()) {
                    toLoad.add(feature);
                }
            }
        }
        if (toLoad.isEmpty() || context == null) {
            finish();
            return;
        }
        final AtomicInteger remaining = new AtomicInteger(toLoad.size());
        ImageCallback imageCallback = new ImageCallback() {
            @Override
            public void onImageLoaded(BitmapDrawable bitmapDrawable, ImageResult imageResult) {
                done();
            }

            @Override
            public void onImageFailed(ImageResult imageResult) {
                done();
            }

            private void done() {
                if (remaining.decrementAndGet() == 0) {
                    finish();
                }
            }
        };
        for (CustomFeature feature : toLoad) {
            ImageLoader.load(context, feature, imageCallback);
        }
    }

    private void finish() {
        if (callback != null && !callback.isFinished()) {
            callback.retry();
        }
    }
}
