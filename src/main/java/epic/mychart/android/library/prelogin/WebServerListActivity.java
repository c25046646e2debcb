package epic.mychart.android.library.prelogin;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog.Builder;

import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.PreLoginMyChartActivity;
import epic.mychart.android.library.customobjects.MyChartManager;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.WebServerResult;
import epic.mychart.android.library.utilities.LocaleUtil;
import epic.mychart.android.library.utilities.NetworkUtil;
import epic.mychart.android.library.utilities.PermissionUtil;
import epic.mychart.android.library.utilities.StringUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * WebServerListActivity displays a list of organizations (a.k.a. web servers) that can be picked
 * to log in to. The list can be filtered by country, by searching for a name, or by the device
 * location ("Use Location"). If the country selected is "US" and the state can be inferred from the
 * location, the search is filtered by state.
 * <p/>
 * There are two main layouts to this activity, a grouped layout (that uses the grouped list adapter)
 * for US, and a standard layout for other countries.
 */
public class WebServerListActivity extends PreLoginMyChartActivity implements LocationListener,
        DialogInterface.OnCancelListener, DialogInterface.OnClickListener, TextWatcher {
    //region Members
    private static final String savedStateKey = null;
    private ListView listView;
    private ExpandableListView expandableList;
    private ServerListAdapter searchAdapter;
    private ServerGroupAdapter groupAdapter;

    private EditText searchBox;
    private View noResultsView;

    private LinearLayout errorLayout;
    private LinearLayout dataLayout;

    private boolean listReady;
    private boolean dataLoaded;

    protected boolean useLocationRequested;
    private LocationManager locationManager;
    private String providerName;
    private Location lastLocation;

    private boolean waitingForLocation;
    private boolean hasRestoredData;

    private final ArrayList<WebServer> webServers = new ArrayList<>();
    private final ArrayList<String> countryCodes = new ArrayList<>();

    private ImageButton countryFlagButton;
    private String selectedCountry = "";
    private String savedCountry = "";
    //endregion

    //region Overrides
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent());  //init the activity result in case the user cancels
    }

    @Override
    protected void loadData() {
        // Location is requested before the list loads; a fix that arrives early is held in
        // lastLocation and used by onDataLoaded.
        requestLocationPermission(false, false);
        loadWebServers();
    }

    @Override
    protected void onDataLoaded() {
        // The adapters are set on the lists here and the loading view is hidden; the country codes
        // are collected afterwards.
        buildGroupedList();

        // Collect the countries that have organizations
        for (WebServer server : webServers) {
            if (!countryCodes.contains(server.getCountry())) {
                countryCodes.add(server.getCountry());
            }
        }
        // Sorted by the localized display name of each code, not by the code itself.
        Collections.sort(countryCodes, new CountryComparator());

        // An early fix decides the country; if a fix is pending, the waiting message is shown;
        // otherwise the locale's country is used.
        if (lastLocation != null) {
            lookupCountryFromLocation(false);
        } else if (waitingForLocation) {
            showProgressDialog(getString(R.string.wp_webserver_findinglocation), this, true, this, true);
        } else {
            selectDefaultCountry();
        }

        // Restore the country selected before the activity was recreated
        if (!StringUtil.isNullOrEmpty(savedCountry)) {
            // "empty" is the saved marker for no country; saving "" instead would skip this
            // restore and let the default country win.
            if (savedCountry.equals("empty")) {
                savedCountry = "";
            }
            setSelectedCountry(savedCountry);
        }

        // Set last: until now onTextChanged ignores the setText("") calls made by
        // setSelectedCountry and clearSearch.
        listReady = true;
    }

    @Override
    protected Object getSavedData() {
        // Returning null for an empty list keeps restoreData from marking an empty list as
        // restored data.
        return webServers.size() == 0 ? null : webServers;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected boolean restoreData(Object savedData) {
        if (savedData != null) {
            webServers.clear();
            webServers.addAll((Collection<WebServer>)savedData);
            hasRestoredData = true;
        }

        // Stays true once any data was restored, even if a later call receives null.
        return hasRestoredData;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only inflate the menu if it isn't already present
        if (menu.findItem(R.id.wp_WebserverList_FilterByLocation) == null) {
            getMenuInflater().inflate(R.menu.wp_web_server_list, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.wp_WebserverList_FilterByLocation) {
            // The user requested to use their location
            useLocationRequested = true;
            requestLocationPermission(true, true);
            AccessibilityUtil.announce(this, R.string.wp_webserver_filterbylocation_update);
            return true;
        }
        if (itemId == R.id.wp_WebserverList_Clear) {
            // The user requested to clear the search
            clearSearch();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        // In a branded app, the list is only shown for a phonebook custom server.
        if (MyChartManager.isBrandedApp() &&
                WebServer.getCustomServerType() != WebServer.CustomServerType.CUSTOM_SERVER_PHONEBOOK) {
            // finish() does not return, so super.onStart() still runs below.
            finish();
        }

        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // if the data is already loaded when entering onResume, simply
        // request location updates
        if (dataLoaded) {
            final LocationManager lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
            final String providerName = lm.getBestProvider(new Criteria(), true);
            // With no enabled provider, location is not requested at all, so no provider prompt
            // appears on resume.
            if (!StringUtils.isBlankText(providerName)) {
                requestLocationPermission(true, false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stop listening for location updates so the listener does not outlive the activity
        clearLocation();
        super.onDestroy();
    }

    @Override
    protected boolean isListReady() {
        return listReady;
    }

    @Override
    protected boolean hasData() {
        // dataLoaded becomes true only after onDataLoaded has finished.
        return hasRestoredData || dataLoaded;
    }

    @Override
    protected void saveState(Bundle save) {
        // save if we are waiting for the user's location
        save.putBoolean(savedStateKey, waitingForLocation);

        // save the selected country, using "empty" when none is selected
        if (StringUtil.isNullOrEmpty(selectedCountry)) {
            save.putString("cc", "empty");
        }
        else {
            save.putString("cc", selectedCountry);
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        waitingForLocation = savedInstanceState.getBoolean(savedStateKey, false);
        savedCountry = savedInstanceState.getString("cc");
    }

    @Override
    protected boolean isSearchEnabled() {
        return true;
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.wp_web_servers);
        // Set the header text
        setTitle(R.string.wp_prelogin_organization_search_title);

        // Get a reference to the list view
        listView = (ListView)findViewById(R.id.wp_WebServers_ServerList);
        expandableList = (ExpandableListView)findViewById(R.id.wp_WebServers_SectionedList);

        // Create a filtered adapter that displays all servers, this adapter gets changed by the filter
        searchAdapter = new ServerListAdapter(this, new ArrayList<WebServer>(webServers), true);

        // Set up the search box in the action bar
        if (actionBar != null) {
            actionBar.setCustomView(R.layout.wp_web_server_search);
            searchBox = (EditText)actionBar.getCustomView().findViewById(R.id.wp_webserversearch_searchbox);
            View.AccessibilityDelegate searchTextAccessibilityDelegate = new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    String accessibilityText = getString(R.string.wp_webserver_searchbox_accessibilitytext);
                    if (!StringUtil.isNullOrEmpty(searchBox.getText())) {
                        // The current text is read out ahead of the usual hint so screen readers
                        // announce what has been typed.
                        accessibilityText = getString(R.string.wp_webserver_searchbox_currenttext, searchBox.getText()) + accessibilityText;
                    }
                    info.setText(accessibilityText);
                }
            };
            searchBox.setAccessibilityDelegate(searchTextAccessibilityDelegate);
            searchBox.addTextChangedListener(this);
        }

        // Get a reference to the country header button
        LinearLayout countryLink = (LinearLayout)findViewById(R.id.wp_WebServers_countryLink);
        // Get a reference to the country flag icon on the country header button
        countryFlagButton = (ImageButton)findViewById(R.id.wp_WebServers_countryButton);
        // Get a reference to the name header button
        LinearLayout nameLink = (LinearLayout)findViewById(R.id.wp_WebServers_nameLink);
        // Get a reference to the error layout over the data
        errorLayout = (LinearLayout)findViewById(R.id.wp_WebServers_errorText);
        // Get a reference to the data layout
        dataLayout = (LinearLayout)findViewById(R.id.wp_WebServers_Data);

        // Set up the country flag click listener
        View.OnClickListener openMenuOnTouch = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The list is empty until the organizations have loaded.
                if (countryCodes.size() == 0) {
                    Toast.makeText(WebServerListActivity.this, R.string.wp_webservers_still_loading, Toast.LENGTH_SHORT).show();
                }
                else {
                    // open the country dialog when the user clicks on the country flag
                    Builder builder = new Builder(WebServerListActivity.this);
                    GridView gv = new GridView(WebServerListActivity.this);
                    gv.setNumColumns(2);
                    builder.setTitle(R.string.wp_webserver_selectcountry);
                    gv.setAdapter(new CountryGridAdapter(WebServerListActivity.this, countryCodes));
                    builder.setView(gv);

                    // Use the device location to choose the country
                    builder.setPositiveButton(R.string.wp_webserver_uselocation,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    useLocationRequested = true;
                                    requestLocationPermission(true, true);
                                    dialog.cancel();
                                }
                            });
                    builder.setNegativeButton(R.string.wp_webserver_cancel, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });

                    // The dialog is created before the grid listener is set so that the listener
                    // can cancel it.
                    final Dialog dialog = builder.create();

                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Grid positions match countryCodes, since the grid adapter was built
                            // on the same list.
                            setSelectedCountry(countryCodes.get(position));
                            dialog.cancel();
                        }
                    });

                    dialog.show();
                }
            }
        };

        countryFlagButton.setOnClickListener(openMenuOnTouch);
        if (countryLink != null) {
            // Find the drawable
            Drawable drawable = ((ImageView)this.findViewById(R.id.wp_WebServers_countryImage)).getDrawable();

            // Change the color to the theme color
            UiThemeUtils.tintDrawable(drawable, UiThemeUtils.resolveThemeColor(this, R.attr.colorPrimary));

            countryLink.setOnClickListener(openMenuOnTouch);
        }

        // Set up the name click listener
        View.OnClickListener showKeyboard = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Show the keyboard so the user can type the server name
                searchBox.requestFocus();
                ((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(searchBox, 1);
            }
        };

        if (nameLink != null) {
            // Find the drawable
            Drawable drawable = ((ImageView)this.findViewById(R.id.wp_WebServers_nameImage)).getDrawable();

            // Change the color to the theme color
            UiThemeUtils.tintDrawable(drawable, UiThemeUtils.resolveThemeColor(this, R.attr.colorPrimary));
            nameLink.setOnClickListener(showKeyboard);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        clearLocation();
        dismissProgressDialog();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                // User has pressed the Yes button on the providers enabled prompt,
                // go to the location settings to enable location services
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                // NEW_TASK is set so the location settings open in their own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e) {
                    showMessageNoFinish(R.string.wp_webserver_nosettings);
                }
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // User pressed the No button on the providers enabled prompt,
                // stop looking for the location
                clearLocation();
                dialog.dismiss();
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                // Stop looking for the location and dismiss the waiting message
                clearLocation();
                dismissProgressDialog();
                break;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // If this location is better than our best so far, keep it
        if (isBetterLocation(location)) {
            lastLocation = location;

            // Before the list is ready, the fix is only stored; onDataLoaded looks up its country.
            if (listReady) {
                // Only look up the country once the list has been built
                lookupCountryFromLocation(false);
            }
        }
    }

    @Override
    public void onProviderDisabled(String provider) {
        // If the provider we are using is disabled, tell the user and stop listening for updates
        if (provider.equals(providerName)) {
            Toast.makeText(this, R.string.wp_webserver_nolocation, Toast.LENGTH_LONG).show();
            clearLocation();
            dismissProgressDialog();
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!listReady) {
            // ignore the list before it is loaded
            return;
        }

        // count is the number of characters inserted; a deletion leaves the current visibility as
        // it is.
        if (count != 0) {
            // if the user entered text for filtering, we need to show the list view
            errorLayout.setVisibility(View.INVISIBLE);
            dataLayout.setVisibility(View.VISIBLE);
        }

        // The user has entered text to filter the list, country selected is no longer accurate
        countryFlagButton.setImageResource(R.drawable.wp_flag_icon_search);

        filterServers(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
    //endregion

    //region Methods
    private void filterServers(final String query) {
        // if there is a filter, apply it
        if (StringUtils.isBlankText(query)) {
            // If filtering has been removed, restore the original list, filtered by country.
            showCountryServers(selectedCountry);
        } else {
            // Filtering runs asynchronously; the results are shown only once the filter completes.
            searchAdapter.getFilter().filter(query, new Filter.FilterListener() {

                @Override
                public void onFilterComplete(int count) {
                    // The user entered text, show the search results
                    showSearchResults();
                    updateEmptyFooter(query);
                }
            });
        }
    }

    private void updateEmptyFooter(String query) {
        // Removed first so that at most one footer is ever attached.
        listView.removeFooterView(noResultsView);
        if (searchAdapter.getCount() == 0 && !query.isEmpty()) {
            // false makes the footer not selectable, so clicks on it never reach the item
            // listener.
            listView.addFooterView(noResultsView, null, false);
        }
    }

    public void setSelectedCountry(String country) {
        selectedCountry = country;
        // Clearing the text also shows this country's servers.
        clearSearch();

        // A blank country means none is selected; the order of the list is then left unchanged.
        if (!StringUtils.isBlankText(selectedCountry)) {
            // move selected country to the top of the list.
            countryCodes.remove(selectedCountry);
            Collections.sort(countryCodes, new CountryComparator());
            countryCodes.add(0, selectedCountry);
        }
    }

    /**
     * Clears the search text and shows the servers of the selected country.
     */
    private void clearSearch() {
        searchBox.setText("");
        listView.removeFooterView(noResultsView);
        AccessibilityUtil.announce(this, R.string.wp_webserver_clearsearch_update);
        showCountryServers(selectedCountry);
    }

    private void showExpandableList() {
        listView.setVisibility(View.GONE);
        expandableList.setVisibility(View.VISIBLE);
    }

    private void showSearchResults() {
        expandableList.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void buildGroupedList() {
        // Create the groups for the expandable list view
        HashMap<String, ArrayList<WebServer>> groups = new HashMap<>();

        String[] locationArray;
        //noinspection ForLoopReplaceableByForEach
        for (Iterator<WebServer> i = webServers.iterator(); i.hasNext(); ) {
            WebServer currServer = i.next();
            // Only US organizations are grouped, by each of their locations; a server with several
            // locations appears in each group. Other servers are reached only through
            // searchAdapter.
            if (currServer.getCountry().equals("US")) {
                // If the organization is in the US, add it to each group it contains
                // Organizations that have no groups will be added to the "Other" group
                locationArray = currServer.getLocationArray();
                if (locationArray == null) {
                    // Put this organization into the "Other" group
                    locationArray = new String[]{"Other"};
                }

                for (String location : locationArray) {
                    if (!groups.containsKey(location)) {
                        groups.put(location, new ArrayList<WebServer>());
                    }

                    // Add the server to the group
                    groups.get(location).add(currServer);
                }
            }
        }

        View loadingView = findViewById(R.id.wp_WebServers_Loading);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        // Set the list adapter on the list view
        groupAdapter = new ServerGroupAdapter(this, groups);

        // Handle the result of clicking on an organization
        expandableList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent,
                                        View v,
                                        int groupPosition,
                                        int childPosition,
                                        long id) {
                WebServer selectedServer = (WebServer)groupAdapter.getChild(groupPosition, childPosition);
                returnSelectedServer(selectedServer);
                return true;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView,
                                    View view,
                                    int position,
                                    long id) {
                WebServer selectedServer = (WebServer)searchAdapter.getItem(position);
                returnSelectedServer(selectedServer);
            }
        });

        // Inflate the no results view once to avoid recreating it every time a no-result search occurs
        noResultsView = getLayoutInflater().inflate(R.layout.wp_no_org_results_found, listView, false);

        expandableList.setAdapter(groupAdapter);
        listView.setAdapter(searchAdapter);
        // Hidden until showCountryServers picks the grouped or flat list.
        expandableList.setVisibility(View.GONE);
    }

    private void loadWebServers() {
        LoginOrganizationUtil.getOrganizations(this, new LoginOrganizationUtil.OrganizationCallback() {
            @Override
            public void onSuccess(WebServerResult<WebServer> result) {
                webServers.clear();

                // In a branded app, the entry matching the branding organization ID is swapped for
                // the branded server at the same position.
                if (MyChartManager.isBrandedApp()) {
                    ArrayList<WebServer> servers = result.getItems();
                    WebServer brandedServer = WebServer.createBrandedServer(WebServerListActivity.this);
                    for (WebServer s : servers) {
                        if (s.getOrganizationId().equals(getString(R.string.Branding_OrganizationID))) {
                            webServers.add(brandedServer);
                        } else {
                            webServers.add(s);
                        }
                    }
                } else {
                    webServers.addAll(result.getItems());
                }

                // The full list must reach the adapter before onDataLoaded, so that text filters
                // search every organization.
                searchAdapter.setAllServers(WebServerListActivity.this.webServers);

                onDataLoaded();
                // Set after onDataLoaded, so during that call dataLoaded is still false.
                dataLoaded = true;
            }

            @Override
            public void onError(ServiceError e) {
                onServiceError(e, false);
            }
        });
    }

    /**
     * Chooses the Provider to listen for location updates.  It chooses the criteria and
     * finds the best enabled provider based on that criteria.
     *
     * @param shouldPrompt True to ask the user to enable a provider when none is enabled
     * @return The provider to use for location lookups, or blank if none is enabled
     */
    private String chooseLocationProvider(boolean shouldPrompt) {
        Criteria criteria = new Criteria();
        criteria.setPowerRequirement(Criteria.POWER_LOW);
        criteria.setCostAllowed(false);
        criteria.setAccuracy(Criteria.ACCURACY_COARSE);
        criteria.setSpeedRequired(false);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        // Blank or null when no matching provider is enabled.
        String providerName = locationManager.getBestProvider(criteria, true);
        if (StringUtils.isBlankText(providerName)) {
            // None of the providers are enabled, prompt the user to enable location services
            String disabledProviderName = locationManager.getBestProvider(criteria, false);
            if (!StringUtils.isBlankText(disabledProviderName) && shouldPrompt) {
                showProviderDialog(disabledProviderName);
            }
        }

        return providerName;
    }

    /**
     * Shows the list of web servers from the selected country. If the country is US, it will show the grouped list instead
     * of the standard list.
     *
     * @param country The country of web servers to show
     */
    private void showCountryServers(String country) {
        ArrayList<WebServer> results = new ArrayList<>();

        // Also covers a country, such as the locale's or a saved one, that has no organizations.
        if (country.equals("") || !countryCodes.contains(country)) {
            // There are no organizations for this country
            countryFlagButton.setImageResource(R.drawable.wp_flag_icon_none);
            errorLayout.setVisibility(View.VISIBLE);
            dataLayout.setVisibility(View.GONE);
        }
        else {
            errorLayout.setVisibility(View.INVISIBLE);
            dataLayout.setVisibility(View.VISIBLE);
        }

        // Update the country flag icon ImageButton
        int flagResId = LocaleUtil.getFlagIconResource(country);
        countryFlagButton.setImageResource(flagResId);

        if (!country.equals("US")) {
            // If the country isn't US, just search for all servers matching the country
            for (WebServer s : webServers) {
                if (s.getCountry().equals(country)) {
                    results.add(s);
                }
            }

            searchBox.setHint(R.string.wp_webserver_internationalhelptext);

            searchAdapter.setDisplayedServers(results);
            showSearchResults();
        }
        else {
            searchBox.setHint(R.string.wp_webserver_ushelptext);
            // For US, the flat adapter's displayed list is left unchanged; the grouped list is
            // shown instead.
            showExpandableList();
        }
    }

    private void requestLocationPermission(final boolean showWaitingMessage, boolean showPolicy) {
        boolean hasCoarseLocation = PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        boolean hasBestLocation = PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        // Don't ask for fine location when only coarse location has been granted
        if (!hasCoarseLocation || hasBestLocation) {
            PermissionUtil.requestPermissionsSimple(this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    showPolicy ? PermissionUtil.DeniedPermissionBehaviorEnum.SHOW_IF_NEVER_ASK_AGAIN : PermissionUtil.DeniedPermissionBehaviorEnum.NEVER_SHOW_ERROR,
                    R.string.wp_permissions_location_error_title,
                    R.string.wp_permissions_location_error_message,
                    new PermissionUtil.PermissionCallback() {
                        @Override
                        public void onPermissionGranted() {
                            // showWaitingMessage becomes requestUpdates, which also decides
                            // whether to prompt for a disabled provider.
                            startLocationUpdates(showWaitingMessage);
                        }

                        @Override
                        public void onPermissionDenied() {

                        }

                        @Override
                        public void onDeniedMessageAcknowledged() {

                        }

                        @Override
                        public void onPermissionDialogDismissed() {

                        }
                    });
        }
    }

    /**
     * Starts up location updates.  Checks the last known location first, so the location does
     * not have to be determined again.  If that location does not exist or is too old, it is
     * ignored and location updates are requested.
     *
     * @param requestUpdates True if the user asked for the location; prompts to enable a provider
     *                       when none is enabled
     */
    private void startLocationUpdates(boolean requestUpdates) {
        try {
            locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

            if (this.hasLocationPermission()) {
                // Only the network provider's cached fix is checked; a cached GPS fix is never
                // used here.
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                boolean locationTooOld = isLocationStale(lastLocation);

                if (locationTooOld) {
                    // Discard locations that are too old and listen for location updates instead
                    lastLocation = null;
                    providerName = chooseLocationProvider(requestUpdates);
                    // The && binds tighter than ||, so GPS is accepted on its own, while the
                    // network provider is accepted only when the device has a network connection.
                    if (LocationManager.GPS_PROVIDER.equals(providerName) || LocationManager.NETWORK_PROVIDER.equals(providerName) && NetworkUtil.isNetworkConnected(this)) {
                        // Updates come at most every 120000 ms (2 minutes), with no minimum
                        // distance; the first fix stops them in lookupCountryFromLocation.
                        locationManager.requestLocationUpdates(providerName, 120000L, 0.0F, this);

                        if (listReady) {
                            // Only show the waiting message once the list has been built
                            showProgressDialog(getString(R.string.wp_webserver_findinglocation), this, true, this, true);
                        }

                        // Remember that we are waiting for a location fix
                        waitingForLocation = true;
                    } else {
                        // No usable provider is available
                        if (dataLoaded && !requestUpdates) {
                            selectDefaultCountry();
                        }
                        // Clearing the manager tells clearLocation and lookupCountryFromLocation
                        // that no updates are registered.
                        locationManager = null;
                    }
                } else if (listReady) {
                    // We were able to just use an old location
                    lookupCountryFromLocation(requestUpdates);
                } else {
                    // The fresh last-known location stays in lastLocation; onDataLoaded looks up
                    // its country once the list is built.
                    locationManager = null;
                }
            }
        }
        catch (Exception e) {
            // No location services available to us
        }
    }

    /**
     * Determines if a location object is too old to be used without requesting a new location.
     *
     * @param loc The location to determine staleness for
     * @return True if the location is missing or more than 10 minutes old
     */
    private boolean isLocationStale(Location loc) {
        if (loc == null) {
            return true;
        }
        else {
            long currTime = System.currentTimeMillis();
            // 1000 * 60 * 10 = 600000 ms; Location.getTime() is wall-clock UTC time, so it is
            // compared with currentTimeMillis.
            return currTime - loc.getTime() > 1000 * 60 * 10; // 10 minutes
        }
    }

    /**
     * Determines whether one Location reading is better than the current Location fix.
     *
     * @param location The new Location that you want to evaluate
     * @return True if this location object is better than the current location fix
     */
    private boolean isBetterLocation(Location location) {
        if (lastLocation == null) {
            // A new location is always better than no location
            return true;
        }

        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - lastLocation.getTime();
        // 1000 * 60 * 2 = 120000 ms. A fix 3 minutes newer always wins; one 3 minutes older always
        // loses.
        boolean isSignificantlyNewer = timeDelta > 1000 * 60 * 2; //2 minutes
        boolean isSignificantlyOlder = timeDelta < -1000 * 60 * 2;
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location, use the new location
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        }
        else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int)(location.getAccuracy() - lastLocation.getAccuracy());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        // For example, old accuracy 50 and new 300 give a delta of 250, which exceeds 200 and
        // counts as significantly less accurate.
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(location.getProvider(), lastLocation.getProvider());


        // Determine location quality using a combination of timeliness and accuracy
        boolean isBetterLocation;
        if (isMoreAccurate) {
            isBetterLocation = true;
        }
        else if (isNewer && !isLessAccurate) {
            isBetterLocation = true;
        }
        else isBetterLocation = isNewer && !isSignificantlyLessAccurate && isFromSameProvider;

        return isBetterLocation;
    }

    /**
     * Compares two providers to see if they are equal.
     *
     * @param provider1 The provider of the first location
     * @param provider2 The provider of the second location
     * @return True if the two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        // Two null providers count as the same.
        if (provider1 == null) {
            return provider2 == null;
        }

        return provider1.equals(provider2);
    }

    /**
     * Saves the selected server and returns it to the calling activity.
     *
     * @param selectedServer The WebServer instance selected
     */
    private void returnSelectedServer(WebServer selectedServer) {
        // Save the web server
        LoginPreferences.saveServer(selectedServer);

        // Tell the calling activity which server was selected
        Intent data = new Intent();
        // The caller reads the selected server from this extra key.
        data.putExtra("epic.mychart.android.library.prelogin.PreferredProvidersActivity.Extra_addorgid", selectedServer);
        // The RESULT_CANCELED result set in onCreate is replaced only here.
        setResult(RESULT_OK, data);

        finish();
    }

    /**
     * Shows a dialog asking the user to enable location services
     *
     * @param providerName The name of a disabled provider
     */
    private void showProviderDialog(String providerName) {
        Builder builder = new Builder(this);
        // Cancelling this prompt does not stop location updates; only the No button does.
        builder.setCancelable(true);
        builder.setMessage(getString(R.string.wp_webserver_locationprovider, providerName));
        builder.setPositiveButton(R.string.wp_generic_yes, this);
        builder.setNegativeButton(R.string.wp_generic_no, this);
        builder.create().show();
    }

    /**
     * Stops location updates and clears any information derived from location updates.
     */
    private void clearLocation() {
        if (locationManager != null && hasLocationPermission()) {
            locationManager.removeUpdates(this);
        }

        // Dropping the fix stops onDataLoaded from using it later.
        lastLocation = null;
    }

    /**
     * Selects the country matching the default locale of the app, which is set by the system
     * language.
     */
    private void selectDefaultCountry() {
        // Can be blank, and then no country is selected.
        String defaultCountryCode = Locale.getDefault().getCountry();
        setSelectedCountry(countryCodes.contains(defaultCountryCode) ? defaultCountryCode : "");
    }

    private boolean hasLocationPermission() {
        return PermissionUtil.hasPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    private void lookupCountryFromLocation(final boolean shouldPrompt) {
        // One fix is enough: updates are stopped before geocoding, and the waiting state is
        // cleared so it is not restored after recreation.
        waitingForLocation = false;
        if (locationManager != null && hasLocationPermission()) {
            // Stop listening for updates
            locationManager.removeUpdates(this);
        }

        if (lastLocation != null) {
            new AsyncTask<Location, Void, Address>() {
                @Override
                protected Address doInBackground(Location... loc) {
                    try {
                        Location location = loc[0];
                        Geocoder geo = new Geocoder(WebServerListActivity.this, Locale.getDefault());
                        List<Address> addressList = geo.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        // An empty result list throws here and is caught below, so a null Address
                        // means no usable address.
                        return addressList.get(0);
                    }
                    catch (Exception e) {
                        // sometimes the calls to the geocoder fail.
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(Address addr) {
                    // only filter if the user hasn't searched yet, or if they pressed "Use Location"
                    if (StringUtils.isBlankText(searchBox.getText().toString()) || useLocationRequested) {
                        if (addr != null) {
                            // clear the search
                            searchBox.setText("");
                            if (addr.getCountryCode().equals("US")) {
                                // If the country is US, get the Administrative Area string
                                String stateOrProvince = addr.getAdminArea();
                                if (!StringUtil.isNullOrEmpty(stateOrProvince)) {
                                    // Washington, DC is listed under Maryland
                                    if (stateOrProvince.equals("District of Columbia")) {
                                        stateOrProvince = "Maryland";
                                    }
                                    // set the text so that the search is filtered by state
                                    searchBox.setText(stateOrProvince);
                                    // select the text so that the help text does not show up.
                                    searchBox.setSelection(0, stateOrProvince.length());

                                    // The field is set directly rather than through
                                    // setSelectedCountry, because that would call clearSearch and
                                    // erase the state text just entered.
                                    selectedCountry = addr.getCountryCode();

                                    // move US to the top of the list so that it shows up as the default country in the picker
                                    countryCodes.remove(selectedCountry);
                                    Collections.sort(countryCodes, new CountryComparator());
                                    countryCodes.add(0, selectedCountry);

                                    // update the country flag image
                                    countryFlagButton.setImageResource(R.drawable.wp_flag_icon_us);
                                }
                                else {
                                    // If there is no administrative area, just select the country
                                    setSelectedCountry("US");
                                }
                            }
                            else {
                                // We support this country, filter the list by it
                                if (countryCodes.contains(addr.getCountryCode())) {
                                    setSelectedCountry(addr.getCountryCode());
                                }
                                else {
                                    // We don't have an organization in this country
                                    if (shouldPrompt) {
                                        setSelectedCountry("");
                                    }
                                    else {
                                        selectDefaultCountry();
                                    }
                                }
                            }
                        }
                        else {
                            // If there's no address returned from the geocoder, use the default,
                            selectDefaultCountry();
                        }

                        // Remove the "no results found" footer
                        useLocationRequested = false;
                        listView.removeFooterView(noResultsView);
                    }
                    // The waiting message is dismissed even when the result is ignored because the
                    // user has typed a search.
                    dismissProgressDialog();
                }
            }.execute(lastLocation);
        }
        else {
            dismissProgressDialog();
        }
    }
    //endregion

    //region Private classes
    class CountryComparator implements Comparator<String> {
        private final Collator collator;

        public CountryComparator() {
            collator = Collator.getInstance(Locale.getDefault());
            // Canonical decomposition makes composed and decomposed accented letters compare
            // equal; SECONDARY strength ignores case but not accents.
            collator.setDecomposition(Collator.CANONICAL_DECOMPOSITION);
            collator.setStrength(Collator.SECONDARY);
        }

        @Override
        public int compare(String code1, String code2) {
            String language = Locale.getDefault().getLanguage();
            // The display name follows the current default locale, so the order changes with the
            // device language.
            String country1 = new Locale(language, code1).getDisplayCountry();
            String country2 = new Locale(language, code2).getDisplayCountry();
            return collator.compare(country1, country2);
        }
    }
    //endregion
}
