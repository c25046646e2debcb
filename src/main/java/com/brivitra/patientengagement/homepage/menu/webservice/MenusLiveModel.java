package com.brivitra.patientengagement.homepage.menu.webservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;
import com.brivitra.patientengagement.core.model.LiveModel;
import com.brivitra.patientengagement.core.session.Person;
import com.brivitra.patientengagement.core.session.SupportedFeature;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.homepage.HomePageComponentAPI;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuGroup;
import com.brivitra.patientengagement.homepage.menu.webservice.items.MenuItem;
import com.brivitra.patientengagement.homepage.search.MenuFeature;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * MenusLiveModel is a view model class used to load the user's menus and quicklink menus.
 * Menu data is only loaded again when it does not exist yet or a reload is forced.
 */
public class MenusLiveModel extends LiveModel {

    //Used to listen for menu reload broadcasts
    private BroadcastReceiver _broadcastReceiver;
    private LocalBroadcastManager _localBroadcastManager;

    private Map<String, String> _menuTitles;
    private List<String> _personsHideCovidQuickAccess;
    private MutableLiveData<Map<String, MenuGroup[]>> _menus;
    private MutableLiveData<Map<String, MenuItem[]>> _quickLinkMenus;

    /**
     * Whenever a patient is selected, appends one extra group to the end of every non-null array
     * and changes the given map in place. For example, 3 groups become 4. Each call appends again,
     * so calling it twice on one map adds two groups.
     */
    public static void addExtraItemsForInternalBuilds(Map<String, MenuGroup[]> menus) {
        SessionComponentAPI sessionAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        if (sessionAPI != null && sessionAPI.isPatientSelected()) {
            for (String key : menus.keySet()) {
                MenuGroup[] menuGroups = menus.get(key);
                if (menuGroups == null) {
                    continue;
                }
                MenuGroup[] newMenuGroups = new MenuGroup[menuGroups.length + 1];
                for (int i = 0; i < menuGroups.length; i++) {
                    newMenuGroups[i] = menuGroups[i];
                }
                newMenuGroups[newMenuGroups.length - 1] = MenuGroup.getMenuForInternalBuilds();
                // For a HashMap, replacing the value of an existing key is not a structural
                // change, so the keySet loop keeps going. Adding a new key here would not be
                // allowed.
                menus.put(key, newMenuGroups);
            }
        }
    }

    /**
     * Method to setup broadcast receivers and other items as necessary.
     * @param context The context to use to setup needed items.
     * @param userContext UserContext to use to make necessary web service calls
     * @param vmDataProvider An IMenuViewModelDataProvider used to load the menu data.
     * @param forceReload Whether or not to force reloading the menu data.
     */
    private void initMenus(Context context, final UserContext userContext, IMenuViewModelDataProvider vmDataProvider, boolean forceReload) {
        // The receiver is registered at most once per model, on the first call that has a non-null
        // context. It keeps the userContext from that call for every later reload broadcast.
        if (context != null && _broadcastReceiver == null) {
            // Broadcast receiver to inform ViewModel when to reload Menu data
            _broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // A reload broadcast always goes through the web service provider, not the
                    // provider passed to initMenus.
                    loadMenus(userContext, new WebServiceMenuDataProvider());
                }
            };
            _localBroadcastManager = LocalBroadcastManager.getInstance(context);
            // Senders must broadcast this exact action string. The receiver is unregistered in
            // onCleared.
            _localBroadcastManager.registerReceiver(_broadcastReceiver, new IntentFilter("MenuLiveModel.Reload_Menu"));
        }
        // The first call creates both holders together. Without forceReload, later calls return
        // the existing holders and send no request, even when the last load failed, because a
        // failure still sets empty maps.
        if (_menus == null) {
            _menus = new MutableLiveData<>();
            _quickLinkMenus = new MutableLiveData<>();
        } else if (!forceReload) {
            //Don't reload the menu data when data already exists and a reload isn't forced
            return;
        }

        //Load the data from the given view model data provider (web service usually)
        loadMenus(userContext, vmDataProvider);
    }

    /**
     * Method to load menus using the provided data provider.
     * @param userContext UserContext to use to make necessary web service calls
     * @param vmDataProvider An IMenuViewModelDataProvider used to load the menu data.
     */
    private void loadMenus(UserContext userContext, IMenuViewModelDataProvider vmDataProvider) {
        //Set the loading status to loading
        _loadingStatus = LoadingStatus.LOADING;

        // Status stays LOADING until the provider calls one of these two listeners.
        vmDataProvider.loadData(userContext, new WebServiceCallback<GetMenusResponse>() {
            @Override
            public void onWebServiceComplete(GetMenusResponse response) {
                //The loading status is set before the new menu data so that observers
                //see the correct loading status.
                _loadingStatus = LoadingStatus.SUCCESS;

                // Titles and the hidden-covid list are plain fields, not live data. They are
                // assigned before the menus are set, so they are already current then. A failure
                // leaves them at their last successful values, or null if no load has succeeded.
                _menuTitles = response.getKeyedMenuTitles();
                _personsHideCovidQuickAccess = response.getPersonsHideCovidQuickAccess();

                Map<String, MenuGroup[]> menus = response.getKeyedMenus();
                setMenus(menus);

                Map<String, MenuItem[]> quickLinkMenus = response.getKeyedQuickLinkMenus();
                setQuickLinkMenus(quickLinkMenus);

                onMenuLoadSucceeded();
            }
        }, new WebServiceErrorListener() {
            @Override
            public void onWebServiceError(WebServiceException exception) {
                // The exception may be null. The web service provider passes null when the home
                // page feature is unavailable.
                if (exception != null && exception.getRootCause() != null) {
                    exception.getRootCause().printStackTrace();
                }
                //The loading status is set before the new menu data so that observers
                //see the correct loading status.
                _loadingStatus = LoadingStatus.FAILURE;

                //Make sure data is always initialized even if it's empty
                setMenus(new HashMap<String, MenuGroup[]>());
                setQuickLinkMenus(new HashMap<String, MenuItem[]>());

                onMenuLoadFailed();
            }
        });
    }

    /**
     * Returns a list of strings that filters applications when reading json objects
     * from the API.
     * @return List<String> of strings for application keys.
     */
    public List<String> getApplicationKeys() {
        // A fresh list is built on each call from the current session state. MenuItem.isValidApp
        // compares these keys ignoring case.
        List<String> applicationKeys = new ArrayList<>();
        applicationKeys.add("MYCHART");
        applicationKeys.add("MYCHART ANDROID");
        SessionComponentAPI sessionComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);
        // The MAIN APP ONLY key is left out for offline sessions and when no session API is
        // registered.
        if (sessionComponentAPI != null && !sessionComponentAPI.isOfflineSession()) {
            applicationKeys.add("MYCHART ANDROID MAIN APP ONLY");
        }
        String sessionToken = null;
        if (sessionComponentAPI != null)
            sessionToken = sessionComponentAPI.getSessionToken();
        // A non-blank session token is also accepted as a key.
        if (!StringUtils.isBlankText(sessionToken)) {
            applicationKeys.add(sessionToken);
        }
        return applicationKeys;
    }

    /**
     * Method to get the menu feature associated with the specified featureId and person.
     *
     * @param featureId The String id of the feature to get.
     * @param person The Person to look for feature Id for.
     *
     * @return A MenuFeature with an Id matching the provided featureId or null if the menus or
     * person does not exist.
     */
    public MenuFeature getFeature(String featureId, Person person) {
        // Returns the first item whose id equals featureId, searching in group order. The match is
        // case-sensitive.
        if (_menus != null && _menus.getValue() != null && featureId != null && person != null
                && _menus.getValue().containsKey(person.getIdentifier())) {
            MenuGroup[] menuGroups = _menus.getValue().get(person.getIdentifier());
            for(MenuGroup menuGroup : menuGroups) {
                for(MenuItem menuItem : menuGroup.getMenuItems()) {
                    if (menuItem.getId().equals(featureId)) {
                        return menuItem;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Method to get menu titles for home, menu, and quicklinks pages.
     * @return Map<String,String> of menu titles by key.
     */
    public Map<String, String> getMenuTitles() {
        return _menuTitles;
    }

    /**
     * Method to get live data about Menus for the user.
     * @param context Context to use if the data does not exist
     * @param userContext UserContext to use to load the menu data
     * @return LiveData with Map of person Id to list of menu groups that will update when menu
     * data updates.
     */
    public LiveData<Map<String, MenuGroup[]>> getMenus(Context context, UserContext userContext) {
        // This does not force a reload. On the first call the returned live data gets its value
        // only when the request completes.
        initMenus(context, userContext, new WebServiceMenuDataProvider(), false);
        return _menus;
    }

    /**
     * Method to get a list of persons for which to hide covid quick access.
     * @return list of Person.Identifier as strings for which to hide the covid quick access.
     */
    public List<String> getPersonsHideCovidQuickAccess() {
        return _personsHideCovidQuickAccess;
    }

    /**
     * Method to get live data about quicklink Menus for a person.
     * @param context Context to use if the data does not exist
     * @param userContext UserContext to use to load the menu data
     * @return LiveData with Map of person Id to List of MenuItems that will update when
     * quicklink menu data updates.
     */
    public LiveData<Map<String, MenuItem[]>> getQuickLinkMenus(Context context, UserContext userContext) {
        initMenus(context, userContext, new WebServiceMenuDataProvider(), false);
        return _quickLinkMenus;
    }

    /**
     * Method to get live data about quicklink Menus for a person.
     * @param context Context to use if the data does not exist
     * @param userContext UserContext to use to load the menu data
     * @param forceReload Whether or not to force reloading the menu data.
     * @return LiveData with Map of person Id to List of MenuItems that will update when
     * quicklink menu data updates.
     */
    public LiveData<Map<String, MenuItem[]>> getQuickLinkMenus(Context context, UserContext userContext, boolean forceReload) {
        // With forceReload true, a new request replaces both menus and quick links even when data
        // already exists.
        initMenus(context, userContext, new WebServiceMenuDataProvider(), forceReload);
        return _quickLinkMenus;
    }

    /**
     * Method to get an array of quicklink menu items for a person.
     * @param personId String for corresponding person.
     * @return MenuItem[] containing menu items for the given person.
     */
    public MenuItem[] getQuickLinks(String personId) {
        // Returns null when nothing is loaded or the person has no entry. Returns an empty array
        // when every item was filtered out.
        if (_quickLinkMenus != null && _quickLinkMenus.getValue() != null
                && personId != null && _quickLinkMenus.getValue().containsKey(personId)) {
            return _quickLinkMenus.getValue().get(personId);
        }
        return null;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unregistering stops broadcasts from starting loads on a cleared model.
        if (_broadcastReceiver != null && _localBroadcastManager != null) {
            _localBroadcastManager.unregisterReceiver(_broadcastReceiver);
            _broadcastReceiver = null;
            _localBroadcastManager = null;
        }
    }

    /**
     * Method to perform an action when the menu load succeeds
     */
    public void onMenuLoadSucceeded() {

    }

    /**
     * Method to perform an action when the menu load fails
     */
    public void onMenuLoadFailed() {

    }

    /**
     * Method to set the live data to a new map of menus.
     * @param menus Map<String, MenuGroup[]> menus of user's menus by person id.
     */
    public void setMenus(Map<String, MenuGroup[]> menus) {
        // The holder is created here too, so this setter also works before initMenus. The caller's
        // map and its groups are changed in place: the extra group is appended and items are
        // filtered. Every value in the map must be a non-null array.
        if (_menus == null) {
            _menus = new MutableLiveData<>();
        }
        addExtraItemsForInternalBuilds(menus);
        for (String key : menus.keySet()) {
            MenuGroup[] menuGroups = menus.get(key);
            for (MenuGroup menuGroup : menuGroups) {
                menuGroup.filterMenuItems(getApplicationKeys());
            }
        }
        // The static copy is set after filtering, so it holds the same groups the live data gets.
        HomePageComponentAPI.setStaticMenus(menus);
        _menus.setValue(menus);
    }

    /**
     * Method to set the live data to a new map of quicklinks.
     * @param quickLinkMenus Map<String, MenuItem[]> menus of user's quicklinks by person id.
     */
    public void setQuickLinkMenus(Map<String, MenuItem[]> quickLinkMenus) {
        // Unlike setMenus, this builds a new map and leaves the caller's map unchanged. Keys with
        // null arrays are dropped, so getQuickLinks returns null for them.
        if (_quickLinkMenus == null) {
            _quickLinkMenus = new MutableLiveData<>();
        }
        Map<String, MenuItem[]> filtered = new HashMap<>();
        for (String key : quickLinkMenus.keySet()) {
            if (quickLinkMenus.get(key) != null) {
                filtered.put(key, MenuGroup.filterMenuItems(getApplicationKeys(), quickLinkMenus.get(key)));
            }
        }
        _quickLinkMenus.setValue(filtered);
    }

    //Interface to define methods for data providers for menus
    public interface IMenuViewModelDataProvider {
        /**
         * An implementation should call exactly one of the two listeners. The error listener may
         * be given a null exception.
         */
        void loadData(UserContext userContext, WebServiceCallback<GetMenusResponse> callback, WebServiceErrorListener errorListener);
    }

    //Private class implementing IMenuViewModelDataProvider for the purpose of getting data from
    //web service calls.
    private class WebServiceMenuDataProvider implements IMenuViewModelDataProvider {
        @Override
        public void loadData(UserContext userContext, WebServiceCallback<GetMenusResponse> callback, WebServiceErrorListener errorListener) {
            // Without an organization or the HOME_PAGE feature, no request is sent. The model then
            // ends with empty maps and FAILURE status.
            if (userContext.getOrganization() != null && userContext.getOrganization().supportsFeature(SupportedFeature.HOME_PAGE)) {
                // The same application keys are sent with the request and applied again when the
                // menus are set.
                ServiceRequest<GetMenusResponse> getMenusRequest = GeneratedMenuWebServiceAPI.getApi().getMenus(userContext, 4, getApplicationKeys());
                getMenusRequest.setCompleteListener(callback);
                getMenusRequest.setErrorListener(errorListener);
                getMenusRequest.run();
            } else {
                errorListener.onWebServiceError(null);
            }
        }
    }
}
