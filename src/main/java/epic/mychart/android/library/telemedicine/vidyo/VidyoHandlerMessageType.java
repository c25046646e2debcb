package epic.mychart.android.library.telemedicine.vidyo;

/**
 * The events the video library reports to the app (through MyChartManager's handler), each with
 * the number it travels under as {@code Message.what}.
 */
public enum VidyoHandlerMessageType {
    LOGIN_SUCCESSFUL(1),
    LINKENDPOINT_SUCCESSFUL(2),
    CALL_STARTED(3),
    CALL_ENDED(4),
    VIDYO_ERROR(5),
    SHOW_WAITINGROOM(6),
    SHOW_VIDEO(7),
    VIDYO_LOST_CONNECTION(8),
    VIDYO_KICKED_OUT(9),
    LOGOUT(10),
    SERVER_MUTED_AUDIO(11),
    MUTE_AUDIO(12),
    UNMUTE_AUDIO(13),
    SERVER_MUTED_VIDEO(14),
    MUTE_VIDEO(15),
    UNMUTE_VIDEO(16),
    MSG_BOX(17),
    SWITCH_CAMERA(18);

    private final int value;

    VidyoHandlerMessageType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The type a message number stands for, or null for a number no type has.
     */
    public static VidyoHandlerMessageType getEnum(int value) {
        for (VidyoHandlerMessageType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
