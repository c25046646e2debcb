package epic.mychart.android.library.messages;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import epic.mychart.android.library.R;
import epic.mychart.android.library.utilities.DateUtil;

/**
 * A row of a message list: who the message is from (inbox) or to (sent), the subject and the date.
 * Unread inbox messages show in bold. A tap opens the message; a long press asks for its options.
 */
public class MessageCellViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    private final MessageService.MessageListListener listener;
    private final MessageService.MessageFolder folder;
    private final View contentView;
    private final TextView fromView;
    private final TextView subjectView;
    private final TextView dateView;
    private final TextView previewView;
    private Message message;
    private boolean swipeOpen;

    public MessageCellViewHolder(Context context, View itemView, MessageService.MessageListListener listener,
                                 MessageService.MessageFolder folder) {
        super(itemView);
        this.context = context;
        this.listener = listener;
        this.folder = folder;
        this.contentView = itemView.findViewById(R.id.wp_message_cell_content);
        this.fromView = itemView.findViewById(R.id.wp_message_cell_from);
        this.subjectView = itemView.findViewById(R.id.wp_message_cell_subject);
        this.dateView = itemView.findViewById(R.id.wp_message_cell_date);
        this.previewView = itemView.findViewById(R.id.wp_message_preview);

        itemView.setOnClickListener(v -> {
            if (message != null && this.listener != null) {
                this.listener.onMessageClick(message, this);
            }
        });
        itemView.setOnLongClickListener(v -> {
            if (message != null && this.listener != null) {
                this.listener.onMessageOptions(message, v);
                return true;
            }
            return false;
        });
    }

    /**
     * Shows an inbox message: its sender, in bold while unread.
     */
    public void bindInboxMessage(Message message) {
        bind(message, message.getSender().getFormattedName(context));
        int style = message.isRead() ? Typeface.NORMAL : Typeface.BOLD;
        fromView.setTypeface(null, style);
        subjectView.setTypeface(null, style);
    }

    /**
     * Shows a sent message: who it went to.
     */
    public void bindSentMessage(Message message) {
        bind(message, message.getRecipient().getFormattedName(context));
        fromView.setTypeface(null, Typeface.NORMAL);
        subjectView.setTypeface(null, Typeface.NORMAL);
    }

    private void bind(Message message, String person) {
        this.message = message;
        resetState();
        fromView.setText(person);
        String subject = message.getSubject();
        if (subject == null || subject.isEmpty()) {
            subjectView.setText(R.string.wp_messages_no_subject);
        } else {
            subjectView.setText(subject);
        }
        dateView.setText(message.getDate() == null ? "" : DateUtil.formatDate(context, message.getDate(), DateUtil.DateFormatType.DATETIME));
        previewView.setText(message.getBody());
        previewView.setVisibility(message.getBody() == null || message.getBody().isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Puts the row back where it was before a swipe.
     */
    public void resetState() {
        swipeOpen = false;
        contentView.setTranslationX(0);
    }

    public void setSwipeOpen(boolean open) {
        swipeOpen = open;
    }

    /**
     * The part of the row that moves with a swipe.
     */
    public View getContentView() {
        return contentView;
    }
}
