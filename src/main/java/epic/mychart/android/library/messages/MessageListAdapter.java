/*
 * Adapts a MessageList to a RecyclerView with three row kinds chosen per position. Non-null
 * entries become message cells. A null entry becomes a spinner row when the list has more to
 * fetch, or a themed empty footer otherwise. Cells are bound as inbox or sent messages according
 * to the folder given at construction.
 */
package epic.mychart.android.library.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customviews.GrowableRecyclerView;
import epic.mychart.android.library.utilities.AccountColors;

/**
 * Message List Adapter which adapts the message data for use in the RecyclerView
 */
public class MessageListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Shared with the caller, not copied, so the adapter always reflects the list's current
     * contents.
     */
    private final MessageList messages;
    private MessageService.MessageFolder folder;

    private MessageService.MessageListListener listener;

    /**
     * Constructor that sets the context, dataset and listener
     * @param dataSet - The list of messages
     * @param messageFolder - The messageFolder that this list represents
     * @param messageListListener - The listener passed to each message cell
     */
    MessageListAdapter(Context context, MessageList dataSet, MessageService.MessageFolder messageFolder,
                       MessageService.MessageListListener messageListListener) {
        this.context = context;
        messages = dataSet;
        listener = messageListListener;
        folder = messageFolder;
    }

    @Override
    public int getItemCount() {
        return messages.getMessages().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a message, 1 a loading row and 2 a footer. For example, a null at position 20
        // with hasMore true gives type 1 at that position; with hasMore false it gives type 2.
        if (messages.getMessages().get(position) != null) {
            return 0;
        } else if (messages.hasMore()) {
            return 1;
        } else {
            return 2;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof MessageCellViewHolder) {
            // In folders other than INBOX or SENT, cells are created but never bound.
            if (folder == MessageService.MessageFolder.INBOX) {
                ((MessageCellViewHolder) viewHolder).bindInboxMessage(messages.getMessages().get(i));
            } else if (folder == MessageService.MessageFolder.SENT) {
                ((MessageCellViewHolder) viewHolder).bindSentMessage(messages.getMessages().get(i));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v;
        LayoutInflater inflater = LayoutInflater.from(context);

        switch (viewType) {
            case 0:
                v = inflater.inflate(R.layout.wp_msg_cell, viewGroup, false);
                return new MessageCellViewHolder(context, v, listener, folder);
            case 1:
                v = inflater.inflate(R.layout.wp_msg_dummy_message, viewGroup, false);
                // The shared dummy layout shows its spinner for the loading row and hides it for
                // the footer below.
                v.findViewById(R.id.wp_ProgressBar).setVisibility(View.VISIBLE);
                return new GrowableRecyclerView.LoadingViewHolder(v);
            // Handles type 2 and any other unexpected type as a footer with the list item minimum
            // height and the themed background color.
            default:
                v = inflater.inflate(R.layout.wp_msg_dummy_message, viewGroup, false);
                v.setMinimumHeight(AccountColors.getListItemMinimumHeight(context));
                IPETheme theme = SessionStore.getTheme();
                if (theme != null) {
                    v.setBackgroundColor(theme.getBrandedColor(viewGroup.getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
                }
                v.findViewById(R.id.wp_ProgressBar).setVisibility(View.GONE);
                return new GrowableRecyclerView.FooterViewHolder(v);
        }
    }
}
