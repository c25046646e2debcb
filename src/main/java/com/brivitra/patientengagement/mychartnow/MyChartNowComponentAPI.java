/*
 * Serves the Now component. For each patient it fetches the current encounter information through
 * MyChartNowServiceLocator and keeps it in a 60-second cache. It turns the encounter's features
 * into activity descriptors filtered by bedside security, and it builds deep-link URLs and launch
 * intents through the deep-link component in the ComponentRegistry. fetchCurrentContext is the
 * shared entry point: loadActivities and requestActivities both go through it, so the cache is
 * checked first and the result is stored on completion. Fragment factories return null unless
 * checkMyChartNowAccess allows access. Instance state is the cache, the enabled flag and the
 * context id used as the title, and clearCache resets the cache and the title.
 */
package com.brivitra.patientengagement.mychartnow;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentAccessResult;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartNowComponentAPI;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;
import com.brivitra.patientengagement.core.session.BedsideContext;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.mychartnow.fragments.ClassicFragment;
import com.brivitra.patientengagement.mychartnow.fragments.EncounterActivityFactory;
import com.brivitra.patientengagement.mychartnow.fragments.MyChartNowFragment;
import com.brivitra.patientengagement.mychartnow.fragments.MyChartNowFragment2;
import com.brivitra.patientengagement.mychartnow.models.FeatureActivity;
import com.brivitra.patientengagement.mychartnow.models.FeatureStyleAdapter;
import com.brivitra.patientengagement.mychartnow.models.NowContext;
import com.brivitra.patientengagement.mychartnow.models.NowEncounter;
import com.brivitra.patientengagement.mychartnow.models.NowEncounterInfo;
import com.brivitra.patientengagement.mychartnow.models.NowFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyChartNowComponentAPI implements IMyChartNowComponentAPI {

    /**
     * Keyed by PatientContext equality. Entries are replaced by cacheContext and dropped when read
     * after expiry, and clearCache empties the whole map. An expired entry that is never read
     * again stays in the map until clearCache.
     */
    private HashMap<PatientContext, CachedContext> contextCache = new HashMap<>();
    /**
     * Defaults to false. It is only reported by isMyChartNowAvailable, and none of the access
     * checks here read it.
     */
    private boolean enabled = false;

    /**
     * A cached Context object for MyChart Now.
     * The context is considered invalid after 60 seconds
     */
    private class CachedContext {
        /**
         * May hold null, because cacheContext stores whatever the request produced.
         */
        private NowEncounterInfo context;
        private Long timestamp;

        CachedContext(NowEncounterInfo context) {
            this.context = context;
            // Stamped at construction, so every replacement through cacheContext restarts the
            // 60-second window.
            timestamp = System.currentTimeMillis();
        }

        NowEncounterInfo getContext() {
            return context;
        }

        boolean isExpired() {
            // Strictly greater than: an entry made at 1000 ms is still valid at 61000 ms (a
            // difference of exactly 60000) and expires at 61001 ms.
            return System.currentTimeMillis() - timestamp > 60000;
        }
    }

    /**
     * A null patient, a missing entry and an expired entry all return null, and an expired entry
     * is also removed from the map.
     */
    private NowEncounterInfo getCachedContext(PatientContext patientContext) {
        if (patientContext == null) {
            return null;
        }
        CachedContext cachedContext = contextCache.get(patientContext);
        if (cachedContext == null) {
            return null;
        }
        if (cachedContext.isExpired()) {
            contextCache.remove(patientContext);
            return null;
        }
        // A cached null context also comes back as null, which fetchCurrentContext treats as a
        // miss and refetches.
        return cachedContext.getContext();
    }


    /**
     * Determine if a given String is a supported Mode.
     *
     * @param mode - The mode name (case in-sensitive)
     * @return True if the given mode is blank or recognized, false otherwise
     */
    private static Boolean isSupportedMode(String mode) {
        if (StringUtils.isBlankText(mode)) {
            return true;
        }
        // Lower-casing makes the match case-insensitive: "TeleHealth" is supported, while "video"
        // falls to the default and is rejected.
        switch (mode.toLowerCase()) {
            case "telehealth":
            case "wb_questionnaires":
            case "wb_continuingcare":
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean isMyChartNowAvailable() {
        return enabled;
    }

    /**
     * Iterates over the NowFeatures in the given encounter. For each feature the bedside has
     * security for, construct an activity descriptor string and add it to a list.
     *
     * @param encounter - The encounter with the features to enumerate
     * @return A list of activity descriptors. Never null. Might have size zero.
     */
    private ArrayList<String> collectActivityDescriptors(NowEncounterInfo encounter, PatientContext patientContext) {
        ArrayList<String> activityNames = new ArrayList<>();

        if (encounter == null) {
            return activityNames;
        }
        NowEncounter nowEncounter = encounter.getEncounter();
        if (nowEncounter == null) {
            return activityNames;
        }
        // Preemptively set the "active" bedside to the encounter in question.
        SessionStore.getInstance().setBedsides(patientContext.getOrganization(), patientContext.getCaregiver(), patientContext.getProxy(), Collections.singletonList(nowEncounter));

        // This lookup depends on the setBedsides call just before it, which registers this
        // encounter as the session's only bedside. That registration happens even when the method
        // later returns an empty list.
        BedsideContext bedsideContext = SessionStore.getInstance().getBedsideContext(patientContext.getOrganization(),
                                                                                     patientContext.getCaregiver(),
                                                                                     patientContext.getProxy(),
                                                                                     nowEncounter);
        if (bedsideContext == null) {
            return activityNames;
        }

        ArrayList<NowFeature> features = nowEncounter.getFeatures();
        if (features == null) {
            return activityNames;
        }
        // Features are kept in the encounter's order. Null features, features without an activity,
        // those the bedside lacks security for, and those with no descriptor are skipped.
        // Duplicate descriptors are not merged.
        for (NowFeature f : features) {
            if (f == null) {
                continue;
            }
            FeatureActivity activity = f.getActivity();
            if (activity == null) {
                continue;
            }
            if (!activity.hasSecurityForEncounter(bedsideContext)) {
                continue;
            }
            String name = FeatureActivity.getFeatureActivityDescriptor(f.getActivity());
            if (name != null) {
                activityNames.add(name);
            }
        }
        return activityNames;
    }


    /**
     * Replaces any entry for this patient with a fresh one stamped now, and a null encounter is
     * cached as well.
     */
    private void cacheContext(PatientContext patientContext, NowEncounterInfo encounter) {
        // Remove any pre-existing cached feature
        CachedContext cachedContext = contextCache.get(patientContext);
        if (cachedContext != null) {
            contextCache.remove(patientContext);
        }
        contextCache.put(patientContext, new CachedContext(encounter));
    }

    /**
     * A cache hit calls the callback directly and makes no request. A miss requests the context
     * with non-original features included. The result is cached only in the completion listener,
     * so a failed request leaves the cache untouched and reports through errorListener alone.
     */
    public void fetchCurrentContext(final PatientContext patientContext, final WebServiceCallback<NowEncounterInfo> callback, WebServiceErrorListener errorListener) {
        NowEncounterInfo cachedContext = getCachedContext(patientContext);
        if (cachedContext != null) {
            callback.onWebServiceComplete(cachedContext);
            return;
        }
        ServiceRequest<NowEncounterInfo> request = MyChartNowServiceLocator.getInstance().loadNowInfo(patientContext, true);
        request.setCompleteListener(new WebServiceCallback<NowEncounterInfo>() {
            @Override
            public void onWebServiceComplete(NowEncounterInfo info) {
                cacheContext(patientContext, info);
                callback.onWebServiceComplete(info);
            }
        });
        request.setErrorListener(errorListener);
        request.run();
    }

    @Override
    public MyChartNowTab getEncounterTab(EncounterContext context, String activityName) {
        // The activity name is mapped to its FeatureActivity enum before the factory builds the
        // tab.
        return EncounterActivityFactory.createTab(context, FeatureActivity.enumFromActivity(activityName));
    }

    /**
     * Returned by getTitle. It starts empty, is set through setContextId and is reset to "" by
     * clearCache.
     */
    private String contextId = "";

    @Override
    public String getTitle() {
        return contextId;
    }

    /**
     * A non-blank "redirecturi" is used as the link as-is. Otherwise only a "telehealth" mode (any
     * case) produces a link: "fdiredirect" built by the deep-link component from the remaining
     * entries. For example, {mode: "Telehealth", x: "1"} builds "fdiredirect" with {x: "1"}. The
     * mode must pass isSupportedMode in both cases, so {redirecturi: "abc", mode: "video"} still
     * gives null.
     */
    @Override
    public String buildMyChartNowUrl(Map<String, String> dataMap) {
        if (dataMap == null) {
            return null;
        }
        String encodedDeepLink = dataMap.get("redirecturi");
        if (StringUtils.isBlankText(encodedDeepLink)) {
            // Working on a copy keeps the caller's map intact while "mode" is removed from the
            // link parameters.
            HashMap<String, String> modifiableMap = new HashMap<>(dataMap);
            String mode = modifiableMap.get("mode");
            modifiableMap.remove("mode");
            String link = null;
            if ("telehealth".equalsIgnoreCase(mode)) {
                link = "fdiredirect";
            }
            if (link == null) {
                return null;
            }
            LinkComponentAPI api = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.DeepLinkManager, LinkComponentAPI.class);
            if (api == null) {
                return null;
            }
            encodedDeepLink = api.buildLinkUrl(link, modifiableMap);
        }
        // Reads the caller's map because the copy no longer has "mode"; a blank or absent mode
        // passes.
        if (!isSupportedMode(dataMap.get("mode"))) {
            return null;
        }
        return encodedDeepLink;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }


    @Override
    public Fragment getPatientSwitcherFragment(PatientContext context) {
        // Like the other fragment factories, this returns null rather than a fragment when access
        // is not allowed.
        if (checkMyChartNowAccess(context) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }
        return ClassicFragment.newInstance(context);
    }

    @Override
    public Fragment getEncounterSwitcherFragment(PatientContext context) {
        if (checkMyChartNowAccess(context) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }
        return MyChartNowFragment.newInstance(context);
    }

    @Override
    public synchronized void openEncounterActivities(Context context, EncounterContext encounterContext, String name) {
        Intent intent = new Intent("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED");
        intent.putExtra("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED_KEY_ENCOUNTER", encounterContext);
        intent.putExtra("MyChartNowComponentAPI#MCN_BADGE_INVALIDATED_KEY_ACTIVITY", name);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public MyChartNowAppearance getAppearance(String name) {
        // A new adapter is built on every call, and nothing is cached.
        return new FeatureStyleAdapter(name);
    }

    @Override
    public void clearCache() {
        // Drops the cached contexts of all patients and blanks the title, so the next fetch always
        // goes to the server.
        contextCache.clear();
        setContextId("");
    }

    @Override
    public void loadActivities(final PatientContext patientContext, final MyChartNowActivitiesListener listener) {
        if (patientContext == null || patientContext.getProxy() == null || patientContext.getCaregiver() == null) {
            listener.myChartNowActivitiesLoaded(null);
            return;
        }

        fetchCurrentContext(patientContext, new WebServiceCallback<NowEncounterInfo>() {
            @Override
            public void onWebServiceComplete(NowEncounterInfo info) {
                listener.myChartNowActivitiesLoaded(collectActivityDescriptors(info, patientContext));
            }
        }, new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException e) {
                // The error value is the proxy's NowContext generic error message. It stays 0 when
                // the context id is blank or not recognised.
                String contextName = patientContext.getProxy().getNowContextId();
                NowContext nowContext = null;
                if (!StringUtils.isBlankText(contextName)) {
                    nowContext = NowContext.getValueFromString(contextName);
                }
                int error = 0;
                if (nowContext != null) {
                    error = nowContext.getGenericErrorMessage();
                }
                listener.myChartNowActivitiesError(error);
            }
        });
    }

    @Override
    public ComponentAccessResult checkMyChartNowAccess(PatientContext context) {
        if (context == null || context.getProxy() == null) {
            return ComponentAccessResult.NOT_AUTHENTICATED;
        }

        String contextName = context.getProxy().getNowContextId();
        if (StringUtils.isBlankText(contextName)) {
            return ComponentAccessResult.MISSING_SECURITY;
        }

        return ComponentAccessResult.ACCESS_ALLOWED;
    }

    @Override
    public Fragment getActivityFragment(PatientContext context, String deeplink, boolean hasUpdates) {
        if (checkMyChartNowAccess(context) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }
        return MyChartNowFragment2.newInstanceWithDeepLink(context, deeplink, hasUpdates);
    }

    @Override
    public List<String> getAvailableActivities() {
        List<String> activities = new ArrayList<>();
        for (NowContext a : NowContext.values()) {
            if (a == NowContext.None) {
                continue;
            }
            activities.add(NowContext.getStringFromValue(a));
        }
        return activities;
    }

    /**
     * Enables or disables MyChart Now.
     *
     * @param isEnabled if we should enable MCN
     */
    @Override
    public void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    @Override
    public CharSequence getActivityLabel(Context context, String name) {
        // An unrecognised name returns null rather than a label.
        NowContext nowContext = NowContext.getValueFromString(name);
        if (nowContext == null) {
            return null;
        }
        return nowContext.getOtherActivityListTitle(context);
    }

    @Override
    public void requestActivities(final Context c, final PatientContext patientContext, final String deeplink, final WebServiceCallback<String> callback) {
        if (patientContext == null || deeplink == null) {
            return;
        }
        final PatientContext validPatientContext;
        if (patientContext instanceof EncounterContext) {
            validPatientContext = SessionStore.getInstance().getPatientContext(patientContext.getOrganization(), patientContext.getCaregiver(), patientContext.getProxy());
        } else {
            validPatientContext = patientContext;
        }

        final FeatureActivity featureActivity = FeatureActivity.enumFromActivity(deeplink);

        fetchCurrentContext(validPatientContext, new WebServiceCallback<NowEncounterInfo>() {
            @Override
            public void onWebServiceComplete(NowEncounterInfo nowEncounterInfo) {
                if (nowEncounterInfo != null && nowEncounterInfo.getEncounter() != null && nowEncounterInfo.getEncounter().getFeatures() != null) {
                    NowEncounter encounter = nowEncounterInfo.getEncounter();
                    for (NowFeature feature : encounter.getFeatures()) {
                        if (feature.getActivity() == featureActivity) {
                            String name = feature.getName(c, validPatientContext);
                            callback.onWebServiceComplete(name);
                            return;
                        }
                    }
                }
                callback.onWebServiceComplete(null);
            }
        }, new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException e) {
                callback.onWebServiceComplete(null);
            }
        });
    }

    @Override
    public int getActivityIcon(String name) {
        // 0 stands for "no icon" when the name is not a known NowContext.
        NowContext context = NowContext.getValueFromString(name);
        if (context == null) {
            return 0;
        }
        return context.getIcon();
    }

    @Override
    public Fragment getActivitiesFragment(PatientContext context) {
        if (checkMyChartNowAccess(context) != ComponentAccessResult.ACCESS_ALLOWED) {
            return null;
        }
        // Same access gate as the other fragment factories; unlike getActivityFragment, no deep
        // link is passed.
        return MyChartNowFragment2.newInstance(context);
    }

    @Override
    public Intent getLaunchIntent(Context context, Map<String, String> dataMap) {
        if (context == null) {
            return null;
        }
        String encodedDeepLink = buildMyChartNowUrl(dataMap);
        if (encodedDeepLink == null) {
            return null;
        }

        LinkComponentAPI linkComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.DeepLinkManager, LinkComponentAPI.class);
        if (linkComponent == null) {
            return null;
        }

        return linkComponent.getLinkIntent(encodedDeepLink, context);
    }
}
