/*
 * Builds a community-update Intent for a patient and one CommunityUpdateContext, opens account
 * links, shows the management screen and reports whether account management is enabled.
 */
package com.brivitra.patientengagement.core.component;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.session.PatientContext;

public interface IH2GManageMyAccountComponentAPI extends ComponentAPI {

    /**
     * Each constant carries a fixed string returned by getValue that need not match the constant's
     * name. For example, TESTRESULT gives "labs" and ALLERGIES gives "snapshot".
     */
    public enum CommunityUpdateContext {
        ALLERGIES("snapshot"),
        HEALTHISSUES("healthissues"),
        APPOINTMENTS("appointments"),
        TESTRESULT("labs"),
        MEDICATION("medslist"),
        MANAGEMYACCOUNT("communitylinked");
        
        private String communityUpdateContextURL;

        public String getValue() {
            return this.communityUpdateContextURL;
        }

        CommunityUpdateContext(String value) {
            this.communityUpdateContextURL = value;
        }
    }

    Intent getCommunityUpdateIntent(PatientContext patientContext, Context context, CommunityUpdateContext communityUpdateContext);

    boolean isManageAccountEnabled();

    void openAccountLink(String link);

    void showManageAccount(Context context);
}
