package epic.mychart.android.library.messages;

import android.content.Context;

import java.util.List;

/**
 * Names of the people on a message as the compose screen shows them.
 */
public final class ViewerNameUtil {

    private ViewerNameUtil() {
    }

    /**
     * The names of the chosen viewers, separated by commas.
     */
    public static String getViewerNames(Context context, List<MessageViewer> viewers) {
        if (viewers == null) {
            return "";
        }
        return MessageViewerUtil.formatViewers(context, viewers);
    }

    /**
     * The name of a recipient as the quoted original message names it.
     */
    public static String getRecipientName(MessageRecipient recipient) {
        return recipient == null ? "" : NameFormatter.formatName(recipient.getName());
    }
}
