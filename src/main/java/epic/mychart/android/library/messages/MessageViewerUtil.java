package epic.mychart.android.library.messages;

import android.content.Context;

import java.util.List;

/**
 * Formats the viewers of a message for the message header.
 */
public final class MessageViewerUtil {

    private MessageViewerUtil() {
    }

    /**
     * The viewers' names, separated by commas.
     */
    public static String formatViewers(Context context, List<MessageViewer> viewers) {
        StringBuilder sb = new StringBuilder();
        for (MessageViewer viewer : viewers) {
            if (viewer == null || viewer.getName().isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(NameFormatter.formatName(viewer.getName()));
        }
        return sb.toString();
    }
}
