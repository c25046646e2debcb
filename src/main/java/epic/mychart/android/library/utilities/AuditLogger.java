package epic.mychart.android.library.utilities;

import epic.mychart.android.library.general.AuditLogItem;

/**
 * Adds items to the session's audit log (sent to the server with the logout).
 */
public final class AuditLogger {

    private AuditLogger() {
    }

    public static void addItem(AuditLogItem item) {
        AppModeUtil.logAuditItem(item);
    }
}
