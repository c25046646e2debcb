/*
 * Models an alert as a type plus a count, and sums counts for notification badges. Both helpers
 * walk the alert list and add counts only for alerts whose type appears in the include list. A
 * null list of either kind gives 0.
 */
package com.brivitra.patientengagement.core.alerts;

import java.util.List;

public interface IPEAlert {
    PEAlertType getType();
    int getCount();

    enum PEAlertType {
        ALERT_TYPE_HEALTH_REMINDER,
        ALERT_TYPE_TASK,
        ALERT_TYPE_TASK_CHANGES,
        ALERT_TYPE_NEW_INPATIENT_LAB,
        ALERT_TYPE_NEW_OUTPATIENT_LAB,
        ALERT_TYPE_UNKNOWN;

        /**
         * Duplicates in typesToInclude never double-count, since contains only tests membership.
         * For example, a HEALTH_REMINDER alert with count 3 and a TASK alert with count 2 give 3
         * when only HEALTH_REMINDER is included.
         */
        public static int getBadgeCountForAlertTypes(List<? extends IPEAlert> alerts, List<PEAlertType> typesToInclude) {
            int badgeCount = 0;
            if (typesToInclude != null && alerts != null) {
                for (IPEAlert alert : alerts) {
                    if (typesToInclude.contains(alert.getType())) {
                        badgeCount += alert.getCount();
                    }
                }
            }
            return badgeCount;
        }

        /**
         * Uses the same filtering as above, but each matching Alert adds getEncounterAlertCount
         * instead of getCount.
         */
        public static int getEncounterBadgeCountForAlertTypes(List<Alert> alerts, List<PEAlertType> typesToInclude) {
            int badgeCount = 0;
            if (typesToInclude != null && alerts != null) {
                for (Alert alert : alerts) {
                    if (typesToInclude.contains(alert.getType())) {
                        badgeCount += alert.getEncounterAlertCount();
                    }
                }
            }
            return badgeCount;
        }
    }
}
