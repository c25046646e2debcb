/*
 * Shows healthcare facilities either as markers on a Google map or as a RecyclerView list,
 * filtered by one of four type codes. onCreateView attaches a SupportMapFragment and asks for the
 * map asynchronously. onActivityCreated binds the views, styles the toolbar and asks the presenter
 * for data, which comes back through setLocations or showErrorMessage. filterByType records a
 * type, and loadFacilities then picks that list from the stored result, sorts it by distance from
 * currentLocation, rebuilds the adapter and redraws the markers. The map and the data can arrive
 * in either order, so addMarkers is called from both onMapReady and loadFacilities and does
 * nothing until mapReady is set. Each marker's tag is its index in facilities, and list rows and
 * info-window buttons both lead to the same call, directions and share helpers.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.locations;

import ae.gov.jallanor.flagship.MVP.model.FacilityLocation;
import ae.gov.jallanor.flagship.MVP.model.FacilityLocationsResult;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.MapWrapperLayout;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.Utils.HoldTouchListener;
import ae.gov.jallanor.flagship.presenters.LocationsMainPresenter;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.adapters.FacilityLocationAdapter;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import ae.gov.jallanor.flagship.Utils.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * OnMapReadyCallback is implemented so that getMapAsync in onCreateView delivers the map to
 * onMapReady.
 */
public class LocationsMainFragment extends ToolBarFragment implements OnMapReadyCallback {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.map_button)
    Button mapButton;

    @BindView(R.id.list_button)
    Button listButton;

    @BindView(R.id.map_layout)
    RelativeLayout mapLayout;

    @BindView(R.id.hospital_layout)
    LinearLayout hospitalLayout;

    @BindView(R.id.primary_health_layout)
    LinearLayout primaryHealthLayout;

    @BindView(R.id.spectiality_layout)
    LinearLayout specialityLayout;

    @BindView(R.id.medical_fitness_layout)
    LinearLayout medicalFitnessLayout;

    @BindView(R.id.titleText)
    TextView titleText;


    /**
     * 0 means the map is shown and 1 means the list is shown; setViewMode compares against this
     * value to skip a switch to the mode already showing.
     */
    int selectedTab = 0;

    /**
     * Type code that loadFacilities uses to choose a list from facilityResult; it starts as "HOS",
     * which matches the tab highlighted after the first load.
     */
    String facilityType = "HOS";
    FacilityLocationAdapter adapter;
    /**
     * Facilities currently displayed; marker tags are positions in this list, so info-window
     * lookups index into it.
     */
    List<FacilityLocation> facilities = new ArrayList<>();
    /**
     * The presenter receives this fragment and reports back through setLocations or
     * showErrorMessage.
     */
    LocationsMainPresenter presenter = new LocationsMainPresenter(this);
    /**
     * Reference point for sortByDistance; setupViews seeds it with fixed coordinates, and the
     * my-location listener replaces it whenever a fix arrives.
     */
    Location currentLocation = new Location("gps");
    /**
     * Set only by newInstance and not stored in the arguments bundle; setupToolbar branches on it.
     */
    boolean fromHome = false;
    /**
     * Last result from the presenter; loadFacilities returns early while it is still null.
     */
    FacilityLocationsResult facilityResult;
    /**
     * Holds the facility whose call is waiting on the CALL_PHONE permission, so
     * onRequestPermissionsResult can retry that call.
     */
    private FacilityLocation selectedFacility;


    /**
     * Stores param2 in the arguments bundle, while fromHome is written directly to the field.
     */
    public static LocationsMainFragment newInstance(boolean fromHome,String param2) {
        LocationsMainFragment fragment = new LocationsMainFragment();
        Bundle args = new Bundle();
        args.putString("param2", param2);
        fragment.fromHome = fromHome;
        fragment.setArguments(args);

        return fragment;

    }

    /**
     * Kept across view recreation, so the same map fragment and its pending getMapAsync request
     * are reused instead of being created again.
     */
    private SupportMapFragment mapFragment;
    private GoogleMap googleMap;
    /**
     * Set in onMapReady; it guards addMarkers, which loadFacilities may call before the map
     * exists.
     */
    boolean mapReady;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,	Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_locations_main, container, false);

        // The map fragment is created and the map requested only on the first call; later calls
        // reattach the existing instance.
        if(mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance();
            mapFragment.getMapAsync(this);

        }

        FragmentTransaction mapFragmentTransaction = getChildFragmentManager().beginTransaction();

        // replace swaps out whatever child already sits in the R.id.map container, so the map
        // fragment is not added twice.
        mapFragmentTransaction.replace(R.id.map, mapFragment);
        mapFragmentTransaction.commit();


        return view;
    }

    @Override
    public void onMapReady(GoogleMap mMap) {
        googleMap = mMap;

        LatLng headOffice = new LatLng( 25.247314,55.318965);
        googleMap.addMarker(new MarkerOptions().position(headOffice).title("Head Office Building"));
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(headOffice, 14));
        // Set before addMarkers, so that the call draws any facilities that loaded before the map
        // was ready.
        mapReady = true;
        addMarkers();
        // for map.
        requestLocationPermission();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here because onCreateView has already returned the inflated view;
        // setupToolbar and setupViews below depend on the bound fields.
        ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            getArguments().getString("param1");
        }

        setupToolbar();

        // Runs after setupToolbar and is the step that starts the data load.
        setupViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void setupToolbar(){
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.facility_locations));
        // From home the screen shows the back button and hides the happiness button, notification
        // badge and right button; otherwise it hides the left button and shows the happiness,
        // search and SOS buttons.
        if(fromHome) {
            happinessButton.setVisibility(View.GONE);
            notifBadge.setVisibility(View.GONE);

            setLeftButtonVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        } else {
            setLeftButtonVisibility(View.GONE);
            setRightButtonVisibility(View.GONE);
            happinessButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);
            setupSosButton();
        }
    }

    private void setupViews() {
        // Default reference point for distance sorting, used until enableMyLocation's listener
        // supplies a real fix.
        currentLocation.setLatitude(25.247314);
        currentLocation.setLongitude(55.318965);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // selectedTab starts at 0, so the map is shown first; setViewMode is not called here, so
        // the initial button styling comes from the layout.
        if(selectedTab == 0){
            mapLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else{
            mapLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
        // Initialises the Maps SDK before addMarkers uses BitmapDescriptorFactory; a failure is
        // only printed.
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The loading indicator stays on until setLocations or showErrorMessage hides it.
        getMainActivity().showLoading();
        presenter.loadFacilities();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while the fragment is started, so onMessageEvent runs only in that
        // window; onStop unregisters to keep the calls paired.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Tab handler wired to hospital_layout by the binding class; the four tab handlers differ only
     * in the type code they pass.
     */
    @OnClick
    void hospitalLayoutSubmit() {
        filterByType("HOS");
    }

    @OnClick
    void primaryHealthLayoutSubmit() {
        filterByType("PHC");
    }

    @OnClick
    void spectialityLayoutSubmit() {
        filterByType("SPC");
    }

    @OnClick
    void medicalFitnessLayoutSubmit() {
        filterByType("MFC");
    }

    /**
     * Handler for the map button; it switches to mode 0.
     */
    @OnClick
    void submit() {
        setViewMode(0);
    }

    @OnClick
    void listButtonSubmit() {
        setViewMode(1);
    }

    /**
     * Every result that arrives resets the selection to hospitals; filterByType touches views, so
     * it is posted with runOnUiThread.
     */
    public void setLocations(FacilityLocationsResult result){

        getMainActivity().hideLoading();
        facilityResult = result;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                filterByType("HOS");
            }
        });

    }

    /**
     * When facilityType is "ALL" or an unknown code, the previous list is kept but still re-sorted
     * and redrawn.
     */
    private void loadFacilities() {
        if(facilityResult == null) return;

        switch (facilityType){
            case "MFC" : {
                facilities = facilityResult.getMFCFacilities();
                break;
            }
            case "PHC" : {
                facilities = facilityResult.getPHCFacilities();
                break;
            }
            case "SPC" : {
                facilities = facilityResult.getSFacilities();
                break;
            }
            case "HOS" : {
                facilities = facilityResult.getHospitalsFacilities();
                break;
            }
            case "ALL" : {
                break;
            }
        }

        // Sorting happens before addMarkers tags the markers with their positions, so tag i
        // matches row i of the sorted list.
        sortByDistance();

        adapter = new FacilityLocationAdapter(facilities);
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.setAdapter(adapter);
        // List rows forward call, direction and share taps to facilityListener.
        adapter.setActionListener(facilityListener);
        addMarkers();


    }

    /**
     * Logs the message and hides the loader, then shows the error through the main activity on the
     * UI thread.
     */
    public void showErrorMessage(String errorMessage) {


        Logger.log("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideLoading();
        final String message = errorMessage;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showError(message);
            }
        });
    }

    /**
     * Sends list-row actions to the same helpers that the info-window buttons use.
     */
    FacilityLocationAdapter.OnFacilityActionListener facilityListener = new FacilityLocationAdapter.OnFacilityActionListener() {
        @Override
        public void onCallClick(FacilityLocation facility) {
            callFacility(facility);
        }

        @Override
        public void onDirectionClick(FacilityLocation facility) {
            openDirections(facility);
        }

        @Override
        public void onShareClick(FacilityLocation facility) {
            shareFacility(facility);
        }
    };

    /**
     * Without CALL_PHONE permission the facility is remembered and the permission requested; once
     * it is granted, onRequestPermissionsResult calls this again and the else branch dials
     * straight away with ACTION_CALL, showing a toast if that fails.
     */
    private void callFacility(final FacilityLocation facility){
        selectedFacility = facility;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PHONE);
        } else {
            try {

                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + facility.getTelephone())));
            } catch (Exception ex) {
                ex.printStackTrace();
                Toast.makeText(getActivity(), "Unable to start the call", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * These request codes tell the two permission flows apart in onRequestPermissionsResult.
     */
    private static final int REQUEST_LOCATION = 10;
    private static final int REQUEST_CALL_PHONE = 8;

    private void requestLocationPermission(){
        // Check if the location permission has been granted
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Permission is already available, enable the location layer
            enableMyLocation();
        }
        else {
            // Permission is missing and must be requested.

            // Display a dialog with rationale.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            // A rationale dialog comes first: the system permission prompt appears only after
            // Confirm, and Cancel leaves the map without the my-location layer.
            builder.setTitle(R.string.flagship);
            builder.setMessage(getString(R.string.message_location));
            builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    // Request the permission
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
                }
            });
            builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                }
            });
            builder.show();


        }

    }


    /**
     * Redraws the map: it clears it, installs the info-window adapter, adds one marker per
     * facility, then animates to a fixed point at zoom 11.
     */
    private void addMarkers(){

        if(!mapReady)
            return;

        // clear removes every marker, so a type switch never leaves markers from the previous list
        // behind.
        googleMap.clear();
        setupInfoWindow();
        for( int i = 0; i< facilities.size(); i++){
            FacilityLocation facility = facilities.get(i);
            LatLng pos = new LatLng( facility.getCordinateX(),facility.getCordinateY());
            // X is used as latitude and Y as longitude; setTag(i) stores the list position that
            // the info window and hold listeners read back.
            googleMap.addMarker(new MarkerOptions().position(pos).title(facility.getName()).icon(BitmapDescriptorFactory.fromResource(getMarkerIcon(facility.getFacilityType())))).setTag(i);
        }
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng( 25.2406721,55.2905059), 11));


    }

    /**
     * Maps a type code to its marker drawable. Switching on a null String throws, so type must be
     * non-null.
     */
    public static int getMarkerIcon(String type) {
        int drawable = -1;
        switch (type) {
            case "HOS" : {
                drawable = R.drawable.map_icon_hospitals;
                break;
            }
            case "PHC" : {
                drawable = R.drawable.map_icon_phc;
                break;
            }
            case "SPC" : {
                drawable = R.drawable.map_icon_special_centers;
                break;
            }
            case "MFC" : {
                drawable = R.drawable.map_icon_medical_fitness;
                break;
            }
        }
        // For example, "ALL" or any unknown code leaves drawable at -1, so the hospital icon is
        // returned.
        if(drawable == -1)
            drawable = R.drawable.map_icon_hospitals;
        return drawable;
    }


    /**
     * Builds one shared info-window view and three hold listeners; whenever a marker's info is
     * requested, the view is filled from that facility and the listeners are aimed at that marker.
     */
    private void setupInfoWindow(){
        final MapWrapperLayout mapWrapperLayout = (MapWrapperLayout) getView().findViewById(R.id.map_container);
        // The wrapper receives the map and an offset of 85 dp converted to pixels.
        mapWrapperLayout.setMapAndOffset(googleMap, Utils.dpToPx(85));

        // Inflated once for each setupInfoWindow call and reused for every marker; getInfoContents
        // refills the views captured below.
        final ViewGroup infoWindow = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.map_info_window, null);
        final TextView name =  infoWindow.findViewById(R.id.address);
        final TextView location = infoWindow.findViewById(R.id.location_label);
        final ImageView icon = (ImageView) infoWindow.findViewById(R.id.icon);
        final Button callButton =(Button) infoWindow.findViewById(R.id.call_button);
        final Button shareButton =(Button) infoWindow.findViewById(R.id.share_button);
        final Button directionButton =(Button) infoWindow.findViewById(R.id.direction_button);

        HoldTouchListener callTouchListener =  new HoldTouchListener(callButton) {

            @Override
            protected void onHold(View v, Marker marker) {
                // The marker is the one last passed to setPressTarget, and its tag is an index
                // into facilities.
                FacilityLocation facility = facilities.get((Integer) marker.getTag());
                callFacility(facility);
            }
        };
        callButton.setOnTouchListener(callTouchListener);
        HoldTouchListener shareTouchListener = new HoldTouchListener(shareButton) {

            @Override
            protected void onHold(View v, Marker marker) {
                FacilityLocation facility = facilities.get((Integer) marker.getTag());
                shareFacility(facility);
            }
        };
        shareButton.setOnTouchListener(shareTouchListener);
        HoldTouchListener directionTouchListener = new HoldTouchListener(directionButton) {

            @Override
            protected void onHold(View v, Marker marker) {
                FacilityLocation facility = facilities.get((Integer) marker.getTag());
                openDirections(facility);
            }
        };
        directionButton.setOnTouchListener(directionTouchListener);


        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoContents(Marker m) {
                FacilityLocation facility = facilities.get((Integer) m.getTag());
                // The English name is used when the language is en and the Arabic name otherwise;
                // the location shows Arabic text only for ar with non-empty Arabic text, and the
                // label is hidden when the chosen text is null or empty.
                name.setText(FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ?  facility.getName() :  facility.getArabicName());
                String locationText = facility.getLocation();
                if(FlagshipApplication.currentLanguage.equals(LanguageCodes.ar) && facility.getLocationArabic() != null && !facility.getLocationArabic().isEmpty())
                    locationText = facility.getLocationArabic();

                if(locationText != null && !locationText.isEmpty()) {
                    location.setText(locationText);
                    location.setVisibility(View.VISIBLE);

                } else {
                    location.setVisibility(View.GONE);
                }
                icon.setImageResource(LocationsMainFragment.getMarkerIcon(facility.getFacilityType()));
                //clickable buttons
                callTouchListener.setPressTarget(m);
                shareTouchListener.setPressTarget(m);
                directionTouchListener.setPressTarget(m);
                // Setting up the infoWindow with current's marker info

                mapWrapperLayout.setMarkerInfoWindow(m, infoWindow);
                return infoWindow;
            }

            // Returning null here makes Maps keep its default frame and ask getInfoContents for
            // the contents.
            @Override
            public View getInfoWindow(Marker m) {
                return null;
            }
        });
    }

    /**
     * The selected button gets white text on the green background, and the other gets dark gray
     * text with no background; the matching container becomes visible before selectedTab is
     * recorded.
     */
    private void setViewMode(int mode){
        if(selectedTab == mode)
            return;
        if(mode == 0) {
            mapButton.setTextColor(Color.WHITE);
            mapButton.setBackgroundResource(R.drawable.rectangle_green_btn_radius_4);
            listButton.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
            listButton.setBackgroundResource(0);
            mapLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);

        } else{
            listButton.setTextColor(Color.WHITE);
            listButton.setBackgroundResource(R.drawable.rectangle_green_btn_radius_4);
            mapButton.setTextColor(getResources().getColor(R.color.text_color_dark_gray));
            mapButton.setBackgroundResource(0);
            mapLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

        }
        selectedTab = mode;

    }

    /**
     * Clears all four tab backgrounds and then highlights the matching one, so at most one tab
     * looks selected; "ALL" highlights none.
     */
    private void filterByType(String type){
        hospitalLayout.setBackground(null);
        primaryHealthLayout.setBackground(null);
        specialityLayout.setBackground(null);
        medicalFitnessLayout.setBackground(null);

        switch (type){
            case "HOS" : {
                hospitalLayout.setBackgroundResource(R.drawable.rectangle_grey_btn_radius_4);
                break;
            }
            case "PHC" : {
                primaryHealthLayout.setBackgroundResource(R.drawable.rectangle_grey_btn_radius_4);
                break;
            }
            case "SPC" : {
                specialityLayout.setBackgroundResource(R.drawable.rectangle_grey_btn_radius_4);
                break;
            }
            case "MFC" : {
                medicalFitnessLayout.setBackgroundResource(R.drawable.rectangle_grey_btn_radius_4);
                break;
            }
            case "ALL" : {
                break;
            }
        }

        facilityType = type;
        loadFacilities();
    }

    /**
     * Sends a maps URL whose destination is the facility's coordinates to the Google Maps app; for
     * example, X 25.1 and Y 55.2 give "daddr=25.1,55.2".
     */
    private void openDirections(FacilityLocation facility){
        String geoUri = String.format(Locale.ENGLISH,"http://maps.google.com/maps?daddr=" + facility.getCordinateX() + ","  + facility.getCordinateY() );
        Intent intentDirections = new Intent(Intent.ACTION_VIEW,
                Uri.parse(geoUri));
        intentDirections.setPackage("com.google.android.apps.maps");
        getActivity().startActivity(intentDirections);
    }

    /**
     * The share text is the localized name, a newline, the locatio_message string, a newline and
     * the same URL as openDirections, offered through a chooser titled "Share".
     */
    private void shareFacility(FacilityLocation facility){
        final String text = FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ?  facility.getName() :  facility.getArabicName();
        String geoUri = String.format(Locale.ENGLISH,"http://maps.google.com/maps?daddr=" + facility.getCordinateX() + ","  + facility.getCordinateY() );
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text + "\n" + getString(R.string.locatio_message) + " \n" + geoUri);
        sharingIntent.setType("text/plain");
        startActivity(Intent.createChooser(sharingIntent, "Share"));
    }

    /**
     * Sorts facilities in place, nearest first; each comparison builds two Locations and compares
     * their distances, so a facility 1 km away sorts before one 3 km away because compare returns
     * a negative value.
     */
    private void sortByDistance() {
        Collections.sort(facilities, new Comparator<FacilityLocation>(){
            public int compare(FacilityLocation o1, FacilityLocation o2) {

                Location locationA = new Location("gps");
                locationA.setLatitude(o1.getCordinateX());
                locationA.setLongitude(o1.getCordinateY());

                Location locationB = new Location("gps");
                locationB.setLatitude(o2.getCordinateX());
                locationB.setLongitude(o2.getCordinateY());



                return Float.valueOf(locationA.distanceTo(currentLocation)).compareTo(Float.valueOf(locationB.distanceTo(currentLocation)));
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Location is enabled only when exactly one permission was asked and the first result is
        // granted; any other outcome shows the location_error toast.
        if (requestCode == REQUEST_LOCATION) {
            if (permissions.length == 1  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Enable the my location layer if the permission has been granted.
                enableMyLocation();
            }
            else {
                Toast.makeText(getActivity(), getResources().getString(R.string.location_error), Toast.LENGTH_SHORT)
                        .show();
            }
        }

        if(requestCode == REQUEST_CALL_PHONE){
            // An empty grantResults array, as when the request is interrupted, falls through to
            // the denied toast.
            if(grantResults.length == 1  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    callFacility(selectedFacility);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }else {
                Toast.makeText(getActivity(), "Call Permission denied",
                        Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Fine or coarse permission is enough; the listener replaces currentLocation on each fix, but
     * the visible list is only re-sorted on the next loadFacilities.
     */
    private void enableMyLocation() {
        // Check if permissions are granted, if so, enable the my location layer
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
            googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                     currentLocation = location;
                }
            });
            return;
        }

    }

    /**
     * Delivered on the main thread: a notification-update event refreshes the notifications, and a
     * profile-update event rebuilds the SOS button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        if(event.key == MessageEvent.EVENT_NOTIFICATION_UPDATE_KEY)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateNotifications();
                }
            });

        if(event.key == MessageEvent.EVENT_UPDATE_PROFILE_KEY)
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setupSosButton();
                }
            });
    }

    /**
     * Refreshes notifications on every resume, which covers updates that arrived while onStop had
     * the EventBus subscription removed.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateNotifications();
    }
}
