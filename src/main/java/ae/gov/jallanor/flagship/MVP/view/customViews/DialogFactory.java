/*
 * Builds, shows and returns a non-cancelable dialog from one inflated layout, filling its title,
 * body, footer, icon and two buttons from the arguments. type picks the icon and tint: 0 gives the
 * loading drawable in dark text color, 1 the check in safe color, 2 the alert in danger color, 3
 * the alert in light main color, and any other value keeps the layout's own icon. Null or empty
 * texts hide their views. Buttons get plain click listeners rather than builder buttons, so a
 * click does not dismiss the dialog; callers need the returned Dialog to close it.
 */
package ae.gov.jallanor.flagship.MVP.view.customViews;

import ae.gov.jallanor.flagship.R;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

public class DialogFactory {

    /**
     * Takes an Activity rather than a plain Context because its LayoutInflater is used.
     */
    public static Dialog createDialog(Activity context, int type, String titleString, String bodyString, String footerString, String positiveString, View.OnClickListener positiveListener, String negativeString, View.OnClickListener negativeListener) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflated with no parent, so the dialog window decides the root's size.
        View layout = inflater.inflate(R.layout.alder_design_dialog, null);
        dialogBuilder.setView(layout);

        TextView title = layout.findViewById(R.id.title);
        TextView body = layout.findViewById(R.id.body);
        TextView footer = layout.findViewById(R.id.footer);
        // These ids come from other libraries' R classes; the layout must contain views with them,
        // or these lookups return null and the calls below fail.
        ImageView icon = layout.findViewById(butterknife.R.id.icon);
        Button positive = layout.findViewById(R.id.ok);
        Button negative = layout.findViewById(com.brivitra.patientengagement.questionnaires.R.id.cancel_button);


        switch (type) {
            case 0:
                icon.setImageResource(R.drawable.ic_loading);
                icon.setImageTintList(context.getResources().getColorStateList(R.color.darkTextColor));
                break;
            case 1:
                icon.setImageResource(R.drawable.ic_check_done);
                icon.setImageTintList(context.getResources().getColorStateList(R.color.safeColor));

                break;
            case 2:
                icon.setImageResource(R.drawable.ic_alert);
                icon.setImageTintList(context.getResources().getColorStateList(R.color.dangerColor));

                break;
            case 3:
                icon.setImageResource(R.drawable.ic_alert);
                icon.setImageTintList(context.getResources().getColorStateList(R.color.lightMainColor));

                break;
        }

        // Example: titleString null or "" hides the title view instead of showing a blank line.
        if (titleString != null && !titleString.isEmpty())
            title.setText(titleString);
        else
            title.setVisibility(View.GONE);

        if (bodyString != null && !bodyString.isEmpty())
            body.setText(bodyString);
        else
            body.setVisibility(View.GONE);

        if (footerString != null && !footerString.isEmpty())
            footer.setText(footerString);
        else
            footer.setVisibility(View.GONE);

        // The positive button is always visible; with a null or empty string it keeps the text set
        // in the layout.
        if (positiveString != null && !positiveString.isEmpty())
            positive.setText(positiveString);

        final Dialog alertDialog = dialogBuilder.create();

        positive.setOnClickListener(positiveListener);

        // Only null hides the negative button; an empty string shows it with no text.
        if (negativeString != null) {
            negative.setVisibility(View.VISIBLE);
            negative.setText(negativeString);
            negative.setOnClickListener(negativeListener);
        } else {
            negative.setVisibility(View.GONE);
        }

        // Back presses and outside touches do not close the dialog, so a button listener or the
        // caller must dismiss it.
        alertDialog.setCancelable(false);
        alertDialog.show();

        return alertDialog;
    }
}
