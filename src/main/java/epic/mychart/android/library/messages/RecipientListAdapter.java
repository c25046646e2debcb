/*
 * Binds each MessageRecipient in the recipient picker list to a single-choice row showing its name
 * and, when provider images are enabled, its provider image. BaseListAdapter calls getViewTag to
 * get a holder for a row's views and then bindView to fill them.
 */
package epic.mychart.android.library.messages;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.adapters.BaseListAdapter;
import epic.mychart.android.library.customviews.ProviderImageView;
import epic.mychart.android.library.images.ImageUtil;

import java.util.List;

/**
* The adapter for the recipient picker dialog.
*/
public class RecipientListAdapter extends BaseListAdapter<MessageRecipient> {
    public RecipientListAdapter(Context context, List<MessageRecipient> dataSet) {
        super(context, R.layout.wp_single_choice_list_provider_item, dataSet);
    }

    /**
     * The ViewHolder used to optimize view recycling/performance
     */
    private class RecipientViewHolder {
        public ProviderImageView providerImage;
        public CheckedTextView checkedTextView;
    }

    @Override
    protected Object getViewTag(View view) {
        // A holder already on the view's tag is reused; otherwise one is built by looking up the
        // image and checked text views.
        RecipientViewHolder viewHolder = (RecipientViewHolder) view.getTag();

        if (viewHolder == null) {
            viewHolder = new RecipientViewHolder();
            viewHolder.providerImage = (ProviderImageView)view.findViewById(R.id.wp_provider_image);
            viewHolder.checkedTextView =
                    (CheckedTextView)view.findViewById(R.id.wp_checked_textview);
        }

        return viewHolder;
    }

    @Override
    protected void bindView(int position,
                         MessageRecipient recipient,
                         Object viewTag,
                         Context context) {
        RecipientViewHolder viewHolder = (RecipientViewHolder) viewTag;

        viewHolder.checkedTextView.setText(recipient.getName());
        // The image is hidden when provider images are turned off, so a row reused from an earlier
        // binding does not keep a stale visible image.
        if (ImageUtil.shouldShowProviderImages()) {
            viewHolder.providerImage.setVisibility(View.VISIBLE);
            viewHolder.providerImage.loadProviderImage(recipient, recipient.getName());
        } else {
            viewHolder.providerImage.setVisibility(View.GONE);
        }
    }
}
