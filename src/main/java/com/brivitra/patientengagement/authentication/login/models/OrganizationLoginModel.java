/*
 * Loads the phone book's login configurations once and exposes them as LiveData of
 * OrganizationLogin objects built by OrganizationLogin.create. The first getOrganizationLogins
 * call creates the LiveData and starts loadOrganizations, which clears the value, marks the model
 * LOADING and asks a PhonebookLoader for entries. onWebServiceComplete then publishes the list, or
 * null on failure. The model is also the listener each OrganizationLogin reports to: it posts the
 * same list again so observers redraw when an organization's details arrive. Visible organizations
 * are those with a saved index, sorted by that index.
 */
package com.brivitra.patientengagement.authentication.login.models;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brivitra.patientengagement.authentication.HostingApplicationProvider;
import com.brivitra.patientengagement.authentication.IAuthenticationComponentHostingApplication;
import com.brivitra.patientengagement.core.component.IAuthenticationComponentAPI;
import com.brivitra.patientengagement.core.model.LiveModel;
import com.brivitra.patientengagement.core.utilities.LocaleUtils;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.authentication.login.utilities.OrganizationLoginHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Model that loads the organization logins from the phonebook
 */

public class OrganizationLoginModel extends LiveModel implements WebServiceCallback<List<IAuthenticationComponentAPI.LoginConfig>>, OrganizationLoginHelper.OrganizationLoginListener {
    /**
     * Null until getOrganizationLogins is first called; its value is null while loading and after
     * a failure.
     */
    private MutableLiveData<List<OrganizationLogin>> organizationLogins;
    /**
     * Held weakly so a pending phone book request does not keep the Context alive; if the Context
     * is cleared before the answer arrives, the load counts as failed.
     */
    private WeakReference<Context> contextRef;

    private boolean showAll;
    /**
     * Static, so every instance of the model shares one single-login check.
     */
    private static boolean singleLoginChecked;

    public interface PhonebookLoader {
        void loadPhonebookEntries(Context context, WebServiceCallback<List<IAuthenticationComponentAPI.LoginConfig>> callback);
    }

    /**
     * Completes with null when no hosting application is registered, which onWebServiceComplete
     * treats as a failure.
     */
    private static class ApplicationPhonebookLoader implements PhonebookLoader {

        @Override
        public void loadPhonebookEntries(Context context, WebServiceCallback<List<IAuthenticationComponentAPI.LoginConfig>> callback) {
            IAuthenticationComponentHostingApplication application = HostingApplicationProvider.getHostingApplication();
            if (application != null) {
                application.loadPhonebookEntries(context, callback);
            } else {
                callback.onWebServiceComplete(null);
            }
        }
    }

    /**
     * Compares two organizations based on their saved indices.
     * @param context an activity context.
     * @param organization1 the first organization
     * @param organization2 the second organization
     * @return negative number if organization1's index is less than organization2's index, 0 if they are equal,
     *         and positive number if organization1's index is greater than organization2's index.
     */
    private static int compareByOrder(Context context, OrganizationLogin organization1, OrganizationLogin organization2){
        // An organization without a saved index gets -1 and would sort first, but
        // getVisibleOrganizationLogins removes such entries before sorting.
        int index1 = OrganizationLoginHelper.getOrganizationIndexFromPrefs(context, organization1);
        int index2 = OrganizationLoginHelper.getOrganizationIndexFromPrefs(context, organization2);

        return Integer.compare(index1,index2);
    }

    private void loadOrganizations(final Context context, PhonebookLoader phonebookLoader) {
        // A call made while a request is pending is ignored, so only one callback is outstanding.
        if (_loadingStatus == LoadingStatus.LOADING) {
            return;
        }

        _loadingStatus = LoadingStatus.LOADING;
        contextRef = new WeakReference<>(context);
        // Clears any earlier list so observers see no data while the new request runs.
        organizationLogins.setValue(null);

        phonebookLoader.loadPhonebookEntries(context, this);

    }

    @Override
    public void onOrganizationReady(OrganizationLogin organization) {
        // Setting the same list again notifies observers without replacing it; the
        // OrganizationLogin objects in it were changed in place.
        organizationLogins.setValue(organizationLogins.getValue());
    }

    public LiveData<List<OrganizationLogin>> getOrganizationLogins(Context context, PhonebookLoader phonebookLoader) {
        // Only the first call starts a load; later calls, even with another loader, return the
        // same LiveData.
        if (organizationLogins == null) {
            organizationLogins = new MutableLiveData<>();
            loadOrganizations(context, phonebookLoader);
        }

        return organizationLogins;
    }

    public OrganizationLogin findOrganizationLogin(String deviceId) {
        //Can be null before loading or if loading organization logins failed.
        if(organizationLogins == null || organizationLogins.getValue() == null) {
            return null;
        }

        for (OrganizationLogin organizationLogin : organizationLogins.getValue()) {
            // Returns the first match, so duplicate ids resolve to the earlier entry in phone book
            // order.
            if (StringUtils.equalsNullable(organizationLogin.getOrganizationId(), deviceId)) {
                return organizationLogin;
            }
        }
        return null;
    }

    public void refreshLoginConfigs(Context context) {
        //Can be null while the organizations are loading or if loading failed
        if(organizationLogins == null ||  organizationLogins.getValue() == null) {
            return;
        }

        // loadConfig requests at most once per object, so this reaches only organizations that
        // have not yet requested, such as ones that have gained a saved index since.
        String language = LocaleUtils.getLocaleFromApi().getLanguage();
        for(OrganizationLogin organizationLogin : organizationLogins.getValue()) {
            organizationLogin.loadConfig(context, language, this);
        }
    }

    @Override
    public void onWebServiceComplete(List<IAuthenticationComponentAPI.LoginConfig> result) {
        Context context = contextRef != null ? contextRef.get() : null;

        if (result != null && context != null) {
            _loadingStatus = LoadingStatus.SUCCESS;
            String locale = LocaleUtils.getLocaleFromApi().getLanguage();

            List<OrganizationLogin> organizationLogins = new ArrayList<>();

            for (IAuthenticationComponentAPI.LoginConfig loginConfig : result) {
                // Passing this as the listener lets onOrganizationReady notify observers when an
                // organization's details are applied.
                organizationLogins.add(OrganizationLogin.create(context, loginConfig, locale, this));
            }

            this.organizationLogins.setValue(organizationLogins);
        } else {
            _loadingStatus = LoadingStatus.FAILURE;
            // In the success branch a local list shadows the field, which is why
            // this.organizationLogins is used there; here the name refers to the field.
            organizationLogins.setValue(null);
        }
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    /**
     * Gets the organizations that have a saved index for this Context.
     * @param context an activity context.
     * @return a list of the visible organization logins in the phone book for this context,
     * sorted by their saved index.
     */
    public List<OrganizationLogin> getVisibleOrganizationLogins(Context context){
        List<OrganizationLogin> visibleOrganizationLogins = new ArrayList<>();

        // Returns an empty list before a successful load.
        if (_loadingStatus == LoadingStatus.SUCCESS && organizationLogins.getValue() != null) {
            for (OrganizationLogin organizationLogin : organizationLogins.getValue()) {
                if(OrganizationLoginHelper.getOrganizationIndexFromPrefs(context, organizationLogin) != -1){
                    visibleOrganizationLogins.add(organizationLogin);
                }
            }
        }

        // compareByOrder reads the saved indices from preferences for both items on every
        // comparison.
        Collections.sort(visibleOrganizationLogins, (OrganizationLogin o1, OrganizationLogin o2) ->
                compareByOrder(context, o1, o2));

        return visibleOrganizationLogins;
    }

    public LiveData<List<OrganizationLogin>> fetchOrganizationLogins(Context context) {
        return getOrganizationLogins(context, new ApplicationPhonebookLoader());
    }

    public boolean isShowAll() {
        return showAll;
    }

    /**
     * Returns true at most once for all instances: the first call sets the shared flag, so later
     * calls return false. This holds even when the first call ran before loading finished and
     * found no organizations.
     */
    public boolean shouldAutoSelectLogin(Context context) {
        if(singleLoginChecked) {
            return false;
        }

        singleLoginChecked = true;

        return getVisibleOrganizationLogins(context).size() == 1;
    }

    /**
     * Lets callers turn off auto-selection without running the check.
     */
    public void markSingleLoginChecked() {
        singleLoginChecked = true;
    }

    /**
     * Posts the current value again to notify observers; does nothing before getOrganizationLogins
     * has been called.
     */
    public void refreshOrganizationLogins() {
        if(this.organizationLogins != null) {
            this.organizationLogins.setValue(organizationLogins.getValue());
        }
    }
}
