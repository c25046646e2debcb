/*
 * Builds themed alert dialogs wrapped in a DialogFragment. The factory methods put the title,
 * message, LTR flag and optional theme colors into the fragment's argument Bundle. The button
 * setters add their titles to that same Bundle and keep their listeners in fields. onCreateDialog
 * reads the Bundle to build an AlertDialog, then applies button colors and right-to-left message
 * direction once the dialog is shown. The button setters must run before the dialog is created, or
 * their buttons will not appear.
 */
package com.brivitra.patientengagement.core.utilities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.OrganizationContext;

/**
 * DialogUtil is a utility class with several helper methods for generating common dialogs.
 */
public class DialogUtil {

    /**
     * Helper to create an alert dialog with the given parameters.
     *
     * @param context    Context used to resolve the theme colors.
     * @param theme      The theme to apply to the buttons
     * @param title      The title to display on the dialog.
     * @param message    The message to display.
     * @param cancelable True if the dialog should be cancelable.
     * @return A fragment version of an android.app.AlertDialog.
     */
    public static AlertDialogFragment newAlertDialog(Context context, IPETheme theme, String title, String message, Boolean cancelable) {
        // Passes false for alwaysUseLtr, so dialogs made here switch the message to right-to-left
        // whenever the right-to-left resource flag is set.
        return AlertDialogFragment.newInstance(context, theme, title, message, cancelable, false);
    }

    public static AlertDialogFragment newAlertDialogForOrganization(Context context, OrganizationContext organizationContext, String title, String message,
                                                                    Boolean cancelable) {
        // A null organization context or a null organization gives a null theme, so no color keys
        // are written and the buttons keep their default colors.
        return newAlertDialog(context, organizationContext == null || organizationContext.getOrganization() == null ? null : organizationContext.getOrganization().getTheme(), title, message, cancelable);
    }

    public static class AlertDialogFragment extends DialogFragment {

        /**
         * Listeners are held only in these fields and not in the arguments Bundle, so they are not
         * restored along with the arguments the way the button titles are.
         */
        private DialogInterface.OnClickListener positiveButtonListener;
        private DialogInterface.OnClickListener negativeButtonListener;
        private DialogInterface.OnClickListener neutralButtonListener;
        private DialogInterface.OnClickListener genericButtonListener;

        //Construct a new AlertDialog object with the given parameters
        static AlertDialogFragment newInstance(final Context context, final IPETheme theme, final String title,
                                               final String message, final Boolean cancellable, final Boolean alwaysUseLtr) {
            AlertDialogFragment fragment = new AlertDialogFragment();
            Bundle args = new Bundle();
            args.putString("title", title);
            args.putString("message", message);
            args.putBoolean("alwaysInLTR", alwaysUseLtr);

            // With no theme, none of the color keys exist, so each getInt in applyButtonColors
            // returns 0 and leaves that button's color unchanged.
            if (theme != null) {
                //Save the button colors in the arguments so they persist between lifecycles
                final int tintColor = theme.getBrandedColor(context, IPETheme.BrandedColor.TINT_COLOR);
                args.putInt("buttonColor", tintColor);
                args.putInt("positiveButtonColor", tintColor);
                args.putInt("neutralButtonColor", tintColor);
                args.putInt("negativeButtonColor", theme.getBrandedColor(context, IPETheme.BrandedColor.NEGATIVE_TEXT_COLOR));
            }
            fragment.setArguments(args);

            // cancellable is a Boolean that is unboxed here, so it must not be null.
            fragment.setCancelable(cancellable);

            return fragment;
        }

        private void applyButtonColors(AlertDialog dialog) {
            if (getArguments() == null) {
                return;
            }

            //Apply button colors to the dialog
            int buttonColor = getArguments().getInt("buttonColor");
            int positiveButtonColor = getArguments().getInt("positiveButtonColor");
            int negativeButtonColor = getArguments().getInt("negativeButtonColor");
            int neutralButtonColor = getArguments().getInt("neutralButtonColor");

            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null && buttonColor != 0) {
                button.setTextColor(buttonColor);
            }

            // The positive button is colored twice. positiveButtonColor is applied second, so it
            // wins whenever it is nonzero. newInstance stores the same tint for both keys.
            Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (positiveButton != null && positiveButtonColor != 0) {
                positiveButton.setTextColor(positiveButtonColor);
            }
            Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
            if (negativeButton != null && negativeButtonColor != 0) {
                negativeButton.setTextColor(negativeButtonColor);
            }
            Button neutralButton = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
            if (neutralButton != null && neutralButtonColor != 0) {
                neutralButton.setTextColor(neutralButtonColor);
            }
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            //If there are no arguments, there's nothing we can display.
            if (getArguments() == null) {
                // Only reached when the fragment was created without newInstance, giving a dialog
                // with no title, message or buttons.
                return builder.create();
            }

            String title = getArguments().getString("title");
            String message = getArguments().getString("message");
            String buttonTitle = getArguments().getString("buttonTitle");
            String positiveButtonTitle = getArguments().getString("positiveButtonTitle");
            String negativeButtonTitle = getArguments().getString("negativeButtonTitle");
            String neutralButtonTitle = getArguments().getString("neutralButtonTitle");
            final boolean alwaysUseLtr = getArguments().getBoolean("alwaysInLTR");

            builder.setTitle(title);
            builder.setMessage(message);

            // The generic and positive buttons share the positive slot, and the second
            // setPositiveButton call replaces the first. For example, setOkButton followed by
            // setPositiveButton("Retry", l) shows only "Retry", wired to l.
            if (!StringUtils.isBlankText(buttonTitle)) {
                builder.setPositiveButton(buttonTitle, genericButtonListener);
            }
            if (!StringUtils.isBlankText(positiveButtonTitle)) {
                builder.setPositiveButton(positiveButtonTitle, positiveButtonListener);
            }
            if (!StringUtils.isBlankText(negativeButtonTitle)) {
                builder.setNegativeButton(negativeButtonTitle, negativeButtonListener);
            }
            if (!StringUtils.isBlankText(neutralButtonTitle)) {
                builder.setNeutralButton(neutralButtonTitle, neutralButtonListener);
            }

            AlertDialog dialog = builder.create();

            // Colors and text direction are applied in the show listener because the dialog's
            // buttons and message view are looked up only once it is showing. Before that,
            // getButton and findViewById can return null.
            dialog.setOnShowListener(dialogInterface -> {
                applyButtonColors(dialog);
                // The message is forced to right-to-left only when the resource flag marks the
                // layout as right-to-left and the caller did not ask for left-to-right.
                if (getContext() != null && !alwaysUseLtr &&
                    (getContext().getResources().getBoolean(R.bool.wp_is_right_to_left))) {
                    TextView dialogMessageTextView = (TextView) dialog.findViewById(android.R.id.message);
                    if (dialogMessageTextView != null) {
                        dialogMessageTextView.setTextDirection(View.TEXT_DIRECTION_RTL);
                    }
                }
            });

            return dialog;
        }

        /**
         * The title is written into the arguments that onCreateDialog reads, so this must be
         * called before the dialog is created. If there are no arguments, the title is dropped but
         * the listener is still stored.
         */
        public void setGenericButton(String title, DialogInterface.OnClickListener listener) {
            if (getArguments() != null) {
                getArguments().putString("buttonTitle", title);
            }
            genericButtonListener = listener;
        }

        public void setNegativeButton(String title, DialogInterface.OnClickListener listener) {
            if (getArguments() != null) {
                getArguments().putString("negativeButtonTitle", title);
            }
            negativeButtonListener = listener;
        }

        public void setNeutralButton(String title, DialogInterface.OnClickListener listener) {
            if (getArguments() != null) {
                getArguments().putString("neutralButtonTitle", title);
            }
            neutralButtonListener = listener;
        }

        /**
         * Add an "ok" button to the AlertDialogFragment
         *
         * @param context  the context
         * @param listener the onClick listener
         */
        public void setOkButton(Context context, DialogInterface.OnClickListener listener) {
            // Goes through the generic button, so the OK button uses the positive slot and a later
            // setPositiveButton title replaces it.
            setGenericButton(context.getString(R.string.wp_generic_ok), listener);
        }

        public void setPositiveButton(String title, DialogInterface.OnClickListener listener) {
            if (getArguments() != null) {
                getArguments().putString("positiveButtonTitle", title);
            }
            positiveButtonListener = listener;
        }
    }
}
