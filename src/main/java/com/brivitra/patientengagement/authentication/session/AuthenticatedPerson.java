/*
 * Presents the account in a login response as a Patient. Names, context id, admission flags and
 * security points are read from the response. The web-service URL prefers the response's home URL
 * over the configured server URL, and colors come from the session theme by the response's color
 * index. The photo is decoded from Base64 once and cached, and getPhoto can wrap it in an avatar.
 * Mutators and the alert and context-aware nickname members only call
 * ComponentGuard.enforceComponentRestriction.
 */
package com.brivitra.patientengagement.authentication.session;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.brivitra.patientengagement.authentication.login.models.AuthenticateResponse;
import com.brivitra.patientengagement.authentication.utilities.AuthenticationSessionManager;
import com.brivitra.patientengagement.core.alerts.IPEAlert;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientIndexed;
import com.brivitra.patientengagement.core.utilities.ComponentGuard;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;

import java.util.List;

public class AuthenticatedPerson implements Patient, PatientIndexed {

    private AuthenticateResponse authenticateResponse;
    private IAuthenticationComponentAPI.LoginConfig componentData;
    /**
     * Captured once at construction; getIdentifier and getWPRID both return it.
     */
    private String accountId;
    public AuthenticatedPerson(AuthenticateResponse authenticateResponse, IAuthenticationComponentAPI.LoginConfig componentData) {
        this.authenticateResponse = authenticateResponse;
        this.componentData = componentData;
        accountId = authenticateResponse.getAccountID();
    }

    @Override
    public List<? extends IPEAlert> getAlerts() {
        ComponentGuard.enforceComponentRestriction();
        return null;
    }

    @Override
    public int getColor(Context context) {
        IPETheme theme = AuthenticationSessionManager.getInstance().getTheme();
        if(theme!=null){
            IPETheme.BrandedColor brandedColor;
            // Indexes 2 through 7 select the matching PERSON_COLOR. Every other value, including
            // 1, 0, negatives and anything above 7, selects PERSON_COLOR_1; for example, index 9
            // gives PERSON_COLOR_1.
            switch(authenticateResponse.getColorIndex()){
                case 2:
                    brandedColor= IPETheme.BrandedColor.PERSON_COLOR_2;
                    break;
                case 3:
                    brandedColor= IPETheme.BrandedColor.PERSON_COLOR_3;
                    break;
                case 4:
                    brandedColor= IPETheme.BrandedColor.PERSON_COLOR_4;
                    break;
                case 5:
                    brandedColor= IPETheme.BrandedColor.PERSON_COLOR_5;
                    break;
                case 6:
                    brandedColor= IPETheme.BrandedColor.PERSON_COLOR_6;
                    break;
                case 7:
                    brandedColor= IPETheme.BrandedColor.PERSON_COLOR_7;
                    break;
                default:
                    brandedColor= IPETheme.BrandedColor.PERSON_COLOR_1;
                    break;
            }
            return theme.getBrandedColor(context,brandedColor);
        }
        // Without a theme a fixed hex color is returned whatever the color index; getTextColor
        // falls back to the same value.
        return Color.parseColor("#3a9be5");
    }

    @Override
    public String getFullname() {
        // The name wins when it is not blank; otherwise the legal name is returned as is, even if
        // it is blank or null.
        if(!StringUtils.isBlankText(authenticateResponse.getName())){
            return authenticateResponse.getName();
        }
        return authenticateResponse.getLegalName();
    }

    @Override
    public String getIdentifier() {
        return accountId;
    }

    @Override
    public String getNickname() {
        // Falls back from display name to name to legal name, each step taken only when the
        // previous value is blank.
        if(!StringUtils.isBlankText(authenticateResponse.getDisplayName())){
            return authenticateResponse.getDisplayName();
        }
        return getFullname();
    }

    @Override
    public String getNickname(Context context, boolean shouldCapitalize) {
        ComponentGuard.enforceComponentRestriction();
        return null;
    }

    @Override
    public String getNowContextId() {
        return authenticateResponse.getNowContextID();
    }

    @Override
    public int getPatientIndex() {
        // 0 marks the account as the patient itself, -1 as someone who is not.
        return authenticateResponse.isPatient()?0:-1;
    }
    /**
     * The cache stays null when the Base64 text is blank or BitmapFactory cannot decode the bytes.
     * Each later call then repeats the check and may return null. Base64.decode throws
     * IllegalArgumentException on malformed input.
     */
    private Bitmap cachedPhoto;
    private Bitmap decodePhoto(){
        if(cachedPhoto!=null){
            return cachedPhoto;
        }else if(!StringUtils.isBlankText(authenticateResponse.getPhotoBase64())){
            byte[] decodedString = Base64.decode(authenticateResponse.getPhotoBase64(), Base64.DEFAULT);
            cachedPhoto = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
        return cachedPhoto;
    }

    @Override
    public Bitmap getPhoto(Context context) {
        // Defaults to the avatar form.
        return getPhoto(context,true);
    }

    @Override
    public Bitmap getPhoto(Context context, boolean withAlternateColorForInitialsPhoto) {
        if(withAlternateColorForInitialsPhoto){
            // The avatar width is 150 dp converted to pixels by UiThemeUtils for this context.
            int wPx = (int) UiThemeUtils.dipToPx(context, 150.0F);
            // The avatar gets the decoded photo, which may be null, along with the person color
            // and the nickname.
            return UiThemeUtils.createAvatarBitmap(context, decodePhoto(), getColor(context), getNickname(), wPx);
        }else{
            return decodePhoto();
        }
    }

    @Override
    public int getTextColor(Context context) {
        IPETheme theme = AuthenticationSessionManager.getInstance().getTheme();
        if(theme!=null){
            IPETheme.BrandedColor brandedColor;
            // Uses the same index mapping as getColor, onto the PERSON_TEXT_COLOR values, with
            // index 1 and all unknown values going to PERSON_TEXT_COLOR_1.
            switch(authenticateResponse.getColorIndex()){
                case 2:
                    brandedColor= IPETheme.BrandedColor.PERSON_TEXT_COLOR_2;
                    break;
                case 3:
                    brandedColor= IPETheme.BrandedColor.PERSON_TEXT_COLOR_3;
                    break;
                case 4:
                    brandedColor= IPETheme.BrandedColor.PERSON_TEXT_COLOR_4;
                    break;
                case 5:
                    brandedColor= IPETheme.BrandedColor.PERSON_TEXT_COLOR_5;
                    break;
                case 6:
                    brandedColor= IPETheme.BrandedColor.PERSON_TEXT_COLOR_6;
                    break;
                case 7:
                    brandedColor= IPETheme.BrandedColor.PERSON_TEXT_COLOR_7;
                    break;
                default:
                    brandedColor= IPETheme.BrandedColor.PERSON_TEXT_COLOR_1;
                    break;
            }
            return theme.getBrandedColor(context,brandedColor);
        }
        return Color.parseColor("#3a9be5");
    }

    @Override
    public String getWPRID() {
        return accountId;
    }

    @Override
    public String getWebServiceUrl(UrlType urlType) {
        // Only the Interconnect URL type is answered; every other type returns null. Within it, a
        // non-blank home URL from the response takes precedence over the configured server URL.
        if (urlType == UrlType.Interconnect) {
            if(!StringUtils.isBlankText(authenticateResponse.getHomeUrl())) {
                return authenticateResponse.getHomeUrl();
            }
            return componentData.getServerUrl();
        }
        return null;
    }

    @Override
    public boolean hasSecurityPoint(String securityPoint) {
        // Exact, case-sensitive match against the security points listed in the response's feature
        // information.
        return authenticateResponse.getFeatureInformation().getSecurityPoints().contains(securityPoint);
    }

    @Override
    public boolean isAdmitted() {
        return authenticateResponse.isAdmitted();
    }

    @Override
    public boolean isInED() {
        return authenticateResponse.isInED();
    }

    @Override
    public void setNowContextId(String nowContextId) {
        ComponentGuard.enforceComponentRestriction();
    }

    @Override
    public void updateColorIndex(int colorIndex) {
        ComponentGuard.enforceComponentRestriction();
    }

    @Override
    public void updateNickname(String nickname) {
        ComponentGuard.enforceComponentRestriction();
    }

    @Override
    public void updatePhoto(Bitmap bitmap) {
        ComponentGuard.enforceComponentRestriction();
    }
}
