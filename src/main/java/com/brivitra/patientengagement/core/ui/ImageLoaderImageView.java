package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brivitra.patientengagement.core.callbacks.ImageLoadListener;
import com.brivitra.patientengagement.core.callbacks.ImageLoader;
import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.session.PatientContext;

/**
 * An image view for loading images asynchronously. Allows the specification of
 * transformations to be done on bitmaps after they have been loaded.
 * 
 */
public class ImageLoaderImageView extends RelativeLayout implements ImageLoadListener {
    /**
     * Simple interface with a single method -- receives a bitmap and returns a drawable that has applied
     * some transformation to it. Can be implemented anonymously.
     */
    public interface BitmapTransformer {
        /**
         * Transforms the specified bitmap into a drawable.
         * @param input The bitmap that needs to be transformed.
         * @return The transformed bitmap.
         */
        Drawable transform(BitmapDrawable input);
    }

    /**
     * Called when the current request fails, including when load is given a null image.
     */
    public interface LoadingListener {
        void onFailed();
    }

    /**
     * Field initializers run after the superclass constructor, so getContext() is already
     * available here.
     */
    private final ImageView imageView = new ImageView(getContext());
    private final ProgressBar progressBar = new ProgressBar(getContext());
    private ImageSource requestKey;
    private BitmapTransformer transformer;
    private Drawable placeholder;
    private int maxWidth;
    private boolean imageLoaded;
    private LoadingListener loadingListener;

    public ImageLoaderImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ImageLoaderImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }


    private void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    private void initViews() {
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(lp);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView);

        progressBar.setLayoutParams(lp);
        progressBar.setIndeterminate(true);
        addView(progressBar);
        // INVISIBLE keeps the spinner's space until the first load. hideProgress later uses GONE.
        progressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the progress indicator while the bitmap is being loaded.
     */
    private void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Resize the image to the width specified by {@link #maxWidth} and a proportional height such
     * that the aspect ratio is maintained.
     */
    private void resizeImageView() {
        // Height follows the aspect ratio. Example: maxWidth 300 and a 400x200 drawable give a
        // ratio of 2 and a height of 150. A drawable with no intrinsic size (-1) gives a negative
        // ratio and is left unresized.
        if (maxWidth > 0) {
            Drawable dr = imageView.getDrawable();
            if (dr != null) {
                float ratio = (float) dr.getIntrinsicWidth() / (float) dr.getIntrinsicHeight();
                if (ratio > 0) {
                    float height = maxWidth / ratio;
                    imageView.setLayoutParams(new LayoutParams(maxWidth, (int) height));
                }
            }
        }
    }

    @Override
    public void onImageFailed(ImageSource key) {
        // Keys are compared by identity, so callbacks for an earlier request are dropped. The
        // loader must pass back the same ImageSource object it was given.
        if (requestKey != key) {
            return;
        }
        if (loadingListener != null) {
            // The listener is notified before the placeholder replaces the blank image.
            loadingListener.onFailed();
        }
        hideProgress();
        imageView.setImageDrawable(placeholder);
    }

    @Override
    public void onImageLoaded(BitmapDrawable image, ImageSource key) {
        if (requestKey != key) {
            return;
        }
        hideProgress();
        Drawable result;
        if (transformer != null) {
            // clone the bitmap so that it is not shared with anyone else (where it might interfere)
            Drawable newDrawable = image.getConstantState().newDrawable().mutate();
            BitmapDrawable bitmapDrawable = (BitmapDrawable) newDrawable;
            result = transformer.transform(bitmapDrawable);
        } else {
            // Without a transformer, the loader's drawable is shown as is, not copied.
            result = image;
        }
        imageView.setImageDrawable(result);
        // The flag is never cleared, so after the first success setMaxWidth always resizes the
        // current drawable at once.
        imageLoaded = true;
        resizeImageView();
    }

    /**
     * Load the bitmap image into the image view and apply custom transformations if specified.
     * Calls {@link #loadWithProgress(ImageSource, PatientContext, Drawable, Drawable, BitmapTransformer, boolean)}
     * with the progress indicator shown.
     * @param image The image to load.
     * @param ctx The patient context to use for loading.
     * @param noImage The placeholder drawable.
     * @param blankImage The blank drawable that will be used while the image is being loaded.
     * @param t Custom transformations to be applied.
     */
    public void load(ImageSource image,
                     PatientContext ctx,
                     Drawable noImage,
                     Drawable blankImage, BitmapTransformer t) {
        loadWithProgress(image, ctx, noImage, blankImage, t, true);
    }

    /**
     * Load the bitmap image into the image view and apply custom transformations if specified.
     * @param image The image to load.
     * @param ctx The patient context to use for loading.
     * @param noImage The placeholder drawable.
     * @param blankImage The blank drawable that will be used while the image is being loaded.
     * @param t Custom transformations to be applied.
     * @param showProgress boolean to show the progress indicator before loading the image
     */
    public void loadWithProgress(ImageSource image,
                     PatientContext ctx,
                     Drawable noImage,
                     Drawable blankImage, BitmapTransformer t, boolean showProgress) {
        // requestKey must be set before the loader is called, in case it answers synchronously;
        // otherwise that answer would be dropped as stale.
        imageView.setImageDrawable(blankImage);
        this.requestKey = image;
        placeholder = noImage;
        transformer = t;
        if (image != null) {
            if (showProgress) {
                showProgress();
            }
            ImageLoader.loadWithContext(getContext(), image, this, ctx);
        } else {
            // A null image fails at once. Its null key matches the null requestKey, so the
            // listener is called and the placeholder is shown.
            onImageFailed(image);
        }
    }

    /**
     * The same as {@link #load(ImageSource, PatientContext, Drawable, Drawable, BitmapTransformer)}:
     * loads the image with the progress indicator shown.
     */
    public void loadImage(ImageSource image,
                          PatientContext ctx,
                          Drawable noImage,
                          Drawable blankImage, BitmapTransformer t) {
        load(image, ctx, noImage, blankImage, t);
    }

    /**
     * The same as {@link #loadWithProgress(ImageSource, PatientContext, Drawable, Drawable, BitmapTransformer, boolean)}.
     */
    public void loadImage(ImageSource image,
                          PatientContext ctx,
                          Drawable noImage,
                          Drawable blankImage, BitmapTransformer t, boolean showProgress) {
        loadWithProgress(image, ctx, noImage, blankImage, t, showProgress);
    }

    /**
     * Sets the specified drawable to be the used by the image view. Also hides the
     * progress indicator.
     */
    public void setImage(Drawable drawable) {
        // requestKey is not changed, so an outstanding load can still replace this drawable when
        // it finishes.
        imageView.setImageDrawable(drawable);
        hideProgress();
    }

    public void setLoadingListener(LoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    /**
     * Specifies the maximum width of the image view. The height will be determined proportionally.
     */
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
        if (imageLoaded) {
            resizeImageView();
        }
    }

    public void setScaleType(ImageView.ScaleType type)
    {
        imageView.setScaleType(type);
    }
}
