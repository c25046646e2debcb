package epic.mychart.android.library.general;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The audit trail of the logged-in session, kept in the session and sent with the logout.
 */
public class AuditLog {

    private final List<AuditLogItem> items = new ArrayList<>();

    public synchronized void addItem(AuditLogItem item) {
        if (item != null) {
            items.add(item);
        }
    }

    public synchronized List<AuditLogItem> getItems() {
        return Collections.unmodifiableList(new ArrayList<>(items));
    }

    public synchronized void clear() {
        items.clear();
    }
}
