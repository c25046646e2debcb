/*
 * One test result as received from JSON through Gson, also passed between components as a Parcel,
 * and a ProviderImage source for the preview provider photo. The adapter reads its organization to
 * decide whether it is clickable and calls setRead when it is opened. The Parcel constructor and
 * writeToParcel must handle the fields in the same order. Booleans travel as "TRUE"/"FALSE"
 * strings and the result date as a decimal string of epoch milliseconds.
 */
package com.brivitra.patientengagement.testresults.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.callbacks.ProviderImage;
import com.brivitra.patientengagement.core.model.EpochDate;
import com.brivitra.patientengagement.core.ui.UnreadIndicatorView;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class TestResult implements Parcelable, ProviderImage {
    @SerializedName("ObjectID")
    private final String objectId;

    @SerializedName("Name")
    private final String name;

    @SerializedName("DAT")
    private final String date;

    @SerializedName("OrderedBy")
    private final String orderedBy;

    @SerializedName("Status")
    private final String status;

    @SerializedName("IsAbnormal")
    private final boolean abnormal;

    /**
     * Gson maps the JSON values "0" to "4" onto the constants through their SerializedName values.
     */
    @SerializedName("ResultType")
    private ResultType resultType = ResultType.UNKNOWN;

    @SerializedName("IsResultTimeNull")
    private final boolean resultTimeNull;

    /**
     * Not final because the adapter marks a result read when it is opened.
     */
    @SerializedName("Read")
    private boolean read;

    /**
     * A boxed Boolean, so it may be null; hasImageOnBlob and writeToParcel both treat null as
     * false.
     */
    @SerializedName("HasPreviewProviderPhotoOnBlob")
    private final Boolean hasPreviewProviderPhotoOnBlob;

    @SerializedName("HideDetails")
    private final boolean hideDetails;

    /**
     * Stays null after unparceling when the stored string is blank.
     */
    @SerializedName("ResultDate")
    private EpochDate resultDate;

    @SerializedName("PreviewBody")
    private final String previewBody;

    @SerializedName("PreviewName")
    private final String previewName;

    @SerializedName("PreviewProviderPhotoURL")
    private final String previewProviderPhotoUrl;

    @SerializedName("PreviewProviderID")
    private final String previewProviderId;

    @SerializedName("Organization")
    private final ResultOrganization organization;

    private TestResult(Parcel in) {
        this.objectId = in.readString();
        this.name = in.readString();
        this.date = in.readString();
        this.orderedBy = in.readString();
        this.status = in.readString();
        this.abnormal = "TRUE".equals(in.readString());
        // Enum constants are Serializable, so the type travels through writeSerializable and
        // readSerializable.
        this.resultType = (ResultType) in.readSerializable();
        this.resultTimeNull = "TRUE".equals(in.readString());
        this.read = "TRUE".equals(in.readString());
        // After unparceling this is never null, since any value other than "TRUE" reads as false.
        this.hasPreviewProviderPhotoOnBlob = "TRUE".equals(in.readString());
        this.hideDetails = "TRUE".equals(in.readString());
        // This local shadows the date field and holds the result date as epoch milliseconds; for
        // example, "1234" becomes new EpochDate(1234L), and a blank string means no date.
        String date = in.readString();
        if (!StringUtils.isBlankText(date)) {
            this.resultDate = new EpochDate(Long.parseLong(date));
        }
        this.previewBody = in.readString();
        this.previewName = in.readString();
        this.previewProviderPhotoUrl = in.readString();
        this.previewProviderId = in.readString();
        this.organization = in.readParcelable(ResultOrganization.class.getClassLoader());
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isHideDetails() {
        return hideDetails;
    }

    /**
     * Returns the primitive flag boxed, so the result is never null.
     */
    public Boolean isAbnormal() {
        return abnormal;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getImageURL() {
        return previewProviderPhotoUrl;
    }

    @Override
    public String getProviderID() {
        return previewProviderId;
    }

    public String getObjectId() {
        return objectId;
    }

    @Override
    public boolean hasImageOnBlob() {
        // Null counts as false.
        return Boolean.TRUE.equals(hasPreviewProviderPhotoOnBlob);
    }

    public String getOrderedBy() {
        return orderedBy;
    }

    @Override
    public boolean isProviderIdEncrypted() {
        // Always false, so the provider ID is reported as not encrypted.
        return false;
    }

    @Override
    public ResultOrganization getOrganization() {
        return this.organization;
    }

    public String getPreviewBody() {
        return previewBody;
    }

    public String getPreviewName() {
        return previewName;
    }

    public Date getResultDate() {
        return resultDate;
    }

    public ResultType getResultType() {
        return resultType;
    }

    public Boolean getRead() {
        return read;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.objectId);
        dest.writeString(this.name);
        dest.writeString(this.date);
        dest.writeString(this.orderedBy);
        dest.writeString(this.status);
        dest.writeString(this.abnormal ? "TRUE" : "FALSE");
        dest.writeSerializable(this.resultType);
        dest.writeString(this.resultTimeNull ? "TRUE" : "FALSE");
        dest.writeString(this.read ? "TRUE" : "FALSE");
        dest.writeString(Boolean.TRUE.equals(this.hasPreviewProviderPhotoOnBlob) ? "TRUE" : "FALSE");
        dest.writeString(this.hideDetails ? "TRUE" : "FALSE");
        // Writes the epoch milliseconds as a decimal string, or an empty string for null, which
        // the Parcel constructor reads back as no date.
        dest.writeString(this.resultDate != null ? this.resultDate.getTime() + "" : "");
        dest.writeString(this.previewBody);
        dest.writeString(this.previewName);
        dest.writeString(this.previewProviderPhotoUrl);
        dest.writeString(this.previewProviderId);
        dest.writeParcelable(this.organization, flags);
    }

    public enum ResultType {
        @SerializedName("0")
        UNKNOWN,
        @SerializedName("1")
        LAB,
        @SerializedName("2")
        IMAGING,
        @SerializedName("3")
        PROCEDURE,
        @SerializedName("4")
        OTHER;


        /**
         * UNKNOWN and LAB both keep the default LAB_RESULT style; IMAGING, PROCEDURE and OTHER
         * each get their own style.
         */
        public UnreadIndicatorView.UnreadIndicatorStyle getUnreadIndicatorStyle() {
            UnreadIndicatorView.UnreadIndicatorStyle style = UnreadIndicatorView.UnreadIndicatorStyle.LAB_RESULT;
            switch (this) {
                case IMAGING:
                    style = UnreadIndicatorView.UnreadIndicatorStyle.IMAGING_RESULT;
                    break;
                case PROCEDURE:
                    style = UnreadIndicatorView.UnreadIndicatorStyle.PROCEDURE_RESULT;
                    break;
                case OTHER:
                    style = UnreadIndicatorView.UnreadIndicatorStyle.OTHER_RESULT;
                    break;
            }
            return style;
        }
    }

    public static final Parcelable.Creator<TestResult> CREATOR = new Parcelable.Creator<TestResult>() {

        @Override
        public TestResult createFromParcel(Parcel in) {
            return new TestResult(in);
        }

        @Override
        public TestResult[] newArray(int size) {
            return new TestResult[size];
        }
    };
}
