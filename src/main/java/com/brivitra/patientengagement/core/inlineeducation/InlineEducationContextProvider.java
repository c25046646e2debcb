/*
 * Tracks which inline education types are enabled and decides per patient whether a type may be
 * shown. A single lazily created instance maps each enabled type's numeric string to its enum.
 * setEnabledTypes fills this map and isEnabled reads it; reset drops the instance, so the next
 * getInstance starts empty.
 */
package com.brivitra.patientengagement.core.inlineeducation;

import com.brivitra.patientengagement.core.session.Patient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InlineEducationContextProvider {

    /**
     * Each type pairs a three-letter code from getINI with a unique number. The codes repeat
     * across types, so only the number tells types apart.
     */
    public enum InlineEducationType {
        DIAGNOSES("LPL", 1),
        MEDICATIONS("ORD", 2),
        PROCEDURES("ORP", 3),
        LAB_RESULTS("ORD", 4),
        ALLERGIES("LPL", 5),
        IMMUNIZATIONS("LIM", 6),
        KEYWORD_DIAGNOSES("LPL", 7),
        KEYWORD_LAB_RESULTS("ORD", 8);

        private final String _ini;
        private int _value;

        InlineEducationType(String ini, int value) {
            _ini = ini;
            _value = value;
        }

        public String getINI() {
            return _ini;
        }

        public String getStringValue() {
            return String.valueOf(_value);
        }

        public int getValue() {
            return _value;
        }

        /**
         * Linear search by number; returns null for any value without a type, such as 0 or 9.
         */
        public static InlineEducationType getEnum(int value) {
            for (InlineEducationType type : InlineEducationType.values()) {
                if (type.getValue() == value) {
                    return type;
                }
            }
            return null;
        }
    }

    private static InlineEducationContextProvider instance;

    private Map<String, InlineEducationType> enabledTypes = new HashMap<>();

    public static InlineEducationContextProvider getInstance() {
        if (instance == null) {
            instance = new InlineEducationContextProvider();
        }
        return instance;
    }

    public static boolean isAccessible(InlineEducationType type, Patient patient) {
        if (patient == null) {
            return false;
        }
        // For a non-null patient, MEDICATIONS and PROCEDURES fall to the default and need no
        // security point. KEYWORD_LAB_RESULTS needs both points.
        switch (type) {
            case ALLERGIES: return patient.hasSecurityPoint("ALLERGYCONTENT");
            case DIAGNOSES: return patient.hasSecurityPoint("ICDDETAILS");
            case IMMUNIZATIONS: return patient.hasSecurityPoint("IMMUNIZATIONCONTENT");
            case LAB_RESULTS: return patient.hasSecurityPoint("LABCPTDETAILS");
            case KEYWORD_DIAGNOSES: return patient.hasSecurityPoint("KEYWORDSEARCH");
            case KEYWORD_LAB_RESULTS: return patient.hasSecurityPoint("KEYWORDSEARCH") && patient.hasSecurityPoint("LABCPTDETAILS");
            default: return true;
        }
    }

    public static void reset() {
        if (instance != null) {
            instance = null;
        }
    }

    private InlineEducationContextProvider() {
    }

    public boolean isEnabled(InlineEducationType type) {
        // Keys are numeric strings, so MEDICATIONS matches only the key "2".
        return (enabledTypes.size() > 0 && enabledTypes.containsKey(type.getStringValue()));
    }

    public void setEnabledTypes(List<String> types) {
        // Clearing first means a null list leaves every type disabled.
        enabledTypes.clear();
        if (types == null) {
            return;
        }
        InlineEducationType iType;
        for (String type : types) {
            // A non-numeric entry makes Integer.valueOf throw NumberFormatException, so later
            // entries are not added; numbers without a type are skipped.
            iType = InlineEducationType.getEnum(Integer.valueOf(type));
            if (iType != null) {
                enabledTypes.put(type, iType);
            }
        }

    }
}
