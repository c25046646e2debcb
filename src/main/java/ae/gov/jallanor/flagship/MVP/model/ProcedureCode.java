/*
 * Holds a procedure code's name and type, filled from the JSON keys CodeName and CodeType through
 * Gson and passed between Android components as a Parcelable. The accessors are named getName and
 * getType rather than after the fields.
 */
package ae.gov.jallanor.flagship.MVP.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProcedureCode implements Parcelable {

    @SerializedName("CodeName")
    @Expose
    private String CodeName;
    @SerializedName("CodeType")
    @Expose
    private String CodeType;

    /**
     * Reads the name and then the type, the order writeToParcel writes them; readValue keeps a
     * null string as null.
     */
    protected ProcedureCode(Parcel in) {
        CodeName = (String) in.readValue(String.class.getClassLoader());
        CodeType = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Creator<ProcedureCode> CREATOR = new Creator<ProcedureCode>() {
        @Override
        public ProcedureCode createFromParcel(Parcel in) {
            return new ProcedureCode(in);
        }

        @Override
        public ProcedureCode[] newArray(int size) {
            return new ProcedureCode[size];
        }
    };

    public String getName() {
        return CodeName;
    }

    public String getType() {
        return CodeType;
    }

    public void setName(String CodeName) {
        this.CodeName = CodeName;
    }

    public void setType(String CodeType) {
        this.CodeType = CodeType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(CodeName);
        dest.writeValue(CodeType);
    }

    public ProcedureCode() {
    }

    public ProcedureCode(String CodeName,String CodeType) {
        super();
        this.CodeName = CodeName;
        this.CodeType = CodeType;
    }
}
