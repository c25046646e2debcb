/*
 * Opens the given ChoiceSelector as a dialog when a view is clicked, passing the stored activity
 * and the clicked view.
 */
package epic.mychart.android.library.messages;

import android.app.Activity;
import android.view.View;

import epic.mychart.android.library.customviews.ChoiceSelector;

public class ViewClickListener implements View.OnClickListener{
    private ChoiceSelector popup;
    private Activity activity;

    public ViewClickListener(Activity theActivity, ChoiceSelector theChoiceSelector) {
        popup = theChoiceSelector;
        activity = theActivity;
    }

    @Override
    public void onClick(View v) {
        popup.showDialog(activity, v);
    }
}
