/*
 * Bundles the user context, an optional patient context, a URL, a parameter list and organization
 * info for a web screen, and passes them as a Parcelable. The constructors turn a null parameter
 * list into an empty one and default the organization info to a new PEOrganizationInfo.
 * addParameter appends to that list. writeToParcel and the parcel constructor handle the five
 * fields in the same order.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.UserContext;

import java.util.ArrayList;
import java.util.List;

public class MyChartWebArgs implements Parcelable {

    private final UserContext userContext;
    private final PatientContext patientContext;
    private final String url;
    private final List<Parameter> parameters;
    private final PEOrganizationInfo organizationInfo;

    /**
     * Package-private and changes the list in place. This also changes the list returned by
     * getParameters and any list the caller passed in, since the constructor stores that list
     * without copying it.
     */
    void addParameter(Parameter parameter) {
        this.parameters.add(parameter);
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    @NonNull
    public PEOrganizationInfo getOrganizationInfo() {
        return organizationInfo;
    }

    @NonNull
    public List<Parameter> getParameters() {
        return parameters;
    }

    @Nullable
    public PatientContext getPatientContext() {
        return patientContext;
    }

    @NonNull
    public UserContext getUserContext() {
        return userContext;
    }


    /**
     * Same as the five-argument constructor, with a new PEOrganizationInfo.
     */
    public MyChartWebArgs(UserContext userContext, @Nullable PatientContext patientContext, @NonNull String url, @Nullable List<Parameter> parameters) {
        this(userContext, patientContext, url, parameters, new PEOrganizationInfo());
    }

    /**
     * A non-null parameters list is kept as the same object, so later changes through either
     * reference are visible to both.
     */
    public MyChartWebArgs(UserContext userContext, @Nullable PatientContext patientContext, @NonNull String url, @Nullable List<Parameter> parameters, @NonNull PEOrganizationInfo organizationInfo) {
        this.userContext = userContext;
        this.patientContext = patientContext;
        this.url = url;
        if (parameters != null) {
            this.parameters = parameters;
        } else {
            this.parameters = new ArrayList<>();
        }
        this.organizationInfo = organizationInfo;
    }

    private MyChartWebArgs(Parcel in) {
        userContext = in.readParcelable(UserContext.class.getClassLoader());
        patientContext = in.readParcelable(PatientContext.class.getClassLoader());
        url = in.readString();

        // Parameters are read with Parameter.CREATOR into a fresh list. An empty result is swapped
        // for another new list, so parameters is never null after unparceling.
        ArrayList<Parameter> inParameters = new ArrayList<Parameter>();
        in.readTypedList(inParameters, Parameter.CREATOR);
        if (!inParameters.isEmpty()) {
            parameters = inParameters;
        } else {
            parameters = new ArrayList<>();
        }

        // Read last because writeToParcel writes it last. Each nested parcelable here is loaded
        // with its own class's class loader.
        organizationInfo = in.readParcelable(PEOrganizationInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(userContext, flags);
        dest.writeParcelable(patientContext, flags);
        dest.writeString(url);
        dest.writeTypedList(parameters);
        dest.writeParcelable(organizationInfo, flags);
    }

    public static final Creator<MyChartWebArgs> CREATOR = new Creator<MyChartWebArgs>() {

        @Override
        public MyChartWebArgs createFromParcel(Parcel source) {
            return new MyChartWebArgs(source);
        }

        @Override
        public MyChartWebArgs[] newArray(int size) {
            return new MyChartWebArgs[size];
        }
    };
}
