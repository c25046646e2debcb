package com.brivitra.patientengagement.core.utilities;

import android.content.Context;
import android.widget.Toast;

import com.brivitra.patientengagement.core.R;

/**
 * Utility methods to build Toasts
 */
public class ToastUtils {

    /**
     * Convenience method to create a Toast
     *
     * @param context Context used by Toast
     * @param resId String resource of the text
     * @param duration Length of duration to show the toast
     * @return The created Toast
     */
    @Deprecated
    public static Toast makeToastLegacy(Context context, int resId, int duration) {
        // Behaves exactly as makeToast.
        return makeToast(context, resId, duration);
    }

    /**
     * Create a toast for the given input
     * @param context Context
     * @param text String Text
     * @param duration Length of duration to show the toast
     * @return the created Toast
     */
    @Deprecated
    public static Toast makeToastLegacyText(Context context, CharSequence text, int duration) {
        return makeToastText(context, text, duration);
    }

    /**
     * Convenience method to create a Toast for the default generic error
     *
     * @param context Context used by Toast
     * @param duration Length of duration to show the toast
     * @return The created Toast
     */
    public static Toast makeServerErrorToast(Context context, int duration) {
        // Every caller gets the same shared generic server error text.
        return makeToast(context, R.string.wp_generic_servererror, duration);
    }

    /**
     * Create a toast for the given input
     * @param context Context
     * @param toastText String resource of the text
     * @param duration Length of duration to show the toast
     * @return the created Toast
     */
    public static Toast makeToast(Context context, int toastText, int duration) {
        // This only creates the Toast; nothing appears until the caller calls show(). duration is
        // expected to be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        return Toast.makeText(context, toastText, duration);
    }

    /**
     * Create a toast for the given input
     * @param context Context
     * @param toastText String Text
     * @param duration Length of duration to show the toast
     * @return the created Toast
     */
    public static Toast makeToastText(Context context, CharSequence toastText, int duration) {
        return Toast.makeText(context, toastText, duration);
    }
}
