package epic.mychart.android.library.messages;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import epic.mychart.android.library.customviews.ChoiceSelector;
import epic.mychart.android.library.customviews.ProviderImageView;

/**
 * This class represents a dialog for choosing of provider recipients
 */
public class RecipientPickerDialog extends ChoiceSelector<MessageRecipient> {

    /* A ProviderImageView to update when changes are made to the recipients */
    private ProviderImageView providerImage;

    /**
     * Constructor
     * @param selectedText The TextView that should update its text when a selection is made
     * @param titleResId This constant string resource represents the title of the choice
     *                   selection dialog when it is shown.
     * @param providerImage The ProviderImage to update when changes are made to the recipients
     */
    public RecipientPickerDialog(TextView selectedText, int titleResId, ProviderImageView providerImage) {
        super(selectedText, titleResId);
        this.providerImage = providerImage;
    }

    @Override
    protected String getItemText(int position) {
        return items.get(position).getName();
    }

    @Override
    public void showDialog(Activity parentActivity, View sender) {
        // The dialog is built only once. Later calls reuse it, so its adapter and initial checked
        // position come from the first call.
        if (dialog == null) {
            RecipientListAdapter adapter = new RecipientListAdapter(parentActivity, items);

            AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
            builder.setTitle(parentActivity.getString(titleResId));
            builder.setSingleChoiceItems(adapter, selectedIndex, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Selecting also updates the provider image through select, then the dialog
                    // closes.
                    select(which);
                    dialog.dismiss();
                }
            });

            dialog = builder.create();
            dialog.setOwnerActivity(parentActivity);
        }
        
        dialog.show();
    }

    @Override
    public void select(int index) {
        super.select(index);

        // super.select runs for any index. The image changes only for an in-range index, so an
        // out-of-range index leaves the last image in place.
        if (index >= 0 && index < getItemCount()) {
            // update the ProviderImage to represent the selected recipient
            MessageRecipient selectedRecipient = items.get(index);
            providerImage.loadProviderImage(selectedRecipient, selectedRecipient.getName());
        }
    }

    @Override
    protected int getItemCount() {
        return items.size();
    }

    public ProviderImageView getProviderImage() {
        return providerImage;
    }
}
