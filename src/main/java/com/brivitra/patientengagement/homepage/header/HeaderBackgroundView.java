/*
 * Draws the header background: it clips to an oval, fills it with the branded header color and,
 * once the organization image has loaded, draws that image cropped to fill the header area with a
 * gradient of the header color over it. Loading starts in the constructor, and the callback stores
 * the bitmap and invalidates, so later draws include it. All touches on the view are consumed.
 */
package com.brivitra.patientengagement.homepage.header;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivitra.patientengagement.core.callbacks.ImageLoadListener;
import com.brivitra.patientengagement.core.callbacks.ImageSource;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.homepage.HeaderMetrics;

/**
 * Background view of the header: the branded header color clipped to an oval, with the organization's
 * header image, if any, drawn on top and fading into that color.
 */
public class HeaderBackgroundView extends View implements View.OnTouchListener {

    private int backgroundColor;
    private RectF ovalBounds;
    private Paint paint;
    private Bitmap backgroundBitmap;
    private RectF destRect;
    private Rect srcRect;
    private Path clipPath;
    private int[] gradientColors;

    public HeaderBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public HeaderBackgroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    private void initialize() {
        // If loading fails, the bitmap stays null and onDraw paints only the branded color.
        SessionStore.getInstance().getOrganizationContext().getOrganization().loadImage(getContext(), new ImageLoadListener() {
            @Override
            public void onImageFailed(ImageSource imageSource) {
            }

            @Override
            public void onImageLoaded(BitmapDrawable image, ImageSource imageSource) {
                backgroundBitmap = image.getBitmap();
                invalidate();
            }
        });
        backgroundColor = SessionStore.getInstance().getOrganizationContext().getOrganization().getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_BACKGROUND_COLOR);
        ovalBounds = new RectF();
        destRect = new RectF();
        srcRect = new Rect();
        clipPath = new Path();
        setOnTouchListener(this);
        // The gradient runs from the opaque header color to the same red, green and blue at alpha
        // 0.
        gradientColors = new int[]{backgroundColor, Color.argb(0, Color.red(backgroundColor), Color.green(backgroundColor), Color.blue(backgroundColor))};

        paint = new Paint();
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The oval reaches past both sides by the overflow width and half a header height above
        // the top, so only its lower curve shows as a rounded bottom edge; e.g. width 400,
        // overflow 50, header 200 gives an oval from (-50, -100) to (450, view height).
        float horizExpand = HeaderMetrics.getHeaderBackgroundOverflowWidth(getContext());
        float vertExpand = HeaderMetrics.getHeaderHeight(getContext()) / 2;

        ovalBounds.left = -horizExpand;
        ovalBounds.top = -vertExpand;
        ovalBounds.right = getWidth() + horizExpand;
        ovalBounds.bottom = getHeight();

        clipPath.reset();
        clipPath.addOval(ovalBounds, Path.Direction.CW);
        clipPath.close();

        canvas.clipPath(clipPath);

        canvas.drawColor(backgroundColor);

        if (backgroundBitmap != null) {
            // The target is the header height, not the view height, so the image covers only the
            // header band.
            destRect.set(0, 0, getWidth(), HeaderMetrics.getHeaderHeight(getContext()));

            float bitmapAspect = (float)backgroundBitmap.getWidth() / (float)backgroundBitmap.getHeight();
            float rectAspect = destRect.width() / destRect.height();

            // The crop keeps the target's aspect ratio. A wider target keeps the bitmap's bottom
            // rows: a 1000x1000 bitmap into 400x200 (aspect 2 vs 1) gives newHeight 500, so source
            // rows 500 to 1000 are used. Otherwise equal widths are trimmed from both sides.
            if (rectAspect > bitmapAspect) {
                srcRect.left = 0;
                srcRect.right = backgroundBitmap.getWidth();
                int newHeight = (int)(backgroundBitmap.getHeight() * (bitmapAspect / rectAspect));
                srcRect.top = backgroundBitmap.getHeight() - newHeight;
                srcRect.bottom = backgroundBitmap.getHeight();
            } else {
                int newWidth = (int)(backgroundBitmap.getWidth() * (rectAspect / bitmapAspect));
                int edgeTrim = (backgroundBitmap.getWidth() - newWidth) / 2;
                srcRect.left = edgeTrim;
                srcRect.right = backgroundBitmap.getWidth() - edgeTrim;
                srcRect.top = 0;
                srcRect.bottom = backgroundBitmap.getHeight();
            }

            canvas.drawBitmap(backgroundBitmap, srcRect, destRect, null);

            // The gradient spans the full view height, opaque at the top and clear at the bottom,
            // so the image fades into the header color toward the top.
            LinearGradient gradient = new LinearGradient(0, 0, 0, getHeight(), gradientColors, new float[]{0f, 1f}, Shader.TileMode.CLAMP);
            paint.setShader(gradient);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    /**
     * Returning true keeps touches from reaching views behind the header.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Eat touch events
        return true;
    }
}
