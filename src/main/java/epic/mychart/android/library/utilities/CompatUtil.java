package epic.mychart.android.library.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Random;

/**
 * A class containing compatible methods designed to help with different versions of Android
 */
public final class CompatUtil
{
    /** The compatible UTF8 charset to be used within the application */
    public static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;
    /** The compatible UTF16 charset to be used within the application */
    public static final Charset UTF16_CHARSET = StandardCharsets.UTF_16;

    static
    {
        // Looks up the ISO-8859-15 charset on class load; the result is not kept
        Charset.forName("ISO-8859-15");
    }

    /**
     * Used to generate a usable view id.
     * @param activity The activity to generate an id
     * @param r A random number generator
     * @return A generated view id
     */
    @Deprecated
    @IdRes
    public static int generateViewIdWithRandom(@NonNull Activity activity, Random r) {
        return View.generateViewId();
    }

    @Deprecated
    @IdRes
    public static int generateViewId(@NonNull Activity activity) {
        Random random = new Random();
        return generateViewIdWithRandom(activity, random);
    }

    /**
     * Because getColor is deprecated, this method determines if it can be called and gets the
     * color properly depending on the SDK version.<br/>
     * @param ctx The context to retrieve the color; if this is null, this method will
     *            return a placeholder color as a default
     * @param colorId The color resource id of the color to be retrieved
     * @return A ready to be set color int
     */
    public static int getColorCompat(@Nullable Context ctx,
                                     @ColorRes int colorId) {
        // If the context becomes null, return a default color
        if(ctx == null) {
            return Color.LTGRAY;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return ctx.getResources().getColor(colorId);
        } else {
            return ctx.getColor(colorId);
        }
    }

    public static int getResourceColor(Resources res, @ColorRes int colorId)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            return res.getColor(colorId, null);
        }
        else
        {
            return res.getColor(colorId);
        }
    }

    /**
     * getHour() is not available API 22 and below, so this method compensates for that.
     * @param timePicker The timepicker to get the hour from
     * @return The hour selected in the timepicker
     */
    public static int getTimePickerHour(@NonNull final TimePicker timePicker) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return timePicker.getHour();
        } else {
            return timePicker.getCurrentHour();
        }
    }

    /**
     * Requests a formatted phone number based on the current device's locale
     * @param editable The editable string to be formatted
     * @return A formatted phone number based on the device's locale
     */
    public static CharSequence formatPhoneNumber(Editable editable)
    {
        return PhoneNumberUtils.formatNumber(PhoneNumberUtils.normalizeNumber(editable.toString()), LocaleUtil.getFormatterLocale().getCountry());
    }

    /**
     * Calls the appropriate version of TextView's setTextAppearance depending on the build version.
     * setTextAppearance(Context, resid) is deprecated on Marshmallow.<br/>
     * <br/>
     * http://developer.android.com/reference/android/widget/TextView.html#setTextAppearance(android.content.Context, int)<br/>
     * http://developer.android.com/reference/android/widget/TextView.html#setTextAppearance(int)<br/>
     *
     * @param ctx The context to be used if Android version is pre-6.0
     * @param textView The textview to call setTextAppearance on
     * @param resId The styling resource id to apply to the textView
     */
    @SuppressWarnings("deprecation")
    public static void setTextAppearanceCompat(Context ctx, TextView textView, @StyleRes int resId) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            textView.setTextAppearance(resId);
        } else {
            textView.setTextAppearance(ctx, resId);
        }
    }

    /**
     * Sets the currently stored time on the TimePicker. Abstracts setHour and setMinute so that they don't
     * get deprecated methods mixed in with up to date versions.
     * @param timePicker The TimePicker for which to set the stored hour and minutes.
     * @param hour The hour to set.
     * @param minute The minute to set.
     */
    public static void setTimePickerTime(@NonNull final TimePicker timePicker, final int hour, final int minute) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(hour);
            timePicker.setMinute(minute);
        } else {
            timePicker.setCurrentHour(hour);
            timePicker.setCurrentMinute(minute);
        }
    }

    /**
     * getMinute() is not available API 22 and below, so this method compensates for that.
     * @param timePicker The timepicker to get the minute from
     * @return The minute selected in the timepicker
     */
    public static int getTimePickerMinute(@NonNull final TimePicker timePicker) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return timePicker.getMinute();
        } else {
            return timePicker.getCurrentMinute();
        }
    }

    /**
     * Gets the drawable with the given id from the context.
     *
     * @param ctx The context to get the drawable from
     * @param id The drawable id in the current application context
     * @return The drawable found with the given id
     */
    @Deprecated
    public static Drawable getDrawableCompat(@NonNull final Context ctx, final int id) {
          return ctx.getDrawable(id);
    }

    /**
     * The colour of the resource in the context's theme.
     */
    public static int getColor(@NonNull Context context, @ColorRes int colorId) {
        return androidx.core.content.ContextCompat.getColor(context, colorId);
    }

    /**
     * The colour of the resource (without a theme).
     */
    @SuppressWarnings("deprecation")
    public static int getColor(@NonNull Resources resources, @ColorRes int colorId) {
        return resources.getColor(colorId);
    }

    /**
     * The drawable of the resource in the context's theme.
     */
    @Nullable
    public static Drawable getDrawable(@NonNull Context context, int drawableId) {
        return androidx.core.content.ContextCompat.getDrawable(context, drawableId);
    }
}
