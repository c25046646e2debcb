package epic.mychart.android.library.general;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import epic.mychart.android.library.utilities.XmlRequestBuilder;

/**
 * One entry of the audit trail that is sent to the server with the logout: what the user did
 * (type), how (action), when and a comment.
 */
public class AuditLogItem {

    /**
     * The kind of activity logged; the number is what the server stores.
     */
    public enum LogType {
        Logout(1),
        ProxyEnter(2),
        ProxyExit(3),
        SwitchContext(4),
        Messaging(5),
        MedicalAdviceRequest(6),
        CustomerServiceRequest(7);

        private final int value;

        LogType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Whether the activity read (Get) or changed (Put) data.
     */
    public enum CommandActionType {
        Get(1),
        Put(2);

        private final int value;

        CommandActionType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    private final LogType type;
    private final CommandActionType action;
    private final String comment;
    private final Date timestamp;
    private final boolean otherRecord;

    public AuditLogItem(LogType type, CommandActionType action, String comment) {
        this(type, action, comment, false);
    }

    /**
     * @param otherRecord true when the activity concerns a record other than the user's own (a
     *                    patient reached by proxy)
     */
    public AuditLogItem(LogType type, CommandActionType action, String comment, boolean otherRecord) {
        this.type = type;
        this.action = action;
        this.comment = comment;
        this.timestamp = new Date();
        this.otherRecord = otherRecord;
    }

    /**
     * @return true when the activity concerns a record other than the user's own
     */
    public boolean isOtherRecord() {
        return otherRecord;
    }

    public LogType getType() {
        return type;
    }

    public CommandActionType getAction() {
        return action;
    }

    public String getComment() {
        return comment;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    /**
     * Writes the item as an {@code AuditItem} element of a request.
     *
     * @param request the request being built
     */
    public void writeTo(XmlRequestBuilder request) throws IOException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        request.startElement("AuditItem");
        request.writeElement("TimeStamp", format.format(timestamp));
        request.writeElement("Type", String.valueOf(type.getValue()));
        request.writeElement("Action", String.valueOf(action.getValue()));
        request.writeElement("Comment", comment == null ? "" : comment);
        if (otherRecord) {
            request.writeElement("IsOtherRecord", "true");
        }
        request.endElement("AuditItem");
    }
}
