/*
 * Builds and shows AlertDialogs from mixed arguments: each title, message and button may be a
 * CharSequence, any other object turned into text, or an Integer string resource id, all
 * normalized by one private helper. Every public method funnels into a single private builder,
 * either directly or through a one-button adapter that maps a DialogDismissListener onto the
 * general listener. The builder returns null without showing anything when the context is null or
 * a finishing activity; otherwise it shows the dialog and returns it. Button presses reach
 * listeners through default methods that chain from one name to the next, so an implementer may
 * override any link.
 */
package epic.mychart.android.library.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import epic.mychart.android.library.R;

/**
 * Shows the library's alert dialogs: a message, a titled message, an error, a choice between two
 * or three buttons. Titles, messages and button texts are given as text or as string resources
 * (a resource id of 0 or a null or empty text leaves the part out; a missing button text gives
 * "OK").
 */
public final class AlertDialogHelper {

    /**
     * Only static helpers; the private constructor prevents instances.
     */
    private AlertDialogHelper() {
    }

    /**
     * Told which button of a dialog was pressed and when it was dismissed. The library's screens
     * implement the callbacks under several names; the dialog calls {@link #onPositive},
     * {@link #onNegative} and {@link #onNeutral}, whose defaults pass the call down the chain of
     * other names, so an implementer overrides whichever name it uses.
     */
    public interface AlertDialogListener {

        /**
         * The positive chain runs onPositive, onPositiveClick, onPositiveClicked,
         * onPositiveButtonClicked, onLogoutClicked; an override of one link ends the chain there
         * unless it calls on.
         */
        default void onPositive(DialogInterface dialog, int which) {
            onPositiveClick(dialog, which);
        }

        default void onPositiveClick(DialogInterface dialog, int which) {
            onPositiveClicked(dialog, which);
        }

        default void onPositiveClicked(DialogInterface dialog, int which) {
            onPositiveButtonClicked(dialog, which);
        }

        /**
         * The chain ends in the empty onLogoutClicked, so with no override a positive press only
         * closes the dialog.
         */
        default void onPositiveButtonClicked(DialogInterface dialog, int which) {
            onLogoutClicked(dialog, which);
        }

        /** The positive button of a "leave without saving?" dialog. */
        default void onLogoutClicked(DialogInterface dialog, int which) {
        }

        /**
         * The negative chain mirrors the positive one: onNegative, onNegativeClick,
         * onNegativeClicked, onNegativeButtonClicked, then the empty onGoBackClicked.
         */
        default void onNegative(DialogInterface dialog, int which) {
            onNegativeClick(dialog, which);
        }

        default void onNegativeClick(DialogInterface dialog, int which) {
            onNegativeClicked(dialog, which);
        }

        default void onNegativeClicked(DialogInterface dialog, int which) {
            onNegativeButtonClicked(dialog, which);
        }

        default void onNegativeButtonClicked(DialogInterface dialog, int which) {
            onGoBackClicked(dialog, which);
        }

        /** The negative button of a "leave without saving?" dialog. */
        default void onGoBackClicked(DialogInterface dialog, int which) {
        }

        /**
         * The neutral chain is shorter: onNeutral passes only to onNeutralClick, which does
         * nothing by default.
         */
        default void onNeutral(DialogInterface dialog, int which) {
            onNeutralClick(dialog, which);
        }

        default void onNeutralClick(DialogInterface dialog, int which) {
        }

        /**
         * Called from the builder's dismiss listener whichever way the dialog closed, including
         * after a button press.
         */
        default void onDismiss(DialogInterface dialog) {
        }
    }

    /**
     * The same as {@link AlertDialogListener}, for dialogs with a third (neutral) button.
     */
    public interface DialogListener extends AlertDialogListener {
    }

    /**
     * Told when a one-button dialog's button is pressed and when it is dismissed.
     */
    public interface DialogDismissListener {

        /**
         * The one-button chain runs onClick, onButtonClick, then the empty onButtonClicked.
         */
        default void onClick(DialogInterface dialog, int which) {
            onButtonClick(dialog, which);
        }

        default void onButtonClick(DialogInterface dialog, int which) {
            onButtonClicked(dialog, which);
        }

        default void onButtonClicked(DialogInterface dialog, int which) {
        }

        /**
         * Forwarded by the adapter in showOneButton from the dialog's own dismiss callback.
         */
        default void onDismiss(DialogInterface dialog) {
        }
    }

    // region building

    /**
     * A text or a string resource (Integer) as text; null for none.
     */
    @Nullable
    private static CharSequence text(Context context, @Nullable Object value) {
        // Null means the part is left out of the dialog.
        if (value == null) {
            return null;
        }
        // Integers are string resource ids and 0 counts as none; for example showAlert(context, 0,
        // messageId) resolves the title to null and shows only the message.
        if (value instanceof Integer) {
            int id = (Integer) value;
            return id == 0 ? null : context.getText(id);
        }
        // Any other object becomes text through String.valueOf; an empty result also counts as
        // none, so "" is dropped just like null.
        CharSequence text = value instanceof CharSequence ? (CharSequence) value : String.valueOf(value);
        return text.length() == 0 ? null : text;
    }

    /**
     * A null context or an activity that is finishing does not get a dialog.
     */
    private static boolean canShow(Context context) {
        return context != null && !(context instanceof Activity && ((Activity) context).isFinishing());
    }

    @Nullable
    private static AlertDialog show(Context context, @Nullable Object title, @Nullable Object message,
                                    @Nullable Object positive, @Nullable Object negative, @Nullable Object neutral,
                                    boolean cancelable, @Nullable final AlertDialogListener listener) {
        // The public methods pass this null on to their callers.
        if (!canShow(context)) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // A null title or message from text() leaves that part out of the dialog.
        builder.setTitle(text(context, title));
        builder.setMessage(text(context, message));
        CharSequence positiveText = text(context, positive);
        // The positive button is always added; with no text it falls back to the platform's
        // android.R.string.ok.
        builder.setPositiveButton(positiveText != null ? positiveText : context.getText(android.R.string.ok), (dialog, which) -> {
            // The listener check sits inside each click lambda, so a dialog without a listener
            // still has buttons that simply close it.
            if (listener != null) {
                listener.onPositive(dialog, which);
            }
        });
        CharSequence negativeText = text(context, negative);
        // Negative and neutral buttons appear only when their text resolves to something
        // non-empty.
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, (dialog, which) -> {
                if (listener != null) {
                    listener.onNegative(dialog, which);
                }
            });
        }
        CharSequence neutralText = text(context, neutral);
        if (neutralText != null) {
            builder.setNeutralButton(neutralText, (dialog, which) -> {
                if (listener != null) {
                    listener.onNeutral(dialog, which);
                }
            });
        }
        // When false, the back key and taps outside do not close the dialog; only a button does.
        builder.setCancelable(cancelable);
        // Set on the builder, so it fires for every way the dialog closes, including after a
        // button press.
        builder.setOnDismissListener(dialog -> {
            if (listener != null) {
                listener.onDismiss(dialog);
            }
        });
        // The shown dialog is returned so the caller can dismiss it later.
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /**
     * Adapts a DialogDismissListener to the general listener: the single positive button goes to
     * onClick and dismissal to onDismiss, and the dialog is always cancelable.
     */
    @Nullable
    private static AlertDialog showOneButton(Context context, @Nullable Object title, @Nullable Object message,
                                             @Nullable Object button, @Nullable final DialogDismissListener listener) {
        // A null listener stays null so no adapter is made; the adapter overrides onPositive
        // itself, so the positive chain's other names are not used here.
        return show(context, title, message, button, null, null, true, listener == null ? null : new AlertDialogListener() {
            @Override
            public void onPositive(DialogInterface dialog, int which) {
                listener.onClick(dialog, which);
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onDismiss(dialog);
            }
        });
    }

    // endregion

    // region one button

    /** A message with an OK button. */
    public static AlertDialog showMessage(Context context, @Nullable String message) {
        // The one-button variants below differ only in whether title, message and button come as
        // text or as resource ids; a null button gives the OK text.
        return showOneButton(context, null, message, null, null);
    }

    /** A message with a title and an OK button. */
    public static AlertDialog showTitledMessage(Context context, @Nullable String title, @Nullable String message) {
        return showOneButton(context, title, message, null, null);
    }

    /** The same as {@link #showTitledMessage(Context, String, String)}. */
    public static AlertDialog showTitledAlert(Context context, @Nullable String title, @Nullable String message) {
        return showOneButton(context, title, message, null, null);
    }

    public static AlertDialog showAlert(Context context, @Nullable String message) {
        return showOneButton(context, null, message, null, null);
    }

    /**
     * messageId is boxed to Integer, so it is looked up as a string resource; 0 leaves the message
     * out.
     */
    public static AlertDialog showAlert(Context context, int messageId) {
        return showOneButton(context, null, messageId, null, null);
    }

    public static AlertDialog showAlert(Context context, @Nullable String title, @Nullable String message) {
        return showOneButton(context, title, message, null, null);
    }

    /**
     * Both ids resolve through text(); with titleId 0 and a valid messageId the dialog shows only
     * the message and OK.
     */
    public static AlertDialog showAlert(Context context, int titleId, int messageId) {
        return showOneButton(context, titleId, messageId, null, null);
    }

    /**
     * A buttonId of 0 falls back to the OK text.
     */
    public static AlertDialog showAlert(Context context, int titleId, int messageId, int buttonId, @Nullable DialogDismissListener listener) {
        return showOneButton(context, titleId, messageId, buttonId, listener);
    }

    public static AlertDialog showInfoAlert(Context context, int titleId, int messageId) {
        return showOneButton(context, titleId, messageId, null, null);
    }

    /** An error message with the generic error title. */
    public static AlertDialog showError(Context context, int messageId) {
        // The title is always the library's generic error title resource.
        return showOneButton(context, R.string.wp_generic_error_title, messageId, null, null);
    }

    public static AlertDialog showErrorAlert(Context context, int messageId) {
        return showOneButton(context, R.string.wp_generic_error_title, messageId, null, null);
    }

    /**
     * No default title is supplied here: a null title shows none.
     */
    public static AlertDialog showErrorAlert(Context context, @Nullable String title, @Nullable String message) {
        return showOneButton(context, title, message, null, null);
    }

    public static AlertDialog showErrorDialog(Context context, @Nullable String title, @Nullable String message, @Nullable String button,
                                              @Nullable DialogDismissListener listener) {
        return showOneButton(context, title, message, button, listener);
    }

    public static AlertDialog showDialog(Context context, int titleId, int messageId, int buttonId, @Nullable DialogDismissListener listener) {
        return showOneButton(context, titleId, messageId, buttonId, listener);
    }

    /**
     * Mixes a title resource with a literal message; text() handles each by its type.
     */
    public static AlertDialog showDialog(Context context, int titleId, @Nullable String message, int buttonId, @Nullable DialogDismissListener listener) {
        return showOneButton(context, titleId, message, buttonId, listener);
    }

    public static AlertDialog showMessageDialog(Context context, int titleId, int messageId, int buttonId, @Nullable DialogDismissListener listener) {
        return showOneButton(context, titleId, messageId, buttonId, listener);
    }

    public static AlertDialog showAlertDialog(Context context, @Nullable String title, @Nullable String message, @Nullable String button,
                                              @Nullable DialogDismissListener listener) {
        return showOneButton(context, title, message, button, listener);
    }

    // endregion

    // region two or three buttons

    public static AlertDialog showDialog(Context context, int titleId, int messageId, int positiveId, int negativeId,
                                         @Nullable AlertDialogListener listener) {
        // Two-button variants: the positive button is always present, the negative one only when
        // its id is non-zero, no neutral button is added, and the dialog is cancelable.
        return show(context, titleId, messageId, positiveId, negativeId, null, true, listener);
    }

    /**
     * With null or empty negative text this gives a one-button dialog, the positive button still
     * shown.
     */
    public static AlertDialog showDialog(Context context, @Nullable String title, @Nullable String message, @Nullable String positive,
                                         @Nullable String negative, @Nullable AlertDialogListener listener) {
        return show(context, title, message, positive, negative, null, true, listener);
    }

    /**
     * A dialog with three buttons (the third is the neutral one).
     */
    public static AlertDialog showDialog(Context context, @Nullable String title, @Nullable String message, @Nullable String positive,
                                         @Nullable String negative, @Nullable String neutral, boolean cancelable,
                                         @Nullable AlertDialogListener listener) {
        // Only this overload passes a neutral text, so only it can show three buttons; a neutral
        // press reaches onNeutral.
        return show(context, title, message, positive, negative, neutral, cancelable, listener);
    }

    public static AlertDialog showAlertDialog(Context context, int titleId, int messageId, int positiveId, int negativeId,
                                              @Nullable AlertDialogListener listener) {
        return show(context, titleId, messageId, positiveId, negativeId, null, true, listener);
    }

    public static AlertDialog showTwoButtonDialog(Context context, @Nullable String title, @Nullable String message, @Nullable String positive,
                                                  @Nullable String negative, @Nullable AlertDialogListener listener) {
        return show(context, title, message, positive, negative, null, true, listener);
    }

    public static AlertDialog showTwoButtonResourceDialog(Context context, int titleId, int messageId, int positiveId, int negativeId,
                                                          @Nullable AlertDialogListener listener) {
        return show(context, titleId, messageId, positiveId, negativeId, null, true, listener);
    }

    public static AlertDialog showConfirmDialog(Context context, @Nullable String title, @Nullable String message, @Nullable String positive,
                                                @Nullable String negative, @Nullable AlertDialogListener listener) {
        return show(context, title, message, positive, negative, null, true, listener);
    }

    public static AlertDialog showTextDialog(Context context, @Nullable String title, @Nullable String message, @Nullable String positive,
                                             @Nullable String negative, @Nullable AlertDialogListener listener) {
        return show(context, title, message, positive, negative, null, true, listener);
    }

    public static AlertDialog showMessageDialog(Context context, @Nullable String title, @Nullable String message, @Nullable String positive,
                                                @Nullable String negative, @Nullable AlertDialogListener listener) {
        return show(context, title, message, positive, negative, null, true, listener);
    }

    /**
     * The only two-button variant that lets the caller make the dialog non-cancelable.
     */
    public static AlertDialog showChoiceDialog(Context context, @Nullable String title, @Nullable String message, @Nullable String positive,
                                               @Nullable String negative, boolean cancelable, @Nullable AlertDialogListener listener) {
        return show(context, title, message, positive, negative, null, cancelable, listener);
    }

    public static AlertDialog showChoiceAlert(Context context, int titleId, int messageId, int positiveId, int negativeId,
                                              @Nullable AlertDialogListener listener) {
        // Same as the resource-id showDialog; cancelable, with no neutral button.
        return show(context, titleId, messageId, positiveId, negativeId, null, true, listener);
    }

    // endregion
}
