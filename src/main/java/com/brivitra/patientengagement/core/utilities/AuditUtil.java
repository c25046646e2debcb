package com.brivitra.patientengagement.core.utilities;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.PatientIndexed;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.webservice.BaseWebServiceRequest;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Builds audit entries from the current session and sends them to the audit log service.
 */
public class AuditUtil {
    /**
     * Get an AuditEntry from a given E1M entry type.
     * @param type The type of entry to create.
     */
    public static AuditEntry createEntry(E1MEntryType type) {
        return new AuditEntry(type);
    }

    /**
     * Send a list of audit entries to the server.
     *
     * @param entries A list of E1M logs to record.
     */
    public static void sendEntries(List<AuditEntry> entries) {
        //we can't send without a user, so we get one if applicable and return if nothing's logged-in.
        SessionComponentAPI sessionComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        // With no session or no logged-in user, the entries are dropped and nothing is sent.
        if (sessionComponentAPI == null || sessionComponentAPI.getUserContext() == null) {
            return;
        }
        // Entries are stamped when sent, not when created, and any earlier time is overwritten.
        for (AuditEntry entry : entries) {
            entry.setActionDateTime(new Date());
        }
        ((BaseWebServiceRequest)AuditLogServiceProvider.getInstance().createAuditLogRequest(sessionComponentAPI.getUserContext(), entries)).run();
    }

    /**
     * Send an AuditEntry to the server for logging
     *
     * @param entry A single E1M log to record.
     */
    public static void sendEntry(AuditEntry entry) {
        List<AuditEntry> list = Collections.singletonList(entry);
        sendEntries(list);
    }

    /**
     * A model object of values for the webservice to prepare an E1M entry for the audit log. Add values to the
     * mnemonics as needed, then send it to the service for processing.
     */
    public static class AuditEntry {

        /**
         * These names are the JSON keys sent to the service. Renaming a field does not change
         * them.
         */
        @SerializedName("WprId")
        private String wprId;
        @SerializedName("PatientIndex")
        private String patientIndex;
        @SerializedName("ActionDateTime")
        private Date actionDateTime;
        @SerializedName("IsSystemLevelEvent")
        private boolean isSystemLevelEvent;
        @SerializedName("DefinitionDescriptor")
        private String definitionDescriptor;
        @SerializedName("Mnemonics")
        private List<NameValuePair> mnemonics;

        /**
         * User and patient ids are read from the session when the entry is created, not when it is
         * sent. With no session component, both stay null.
         */
        private AuditEntry(E1MEntryType action) {
            SessionComponentAPI sessionComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
            if (sessionComponentAPI != null) {
                Person caregiver = null;
                Patient patient = null;
                UserContext userContext = sessionComponentAPI.getUserContext();
                PatientContext patientContext = sessionComponentAPI.getPatientContext();
                if (userContext != null) {
                    caregiver = userContext.getCaregiver();
                }
                if (patientContext != null) {
                    patient = patientContext.getProxy();
                }
                wprId = caregiver != null ? caregiver.getIdentifier() : null;
                // Only a proxy implementing PatientIndexed yields an index, as a string; an index
                // of 3 becomes "3".
                patientIndex = patient instanceof PatientIndexed ? Integer.toString(((PatientIndexed)patient).getPatientIndex()) : null;
                isSystemLevelEvent = false;
                actionDateTime = null;
            }
            // mnemonics is never null, so addMnemonic always works.
            mnemonics = new ArrayList<>();
            definitionDescriptor = action._descriptor;
        }

        private void setActionDateTime(Date dateTime) {
            this.actionDateTime = dateTime;
        }

        /**
         * Adds a name-value pair to the audit log entry's mnemonics.
         * @param logName the name of the mnemonic
         * @param value the value for the field
         */
        public void addMnemonic(String logName, String value) {
            // Duplicate names are kept, in the order they were added.
            mnemonics.add(new NameValuePair(logName, value));
        }

    }

    /**
     * A single mnemonic, serialized as an object with a name and a value.
     */
    static class NameValuePair {

        @SerializedName("Name")
        private String name;
        @SerializedName("Value")
        private String value;

        NameValuePair(String n, String v) {
            this.name = n;
            this.value = v;
        }

        private NameValuePair() {
        }
    }

    public enum E1MEntryType {
        DOCUMENT_DETAILS_DOWNLOADED("WPAUD_DOC_GETDOC_DOWNLOAD"),
        DOCUMENT_DETAILS_VIEWED("WPAUD_DOC_GETDOC"),
        ACTIVITY_OPENED_IN_BROWSER("WPAUD_ACTIVITY_OPEN_IN_BROWSER");

        private String _descriptor;
        E1MEntryType(String descriptor) {
            _descriptor = descriptor;
        }
    }


}
