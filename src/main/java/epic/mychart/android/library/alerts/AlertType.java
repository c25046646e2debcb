package epic.mychart.android.library.alerts;

import java.util.Map;

/**
 * The kinds of alerts (badges) the web server reports for a patient; each names the feature
 * whose badge it raises. The type string is the alert's name in the server's answer.
 */
public enum AlertType {
    ALERT_TYPE_NEW_INPATIENT_LAB("NewInpatientLab"),
    ALERT_TYPE_NEW_OUTPATIENT_LAB("NewOutpatientLab"),
    ALERT_TYPE_UNKNOWN("Unknown"),
    BILLING_AUTOPAY_ERROR("BillingAutopayError"),
    BILLING_BALANCE_DUE("BillingBalanceDue"),
    FAST_PASS_OFFER("FastPassOffer"),
    HEALTH_REMINDERS("HealthReminders"),
    NEW_BILLING_LETTER("NewBillingLetter"),
    NEW_BILLING_STATEMENT("NewBillingStatement"),
    NEW_ESTIMATES("NewEstimates"),
    NEW_FINANCIAL_ASSISTANCE_LETTER("NewFinancialAssistanceLetter"),
    NEW_INPATIENT_LAB("NewInpatientLab"),
    NEW_INSURANCE_INVOICE("NewInsuranceInvoice"),
    NEW_LABS("NewLabs"),
    NEW_LETTER("NewLetter"),
    NEW_MESSAGE("NewMessage"),
    NEW_OUTPATIENT_LAB("NewOutpatientLab"),
    NEW_RELEASED_DOCUMENT("NewReleasedDocument"),
    NONE(""),
    PAPERLESS_SIGNUP("PaperlessSignup"),
    PUSH_NOTIFICATION_REGISTRATION("PushNotificationRegistration"),
    QUESTIONNAIRE_REMINDER("QuestionnaireReminder"),
    RECENT_ENCOUNTER("RecentEncounter"),
    RX_REFILL_DELIVERED("RxRefillDelivered"),
    RX_REFILL_DUE("RxRefillDue"),
    RX_REFILL_READY("RxRefillReady"),
    RX_REFILL_READY_FOR_PICKUP("RxRefillReadyForPickup"),
    SCHEDULING_TICKET("SchedulingTicket"),
    TELEMEDICINE("Telemedicine"),
    TODO_CHANGE_TASKS("TodoChangeTasks"),
    TODO_TASKS("TodoTasks"),
    UPCOMING_APPOINTMENT("UpcomingAppointment");

    private final String typeString;

    AlertType(String typeString) {
        this.typeString = typeString;
    }

    /**
     * The alert's name in the server's answer (e.g. "NewMessage").
     */
    public String getTypeString() {
        return typeString;
    }

    /**
     * The type with the given name (any case), or {@link #NONE}.
     */
    public static AlertType fromTypeString(String typeString) {
        if (typeString != null) {
            for (AlertType type : values()) {
                if (type.typeString.equalsIgnoreCase(typeString)) {
                    return type;
                }
            }
        }
        return NONE;
    }

    /**
     * The sum of the badge counts of the given types.
     */
    public static int getEncounterBadgeCountForAlertTypes(Map<String, Integer> badges, AlertType[] types) {
        int count = 0;
        if (badges != null && types != null) {
            for (AlertType type : types) {
                Integer value = badges.get(type.getTypeString());
                if (value != null) {
                    count += value;
                }
            }
        }
        return count;
    }
}
