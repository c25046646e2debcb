/*
 * Declares what an inline education user exposes: a token, a boolean getDeviceId, an education
 * type and a locale.
 */
package com.brivitra.patientengagement.core.inlineeducation;

public interface InlineEducationUser {

    String getToken();

    boolean getDeviceId();

    InlineEducationContextProvider.InlineEducationType getEducationType();

    String getLocale();
}
