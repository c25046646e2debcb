/*
 * Holds one task read from a message's JSON by fromJson and carried between screens as a
 * Parcelable. fromJson turns missing or JSON-null fields into defaults: empty strings for id and
 * name, null for an empty ticket id, -1 for a type outside 1 to 3, and false for completion. The
 * parcel constructor reads the fields in the order writeToParcel writes them, so the two must
 * change together.
 */
package epic.mychart.android.library.messages;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A task that comes with a message: an appointment to schedule (type 1), a questionnaire
 * (type 2) or a history questionnaire (type 3); -1 is a task this app does not know.
 */
public class MessageTask implements Parcelable {

    private String taskId = "";
    private String name = "";
    /**
     * Unlike taskId and name, this stays null when the JSON has no ticket id or an empty one.
     */
    private String ticketId;
    private int type = -1;
    private boolean completed;

    public MessageTask() {
    }

    static MessageTask fromJson(JsonObject o) {
        MessageTask task = new MessageTask();
        task.taskId = string(o, "ID");
        task.name = string(o, "Name");
        String ticket = string(o, "TicketID");
        task.ticketId = ticket.isEmpty() ? null : ticket;
        JsonElement t = o.get("Type");
        task.type = t == null || t.isJsonNull() ? -1 : t.getAsInt();
        // E.g. a Type of 2 stays 2, while 0, 4 or a missing Type all end as -1.
        if (task.type < 1 || task.type > 3) {
            task.type = -1;
        }
        JsonElement c = o.get("IsCompleted");
        // True only when IsCompleted is present, not null and true.
        task.completed = c != null && !c.isJsonNull() && c.getAsBoolean();
        return task;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing or null key gives "", so fromJson never stores null for ID or Name.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    protected MessageTask(Parcel in) {
        taskId = in.readString();
        name = in.readString();
        ticketId = in.readString();
        type = in.readInt();
        // Any non-zero byte reads as true, matching the 1 or 0 that writeToParcel writes.
        completed = in.readByte() != 0;
    }

    public static final Creator<MessageTask> CREATOR = new Creator<MessageTask>() {
        @Override
        public MessageTask createFromParcel(Parcel in) {
            return new MessageTask(in);
        }

        @Override
        public MessageTask[] newArray(int size) {
            return new MessageTask[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(name);
        dest.writeString(ticketId);
        dest.writeInt(type);
        dest.writeByte((byte) (completed ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getName() {
        return name;
    }

    public String getTicketId() {
        return ticketId;
    }

    public int getType() {
        return type;
    }

    public boolean isCompleted() {
        return completed;
    }
}
