/*
 * Holds an array of test results together with next-lab link data and a visibility string, mapped
 * from JSON by Gson and passable as a Parcel. The organizations list and loaded flag are set
 * afterwards through setters. Neither of those two fields is written to the Parcel.
 */
package com.brivitra.patientengagement.testresults.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.model.PEOrganizationInfo;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TestResultList implements Parcelable {
    @SerializedName("TestList")
    private final TestResult[] testList;

    @SerializedName("NextLabLink")
    private final String nextLabLink;

    /**
     * Read from the JSON key "nextLabMap" as an array of NextLabLink entries.
     */
    @SerializedName("nextLabMap")
    private final NextLabLink[] nextLabLinks;

    @SerializedName("ResultVisibility")
    private final String resultVisibility;

    /**
     * Not written to the Parcel, so a list rebuilt from a Parcel has null organizations until
     * setOrganizations is called.
     */
    private List<PEOrganizationInfo> organizations;

    /**
     * Also left out of the Parcel, so an unparceled list starts with loaded set to false.
     */
    private boolean loaded = false;

    /**
     * Reads in the same order writeToParcel writes: results, link array, link string, visibility.
     * createTypedArray returns null where a null array was written.
     */
    private TestResultList(Parcel in) {
        this.testList = in.createTypedArray(TestResult.CREATOR);
        this.nextLabLinks = in.createTypedArray(NextLabLink.CREATOR);
        this.nextLabLink = in.readString();
        this.resultVisibility = in.readString();
    }

    public String getNextLabLink() {
        return nextLabLink;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public NextLabLink[] getNextLabLinks() {
        return nextLabLinks;
    }

    public TestResult[] getTestList() {
        return this.testList;
    }

    public List<PEOrganizationInfo> getOrganizations() {
        return organizations;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setOrganizations(List<PEOrganizationInfo> organizations) {
        this.organizations = organizations;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedArray(this.testList, flags);
        dest.writeTypedArray(this.nextLabLinks, flags);
        dest.writeString(this.nextLabLink);
        dest.writeString(this.resultVisibility);
    }

    public static final Parcelable.Creator<TestResultList> CREATOR = new Parcelable.Creator<TestResultList>() {

        @Override
        public TestResultList createFromParcel(Parcel in) {
            return new TestResultList(in);
        }

        @Override
        public TestResultList[] newArray(int size) {
            return new TestResultList[size];
        }
    };
}
