/*
 * Reads and writes the person selected on the home page through the component registered under the
 * MyChartRef key, keyed by the caregiver's identifier. When that component is not registered,
 * reading gives null and writing does nothing.
 */
package com.brivitra.patientengagement.homepage;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;

public final class SelectedProxyHelper {

    public static Person getSelectedProxy(UserContext userContext) {
        IMyChartRefComponentAPI refApi = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef,
                IMyChartRefComponentAPI.class);
        if(refApi != null) {
            // The string returned for the caregiver's identifier is compared against each person's
            // identifier.
            String selectedProxyId = refApi.getLocalizedUrl(userContext.getCaregiver().getIdentifier());
            if(!StringUtils.isBlankText(selectedProxyId)) {
                // Returns the first person whose identifier matches exactly. No match, a blank
                // value or a missing component all give null, and HomePageComponentAPI then uses
                // the first person.
                for (Person person : userContext.getAllPersons()) {
                    if (person.getIdentifier().equals(selectedProxyId)) {
                        return person;
                    }
                }
            }
        }
        return null;
    }

    public static void setSelectedProxy(UserContext userContext, Person proxy) {
        IMyChartRefComponentAPI refApi = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef,
                IMyChartRefComponentAPI.class);
        if(refApi != null) {
            // The proxy is dereferenced here, so it must not be null whenever the component is
            // registered.
            refApi.setDefaultPerson(userContext.getCaregiver().getIdentifier(),
                    proxy.getIdentifier());
        }
    }
}
