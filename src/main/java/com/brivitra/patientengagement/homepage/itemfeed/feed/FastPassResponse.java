/*
 * Holds a fast-pass reply deserialized by Gson, keeping the status and request type as raw
 * integers and turning them into enums only when read. getRequestType maps through
 * FastPassFeedItem.RequestType, and getResponseStatus maps through the nested ResponseStatus.
 */
package com.brivitra.patientengagement.homepage.itemfeed.feed;

import com.brivitra.patientengagement.homepage.itemfeed.webservice.items.FastPassFeedItem;
import com.google.gson.annotations.SerializedName;

public class FastPassResponse {
    @SerializedName("AppointmentCSN")
    private String appointmentCsn;

    @SerializedName("StatusDisplayText")
    private String statusDisplayText;

    @SerializedName("ResponseStatus")
    private int responseStatus;

    @SerializedName("FastPassFeedItem")
    private FastPassFeedItem fastPassFeedItem;

    @SerializedName("RequestType")
    private int requestType;

    public FastPassFeedItem getFastPassFeedItem() {
        return fastPassFeedItem;
    }

    public FastPassFeedItem.RequestType getRequestType() {
        return FastPassFeedItem.RequestType.getEnumForValue(this.requestType);
    }

    public enum ResponseStatus {
        UNKNOWN(-1),
        FAILURE(0),
        SUCCESS(1);

        private final int _value;

        ResponseStatus(int value) {
            _value = value;
        }

        /**
         * Scans the three constants in order. Any integer other than -1, 0 or 1, for example 2,
         * maps to UNKNOWN, so an unexpected status never yields null.
         */
        public static ResponseStatus getEnumForValue(int value) {
            for (ResponseStatus rt : ResponseStatus.values()) {
                if (rt._value == value) return rt;
            }
            return UNKNOWN;
        }
    }

    public ResponseStatus getResponseStatus() {
        return ResponseStatus.getEnumForValue(this.responseStatus);
    }

    public String getStatusDisplayText() {
        return statusDisplayText;
    }
}
