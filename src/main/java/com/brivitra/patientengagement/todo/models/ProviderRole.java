package com.brivitra.patientengagement.todo.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One role a care provider has for the patient: the name to show for it, the kind of provider
 * (code "1" is the primary care provider) and the specialty it is held in.
 */
public class ProviderRole implements Serializable {

    /**
     * The display information of a role.
     */
    public static class DisplayInfo implements Serializable {
        @SerializedName("Name")
        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * The kind of provider: a code and its name.
     */
    public static class ProviderType implements Serializable {
        @SerializedName("Code")
        private String code;
        @SerializedName("Name")
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }

    @SerializedName("DisplayInfo")
    private DisplayInfo displayInfo;
    @SerializedName("ProviderType")
    private ProviderType providerType;
    @SerializedName("Specialty")
    private Specialty specialty;

    public DisplayInfo getDisplayInfo() {
        return displayInfo;
    }

    public ProviderType getProviderType() {
        return providerType;
    }

    public Specialty getSpecialty() {
        return specialty;
    }
}
