/*
 * Shows a list of items in a single-choice dialog and writes the picked item's text into a bound
 * TextView. showDialog builds the AlertDialog on first use, from the items and the current
 * selection, and then reuses it. A tap in the dialog goes through select, which stores the index,
 * updates the text and content description, and then calls the optional click listener with the
 * TextView. setItems must be called before showDialog or select, since both read the list.
 */
package epic.mychart.android.library.customviews;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import epic.mychart.android.library.R;

import java.util.List;

public class ChoiceSelector<T> {
    private TextView textView;
    private View.OnClickListener clickListener;
    /**
     * Read by getItemText and getItemCount; a later setItems does not reach the adapter of a
     * dialog that is already built.
     */
    protected List<T> items;
    private boolean selected = false;

    //The index of the item
    protected int selectedIndex = -1;
    protected AlertDialog dialog = null;
    final protected int titleResId;

    public ChoiceSelector(TextView textView, int title) {
        titleResId = title;
        setTextView(textView);
    }

    public TextView getTextView() {
        return textView;
    }

    protected String getItemText(int which) {
        return items.get(which).toString();
    }

    public void showDialog(Activity activity, View view) {
        if (dialog == null) {
            ArrayAdapter<T> listAdapter = new ArrayAdapter<T>(activity, R.layout.wp_single_choice_list_item, items);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(activity.getString(titleResId));
            // A selectedIndex of -1 opens the dialog with no row checked.
            builder.setSingleChoiceItems(listAdapter, selectedIndex, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    select(which);
                    dialog.dismiss();
                }
            });
            dialog = builder.create();
            dialog.setOwnerActivity(activity);
        }
        dialog.show();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    /**
     * Returns -1 until select has accepted an index, even if a subclass set selectedIndex
     * directly.
     */
    public int getSelectedIndex() {
        if (!selected) {
            return -1;
        }
        return selectedIndex;
    }

    public void select(int which) {
        if (which >= 0 && which < getItemCount()) {
            selectedIndex = which;
            selected = true;
            textView.setText(getItemText(which));
            textView.setContentDescription(getItemText(which));

            if (clickListener != null) {
                clickListener.onClick(textView);
            }
        }
    }

    protected int getItemCount() {
        return items.size();
    }

    public boolean isDialogShowing() {
        return (dialog != null && dialog.isShowing());
    }
}
