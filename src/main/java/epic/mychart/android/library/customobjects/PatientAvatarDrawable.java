/*
 * Draws a person's avatar as a circle. The constructor works out the initials from the name and
 * sets up three paints: a fill in the person's colour, white centred text, and a bitmap shader
 * when there is a photo. draw clips the photo to the circle, scaling it to cover the bounds, or
 * fills the circle and centres the initials on it. Alpha and the colour filter are passed on to
 * the paints.
 */
package epic.mychart.android.library.customobjects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * A person's round avatar: their photo, or their initials on their colour.
 */
public class PatientAvatarDrawable extends Drawable {

    @Nullable
    private final Bitmap bitmap;
    private final int color;
    @NonNull
    private final String initials;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint photoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * @param bitmap the photo, or null for initials
     * @param color  the person's colour
     * @param name   the person's name (for the initials)
     */
    public PatientAvatarDrawable(@Nullable Bitmap bitmap, int color, @Nullable String name) {
        this.bitmap = bitmap;
        this.color = color;
        this.initials = initialsOf(name);
        fillPaint.setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        if (bitmap != null) {
            // The shader is set only when there is a photo; draw checks for it before taking the
            // photo path.
            photoPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }
    }

    /**
     * The first letters of the first and last words of the name ("" for none).
     */
    static String initialsOf(@Nullable String name) {
        if (name == null) {
            return "";
        }
        // A blank name splits to [""], which the empty check below turns into "".
        String[] words = name.trim().split("\\s+");
        if (words.length == 0 || words[0].isEmpty()) {
            return "";
        }
        String first = words[0].substring(0, 1);
        String last = words.length > 1 ? words[words.length - 1].substring(0, 1) : "";
        // For example "ann lee smith" gives "AS" and "Ann" gives "A".
        return (first + last).toUpperCase(Locale.getDefault());
    }

    @Nullable
    public Bitmap getBitmap() {
        return bitmap;
    }

    public int getColor() {
        return color;
    }

    @NonNull
    public String getInitials() {
        return initials;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // Half the shorter side keeps the circle inside the bounds; 100x60 bounds give a radius of
        // 30.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        if (bitmap != null && photoPaint.getShader() != null) {
            Matrix matrix = new Matrix();
            // Taking the larger ratio makes the photo cover the bounds, cropping it around the
            // centre. A 200x100 photo in 100x100 bounds gives a scale of 1 and an offset of (-50,
            // 0).
            float scale = Math.max(bounds.width() / (float) bitmap.getWidth(), bounds.height() / (float) bitmap.getHeight());
            matrix.setScale(scale, scale);
            matrix.postTranslate(cx - bitmap.getWidth() * scale / 2f, cy - bitmap.getHeight() * scale / 2f);
            photoPaint.getShader().setLocalMatrix(matrix);
            canvas.drawCircle(cx, cy, radius, photoPaint);
            return;
        }
        canvas.drawCircle(cx, cy, radius, fillPaint);
        if (!initials.isEmpty()) {
            textPaint.setTextSize(radius * 0.8f);
            // ascent is negative and descent positive, so subtracting half their sum from cy
            // centres the glyphs vertically.
            float y = cy - (textPaint.descent() + textPaint.ascent()) / 2f;
            canvas.drawText(initials, cx, y, textPaint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        fillPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
        photoPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        // textPaint gets no filter, so the initials are drawn unfiltered.
        fillPaint.setColorFilter(colorFilter);
        photoPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The corners outside the circle stay transparent.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public int getIntrinsicWidth() {
        // Without a photo the avatar has a default size of 96 pixels.
        return bitmap != null ? bitmap.getWidth() : 96;
    }

    @Override
    public int getIntrinsicHeight() {
        return bitmap != null ? bitmap.getHeight() : 96;
    }
}
