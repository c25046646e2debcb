/*
 * Models one message of the message center and moves it between screens as a Parcelable. fromJson
 * builds a message from one JSON object, filling the header fields, folder, reply rules and tasks;
 * the viewer lists, sender viewer, original type and attachment permission keep their defaults
 * there. The Parcel constructor and writeToParcel must keep the same field order and the same
 * encodings for null dates and enums. Equality and hashing rest only on id and folder. Setters
 * such as setOpened and setCanReply keep read and noReplyReason in step with the flags they
 * change.
 */
package epic.mychart.android.library.messages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import epic.mychart.android.library.sharedmodel.OrganizationInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One message of the patient's message center: an inbox message from the clinic or a message the
 * patient sent, with its header (sender, recipient, date, subject), its body and what the patient
 * may do with it (reply, open tasks, load attachments).
 */
public class Message implements Parcelable {

    /**
     * The kind of a message the patient writes (and of the message a reply answers).
     */
    public enum MessageType {
        kMessageTypeMedicalAdvice(0),
        kMessageTypeCustomerService(1),
        kMessageTypeReply(2),
        kMessageTypeEvisit(3);

        private final int value;

        MessageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * The type with the given value; unknown values give a reply.
         */
        public static MessageType getEnum(int value) {
            // Linear search over the constants; any value with no constant, such as 7 or -1, falls
            // back to kMessageTypeReply rather than null.
            for (MessageType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return kMessageTypeReply;
        }
    }

    /**
     * Why the patient cannot reply to a message.
     */
    public enum NoReplyReason {
        kNoReplyReasonNone,
        kNoReplyReasonWebMessage,
        kNoReplyReasonMarkedNoReply,
        kNoReplyReasonAutomatedMessage,
        kNoReplyReasonExpired,
        kNoReplyReasonMaintenance,
        kNoReplyReasonClosedEncounter,
        kNoReplyReasonCrossDeployment,
        kNoReplyReasonOther
    }

    /**
     * Matches the /Date(millis)/ form with an optional offset, such as /Date(1500000000000-0500)/.
     * Group 1 holds the milliseconds, and the offset group is not used.
     */
    private static final Pattern JSON_DATE = Pattern.compile("/Date\\((-?\\d+)([+-]\\d{4})?\\)/");

    private String id = "";
    private String subject = "";
    private String body = "";
    private String htmlBody = "";
    private Date date;
    private boolean read;
    private boolean opened;
    /**
     * Starts true, so a message can be replied to unless the JSON or setCanReply says otherwise.
     */
    private boolean canReply = true;
    private NoReplyReason noReplyReason = NoReplyReason.kNoReplyReasonNone;
    private String noReplyText = "";
    private String parentId = "";
    private MessageRecipient sender = new MessageRecipient();
    private MessageRecipient recipient = new MessageRecipient();
    /**
     * Assigned only by the Parcel constructor; a null value is written to a Parcel as -1.
     */
    private MessageType originalMessageType;
    private int attachmentCount;
    private boolean allowsAttachments = true;
    /**
     * Not written to a Parcel, so a rebuilt message has an empty list while keeping
     * attachmentCount.
     */
    private ArrayList<Attachment> attachments = new ArrayList<>();
    private ArrayList<MessageTask> tasks = new ArrayList<>();
    private ArrayList<MessageViewer> viewers = new ArrayList<>();
    private MessageViewer senderViewer;
    private ArrayList<MessageViewer> recipientViewers = new ArrayList<>();
    private ArrayList<MessageViewer> additionalViewers = new ArrayList<>();
    private String userWprViewers = "";
    private String patientWprViewers = "";
    private OrganizationInfo organization;
    private MessageService.MessageFolder folder = MessageService.MessageFolder.INBOX;

    public Message() {
    }

    /**
     * Reads a message from the JSON the portal's message list and read calls answer with (ID,
     * Subject, From, To, Date, IsRead, IsSent, ParentMessageID and, when read, Body).
     */
    static Message fromJson(JsonObject o) {
        Message m = new Message();
        m.id = string(o, "ID");
        m.subject = string(o, "Subject");
        // Missing keys give empty strings, so an answer without Body leaves body empty rather than
        // null.
        m.body = string(o, "Body");
        m.htmlBody = string(o, "HtmlBody");
        // A missing or unreadable date leaves date null, which writeToParcel encodes as
        // Long.MIN_VALUE.
        m.date = parseDate(string(o, "Date"));
        m.read = bool(o, "IsRead", false);
        m.parentId = string(o, "ParentMessageID");
        // A server that names the people without their ids names them by their names.
        m.sender = named(string(o, "From"), firstNonEmpty(string(o, "FromID"), string(o, "From")));
        m.recipient = named(string(o, "To"), firstNonEmpty(string(o, "ToID"), string(o, "To")));
        m.canReply = bool(o, "CanReply", true);
        m.noReplyText = string(o, "NoReplyReason");
        // A missing or JSON-null count gives 0; any other value is read with getAsInt.
        m.attachmentCount = o.has("AttachmentCount") && !o.get("AttachmentCount").isJsonNull() ? o.get("AttachmentCount").getAsInt() : 0;
        m.folder = bool(o, "IsSent", false) ? MessageService.MessageFolder.SENT : MessageService.MessageFolder.INBOX;
        // A message of the patient's own organization, until the screen that shows it says otherwise.
        m.organization = new OrganizationInfo();
        // Placed after CanReply is read, so the SENT folder overrides whatever the JSON said about
        // replying.
        if (m.folder == MessageService.MessageFolder.SENT) {
            // The patient's own messages cannot be replied to.
            m.canReply = false;
        }
        // noReplyReason is never read from JSON, so here it is still kNoReplyReasonNone, and any
        // message that cannot reply gets kNoReplyReasonOther. The server's NoReplyReason text goes
        // to noReplyText instead.
        if (!m.canReply && m.noReplyReason == NoReplyReason.kNoReplyReasonNone) {
            m.noReplyReason = NoReplyReason.kNoReplyReasonOther;
        }
        // Tasks is read only when it is an array, and entries that are not objects are skipped.
        if (o.has("Tasks") && o.get("Tasks").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("Tasks")) {
                if (e.isJsonObject()) {
                    m.tasks.add(MessageTask.fromJson(e.getAsJsonObject()));
                }
            }
        }
        return m;
    }

    private static MessageRecipient named(String name, String id) {
        MessageRecipient r = new MessageRecipient();
        r.parseName(name, id);
        return r;
    }

    private static String firstNonEmpty(String first, String second) {
        // Example: an empty FromID with From "X" gives "X" as the id; a non-empty first value
        // always wins.
        return first.isEmpty() ? second : first;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key and an explicit JSON null both give an empty string.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static boolean bool(JsonObject o, String key, boolean fallback) {
        JsonElement e = o.get(key);
        // Missing or JSON null gives the fallback, so CanReply defaults to true and IsRead and
        // IsSent default to false.
        return e == null || e.isJsonNull() ? fallback : e.getAsBoolean();
    }

    static Date parseDate(String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        Matcher m = JSON_DATE.matcher(value);
        // find is used, so the date form may appear anywhere in the string; for example,
        // /Date(86400000)/ gives one day after the epoch.
        if (m.find()) {
            return new Date(Long.parseLong(m.group(1)));
        }
        try {
            // Falls back to a bare millisecond number; any other text gives null instead of
            // throwing.
            return new Date(Long.parseLong(value));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    protected Message(Parcel in) {
        id = in.readString();
        subject = in.readString();
        body = in.readString();
        htmlBody = in.readString();
        long time = in.readLong();
        // Long.MIN_VALUE is the marker writeToParcel uses for a null date.
        date = time == Long.MIN_VALUE ? null : new Date(time);
        read = in.readByte() != 0;
        opened = in.readByte() != 0;
        canReply = in.readByte() != 0;
        // Indexes values() with the ordinal that writeToParcel wrote for the reason.
        noReplyReason = NoReplyReason.values()[in.readInt()];
        noReplyText = in.readString();
        parentId = in.readString();
        sender = in.readParcelable(MessageRecipient.class.getClassLoader());
        recipient = in.readParcelable(MessageRecipient.class.getClassLoader());
        int original = in.readInt();
        // -1 marks a null type; other values go through getEnum, which turns unknown values into a
        // reply.
        originalMessageType = original < 0 ? null : MessageType.getEnum(original);
        attachmentCount = in.readInt();
        allowsAttachments = in.readByte() != 0;
        // The typed lists are read into the lists the field initializers created, which already
        // exist before this constructor body runs.
        in.readTypedList(tasks, MessageTask.CREATOR);
        in.readTypedList(viewers, MessageViewer.CREATOR);
        senderViewer = in.readParcelable(MessageViewer.class.getClassLoader());
        in.readTypedList(recipientViewers, MessageViewer.CREATOR);
        in.readTypedList(additionalViewers, MessageViewer.CREATOR);
        userWprViewers = in.readString();
        patientWprViewers = in.readString();
        organization = in.readParcelable(OrganizationInfo.class.getClassLoader());
        // folder is written with getValue and read back with getEnum; it must stay the last read
        // to match writeToParcel.
        folder = MessageService.MessageFolder.getEnum(in.readInt());
    }

    public static final Creator<Message> CREATOR = new Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel in) {
            return new Message(in);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(subject);
        dest.writeString(body);
        dest.writeString(htmlBody);
        // A null date is written as Long.MIN_VALUE, so a date at that exact instant would also
        // read back as null.
        dest.writeLong(date == null ? Long.MIN_VALUE : date.getTime());
        dest.writeByte((byte) (read ? 1 : 0));
        dest.writeByte((byte) (opened ? 1 : 0));
        dest.writeByte((byte) (canReply ? 1 : 0));
        dest.writeInt(noReplyReason.ordinal());
        dest.writeString(noReplyText);
        dest.writeString(parentId);
        dest.writeParcelable(sender, flags);
        dest.writeParcelable(recipient, flags);
        dest.writeInt(originalMessageType == null ? -1 : originalMessageType.getValue());
        dest.writeInt(attachmentCount);
        dest.writeByte((byte) (allowsAttachments ? 1 : 0));
        dest.writeTypedList(tasks);
        dest.writeTypedList(viewers);
        dest.writeParcelable(senderViewer, flags);
        dest.writeTypedList(recipientViewers);
        dest.writeTypedList(additionalViewers);
        dest.writeString(userWprViewers);
        dest.writeString(patientWprViewers);
        dest.writeParcelable(organization, flags);
        dest.writeInt(folder.getValue());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Messages are the same when they have the same id in the same folder.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Message)) {
            return false;
        }
        Message m = (Message) other;
        // The same id in INBOX and SENT gives two different messages; all other fields are
        // ignored.
        return id.equals(m.id) && folder == m.folder;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, with 0 for a null folder, so equal messages hash
        // alike in sets and maps.
        return id.hashCode() * 31 + (folder == null ? 0 : folder.hashCode());
    }

    public String getId() {
        return id;
    }

    public String getSubject() {
        return subject;
    }

    public String getBody() {
        return body;
    }

    public String getHtmlBody() {
        return htmlBody;
    }

    public Date getDate() {
        return date;
    }

    /**
     * When the message was sent; the portal gives one date per message.
     */
    public Date getSentDate() {
        return date;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setUnread(boolean unread) {
        // setUnread(true) stores read as false; it is the inverse of setRead.
        this.read = !unread;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        // Opening marks the message read, while closing leaves read as it was.
        if (opened) {
            read = true;
        }
    }

    public boolean canReply() {
        return canReply;
    }

    public void setCanReply(boolean canReply) {
        this.canReply = canReply;
        // Turning reply off sets kNoReplyReasonOther only if no reason is set yet; turning it back
        // on keeps the old reason.
        if (!canReply && noReplyReason == NoReplyReason.kNoReplyReasonNone) {
            noReplyReason = NoReplyReason.kNoReplyReasonOther;
        }
    }

    public NoReplyReason getNoReplyReason() {
        return noReplyReason;
    }

    public String getNoReplyText() {
        return noReplyText;
    }

    public MessageRecipient getSender() {
        return sender;
    }

    public MessageRecipient getRecipient() {
        return recipient;
    }

    /**
     * The name of the person the message is addressed to.
     */
    public String getRecipientName() {
        return recipient.getName();
    }

    public MessageType getOriginalMessageType() {
        return originalMessageType;
    }

    public int getAttachmentCount() {
        return attachmentCount;
    }

    public boolean hasAttachments() {
        // True when either the server's count or the loaded list says so. A message with
        // AttachmentCount 2 and no loaded attachments still reports true.
        return attachmentCount > 0 || !attachments.isEmpty();
    }

    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        // Copies the given list and sets the count to its size, so later changes to the caller's
        // list do not reach this message.
        this.attachments = new ArrayList<>(attachments);
        this.attachmentCount = attachments.size();
    }

    public boolean allowsAttachments() {
        return allowsAttachments;
    }

    public List<MessageTask> getTasks() {
        return tasks;
    }

    public boolean hasTasks() {
        return !tasks.isEmpty();
    }

    public List<MessageViewer> getViewers() {
        return viewers;
    }

    public MessageViewer getSenderViewer() {
        return senderViewer;
    }

    public List<MessageViewer> getRecipientViewers() {
        return recipientViewers;
    }

    public List<MessageViewer> getAdditionalViewers() {
        return additionalViewers;
    }

    public String getUserWprViewers() {
        return userWprViewers;
    }

    public String getPatientWprViewers() {
        return patientWprViewers;
    }

    public OrganizationInfo getOrganization() {
        return organization;
    }

    public void setOrganization(OrganizationInfo organization) {
        this.organization = organization;
    }

    public MessageService.MessageFolder getFolder() {
        return folder;
    }

    public void setFolder(MessageService.MessageFolder folder) {
        this.folder = folder;
    }
}
