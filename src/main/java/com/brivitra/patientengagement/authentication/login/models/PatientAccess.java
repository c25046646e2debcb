/*
 * Holds one patient's access data, read from JSON by Gson or copied from an AuthenticateResponse,
 * and exposes it through getters only. The response constructor sets several fields to fixed
 * values instead of reading them: status "active", no till dates, and no need for home deployment
 * data. The internal patient id, the self-proxy flag and the cached photo text stay unset.
 * getPhotoBase64 encodes the photo on first use and caches the result.
 */
package com.brivitra.patientengagement.authentication.login.models;

import android.util.Base64;

import com.google.gson.annotations.SerializedName;

/**
 * Class that holds patient access data
 */
public class PatientAccess {
    /**
     * Cache for getPhotoBase64; null means it has not been computed yet.
     */
    private String _base64Photo;
    @SerializedName(value = "InternalPatientID")
    private String _internalPatientID;
    @SerializedName(value = "IsSelfProxy")
    private boolean _isSelfProxy;
    /**
     * Keeps the value 1 when the JSON has no ColorIndex; the response constructor overwrites it
     * with the response's value.
     */
    @SerializedName(value = "ColorIndex")
    private int _colorIndex = 1;
    @SerializedName(value = "AccountID")
    private String _accountID;
    @SerializedName(value = "FeatureInformation")
    private FeatureInformation _featureInformation;
    @SerializedName(value = "HomeURL")
    private String _homeURL;
    @SerializedName(value = "IsAdmitted")
    private boolean _isAdmitted;
    @SerializedName(value = "IsInED")
    private boolean _isInED;
    @SerializedName(value = "Name")
    private String _name;
    @SerializedName(value = "LegalName")
    private String _legalName;
    @SerializedName(value = "NeedsDataFromHomeDeployment")
    private boolean _needsDataFromHomeDeployment;
    @SerializedName(value = "Status")
    private String _status;
    @SerializedName(value = "TillDate")
    private String _tillDate;
    @SerializedName(value = "TillDateISO")
    private String _tillDateISO;
    @SerializedName(value = "Photo")
    private byte[] _photo;
    @SerializedName(value = "DisplayName")
    private String _displayName;
    @SerializedName(value = "AllowedServiceAreas")
    private String[] _allowedServiceAreas;
    @SerializedName(value = "NowContextID")
    private String _nowContextID;
    @SerializedName(value = "IsCareCompanionEnrolled")
    private boolean _isCareCompanionEnrolled;

    public PatientAccess(){

    }

    /**
     * response must not be null; its getters supply every field that is not set to a fixed value.
     */
    public PatientAccess(AuthenticateResponse response){
        _accountID = response.getAccountID();
        _featureInformation = response.getFeatureInformation();
        _homeURL = response.getHomeUrl();
        _isAdmitted = response.isAdmitted();
        _isInED = response.isInED();
        _name = response.getName();
        _legalName = response.getLegalName();
        _needsDataFromHomeDeployment = false;
        // An account built from a login response is treated as active, with no end date.
        _status = "active";
        _tillDate = null;
        _tillDateISO = null;
        _photo = response.getPhoto();
        _displayName = response.getDisplayName();
        _allowedServiceAreas = response.getAllowedServiceAreas();
        _nowContextID = response.getNowContextID();
        _isCareCompanionEnrolled = response.isCareCompanionEnrolled();
        _colorIndex = response.getColorIndex();
    }

    public String getAccountID() {
        return _accountID;
    }

    public String[] getAllowedServiceAreas() {
        return _allowedServiceAreas;
    }

    public int getColorIndex() {
        return _colorIndex;
    }

    public String getDisplayName() {
        return _displayName;
    }

    public FeatureInformation getFeatureInformation() {
        return _featureInformation;
    }

    public String getHomeURL(){
        return _homeURL;
    }

    public String getInternalPatientID() {
        return _internalPatientID;
    }

    public String getLegalName() {
        return _legalName;
    }

    public String getName() {
        return _name;
    }

    public String getNowContextID() {
        return _nowContextID;
    }

    public byte[] getPhoto() {
        return _photo;
    }

    /**
     * The photo is encoded at most once per object, so later changes to the photo array do not
     * appear in the returned text.
     */
    public String getPhotoBase64() {
        if (_base64Photo != null) {
            return _base64Photo;
        }

        // A missing photo caches the empty string, so the check is not repeated. Base64.DEFAULT
        // inserts line breaks into long output.
        _base64Photo = getPhoto() != null ? Base64.encodeToString(getPhoto(), Base64.DEFAULT) : "";

        return _base64Photo;
    }

    public String getStatus() {
        return _status;
    }

    public String getTillDate() {
        return _tillDate;
    }

    public String getTillDateISO() {
        return _tillDateISO;
    }

    public boolean isAdmitted() {
        return _isAdmitted;
    }

    public boolean isCareCompanionEnrolled() {
        return _isCareCompanionEnrolled;
    }

    public boolean isInED() {
        return _isInED;
    }

    public boolean isNeedsDataFromHomeDeployment() {
        return _needsDataFromHomeDeployment;
    }

    public boolean isSelfProxy() {
        return _isSelfProxy;
    }
}
