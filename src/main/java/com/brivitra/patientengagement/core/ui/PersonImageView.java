/*
 * Draws a person's photo centre-cropped into the view and clipped to a rounded path whose corner
 * radius is half the view width, then strokes that path as a colored border. setPerson and
 * setPersonWithColor store the photo and color and then invalidate. onDraw reuses the preallocated
 * bounds, path and rect on every frame, and draws neither photo nor border until a photo is set.
 */
package com.brivitra.patientengagement.core.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brivitra.patientengagement.core.session.Person;

/**
 * A view that draws a person's photo clipped to a circle with a colored border stroke around it.
 *
 */

public class PersonImageView extends View {

    /**
     * Stroke paint for the border; its color is replaced by the stored color on each draw that has
     * a photo.
     */
    private Paint borderPaint;
    private Bitmap photo;
    private int color;
    private RectF bounds;
    private Path clipPath;
    private Rect sourceRect;

    /**
     * Border width as a fraction of the view's side, so a 100 px square view gets a 7 px stroke.
     */
    private static float borderRatio = 0.07f;

    public PersonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public PersonImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    public PersonImageView(Context context) {
        super(context);
        initPaints();
    }

    private void initPaints() {
        bounds = new RectF();
        clipPath = new Path();
        sourceRect = new Rect();

        borderPaint = new Paint();
        borderPaint.setColor(Color.TRANSPARENT);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setPerson(Person person, int border) {
        photo = person.getPhoto(getContext());
        this.color = person.getColor(getContext());
        invalidate();
    }

    public void setPersonWithColor(Person person, int border, int color) {
        photo = person.getPhoto(getContext());
        this.color = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        bounds.left = 0;
        bounds.right = getWidth();
        bounds.top = 0;
        bounds.bottom = getHeight();
        clipPath.reset();
        // The radius is half the width on both axes, so a square view gives a circle; this clip
        // stays in force for the border stroke drawn below.
        clipPath.addRoundRect(bounds, bounds.width() / 2, bounds.width() / 2, Path.Direction.CW);
        clipPath.close();
        canvas.clipPath(clipPath);

        if (photo != null) {
            // Crops the photo around its centre to match the view's aspect ratio. For
            // example, a 50x100 view and a 200x200 photo give newWidth 100 and cropLeft 50, so the
            // source is x 50 to 150 at full height.
            float ratio = (float)getWidth() / (float)getHeight();
            int newWidth = (int)((float)photo.getHeight() * ratio);
            int newHeight = photo.getHeight();
            if (newWidth > photo.getWidth()) {
                newWidth = photo.getWidth();
                newHeight = (int)((float)photo.getWidth() / ratio);
            }
            int cropLeft = (photo.getWidth() - newWidth) / 2;
            int cropTop = (photo.getHeight() - newHeight) / 2;

            sourceRect.left = cropLeft;
            sourceRect.top = cropTop;
            sourceRect.right = photo.getWidth() - cropLeft;
            // Right and bottom mirror the left and top crop, which keeps the source region
            // centred.
            sourceRect.bottom = photo.getHeight() - cropTop;
            canvas.drawBitmap(photo, sourceRect, bounds, null);

            borderPaint.setColor(color);
            int strokeRatio;
            // Non-square views size the stroke from the height and halve it, so a 100x50 view gets
            // 50 * 0.07 / 2 = 1.75 px.
            if (getWidth() != getHeight()) {
                strokeRatio = getHeight();
                borderPaint.setStrokeWidth((strokeRatio * borderRatio) / 2f);
            } else {
                strokeRatio = getWidth();
                borderPaint.setStrokeWidth(strokeRatio * borderRatio);
            }
            // The stroke straddles the path edge, so its outer half falls outside the clip set
            // above and only the inner half shows.
            canvas.drawPath(clipPath, borderPaint);
        }
    }
}
