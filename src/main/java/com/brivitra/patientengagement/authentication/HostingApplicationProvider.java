/*
 * Looks up the registry on every call, with no caching, so a MyChartRef component registered or
 * replaced later is picked up. Callers such as the theme loading in AuthenticationComponentAPI
 * must handle the null result.
 */
package com.brivitra.patientengagement.authentication;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;

/**
 * Returns the registered MyChartRef component when it also implements
 * IAuthenticationComponentHostingApplication, otherwise null.
 */
public final class HostingApplicationProvider {

    public static IAuthenticationComponentHostingApplication getHostingApplication() {
        IMyChartRefComponentAPI myChartRefComponentAPI = ComponentRegistry.getInstance()
                .getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
        if (myChartRefComponentAPI instanceof IAuthenticationComponentHostingApplication) {
            return (IAuthenticationComponentHostingApplication) myChartRefComponentAPI;
        }
        return null;
    }

}
