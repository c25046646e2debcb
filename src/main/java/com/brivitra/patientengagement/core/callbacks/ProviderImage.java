package com.brivitra.patientengagement.core.callbacks;

import com.brivitra.patientengagement.core.model.OrganizationInfo2;

public interface ProviderImage extends UrlImage
{
    // image source for a provider photo, loaded from a URL or from the provider blob
    String getProviderID();
    OrganizationInfo2 getOrganization();
    /**
     * When true, the photo is fetched by provider ID through the web service and cached under that
     * ID instead of the URL.
     */
    boolean hasImageOnBlob();
    boolean isProviderIdEncrypted();
}
