package epic.mychart.android.library.utilities;

/**
 * A value kept in the {@link Session} (a holder, so a stored null can be told from a missing
 * value).
 */
public final class SessionValue {

    private final Object value;

    public SessionValue(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
