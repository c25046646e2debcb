/*
 * Shows a searchable, filterable, paged directory of medical professionals and facilities, with a
 * list for each tab and a clustered map for facilities. Searches, filter changes and tab switches
 * reset paging and call loadData, which builds comma-joined filter strings from
 * MedicalDirectoryManager's current filters and hands them to MedicalDirectoryPresenter. The
 * presenter answers through onProfessionalsResult, onFacilitiesResult, onMapFacilitiesResult or
 * showErrorMessage, which append the new page to the kept list and pass it to showResults to fill
 * the ProfessionalAdapter and redraw facility markers. viewMode, the page counters, the hasMore
 * flags and isLoading are shared state that decide which answer is accepted and when another page
 * is requested. Markers are drawn only after onMapReady has set googleMap and clusterManager.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory;

import ae.gov.jallanor.flagship.MVP.model.FacilitiesListResult;
import ae.gov.jallanor.flagship.MVP.model.FacilityItem;
import ae.gov.jallanor.flagship.MVP.model.FilterCategory;
import ae.gov.jallanor.flagship.MVP.model.FilterItem;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalFacility;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalItem;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalsListResult;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalDirectoryManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.hfpappointment.HFPBookAppointmentPatientSelectionFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingLinkMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;
import ae.gov.jallanor.flagship.Utils.MapWrapperLayout;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.Utils.HoldTouchListener;
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener;
import ae.gov.jallanor.flagship.presenters.MedicalDirectoryPresenter;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.adapters.ProfessionalAdapter;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the presenter's view, as the search box's editor-action listener and as the map's
 * ready callback, so one instance receives keyboard searches, map readiness and every result.
 */
public class MedicalDirectoryFragment extends ToolBarFragment implements TextView.OnEditorActionListener, OnMapReadyCallback {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult;
     * the two sides only need to agree on the same value.
     */
    private static final int PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION = 10;


    @BindView(R.id.recycle_view)
    RecyclerView recyclerView;

    @BindView(R.id.search_edittext)
    EditText searchEditText;

    @BindView(R.id.no_result_text)
    TextView noResultTextView;

    @BindView(R.id.facility_button)
    Button facilityButton;

    @BindView(R.id.filter_button)
    Button filterButton;

    @BindView(R.id.map_layout)
    RelativeLayout mapLayout;

    @BindView(R.id.professional_button)
    Button professionalButton;

    @BindView(R.id.mode_card_view)
    RelativeLayout profOrFacilityModeLayout;

    @BindView(R.id.totalText)
    TextView totalText;

    @BindView(R.id.search_layout)
    RelativeLayout searchLayout;

    @BindView(R.id.list_map_button)
    Button listMapButton;

    @BindView(R.id.titleText)
    TextView titleText;


    /**
     * Picks which kept list, page counter, hasMore flag and filter set most methods use; it is set
     * by selectTab and by enterFacilityMode.
     */
    int viewMode = 0; // 0 = Professionals Mode 1= Facilities Mode
    /**
     * Read from the INPUT_MODE_ARG argument in onActivityCreated; 1 turns the screen into the
     * facility-only booking layout, and only 0 lets tapping a facility row open its details.
     */
    int inputMode = 0; //0=Home Mode 1=Book Appointment Mode

    /**
     * Created with this fragment as its view; attached in onCreate and detached in onDestroy.
     */
    MedicalDirectoryPresenter presenter = new MedicalDirectoryPresenter(this);
    ProfessionalAdapter adapter;

    /**
     * Every professionals page received so far, in order; showResults replaces it with the grown
     * list after each page.
     */
    List<ProfessionalFacility> professionals = new ArrayList<>();
    /**
     * Every facilities page received so far, in order, used by the list and by the row touch
     * listener.
     */
    List<ProfessionalFacility> facilities = new ArrayList<>();
    /**
     * The full unpaged facility set from loadAllFacilities; entry i is drawn as the marker titled
     * i+1, and the info window and its buttons look entries up by that title.
     */
    List<ProfessionalFacility> mapItems = new ArrayList<>();

    /**
     * Set by a submitted search or a filter change and cleared when map results arrive; when the
     * facility query and filters are all empty it decides whether fetchFacilities still reloads
     * the map set.
     */
    private boolean isSearchActive;

    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    private ClusterManager<ClusterMarker> clusterManager;

    private static final double KSA_LAT = 25.161485;
    private static final double KSA_LON = 55.239081;

    /**
     * Page numbers start at 1; checkLoadMore raises the current tab's counter by one and
     * resetPagination puts it back to 1.
     */
    private int professionalPage = 1;
    private int facilityPage = 1;

    /**
     * Set from result.getHasMore() == 1; while true showResults appends a null row and
     * checkLoadMore may request the next page.
     */
    private boolean hasMoreProfessionals = false;
    private boolean hasMoreFacilities = false;

    /**
     * Toggled by the list/map button; decides whether the total shows mapTotal or facilityTotal
     * and whether the map layout is visible.
     */
    private boolean isMapMode;

    /**
     * Set before a request and cleared by each result or error callback; checkLoadMore requests
     * nothing while it is true, so a burst of scroll events sends one request.
     */
    private boolean isLoading = false;


    /**
     * Set from the show-professionals event value and consumed by the next showResults call, which
     * then resets it to 0.
     */
    int resetOnNextLoad = 0; // 1 = the next result list is shown empty
    /**
     * Totals reported by the server for the professionals list, the facilities list and the full
     * map set, shown in totalText.
     */
    private int professionalTotal = 0;
    private int facilityTotal = 0;
    private int mapTotal = 0;


    /**
     * Applies the back style and title; in booking mode (inputMode 1) it then calls
     * enterFacilityMode, which overrides the title and toolbar buttons, so inputMode must be read
     * before this runs.
     */
    private void setupToolbar()
    {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.medical_directory));

        if(inputMode==1)
        {
            enterFacilityMode();
        }
    }


    /**
     * Handles the toolbar's left and right actions.
     */
    private ToolbarActionListener toolbarListener = new ToolbarActionListener() {

        @Override
        public void onLeftAction() {
            // Closes the overlay this screen is shown in, if one is shown.
            DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
        }

        @Override
        public void onRightAction() {
        }
    };

    public MedicalDirectoryFragment() {
        // Required empty public constructor
    }

    public void setListener(MedicalDirectoryListener listener)
    {
    }

    /**
     * Marks a request in flight and fetches the current page of whichever tab is active, always 25
     * items per page; the fetch methods clear isLoading again straight away when there is nothing
     * to search.
     */
    private void loadData()
    {
        isLoading = true;

        if(viewMode==0)
        {
            fetchProfessionals(professionalPage,25);
        }
        else
        {
            fetchFacilities(facilityPage, 25);
        }
    }

    /**
     * Facility counterpart of fetchProfessionals, using the four facility filter keys and the
     * search text.
     */
    private void fetchFacilities(int page, int pageSize)
    {
        String facilitySpecialities=buildFilterParam(ServiceEndpoints.FilterKeys.facilitySpecialityKey);
        String facilityCategories=buildFilterParam(ServiceEndpoints.FilterKeys.facilityCategoryKey);
        String facilityAreas=buildFilterParam(ServiceEndpoints.FilterKeys.facilityAreaKey);
        String facilityAddons=buildFilterParam(ServiceEndpoints.FilterKeys.facilityAddOnKey);


        // With no query and no facility filter selected, the server is not asked for a page: the
        // list is emptied without the no-result text and facilityTotal becomes 0.
        if(facilitySpecialities.isEmpty() && facilityCategories.isEmpty() && facilitySpecialities.isEmpty() && facilityAreas.isEmpty() && facilityAddons.isEmpty() && this.searchEditText.getText().toString().isEmpty())
        {
            isLoading=false;
            hasMoreFacilities=false;
            facilityTotal=0;

            showResults(false,new ArrayList<ProfessionalFacility>());

            noResultTextView.setVisibility(View.GONE);

            // A search or filter change that ended empty still reloads the whole map set, whose
            // answer hides the loading indicator; otherwise the indicator is hidden here because
            // no callback will arrive.
            if(isSearchActive)
            {
                loadAllFacilities();
            }
            else
            {
                getMainActivity().hideLoading();
            }
        }

        else
        {
            // The presenter takes categories before specialities, the reverse of the order the
            // strings are built in.
            presenter.fetchFacilities(this.searchEditText.getText().toString(),facilityCategories,facilitySpecialities,facilityAreas,facilityAddons,page,pageSize);
        }
    }

    /**
     * Requests page 1 with a page size of 1000000 so one call returns the whole matching facility
     * set for the map; the answer goes to onMapFacilitiesResult, which replaces mapItems instead
     * of appending.
     */
    private void loadAllFacilities()
    {
        String facilitySpecialities=buildFilterParam(ServiceEndpoints.FilterKeys.facilitySpecialityKey);
        String facilityCategories=buildFilterParam(ServiceEndpoints.FilterKeys.facilityCategoryKey);
        String facilityAreas=buildFilterParam(ServiceEndpoints.FilterKeys.facilityAreaKey);
        String facilityAddons=buildFilterParam(ServiceEndpoints.FilterKeys.facilityAddOnKey);

        presenter.fetchAllFacilities(this.searchEditText.getText().toString(),facilityCategories,facilitySpecialities,facilityAreas,facilityAddons,1,1000000);
    }

    /**
     * Joins the names of every selected item in the category whose code equals the key, choosing
     * the filter set by viewMode and getNameEn when the app language equals LanguageCodes.en, else
     * getNameAr. A comma goes before each name, so selected items A and B give ",A,B"; no match,
     * no selection or null filters give "", which the fetch methods treat as "no filter".
     */
    private String buildFilterParam(String filetrKey)
    {
        ArrayList<FilterCategory> filters = MedicalDirectoryManager.getInstance(getActivity()).currentFacilityFilters;

        if(viewMode==0)
        {
            filters=MedicalDirectoryManager.getInstance(getActivity()).currentProfessionalFilters;
        }

        String filterString="";

        if(filters!=null)
        {
            for(FilterCategory category : filters)
            {
                if(category.getCode().equals(filetrKey))
                {
                    for(FilterItem filterItem : category.getFilterItems())
                    {
                        if (filterItem.isSelected()) {
                            filterString = filterString + "," + (FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? filterItem.getNameEn() : filterItem.getNameAr());

                        }
                    }
                }
            }
        }
        return filterString;
    }

    /**
     * Builds one filter string per professional filter key and either shows an empty list or asks
     * the presenter for the given page with the search text and all eight strings.
     */
    private void fetchProfessionals(int page, int pageSize)
    {

        String profSpecialities=buildFilterParam(ServiceEndpoints.FilterKeys.professionalSpecialityKey);
        String profCategories=buildFilterParam(ServiceEndpoints.FilterKeys.professionalCategoryKey);
        String profAreas=buildFilterParam(ServiceEndpoints.FilterKeys.professionalAreaKey);
        String profNatioalities=buildFilterParam(ServiceEndpoints.FilterKeys.professionalNationalityKey);
        String profGenders=buildFilterParam(ServiceEndpoints.FilterKeys.professionalGenderKey);
        String profFacilities=buildFilterParam(ServiceEndpoints.FilterKeys.professionalFacilityKey);
        String profLangauges=buildFilterParam(ServiceEndpoints.FilterKeys.professionalLanguageKey);
        String profLicenseTypes=buildFilterParam(ServiceEndpoints.FilterKeys.professionalLicenseTypeKey);


        //This means No Filters no search keyword
        if(profSpecialities.isEmpty() && profCategories.isEmpty() && profAreas.isEmpty() && profNatioalities.isEmpty() && profGenders.isEmpty() && profFacilities.isEmpty() && profLangauges.isEmpty() && profLicenseTypes.isEmpty() && this.searchEditText.getText().toString().isEmpty())
        {
            // No request is sent here, so loading state is cleared on the spot and the list is
            // shown empty with the no-result text hidden.
            isLoading = false;
            getMainActivity().hideLoading();

            hasMoreProfessionals=false;
            professionalTotal=0;
            showResults(false,new ArrayList<ProfessionalFacility>());

            noResultTextView.setVisibility(View.GONE);
        }
        else
        {
            // The presenter's argument order is specialities, categories, license types, areas,
            // nationalities, genders, facilities, languages, which differs from the order the
            // strings are built in.
            presenter.fetchProfessionals(this.searchEditText.getText().toString(),profSpecialities,profCategories,profLicenseTypes,profAreas,profNatioalities,profGenders,profFacilities,profLangauges,page,pageSize);
        }
    }

    /**
     * Sets a vertical linear layout, initialises the maps library with any failure only printed,
     * then shows the loading indicator and loads the first page of the current tab.
     */
    private void setupRecyclerView()
    {

        // Tells the RecyclerView its own size does not depend on the adapter's contents, so item
        // changes do not force it to re-measure itself.
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        try{

            MapsInitializer.initialize(getActivity().getApplicationContext());

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        getMainActivity().showLoading();

        this.loadData();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment MedicalDirectoryFragment.
     */
    public static MedicalDirectoryFragment newInstance(int param1, String param2) {
        MedicalDirectoryFragment fragment = new MedicalDirectoryFragment();
        Bundle args = new Bundle();
        // param1 becomes inputMode when onActivityCreated reads INPUT_MODE_ARG back.
        args.putInt("INPUT_MODE_ARG", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Open Google maps and get directions from current location to destination
     */
    private void openDirections(ProfessionalFacility professionalFacility)
    {
        // The URL carries only a destination built from the item's latitude and longitude;
        // setPackage limits the intent to the maps app package.
        String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr="+professionalFacility.getLatitude()+","+professionalFacility.getLongitude());
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage("com.google.android.apps.maps");
        getActivity().startActivity(intent);
    }


    /**
     * Shows the options dialog with a login button and a cancel button; login dismisses it and
     * opens LoginMainFragment as an overlay. bookAppointment calls this when no one is signed in.
     */
    public void showLoginPrompt()
    {
        getMainActivity().showOptionsDialog(1, getString(R.string.popup_login_title), null, getString(R.string.login), getString(R.string.popup_secondary_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().dismissDialog();
                DashboardNavigator.getInstance(getActivity()).showOverlay(LoginMainFragment.newInstance("",""));
            }
        },getString(R.string.popup_cancel_button),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().dismissDialog();
            }
        });
    }

    /**
     * Clears the current tab's pages before loading, so page 1 of the new query replaces the old
     * results instead of being appended; isSearchActive lets an empty facility query still reload
     * the map set.
     */
    private void onSearchSubmitted()
    {
        isSearchActive = true;
        this.resetPagination();

        getMainActivity().showLoading();

        this.loadData();
    }


    /**
     * When fine location is already granted the location layer is turned on at once; otherwise an
     * explanation dialog appears first, and only its allow button triggers the system request
     * answered in onRequestPermissionsResult.
     */
    private void checkLocationPermission() {
        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {

            enableMyLocation();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.permissionRequestTitle);
            builder.setMessage(getString(R.string.permissionRequestDescriptionLocation));
            builder.setPositiveButton(getString(R.string.popup_allow_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION);

                }
            });
            builder.setNegativeButton(getString(R.string.popup_cancel_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }


    }

    /**
     * Setup runs in a needed order: views are bound before anything touches them, inputMode is
     * read before setupToolbar uses it, and the scroll and editor listeners are attached before
     * setupRecyclerView sends the first load.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ButterKnife.bind(this,getView());

        // Clears the manager's data before the first load of this screen.
        MedicalDirectoryManager.getInstance(getActivity()).clearData();

        if (getArguments() != null) {
            inputMode = getArguments().getInt("INPUT_MODE_ARG");
        }

        setupToolbar();

        // The in-house doctors, whose professionals the details screen offers to book.
        presenter.loadDoctors();

        // From API 23 the view's scroll-change listener is used, below it the RecyclerView scroll
        // listener; both only call checkLoadMore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    checkLoadMore();
                }
            });
        }
        else
        {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    checkLoadMore();
                }
            });
        }

        searchEditText.setOnEditorActionListener(this);

        // Triggers the first loadData, so it runs after inputMode and, in booking mode, viewMode 1
        // are already set.
        setupRecyclerView();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter.attach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.medical_directory_fragment, container, false);

        // The map fragment is created once per fragment instance and reused when the view is
        // recreated, so getMapAsync is requested only once; it is placed into R.id.map on every
        // view creation.
        if (mapFragment == null) {

            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync(this);
        }
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.map, mapFragment);
        fragmentTransaction.commit();

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        presenter.detach();

    }

    /**
     * Handles only the keyboard's search action: goBack runs first, then the search starts.
     * Returning true consumes the action; false leaves other actions to the default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH)
        {
            goBack();

            onSearchSubmitted();

            return true;
        }

        return false;
    }



    /**
     * EVENT BUS
     **/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        if (event.key == MessageEvent.EVENT_MD_UPDATE_FILTERS) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFiltersUpdated();
                }
            });

        }

        if (event.key == MessageEvent.EVENT_MD_SHOW_PROFESSIONALS_FROM_FACILIIY) {

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetOnNextLoad = (Integer) event.value;

                    professionals = new ArrayList<>();
                    professionalPage = 1;

                    // selectTab does nothing when the professionals tab is already active, so then
                    // no load is started here.
                    selectTab(0);

                    updateFilterButton();

                }
            });

        }



    }

    /**
     * Enables the location layer only when exactly one permission came back and it was granted; a
     * denial, or a cancelled request with empty arrays, shows a toast instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (requestCode == PERMISSIONS_REQUEST_ACCESS_FINE_LOCATION)
        {
            if (permissions.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission is granted. Continue the action or workflow in your
                // app.
                enableMyLocation();

            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.msg_parmisson_error), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Registers with the default EventBus only while started, so this fragment receives no events
     * while it is stopped.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop()
    {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Sets the facilities tab directly rather than through selectTab, so the first loadData
     * fetches facilities and a later selectTab(1) returns early without adding the row touch
     * listener. It also swaps the toolbar icons for Back and Save text buttons wired to
     * toolbarListener, hides the tab switch and sets the search layout's top margin to 70 dp.
     */
    private void enterFacilityMode()
    {
        viewMode = 1;

        setTitle(getString(R.string.book_appointment));

        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);

        setLeftButtonVisibility(View.GONE);
        setRightButtonVisibility(View.GONE);
        configureLeftText(getString(R.string.back), toolbarListener);
        configureRightText(getString(R.string.name_save), toolbarListener);


        profOrFacilityModeLayout.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)searchLayout.getLayoutParams();
        params.topMargin= Utils.dpToPx(70);
    }

    /**
     * The button names the view it switches to: with the map hidden it reads show map with the map
     * icon, with the map visible it reads show list with the list icon.
     */
    private void updateMapToggle(boolean show)
    {


        if(!show)
        {
            listMapButton.setText(getString(R.string.show_map));

            listMapButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.map,0);

            mapLayout.setVisibility(View.GONE);
        }
        else
        {
            listMapButton.setText(getString(R.string.show_list));

            listMapButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0,0,R.drawable.list,0);

            mapLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns unless fine or coarse location is granted. googleMap is set by then, because this is
     * reached only from onMapReady's permission check or the permission result that check
     * triggers. The location-change listener has no body.
     */
    private void enableMyLocation() {

        if ((ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            return;
        }

        googleMap.setMyLocationEnabled(true);
        googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {



            }
        });
    }

    /**
     * Builds one shared info window view that getInfoContents refills for whichever marker opens
     * it. MapWrapperLayout receives the map and a 70 dp offset, and each button gets a
     * HoldTouchListener whose onHold acts on the marker last set as its press target. Marker
     * titles are 1-based indexes into mapItems; a title that does not parse leaves position 0,
     * which every handler ignores.
     */
    private void setupMapInfoWindow()
    {

        final MapWrapperLayout mapWrapperLayout = (MapWrapperLayout) getView().findViewById(R.id.map_relative_layout);

        mapWrapperLayout.setMapAndOffset(googleMap, Utils.dpToPx(70));


        final ViewGroup infoWindow = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.map_info_contents, null);


        final TextView title = ((TextView) infoWindow.findViewById(R.id.textView_title_name));

        final TextView job = ((TextView) infoWindow.findViewById(R.id.textView_job));

        final TextView description = ((TextView) infoWindow.findViewById(R.id.textView_text));

        final ImageView image = ((ImageView) infoWindow.findViewById(R.id.image));

        final Button details = ((Button) infoWindow.findViewById(R.id.button_details));

        final Button directions = ((Button) infoWindow.findViewById(R.id.button_directions));

        final HoldTouchListener directionTouchListener = new HoldTouchListener(directions) {

            @Override
            protected void onHold(View view, Marker _marker) {

                _marker.hideInfoWindow();

                int position = 0;

                try{
                    position = Integer.parseInt(_marker.getTitle());
                }
                catch (Exception ex){}

                // Example: a marker titled "3" opens directions to mapItems.get(2).
                if(position==0) return;

                openDirections(mapItems.get(position-1));
            }
        };
        directions.setOnTouchListener(directionTouchListener);


        final HoldTouchListener detailsTouchListener = new HoldTouchListener(details) {

            @Override
            protected void onHold(View view, Marker _marker) {
                _marker.hideInfoWindow();

                int position = 0;

                try{
                    position = Integer.parseInt(_marker.getTitle());
                }
                catch (Exception ex){}

                if(position==0) return;

                // Uses the same 1-based title lookup as the directions button, then opens the
                // facility details in the second container on the UI thread.
                ProfessionalFacility professionalFacility = mapItems.get(position - 1);


                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.second_container, FacilityDetailsFragment.newInstance(professionalFacility.getId(),""));
                    }
                });

            }
        };
        details.setOnTouchListener(detailsTouchListener);


        // Returning null from getInfoWindow keeps the default window frame and takes the body from
        // getInfoContents.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker _marker) {

                int position = 0;

                try{
                    position = Integer.parseInt(_marker.getTitle());
                }
                catch (Exception ex){}

                // Returning null here leaves the map's default info contents for a marker without
                // an index title.
                if(position==0) return null;

                ProfessionalFacility professionalFacility = mapItems.get(position-1);


                title.setText(professionalFacility.getName());

                job.setText(professionalFacility.getJob());

                description.setText(professionalFacility.getDescription());


                // Every entry shows the default image; no photo is loaded into the info window.
                image.setImageResource(R.drawable.default_image);

                // Points both button listeners at this marker, so a hold acts on the marker whose
                // window is open.
                directionTouchListener.setPressTarget(_marker);

                detailsTouchListener.setPressTarget(_marker);

                mapWrapperLayout.setMarkerInfoWindow(_marker,infoWindow);

                return infoWindow;
            }

        });
    }


    /**
     * Does nothing until onMapReady has set the map and the cluster manager. Otherwise it removes
     * every marker, rebuilds the info window, adds one cluster item per mapItems entry,
     * reclusters, and moves the camera to fixed coordinates at zoom 10.
     */
    private void refreshMapMarkers()
    {
        if(googleMap==null || clusterManager==null) return;

        googleMap.clear();

        clusterManager.clearItems();

        setupMapInfoWindow();

        for(int i=0 ; i<mapItems.size() ; i++)
        {
            ProfessionalFacility professionalFacility = mapItems.get(i);

            LatLng latLng = new LatLng(professionalFacility.getLatitude(), professionalFacility.getLongitude());

            // The title is i+1 rather than i so that 0 stays the "no entry" value for the lookups
            // in setupMapInfoWindow.
            ClusterMarker item = new ClusterMarker(""+(i+1), latLng);

            clusterManager.addItem(item);
        }
        clusterManager.cluster();

        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(KSA_LAT, KSA_LON), 10));
    }

    /**
     * Resets only the current tab; for facilities it also drops mapItems so the next map load
     * starts from an empty set.
     */
    private void resetPagination()
    {
        if(viewMode==0)
        {
            professionals = new ArrayList<>();
            professionalPage=1;
        }
        else
        {
            facilities = new ArrayList<>();

            mapItems= new ArrayList<>();
            facilityPage=1;
        }
    }

    /**
     * Requests the next page when the current tab has more, nothing is loading, and the last
     * visible position is past the last real item, which means the null row appended by
     * showResults is visible. Example: 25 professionals plus the null row; when position 25 shows,
     * 25 > 24, so professionalPage becomes 2 and loadData runs.
     */
    private void checkLoadMore()
    {

        int lastVisibleItemPosition = ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition();

        int totalItems = facilities.size();
        boolean hasMore = hasMoreFacilities;

        if(viewMode==0)
        {
            totalItems = professionals.size();
            hasMore = hasMoreProfessionals;
        }

        if (hasMore) {

            if (!isLoading && totalItems>0 && ((lastVisibleItemPosition) > (totalItems - 1))) {

                isLoading=true;

                if(viewMode==0)
                {
                    professionalPage = professionalPage + 1;
                }
                else
                {
                    facilityPage = facilityPage + 1;
                }

                loadData();
            }
        }
    }


    /**
     * Checks in order: no login shows the login prompt, a missing health card opens the MRN
     * linking overlay, otherwise appointment booking opens for the professional at that row of the
     * kept professionals list.
     */
    private void bookAppointment(int pressedPosition)
    {
        if(!CacheManager.getInstance(getActivity()).isLoggedIn())
        {
            showLoginPrompt();
        }
        else if(SessionManager.getInstance(getActivity()).getUserHealthCard()==null)
        {
            DashboardNavigator.getInstance(getActivity()).showOverlay(OnboardingLinkMrnFragment.newInstance("",""));

        }
        else {
            DashboardNavigator.getInstance(getActivity()).showFragment(HFPBookAppointmentPatientSelectionFragment.newInstance(professionals.get(pressedPosition).getId()));
        }
    }

    @OnClick()
    void facilityButtonClicked()
    {
        selectTab(1);
    }

    @OnClick()
    void submit()
    {
        selectTab(0);
    }


    /**
     * Flips between list and map, shows mapTotal or facilityTotal to match, and fetches the full
     * map set only when mapItems is still empty.
     */
    @OnClick()
    void mapListButtonclicked()
    {
        isMapMode = (!isMapMode);

        updateMapToggle(isMapMode);

        totalText.setText(getString(R.string.showing)+" : "+(isMapMode?mapTotal:facilityTotal));

        if(isMapMode && mapItems.isEmpty())
        {
            getMainActivity().showLoading();
            loadAllFacilities();
        }
    }

    /**
     * Does nothing when the tab is already active. Otherwise it clears the query and isLoading,
     * restyles both buttons, and shows the new tab's kept list or, if that list is empty, fetches
     * its page 1. The facility row touch listener is removed for professionals and added for
     * facilities only in home mode, and the map toggle is hidden for professionals.
     */
    private void selectTab(int index)
    {

        if(this.viewMode == index) return;

        this.searchEditText.setText("");

        this.viewMode = index;

        isLoading = false;

        if(this.viewMode == 0)
        {
            professionalButton.setTextColor(Color.WHITE);

            professionalButton.setBackgroundResource(R.drawable.bg_square_blue);

            facilityButton.setTextColor(getResources().getColor(R.color.monsoon));

            facilityButton.setBackgroundResource(0);

            recyclerView.removeOnItemTouchListener(touchListener);

            if(this.professionals.isEmpty()) {
                getMainActivity().showLoading();
                fetchProfessionals(1, 25);
            }
            else
            {
                this.showResults(true,this.professionals);
            }

            listMapButton.setVisibility(View.GONE);

            updateMapToggle(false);

        }
        else
        {
            facilityButton.setTextColor(Color.WHITE);

            facilityButton.setBackgroundResource(R.drawable.bg_square_blue);

            professionalButton.setTextColor(getResources().getColor(R.color.monsoon));

            professionalButton.setBackgroundResource(0);

            if(this.inputMode==0)
            {
                recyclerView.addOnItemTouchListener(touchListener);
            }

            if(this.facilities.isEmpty()) {
                getMainActivity().showLoading();
                fetchFacilities(1, 25);
            }
            else
            {
                this.showResults(true,this.facilities);
            }
            listMapButton.setVisibility(View.VISIBLE);

            updateMapToggle(this.isMapMode);
        }

        this.updateFilterButton();
    }


    /**
     * Same sequence as a submitted search, plus the filter button's count is refreshed first.
     */
    private void onFiltersUpdated() {

        isSearchActive = true;
        this.updateFilterButton();
        this.resetPagination();
        getMainActivity().showLoading();
        this.loadData();
    }

    /**
     * Opens details for the tapped row of the kept facilities list, so it is attached only while
     * the facilities tab is active; long presses do nothing.
     */
    RecyclerTouchListener touchListener = new RecyclerTouchListener(getActivity(),
            recyclerView, new RecyclerTouchListener.ItemListener() {

        @Override
        public void onItemClick(View view, int position) {


            DashboardNavigator.getInstance(getActivity()).showFragment(FacilityDetailsFragment.newInstance(facilities.get(position).getId(), facilities.get(position).getImage()));
        }

        @Override
        public void onItemLongPress(View view, int position) {

        }
    });


    @OnClick()
    void filterButtonClicked()
    {
        // Opens the filters overlay, passing the current viewMode.
        DashboardNavigator.getInstance(getActivity()).showOverlay(MedicalFiltersFragment.Companion.newInstance(viewMode, ""));
    }

    /**
     * Counts selected items across every category of the current tab's filter set; three selected
     * items give the filter label followed by " (3)", none leaves the bare label.
     */
    private void updateFilterButton()
    {
        String filterText = getString(R.string.filter);

        ArrayList<FilterCategory> filters = MedicalDirectoryManager.getInstance(getActivity()).currentFacilityFilters;

        if(viewMode==0)
        {
            filters=MedicalDirectoryManager.getInstance(getActivity()).currentProfessionalFilters;
        }

        int count = 0;

        if(filters!=null) {
            for (FilterCategory category : filters) {
                for (FilterItem filterItem : category.getFilterItems()) {


                    if (filterItem.isSelected()) {
                        count++;
                    }
                }
            }
        }

        if(count>0)
        {

            filterText = filterText +" ("+count+")";
        }

        filterButton.setText(filterText);
    }

    /**
     * Receives the whole list for the current tab, not a single page, and keeps it as that tab's
     * list. It shows the no-result text for an empty or null list and adds a trailing null row
     * when more pages exist. A missing adapter or reset builds a new adapter; otherwise the items
     * are swapped in place.
     */
    private void showResults(boolean reset, List<ProfessionalFacility> facilities)
    {
        if(this.resetOnNextLoad == 1)
        {
            //Show an empty list and disable pagination

            facilities = new ArrayList<>();
            // The event that sets this flag also switches to the professionals tab, so only that
            // tab's hasMore flag is cleared.
            this.hasMoreProfessionals=false;
            this.resetOnNextLoad=0;
        }


        if(facilities==null || facilities.isEmpty())
        {
            noResultTextView.setVisibility(View.VISIBLE);
        }
        else
        {
            noResultTextView.setVisibility(View.GONE);
        }

        // A separate copy carries the null row, so the kept list stored below never contains it.
        List<ProfessionalFacility> items = new ArrayList<>();
        items.addAll(facilities);

        if(viewMode == 0)
        {
            this.professionals = facilities;

            if(this.hasMoreProfessionals)
            {
                items.add(null);
            }

            this.totalText.setText(getString(R.string.showing)+" : "+this.professionalTotal);
        }
        else
        {
            this.facilities = facilities;

            if(this.hasMoreFacilities)
            {
                items.add(null);
            }

            // Facilities mode also redraws the map markers once onMapReady has run.
            refreshMapMarkers();

            this.totalText.setText(getString(R.string.showing)+" : "+(isMapMode?this.mapTotal:this.facilityTotal));
        }


        if(adapter==null || reset)
        {

            adapter = new ProfessionalAdapter(items);

            if(viewMode==0){

                // Only the professionals adapter gets a listener: onItemSelected books an
                // appointment for that row, onItemDeselected opens the professional's details.
                adapter.setListener(new FilterSelectionListener() {
                    @Override
                    public void onItemSelected(int position) {

                        bookAppointment(position);

                    }

                    @Override
                    public void onItemDeselected(int position) {

                        DashboardNavigator.getInstance(getActivity()).showFragment(ProfessionalDetailsFragment.newInstance(professionals.get(position).getId(), professionals.get(position).getImage()));

                    }
                });
            }

            recyclerView.setAdapter(adapter);
        }
        else
        {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Clears resetOnNextLoad and isLoading so a later scroll or search can send a new request,
     * hides the loading indicator, and shows the error dialog on the UI thread.
     */
    public void showErrorMessage(String errorMessage) {

        com.orhanobut.logger.Logger.e("showErrorMessage : errorMessage : "+errorMessage);

        this.resetOnNextLoad=0;
        isLoading = false;

        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                getMainActivity().showErrorDialog(errorMessage);
            }
        });

    }


    /**
     * Ignored once the professionals tab is active. Otherwise appends the new page to the kept
     * facilities, so 25 kept plus 25 new gives 50 passed to showResults. After page 1 it also
     * loads the full map set and leaves the loading indicator for that answer to hide.
     */
    public void onFacilitiesResult(final FacilitiesListResult result) {

        isLoading = false;

        if(viewMode==0)
        {
            //Facility results are ignored in professionals mode
            return;
        }

        this.hasMoreFacilities = result.getHasMore() == 1;

        this.facilityTotal = result.getTotal();


        final List<ProfessionalFacility> items = new ArrayList<>();


        items.addAll(this.facilities);

        for (FacilityItem facility : result.getFacilitiesItems()) {

            items.add(new ProfessionalFacility(facility.getFacilityId(), facility.getPhoto(), facility.getFacilityName(), facility.getFacilityCategory(), facility.getFacilityLocation(), facility.getLatitude(), facility.getLongitude()));
        }


        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                showResults(false,items);

                if(facilityPage==1)
                {
                    //If first page, then load markers
                    loadAllFacilities();
                }
                else
                {
                    getMainActivity().hideLoading();
                }
            }
        });
    }



    /**
     * Replaces mapItems with every matching facility, records mapTotal, clears isSearchActive and
     * hides loading, then updates the total and redraws the markers on the UI thread.
     */
    public void onMapFacilitiesResult(final FacilitiesListResult result) {

        isSearchActive = false;

        getMainActivity().hideLoading();

        mapTotal = result.getTotal();

        final List<ProfessionalFacility> items = new ArrayList<>();


        for (FacilityItem facility : result.getFacilitiesItems()) {

            items.add(new ProfessionalFacility(facility.getFacilityId(), facility.getPhoto(), facility.getFacilityName(), facility.getFacilityCategory(), facility.getFacilityLocation(), facility.getLatitude(), facility.getLongitude()));
        }


        mapItems = items;


        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                totalText.setText(getString(R.string.showing)+" : "+(isMapMode?mapTotal:facilityTotal));

                refreshMapMarkers();
            }
        });
    }



    /**
     * Ignored once the facilities tab is active. Otherwise appends the new page to the kept
     * professionals; each item carries the flag PatientServicesManager.isProfessionalDHADoctor
     * returns for its id.
     */
    public void onProfessionalsResult(final ProfessionalsListResult result) {

        isLoading = false;

        if(viewMode==1)
        {
            return;
        }

        getMainActivity().hideLoading();


        this.hasMoreProfessionals = result.getHasMore() == 1;

        this.professionalTotal = result.getTotal();


        final List<ProfessionalFacility> items = new ArrayList<>();


        items.addAll(this.professionals);

        for (ProfessionalItem professional : result.getProfessionalItems()) {

            items.add(new ProfessionalFacility(professional.getId(), professional.getPhoto(), professional.getName(), professional.getCategoryOrSpeciality(), professional.getFacilityName(),PatientServicesManager.getInstance(getMainActivity()).isProfessionalDHADoctor(professional.getId())));
        }


        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                showResults(false,items);
            }
        });
    }

    /**
     * Cluster item holding a position and a 1-based index string as its title, through which the
     * info window and its buttons find the entry in mapItems; it has no snippet.
     */
    static class ClusterMarker implements ClusterItem {

        final LatLng position;
        final String title;

        public ClusterMarker(String title, LatLng position) {
            this.title = title;
            this.position = position;
        }

        @Override
        public LatLng getPosition() {
            return position;
        }

        @Override
        public String getSnippet() {
            return null;
        }

        @Override
        public String getTitle()
        {
            return title;
        }
    }

    /**
     * Draws every single marker with the white pin and copies the item's title onto the map
     * marker, which is what Marker.getTitle() later returns for the index lookup.
     */
    public class MarkerRenderer extends DefaultClusterRenderer<ClusterMarker>
    {
        public MarkerRenderer(Context context, GoogleMap map, ClusterManager<ClusterMarker> clusterManager) {
            super(context, map, clusterManager);
        }

        @Override
        protected void onBeforeClusterItemRendered(ClusterMarker marker, MarkerOptions markerOptions) {
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.white_pin));
            markerOptions.title(marker.getTitle());
        }

    }


    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.googleMap = googleMap;

        // Initialize the manager with the context and the map.
        clusterManager = new ClusterManager<>(this.getActivity(), this.googleMap);

        // Marker refreshes wait for googleMap and clusterManager; markers already loaded are
        // drawn below once they are set.
        this.googleMap.setOnCameraIdleListener(clusterManager);

        MarkerRenderer renderer = new MarkerRenderer(getActivity(), this.googleMap, clusterManager);

        clusterManager.setRenderer(renderer);

        clusterManager.setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<ClusterMarker>() {
            @Override
            public boolean onClusterItemClick(ClusterMarker item) {
                // false keeps the default: the camera moves to the marker and its info window opens.
                return false;
            }
        });


        refreshMapMarkers();

        // Starts the location permission flow only after the map exists, since enableMyLocation
        // needs googleMap.
        checkLocationPermission();
    }



    public static interface MedicalDirectoryListener
    {
    }
}
