package com.brivitra.patientengagement.homepage.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.MotionEvent;
import android.view.View;

import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

/**
 * View that captures a snapshot of another view and uses RenderScript
 * to blur it for use as a background.
 */
public class BlurredBackgroundView extends View {
    private Bitmap snapshot;
    private Bitmap blurredBitmap;
    private int overlayColor;

    public BlurredBackgroundView(Context context) {
        super(context);
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of the input. U8_4 matches that 4-byte pixel format.
     * ScriptIntrinsicBlur accepts radii only in (0, 25].
     */
    private Bitmap blurBitmap(Bitmap bitmap, float radius) {
        Bitmap blurredBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);

        // A RenderScript context is created and destroyed on every call.
        RenderScript rs = RenderScript.create(getContext());

        ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        Allocation allocationIn = Allocation.createFromBitmap(rs, bitmap);
        Allocation allocationOut = Allocation.createFromBitmap(rs, blurredBitmap);

        blur.setRadius(radius);
        blur.setInput(allocationIn);
        blur.forEach(allocationOut);

        // The result must be copied out before rs.destroy() tears down the allocations.
        allocationOut.copyTo(blurredBitmap);

        rs.destroy();

        return blurredBitmap;
    }

    /**
     * Scales the parameter bitmap into a smaller image, blurs it, scales it back up, blurs it again,
     * and returns the final result.
     * @param bitmap The image to be scaled and blurred
     * @param radius The blur radius to use when blurring
     * @param scaleDp The intermediate width in dp of the scaled image
     * @return The blurred and scaled image
     */
    private Bitmap scaleAndBlurBitmap(Bitmap bitmap, float radius, int scaleDp) {
        // For example, 50dp at density 2 is 100px. A 1080x300 bitmap then scales by about 0.093 to
        // 100x27. The same radius covers far more of the image at that size. smallHeight must come
        // out at least 1, since createScaledBitmap rejects zero sizes.
        double scale = (double)UiThemeUtils.dipToPx(getContext(), scaleDp) / bitmap.getWidth();
        int smallWidth = (int)(bitmap.getWidth() * scale);
        int smallHeight = (int)(bitmap.getHeight() * scale);
        Bitmap smallBitmap = Bitmap.createScaledBitmap(bitmap, smallWidth, smallHeight, false);
        // Unfiltered scaling leaves blocky pixels. The second blur at full size smooths them.
        Bitmap scaledUpBitmap = Bitmap.createScaledBitmap(blurBitmap(smallBitmap, radius), bitmap.getWidth(), bitmap.getHeight(), false);
        Bitmap result = blurBitmap(scaledUpBitmap, radius);

        // Only the intermediates are recycled. The caller's bitmap and the returned result stay
        // alive.
        smallBitmap.recycle();
        scaledUpBitmap.recycle();

        return result;
    }

    /**
     * Recycles the bitmaps used in the view.
     */
    public void recycleBitmaps() {
        // The isRecycled checks make repeated calls harmless.
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
        }

        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
        }
    }

    /**
     * Captures the bitmap snapshot from the parameter view, saves it as an instance variable,
     * and blurs it accordingly.
     * @param viewToBlur The view to generate the snapshot for
     * @param blurRadius The radius applied to the blur
     * @param overlayColor The color of the blur to overlay
     */
    public void captureAndBlur(View viewToBlur, float blurRadius, int overlayColor) {
        this.overlayColor = overlayColor;
        // viewToBlur must already be laid out. A zero width or height makes createBitmap throw.
        snapshot = Bitmap.createBitmap(viewToBlur.getWidth(), viewToBlur.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(snapshot);

        Drawable bg = viewToBlur.getBackground();
        if (bg != null) {
            bg.draw(bitmapCanvas);
        } else {
            // Without a background, the snapshot is filled white so transparent areas blur as
            // opaque white.
            bitmapCanvas.drawColor(Color.WHITE);
        }
        viewToBlur.draw(bitmapCanvas);

        blurredBitmap = scaleAndBlurBitmap(snapshot, blurRadius, 50);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Falls back to the unblurred snapshot. Nothing is drawn before the first capture.
        Bitmap blurToDraw = blurredBitmap != null ? blurredBitmap : snapshot;

        if (blurToDraw == null) {
            return;
        }

        canvas.drawBitmap(blurToDraw, 0, 0, null);

        // The overlay covers the whole view. Its alpha decides how much of the blur shows through.
        canvas.drawColor(overlayColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is consumed. Only ACTION_UP triggers the click, wherever the finger lifted.
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                callOnClick();
                break;
        }
        return true;
    }
}
