package com.brivitra.patientengagement.todo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An E-Visit (a visit done by questionnaire and messages): the reason for it, whether the
 * provider started it, and where it stands.
 */
public class EVisit implements Parcelable {

    /**
     * Where an E-Visit stands, with the number the server uses for it.
     */
    public enum EVisitStatus {
        NOT_SUBMITTED(0),
        SUBMITTED(1),
        UNDER_REVIEW(2),
        NEW_MESSAGE(3),
        READ_MESSAGE(4),
        DELETED_RESPONSE(5),
        COMPLETED(6);

        private final int value;

        EVisitStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static EVisitStatus fromInt(int value) {
            for (EVisitStatus status : values()) {
                if (status.value == value) {
                    return status;
                }
            }
            return NOT_SUBMITTED;
        }
    }

    @SerializedName("ReasonForVisit")
    private String reasonForVisit;
    @SerializedName("IsProviderInitiated")
    private boolean providerInitiated;
    @SerializedName("Status")
    private int status;

    public EVisit() {
    }

    protected EVisit(Parcel in) {
        reasonForVisit = in.readString();
        providerInitiated = in.readByte() != 0;
        status = in.readInt();
    }

    public static final Creator<EVisit> CREATOR = new Creator<EVisit>() {
        @Override
        public EVisit createFromParcel(Parcel in) {
            return new EVisit(in);
        }

        @Override
        public EVisit[] newArray(int size) {
            return new EVisit[size];
        }
    };

    public String getReasonForVisit() {
        return reasonForVisit;
    }

    public boolean isProviderInitiated() {
        return providerInitiated;
    }

    /**
     * The E-Visit's status; once its appointment is complete, an E-Visit that was still not
     * submitted counts as completed.
     */
    public EVisitStatus getEVisitStatus(boolean appointmentComplete) {
        EVisitStatus current = EVisitStatus.fromInt(status);
        if (appointmentComplete && current == EVisitStatus.NOT_SUBMITTED) {
            return EVisitStatus.COMPLETED;
        }
        return current;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(reasonForVisit);
        dest.writeByte((byte) (providerInitiated ? 1 : 0));
        dest.writeInt(status);
    }
}
