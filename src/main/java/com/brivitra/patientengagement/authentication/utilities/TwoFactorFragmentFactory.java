package com.brivitra.patientengagement.authentication.utilities;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.enums.TwoFactorDeliveryMethod;
import com.brivitra.patientengagement.authentication.enums.TwoFactorWorkflow;
import com.brivitra.patientengagement.authentication.twofactor.MissingContactInfoFragment;
import com.brivitra.patientengagement.authentication.twofactor.TwoFactorCodeEntryFragment;
import com.brivitra.patientengagement.authentication.twofactor.TwoFactorDeliverySelectionFragment;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.User2;
import com.brivitra.patientengagement.core.session.UserContext;

import java.util.ArrayList;

/**
 * Factory class to create the appropriate 2FA fragment (based off a list of delivery methods).
 */
public class TwoFactorFragmentFactory {

    /**
     * Create the appropriate 2FA fragment based off the delivery method selection list.
     */
    public static Fragment createFragment(UserContext userContext, ArrayList<TwoFactorDeliveryMethod> deliveryMethodList, boolean shouldShowDoNotAskAgain, TwoFactorWorkflow workflow) {
        Fragment fragment = null;
        if (deliveryMethodList.size() > 1) {
            if (TwoFactorWorkflow.LoginWithoutDeliverySelection == workflow) {
                workflow = TwoFactorWorkflow.Login;
            }
            fragment = TwoFactorDeliverySelectionFragment.newInstance(userContext, shouldShowDoNotAskAgain, workflow);
        } else if (deliveryMethodList.size() == 1) {
            if (TwoFactorWorkflow.Login == workflow) {
                workflow = TwoFactorWorkflow.LoginWithoutDeliverySelection;
            }
            TwoFactorDeliveryMethod deliveryMethod = deliveryMethodList.get(0);
            fragment = TwoFactorCodeEntryFragment.newInstance(userContext, deliveryMethod, shouldShowDoNotAskAgain, workflow);
        } else {
            fragment = MissingContactInfoFragment.newInstance(userContext, workflow);
        }
        return fragment;
    }

    /**
     * Parse a list of strings into TwoFactorDeliveryMethod's and return the list
     */
    public static ArrayList<TwoFactorDeliveryMethod> parseDeliveryMethods(String[] deliveryMethods) {
        ArrayList<TwoFactorDeliveryMethod> deliveryMethodList= new ArrayList<TwoFactorDeliveryMethod>();
        // Loop through the list of delivery methods
        for (String deliveryMethodString : deliveryMethods) {
            TwoFactorDeliveryMethod deliveryMethod = TwoFactorDeliveryMethod.fromValue(deliveryMethodString);
            if (deliveryMethod != null) {
                deliveryMethodList.add(deliveryMethod);
            }
        }

        return deliveryMethodList;
    }


    /**
     * Verifies the user has the required permission to change their contact info.
     *
     * @return Returns true if the user is in a state to change the contact info, false otherwise.
     */
    public static boolean canChangeContactInfo(UserContext userContext) {
        if (userContext == null || userContext.getCaregiver() == null || userContext.getOrganization() == null) {
            return false;
        }
        User2 user = userContext.getCaregiver();
        IPEOrganization organization = userContext.getOrganization();
        boolean canChangeAddress = user.hasSecurityPoint("AddressChange");
        boolean canUseToDoService = organization.supportsFeature(SupportedFeature.TO_DO_PERSISTENT_QUESTIONNAIRES);
        boolean canChangeAddressUsingToDoService = user.hasSecurityPoint("EditPersonalInformation");
        return canChangeAddress && (!canUseToDoService || canChangeAddressUsingToDoService);
    }

}
