/*
 * Serves the home page component contract. It gates access on the signed-in organization's
 * features, builds feed views backed by a FeedLiveModel, builds the shortcut personalization web
 * fragment, and asks other parts of the app to reload through local broadcasts. Feed views created
 * for the same activity or fragment get the same view model scoped to that owner. A static map of
 * menu groups is shared by every caller through getStaticMenus and setStaticMenus.
 */
package com.brivitra.patientengagement.homepage;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.IHomePageComponentAPI;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebArgs;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.homepage.itemfeed.FeedView;
import com.brivitra.patientengagement.homepage.itemfeed.feed.FeedLiveModel;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuGroup;

import java.util.HashMap;
import java.util.Map;

public class HomePageComponentAPI implements IHomePageComponentAPI {

    /**
     * Mode string passed into MyChartWebArgs when the shortcut personalization page is opened.
     */
    private static final String SHORTCUT_PERSONALIZATION_MODE = "changeshortcuts";

    /**
     * Process-wide map of menu groups keyed by string. It starts empty, and setStaticMenus
     * replaces it by reference rather than copying it.
     */
    private static Map<String, MenuGroup[]> sMenus = new HashMap<>();

    @Nullable
    @Override
    public Fragment getOverlayFragment(
            @NonNull UserContext userContext,
            @NonNull HomepageOverlayType homepageOverlayType,
            @Nullable Person selectedPatient) {

        // Returns null instead of a fragment unless the organization exists and supports the home
        // page feature.
        if (checkOverlayAccess(userContext) == ComponentAccessResult.ACCESS_ALLOWED) {
            return HomePageFragment.newInstance(userContext, homepageOverlayType, selectedPatient);
        } else {
            return null;
        }
    }

    @Override
    public void attachOverlay(@NonNull View overlayView,
                              @NonNull UserContext userContext,
                              @NonNull Person selectedPerson) {
        // Views that are not a FeedView are ignored. For a FeedView, the model is given the newly
        // selected person and the full person list.
        if (overlayView instanceof FeedView) {
            FeedView feed = (FeedView) overlayView;
            feed.getLiveModel().updatePatients(selectedPerson, userContext.getAllPersons());
        }
    }

    @Override
    public ComponentAccessResult checkHomepageAccess(@NonNull UserContext userContext) {
        IPEOrganization org = userContext.getOrganization();
        // Checked first, so a missing organization reports NOT_AUTHENTICATED rather than a missing
        // feature.
        if (org == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        // Home page access depends on shortcut personalization support, whereas overlay access
        // below depends on the home page feature.
        if (!org.supportsFeature(SupportedFeature.MO_SHORTCUT_PERSONALIZATION)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public ComponentAccessResult checkOverlayAccess(@NonNull UserContext userContext) {
        if(userContext == null || userContext.getOrganization() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }
        if(!userContext.getOrganization().supportsFeature(SupportedFeature.HOME_PAGE)) {
            return ComponentAccessResult.MISSING_SERVER_UPDATE;
        }
        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @NonNull
    @Override
    public View createHomepageView(@NonNull Context context,
                                   @NonNull FragmentActivity fragmentActivity,
                                   @NonNull UserContext userContext) {
        FeedView feedView = new FeedView(context);
        FeedLiveModel model = ViewModelProviders.of(fragmentActivity).get(FeedLiveModel.class);
        // Uses the saved selected person when one matches. Otherwise it falls back to the first
        // person, which fails if the person list is empty.
        Person person = SelectedProxyHelper.getSelectedProxy(userContext);
        model.updatePatients(person == null ? userContext.getAllPersons().get(0) : person,
                userContext.getAllPersons());
        // The model receives its patients before it starts observing the feed for this user.
        model.observeFeed(context, userContext);
        feedView.bind(fragmentActivity,
                userContext,
                0,
                0,
                model,
                new FeedView.DefaultFeedListener());
        feedView.setReadyForDisplay(true);
        return feedView;
    }

    @NonNull
    @Override
    public MyChartWebViewFragment getMyChartWebFragment(@NonNull UserContext userContext,
                                                        @Nullable PatientContext patientContext,
                                                        @NonNull Context context) {
        // The third argument is the localized title string from getHomepageUrl.
        // ShortcutWebViewListener reloads the menu and invalidates the feed each time the fragment
        // resumes.
        return MyChartWebViewFragment.createForWebArgs(
                new MyChartWebArgs(
                        userContext,
                        patientContext,
                        SHORTCUT_PERSONALIZATION_MODE,
                        null
                ),
                new ShortcutWebViewListener(),
                getHomepageUrl(patientContext, context),
                MyChartWebViewFragment.ButtonStyle.FINISH_LATER);
    }

    @NonNull
    @Override
    public String getHomepageUrl(@Nullable PatientContext patientContext,
                                 @NonNull Context context) {
        // Without a patient context, the self title is used.
        if(patientContext == null) {
            return context.getString(R.string.wp_shortcut_personalization_title_self);
        }
        final Person proxy = patientContext.getProxy();
        // A null proxy becomes an empty name, which the blank check below rejects.
        final String proxyName = proxy != null ? proxy.getNickname() : "";
        // A proxy nicknamed "Sam" with proxy access yields the proxy title formatted with "Sam". A
        // blank nickname or no proxy access falls back to the self title.
        if (!StringUtils.isBlankText(proxyName) && patientContext.isProxyAccess()) {
            return context.getString(R.string.wp_shortcut_personalization_title_proxy,
                    proxyName);
        }
        return context.getString(R.string.wp_shortcut_personalization_title_self);
    }

    @Override
    public void refreshHomepage(@NonNull Context context) {
        // Sent only through LocalBroadcastManager, so a receiver must register locally for this
        // exact action string to hear it.
        Intent refreshHomepage = new Intent("MenuLiveModel.Reload_Menu");
        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshHomepage);
    }

    @NonNull
    @Override
    public View createHomepageViewForFragment(@NonNull Context context,
                                              @NonNull Fragment fragment,
                                              @NonNull UserContext userContext) {
        FeedView feedView = new FeedView(context);
        // Same steps as createHomepageView, except the view model and the binding are scoped to
        // the fragment instead of the activity.
        FeedLiveModel model = ViewModelProviders.of(fragment).get(FeedLiveModel.class);
        Person person = SelectedProxyHelper.getSelectedProxy(userContext);
        model.updatePatients(person == null ? userContext.getAllPersons().get(0) : person,
                userContext.getAllPersons());
        model.observeFeed(context, userContext);
        feedView.bind(fragment,
                userContext,
                0,
                0,
                model,
                new FeedView.DefaultFeedListener());
        feedView.setReadyForDisplay(true);
        return feedView;
    }

    @Override
    public void showHomepage(@NonNull Context context) {
        // Only broadcasts the feed invalidation action through LocalBroadcastManager; receivers
        // registered for that action string do the rest.
        Intent refreshHomepage = new Intent("FeedLiveModel.Feed_Invalidated");
        LocalBroadcastManager.getInstance(context).sendBroadcast(refreshHomepage);
    }

    public static Map<String, MenuGroup[]> getStaticMenus() {
        return sMenus;
    }

    public static void setStaticMenus(Map<String, MenuGroup[]> menus) {
        // Replaces the shared reference, so passing null makes getStaticMenus return null.
        sMenus = menus;
    }
}
