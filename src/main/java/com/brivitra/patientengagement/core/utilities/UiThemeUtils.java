package com.brivitra.patientengagement.core.utilities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.style.CharacterStyle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.graphics.ColorUtils;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Utility class for interacting with the active theme
 */

public class UiThemeUtils {

    /**
     * A holder class for colors
     */
    public static class ColorHolder {
        /**
         * resolveColorInto sets only one of the two fields. resolveThemeColor prefers the state
         * list when it is set, and color then stays 0.
         */
        private int color = 0;
        private ColorStateList colorStateList = null;

        /**
         * Returns the color if one exists, or 0
         * @see #getColorStateList()
         */
        public int getColor() {
            return color;
        }

        /**
         * Returns the color resource if the resource is a ColorStateList.
         * Otherwise, this returns null, as a color can not be represented by a
         * ColorStateList.
         * @see #getColor()
         */
        public ColorStateList getColorStateList() {
            return colorStateList;
        }

        public void setColor(int c) {
            color = c;
        }

        public void setColorStateList(ColorStateList c) {
            colorStateList = c;
        }
    }

    /**
     * Convenience method to tint the given CheckBox with the given color
     * Use to tint the widget portion of the CheckBox--will tint the check/square box, NOT the text
     *
     * @param checkBox The CheckBox to tint
     * @param tintColor   The color with which to tint
     */
    public static void tintCheckBox(CheckBox checkBox, int tintColor) {
        if (checkBox == null) {
            return;
        }

        // ColorStateList uses the first state set that matches, so order matters. Disabled comes
        // first so a disabled checked box stays gray, and the empty set must stay last as the
        // catch-all.
        final int[][] states = new int[][]{
                new int[]{-android.R.attr.state_enabled}, //disabled
                new int[]{android.R.attr.state_checked}, //checked, enabled
                new int[]{}, //any other state
        };

        //Creating colors for the three states
        final int checked_enabled_tint = tintColor;
        final int disabled_tint = Color.LTGRAY;
        final int unchecked_enabled_tint = Color.LTGRAY;

        // Colors pair with the states above by index: disabled, checked, then everything else.
        int[] colors = new int[]{
                disabled_tint,
                checked_enabled_tint,
                unchecked_enabled_tint
        };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        checkBox.setButtonTintList(colorStateList);
    }

    public static void tintSwitch(SwitchCompat checkBox, int tintColor) {
        if (checkBox == null) {
            return;
        }

        // Same state order as tintCheckBox; both color arrays below pair with these entries by
        // index.
        final int states[][] = new int[][]{
                new int[]{-android.R.attr.state_enabled}, //disabled
                new int[]{android.R.attr.state_checked}, //checked, enabled
                new int[]{}, //any other state
        };

        //Creating colors for the three states
        final int checked_enabled_tint = tintColor;
        final int disabled_tint = Color.LTGRAY;
        final int unchecked_enabled_tint = Color.LTGRAY;

        final int[] colors = new int[]{
                unchecked_enabled_tint,
                checked_enabled_tint,
                disabled_tint
        };

        int[] trackColors = new int[]{
                ColorUtils.setAlphaComponent(unchecked_enabled_tint, 128),
                ColorUtils.setAlphaComponent(checked_enabled_tint, 64),
                ColorUtils.setAlphaComponent(disabled_tint, 128)
        };

        final ColorStateList colorStateList = new ColorStateList(states, colors);
        androidx.core.graphics.drawable.DrawableCompat.setTintList(checkBox.getThumbDrawable(), colorStateList);

        final ColorStateList colorTrackStateList = new ColorStateList(states, trackColors);
        androidx.core.graphics.drawable.DrawableCompat.setTintList(checkBox.getTrackDrawable(), colorTrackStateList);
    }

    /**
     * Tint all MenuItems with icons in the menu with the {@link IPETheme.BrandedColor#BAR_BUTTON_COLOR}
     * and fade the icons of disabled items
     *
     * @param menu Menu with MenuItems
     */
    public static void tintMenuIcons(Context context, Menu menu, IPETheme theme) {
        // Any null argument leaves the menu untouched.
        if (context == null || menu == null || theme == null) {
            return;
        }
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            int color = theme.getBrandedColor(context, IPETheme.BrandedColor.BAR_BUTTON_COLOR);
            // Items without an icon are skipped.
            if (item.getIcon() != null) {
                tintDrawable(item.getIcon(), color);

                if (!item.isEnabled()) {
                    // Alpha 85 of 255 shows a disabled icon at about one third opacity. Enabled
                    // items are shown at full alpha.
                    item.getIcon().setAlpha(85);
                } else {
                    item.getIcon().setAlpha(255);
                }
            }
        }
    }

    /**
     * Given a context, tint the drawable based on the theme in {@link SessionStore}
     *
     * @param context  The context used to obtain the theme information
     * @param drawable The drawable to be tinted
     */
    public static void tintDrawableWithTheme(Context context, Drawable drawable) {
        // Does nothing when the session store holds no theme.
        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            int tintColor = theme.getBrandedColor(context, IPETheme.BrandedColor.TINT_COLOR);
            tintDrawable(drawable, tintColor);
        }
    }

    /**
     * Tint the given drawable with the given color
     *
     * @param drawable The drawable to be tinted
     * @param color    The color with which to tint the drawable
     */
    public static void tintDrawable(Drawable drawable, int color) {
        if (drawable == null) {
            return;
        }
        int tint = color;
        PorterDuffColorFilter filter = new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP);
        // Mutating first stops the filter from tinting other drawables that share state loaded
        // from the same resource. SRC_ATOP keeps the drawable's alpha and replaces its colors, so
        // the icon becomes a solid shape in the tint.
        drawable.mutate();
        drawable.setColorFilter(filter);
    }

    public static float dipToPx(Context context, float dip) {
        float px;
        if (context != null) {
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dip, context.getResources().getDisplayMetrics());
        } else {
            // Without a context this assumes two pixels per dip, e.g. 16 dip becomes 32 px.
            px = dip * 2f;
        }
        return px;
    }

    public static float dipToPxHalf(Context context, float dip) {
        float px;
        if (context != null) {
            px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                    dip, context.getResources().getDisplayMetrics());
        } else {
            // With a context this matches dipToPx. Without one it halves the value instead, e.g.
            // 16 dip becomes 8 px.
            px = dip / 2f;
        }
        return px;
    }

    /**
     * Converts the given drawable resource ID to a {@link BitmapDrawable}.
     *
     * @param context    Context used to resolve the resource
     * @param drawableId Resource id of the drawable object
     * @return BitmapDrawable representing the specified resource
     */
    @SuppressWarnings("deprecation")
    public static BitmapDrawable drawableResToBitmapDrawable(Context context, int drawableId) {
        // Throws Resources.NotFoundException for an unknown id.
        Drawable drawable = context.getResources().getDrawable(drawableId);

        return toBitmapDrawable(context, drawable);
    }

    /**
     * Converts the given drawable to a {@link BitmapDrawable}.
     *
     * @param context  Context used to resolve the resource
     * @param drawable Drawable to convert
     * @return BitmapDrawable representing the given resource
     */
    public static BitmapDrawable toBitmapDrawable(Context context, Drawable drawable) {
        // An existing BitmapDrawable is returned as the same instance, not copied.
        if (drawable instanceof BitmapDrawable) {
            return (BitmapDrawable) drawable;
        }

        // The bitmap uses the intrinsic size in pixels. A drawable with no intrinsic size reports
        // -1, which makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);

        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Creates a copy of provided string with styles applied to specified substrings.
     *
     * Characters to mark substrings should not be used in String or ordering will be incorrect.
     *
     * @param markedSpans Array of characters, each used to mark a substring to have a span applied. Each character should only be used once in the text.
     * @param textIn The text on which to apply styling.
     * @param markerStyles Styling to apply to substrings denoted by markers, indexed like markedSpans. A null array or a null or missing entry leaves that substring unstyled.
     *                     Each entry is a set of CharacterStyle to apply to the substring, such as Underline or Bold
     * @return A formatted CharSequence with provided styles applied and the marker characters removed
     */
    public static CharSequence applySpans(final char[] markedSpans, final CharSequence textIn, final CharacterStyle[][] markerStyles) {
        // A marker's first two occurrences delimit its span. A marker that occurs fewer than twice
        // gets no span and is not removed from the text.
        final int numSpans = markedSpans.length;

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(textIn);
        String stringFormatted = textIn.toString();
        ArrayList<Pair<Integer, Integer>> indecies = new ArrayList<>(numSpans);

        for (int i = 0; i < numSpans; i++) {
            final char spanChar = markedSpans[i];
            final int start = stringFormatted.indexOf(spanChar);
            final int end = stringFormatted.indexOf(spanChar, start + 1);
            if (start >= 0 && end >= 0) {
                indecies.add(new Pair<>(start, end));
                if (markerStyles != null && i < markerStyles.length && markerStyles[i] != null) {
                    for (CharacterStyle characterStyle : markerStyles[i]) {
                        // The span runs from the opening marker up to the closing one. Once both
                        // markers are deleted it covers exactly the enclosed text: "a#bc#d" gets a
                        // span on 1..4, and after deletion "abcd" has it on "bc".
                        spannableStringBuilder.setSpan(characterStyle, start, end, 0);
                    }
                }
            }
        }

        // Deleting from the right end backwards keeps the indices of markers not yet deleted
        // valid. Sorting by closing index, descending, gives that order only when spans neither
        // nest nor overlap.
        Collections.sort(indecies, new Comparator<Pair<Integer, Integer>>() {
            @Override
            public int compare(final Pair<Integer, Integer> lhs, final Pair<Integer, Integer> rhs) {
                if (lhs.equals(rhs)) return 0;
                return lhs.second > rhs.second ? -1 : 1;
            }
        });

        for (Pair<Integer, Integer> spanPair : indecies) {
            // The closing marker goes first; it lies to the right, so removing it leaves the
            // opening index unchanged.
            spannableStringBuilder.delete(spanPair.second, spanPair.second + 1);
            spannableStringBuilder.delete(spanPair.first, spanPair.first + 1);
        }

        return spannableStringBuilder;
    }

    /**
     * Creates a CharSequence from stringResource formatted with spans.
     *
     * @param context Context used for resources interactions and Theme styling
     * @param spanTokens Substrings to be marked with spans. A blank entry will skip styling of that placeholder
     * @param resourceFormat The format string resource to be 'formatted' by the Spans.
     * @param styles Set of styles to apply to each position of the format string. If null or not containing a value for a given position in the format String, that substring will not be formatted.
     * @return The formatted CharSequence
     */
    public static CharSequence formatWithSpans(final Context context, final String[] spanTokens, int resourceFormat, final CharacterStyle[][] styles) {
        // Entry i is marked with the control character (char) (i + 1) on both sides, e.g. index 0
        // uses U+0001. The format string must not contain these characters itself.
        final int numTokens = spanTokens.length;
        String[] styledTokens = new String[numTokens];
        char[] markerChars = new char[numTokens];
        for (int i = 0; i < numTokens; i++) {
            // A blank token leaves its marker at 0. applySpans then finds no pair for it unless
            // the formatted text holds two such characters.
            if (!StringUtils.isBlankText(spanTokens[i])) {
                markerChars[i] = (char) (i + 1);
                styledTokens[i] = Character.toString(markerChars[i]) + spanTokens[i] + Character.toString(markerChars[i]);
            } else {
                styledTokens[i] = spanTokens[i];
            }
        }

        // The cast passes the tokens as the varargs array itself rather than as one argument.
        final CharSequence styledFormat = context.getString(resourceFormat, (Object[]) styledTokens);
        return applySpans(markerChars, styledFormat, styles);
    }

    /**
     * Convenience method to get the theme value.
     *
     * @param context Context used to get the theme information
     * @param attrId  The attribute to get from the theme
     * @return A TypedValue with the value for the attribute
     */
    public static TypedValue resolveThemeAttribute(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        return typedValue;
    }

    /**
     * Convenience method to get a theme color.
     *
     * @param context Context used to get the theme information
     * @param attrId  The attribute to get from the theme
     * @return The resolved color int
     */
    public static int resolveThemeColor(Context context, int attrId) {
        // Initialize to 0
        final ColorHolder colorHolder = new ColorHolder();
        resolveColorInto(context, attrId, colorHolder);
        // If the holder contains a ColorStateList, return the default color
        // Otherwise return the single color
        if (colorHolder.getColorStateList() != null) {
            // For a state list only the default color is returned; per-state colors are dropped.
            return colorHolder.getColorStateList().getDefaultColor();
        } else {
            return colorHolder.getColor();
        }
    }

    /**
     * Resolves a theme color to the given color holder.
     * @param context The context
     * @param attrId The theme color attribute to get from the theme
     * @param colorHolder A color holder in which to place the theme color
     */
    private static void resolveColorInto(Context context, int attrId, ColorHolder colorHolder) {
        if (colorHolder == null) {
            return;
        }

        // Resolve the attribute
        final TypedValue typedValue = resolveThemeAttribute(context, attrId);

        // A string value refers to a resource file, which is loaded as a color state list
        if (typedValue.type == TypedValue.TYPE_STRING) {
            colorHolder.setColorStateList(getColorStateListCompat(context, typedValue.resourceId));
        } else {
            // Otherwise, it's a color and can be returned directly
            colorHolder.setColor(typedValue.data);
        }
    }

    /**
     * Returns a color state list based on the given id.
     * @param context The context
     * @param resId The color state list resource id
     * @return A color state list based on the given id.
     */
    public static ColorStateList getColorStateListCompat(Context context, int resId) {
        // As of API Level 23, getColorStateList is preferred
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Prior to 23, call the deprecated get method
            //noinspection deprecation
            return context.getResources().getColorStateList(resId);
        } else {
            // In 23 and later, use the new get method
            return context.getColorStateList(resId);
        }
    }

    /**
     * Given a Bitmap, create a new square Bitmap with the center square of the source scaled to completely fill the size.
     * If given null source, will draw the first character of the text in the center of the Bitmap.
     *
     * @param context  Not used
     * @param source   Bitmap on which to operate, may be null
     * @param color    Background color for the new Bitmap
     * @param text     Text whose first character is used if no Bitmap is provided and the text is not blank.
     * @param newSize  The size in Pixels (width and height) of the new Bitmap.
     * @return A Bitmap with the background color, containing the source scaled to completely fill the size, cropped along the longer axis
     */
    public static Bitmap createAvatarBitmap(final Context context, final Bitmap source, final int color, final CharSequence text, final int newSize) {
        // newSize must be positive, or createBitmap throws.
        Bitmap avatar = Bitmap.createBitmap(newSize, newSize, Bitmap.Config.ARGB_8888);
        // Paint the background with the color
        Canvas canvas = new Canvas(avatar);
        canvas.drawColor(color);

        if (source != null) {
            RectF destRect = new RectF(0, 0, newSize, newSize);
            // This is a centered square crop. A 200x100 source gives minDim 100 and source rect
            // (50, 0, 150, 100), which is then scaled to fill the avatar.
            final int minDim = Math.min(source.getWidth(), source.getHeight());
            final int left = (source.getWidth() - minDim) / 2;
            final int top = (source.getHeight() - minDim) / 2;
            final int right = source.getWidth() - left;
            final int bottom = source.getHeight() - top;
            // Get the Rect for the source bitmap, which centers the smaller dimension of the bitmap
            Rect srcRect = new Rect(left, top, right, bottom);
            // Draw the source bitmap, scale to the destination rect (which exists in the avatar bitmap)
            canvas.drawBitmap(source, srcRect, destRect, null);
        } else if (!StringUtils.isBlankText(text)) {
            // No source, and given text that isn't empty

            // Create 'whiteish' paint
            Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextAlign(Paint.Align.CENTER);
            final int color_85_white = 0xEEFFFFFF;
            textPaint.setColor(color_85_white);

            // Text is half the avatar height. The baseline sits half the glyph's bound height
            // below center, so the glyph is about vertically centered. Center alignment puts x at
            // the horizontal middle.
            final int textSize = avatar.getHeight() / 2;
            textPaint.setTextSize(textSize);

            // Create rect for bounds of font bounds
            Rect textRect = new Rect();
            textPaint.getTextBounds("" + text.charAt(0), 0, 1, textRect);
            // Half of the height of the text rect
            final float vertMargin = textRect.height() / 2f;
            final int horizMargin = avatar.getWidth() / 2;
            canvas.drawText("" + text.charAt(0), 0, 1, horizMargin, (avatar.getHeight() / 2) + vertMargin, textPaint);
        }

        return avatar;
    }

    /**
     * @param view - {@link TextView}
     * @return true if the last line of the text is ellipsized, otherwise false
     */
    public static boolean isEllipsized(final TextView view) {
        Layout layout = view.getLayout();

        // No layout exists before the first layout pass, so an unmeasured view reports false.
        if (layout == null) {
            return false;
        }

        int lines = layout.getLineCount();
        if (lines == 0) {
            return false;
        }

        // Only the last line is inspected; an ellipsis on an earlier line is not reported.
        int ellipsisCount = layout.getEllipsisCount(lines - 1);

        if (ellipsisCount > 0) {
            return true;
        }

        return false;
    }
}
