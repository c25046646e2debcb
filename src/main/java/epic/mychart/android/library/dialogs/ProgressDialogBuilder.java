/*
 * Builds an alert dialog whose custom view is a horizontal row holding an indeterminate spinner
 * and an optional message. The two setters only record values, and nothing is laid out until
 * create, so they must be called before it. Titles, buttons and other builder settings pass
 * through to AlertDialog.Builder unchanged.
 */
package epic.mychart.android.library.dialogs;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * Builds a progress dialog: a spinner and a message (as an alert dialog, so it can carry a
 * cancel button).
 */
public class ProgressDialogBuilder extends AlertDialog.Builder {

    private boolean showProgressBar = true;
    private CharSequence progressMessage;

    public ProgressDialogBuilder(@NonNull Context context) {
        super(context);
    }

    public ProgressDialogBuilder setShowProgressBar(boolean show) {
        this.showProgressBar = show;
        return this;
    }

    public ProgressDialogBuilder setProgressMessage(CharSequence message) {
        this.progressMessage = message;
        return this;
    }

    @NonNull
    @Override
    public AlertDialog create() {
        Context context = getContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        // 24 dp converted to pixels, for example 48 px at a density of 2.0, and used both as the
        // row's outer padding and as the gap before the message.
        int padding = Math.round(24 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        if (showProgressBar) {
            ProgressBar bar = new ProgressBar(context);
            bar.setIndeterminate(true);
            layout.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // With no message and the spinner turned off, the dialog shows only an empty padded row.
        if (progressMessage != null) {
            TextView text = new TextView(context);
            text.setText(progressMessage);
            text.setPadding(padding, 0, 0, 0);
            // Zero width with weight 1 lets the text take whatever width the spinner leaves and
            // wrap inside it.
            layout.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        // The view must be set before super.create so the built dialog includes it, and it
        // replaces any view set on this builder earlier.
        setView(layout);
        return super.create();
    }
}
