/*
 * Shows one medical facility's detail screen: the facility id and an optional Base64 logo arrive
 * as fragment arguments, the presenter loads the details, and the results come back through
 * setFacilityDetails, setLogoImage and setProfessionalFilters. The map and the details arrive in
 * either order, so both onMapReady and bindFacilityDetails call setupMap once the other half is
 * present. Click handlers launch directions, browser, email and phone intents, open the director's
 * profile, or hand off to the professionals list by rewriting the filters held in
 * MedicalDirectoryManager. Scrolling shrinks the logo and reveals a fixed contact bar.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.MVP.model.Day;
import ae.gov.jallanor.flagship.MVP.model.Facility;
import ae.gov.jallanor.flagship.MVP.model.FacilityDetails;
import ae.gov.jallanor.flagship.MVP.model.FacilitySpeciality;
import ae.gov.jallanor.flagship.MVP.model.FilterCategory;
import ae.gov.jallanor.flagship.MVP.model.FilterItem;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.Premium_operating_hours_json;
import ae.gov.jallanor.flagship.MVP.model.managers.MedicalDirectoryManager;
import ae.gov.jallanor.flagship.MVP.view.customViews.ScrollableMapFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.Utils.Utils.DateUtils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.presenters.FacilityDetailsPresenter;
import ae.gov.jallanor.flagship.application.FlagshipApplication;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import ae.gov.jallanor.flagship.Utils.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class FacilityDetailsFragment extends ToolBarFragment implements OnMapReadyCallback {


    /**
     * Request code passed to requestPermissions in callPhone and matched again in
     * onRequestPermissionsResult to retry the call.
     */
    private static final int PERMISSION_FOR_CALLS = 8;

    private static final String FACILITY_ID_PARAM = "FACILITY_ID_PARAM";
    private static final String IMAGE_PARAM = "IMAGE_PARAM";


    FacilityDetailsPresenter presenter;
    FacilityDetails facilityDetails;
    String facilityId;
    GoogleMap googleMap;

    boolean isEnglish;
    /**
     * Index posted with the show-professionals event; applyProfessionalFilters sets it to 1 when
     * no facility filter matched, and nothing in this class sets it back to 0.
     */
    int selectedFilterIndex = 0;



    /**
     * Optional logo passed in by newInstance; when it is absent or empty, loadLogo asks the
     * presenter for a thumbnail instead.
     */
    private String logoBase64;

    @BindView(R.id.website_text)
    TextView websiteText;

    @BindView(R.id.addressFacility)
    TextView addressFacility;

    @BindView(R.id.nameFacility)
    TextView nameFacility;

    @BindView(R.id.categoryText)
    TextView categoryText;

    @BindView(R.id.hqText)
    TextView hqText;

    @BindView(R.id.foundedText)
    TextView foundedText;

    @BindView(R.id.phoneText)
    TextView phoneText;

    @BindView(R.id.email_text)
    TextView emailText;

    @BindView(R.id.addressText)
    TextView addressText;

    @BindView(R.id.professionalTitle)
    TextView professionalTitle;

    @BindView(R.id.professionalJob)
    TextView professionalJob;

    @BindView(R.id.professionalImageText)
    TextView professionalImageText;

    @BindView(R.id.logoImage)
    ImageView logoImageView;

    @BindView(R.id.professionalImage)
    ImageView professionalImage;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.daysLayout)
    LinearLayout daysLayout;

    @BindView(R.id.directorLayout)
    LinearLayout directorLayout;


    @BindView(R.id.timingLayout)
    LinearLayout timingLayout;

    @BindView(R.id.fixedContactLayout)
    RelativeLayout fixedContactLayout;


    @BindView(R.id.specialities_text)
    TextView specialitiesText;

    @BindView(R.id.showAllSpecialitiesText)
    TextView showAllSpecialitiesText;

    @BindView(R.id.openStatusTextView)
    TextView openStatusTextView;



    /**
     * Kept across view recreation so onCreateView builds it and requests the map only once.
     */
    private ScrollableMapFragment mapFragment;

    public FacilityDetailsFragment() {
        // Required public no-argument constructor
        presenter = new FacilityDetailsPresenter(this);
        // The language is read once at construction, so every localized field chosen later follows
        // the language active when the fragment was created.
        isEnglish = FlagshipApplication.currentLanguage.equals(LanguageCodes.en);
    }


    /**
     * Arguments go in a Bundle so onCreate can read them back after the system recreates the
     * fragment.
     */
    public static FacilityDetailsFragment newInstance(String facilityId, String logoBase64) {
        FacilityDetailsFragment fragment = new FacilityDetailsFragment();
        Bundle args = new Bundle();
        args.putString(FACILITY_ID_PARAM, facilityId);
        args.putString(IMAGE_PARAM, logoBase64);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Builds a maps directions URI with the facility's two coordinate strings as the destination;
     * getFacility must already be loaded, or this throws.
     */
    private void openDirections()
    {
        String strUri = String.format(Locale.ENGLISH,
                "http://maps.google.com/maps?daddr=" + facilityDetails.getFacility().getAddress_coordinate_x() + "," + facilityDetails.getFacility().getAddress_coordinate_y());
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                Uri.parse(strUri));
        // Restricting the intent to the Maps app package means the view action fails if that app
        // is not installed.
        intent.setPackage("com.google.android.apps.maps");
        getActivity().startActivity(intent);
    }

    /**
     * Takes the URL from the bound text view rather than the model, so it only works after
     * bindFacilityDetails has filled websiteText.
     */
    private void openWebsite() {
        try {

            // Removes every newline and space, so a wrapped or padded value becomes one URL
            // string.
            String url = websiteText.getText().toString().replaceAll("\n", "").replaceAll(" ", "");

            if(url.isEmpty())
            {
                showErrorMessage(getString(R.string.invalid_url));
                return;
            }


            // The check is for the substring anywhere in the value, so a value that already uses
            // an https scheme is left as it is, and only values lacking it get the http prefix.
            if(!url.contains("http"))
                url = "http://" + url;


            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                    url));
            getActivity().startActivity(browserIntent);

        }catch (Exception e)
        {

        }
    }

    /**
     * Runs on the UI thread from setFacilityDetails and fills every section from facilityDetails,
     * picking English or Arabic fields by isEnglish.
     */
    private void bindFacilityDetails()
    {



        Facility facility = facilityDetails.getFacility();

        nameFacility.setText(isEnglish ? facility.getFacility_name_en() : facility.getFacility_name_ar());
        setTitle(isEnglish ? facility.getFacility_name_en() : facility.getFacility_name_ar());
        // The header address uses street, building and emirate in that order, while addressText
        // below uses the full order starting from the apartment number.
        addressFacility.setText(facility.getAddress_street_name() + ", " + facility.getAddress_building_name() + ", " + facility.getAddress_emirate_code());
        hqText.setText(isEnglish ? facility.getAddress_emirate_desc_en() : facility.getAddress_emirate_desc_ar());
        foundedText.setText(DateUtils.formatDate(DateUtils.parseDate(facility.getFacility_license_initial_issued_date(), "yyyy-mm-dd hh:mm:ss.s"), "yyyy"));
        categoryText.setText(isEnglish ? facility.getFacility_category_desc_en() : facility.getFacility_category_desc_ar());

        showSpecialities(false);



        phoneText.setText(facility.getContact_telephone());
        emailText.setText(facility.getContact_email());
        websiteText.setText(facility.getContact_website());


        // Starts empty so that a null apartment value, which throws inside the try, still yields
        // an address line that begins with a comma.
        String apartmentNumber = "";

        try {

            apartmentNumber = facility.getAddress_apartment_villa_number().replaceAll("\r","").replaceAll("\n","");

        }catch (Exception e)
        {

        }

        addressText.setText(apartmentNumber + ", " +  facility.getAddress_building_name() + ", " + facility.getAddress_street_name() + ", " + facility.getAddress_area_code() + ", " + facility.getAddress_emirate_code() + ", " + facility.getAddress_city_code());

        // Only draws the marker if the map has already arrived; otherwise onMapReady does it when
        // the map is ready.
        if(googleMap != null)
            setupMap();


        bindDirector(facility);
        bindOperatingHours();

    }






    /**
     * ACTION_SENDTO with a mailto URI limits the chooser to email apps, and a missing handler is
     * reported with a toast.
     */
    private void sendEmail() {

        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);

        emailIntent.setData(Uri.parse("mailto:"+emailText.getText().toString())); // only email apps should handle this
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        try {
            getActivity().startActivity(Intent.createChooser(emailIntent, "Send email using..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Needs both googleMap and facilityDetails set; onMapReady and bindFacilityDetails each check
     * the other before calling.
     */
    private void setupMap()
    {

        // If either coordinate string fails to parse, the catch keeps both at 0.0, so the marker
        // lands at latitude 0, longitude 0.
        double latitude = 0.0;
        double longitude = 0.0;
        try {

            latitude = Double.parseDouble(facilityDetails.getFacility().getAddress_coordinate_x());
            longitude = Double.parseDouble(facilityDetails.getFacility().getAddress_coordinate_y());

        }
        catch (Exception e)
        {

        }

        LatLng userLocation = new LatLng(latitude, longitude);

        googleMap.addMarker(new MarkerOptions().position(userLocation).title(isEnglish ? facilityDetails.getFacility().getFacility_name_en() : facilityDetails.getFacility().getFacility_name_ar()));
        // Zoom level 11 centers the camera on the marker at roughly city scale.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(userLocation, 11));



        // Tapping the marker's info window launches the same directions intent as the location
        // buttons.
        googleMap.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {

            @Override
            public void onInfoWindowClick(com.google.android.gms.maps.model.Marker marker)  {

                openDirections();

            }
        });

    }


    /**
     * Hides the director section when there is no license number, but the text fields below are
     * still filled in either case.
     */
    private void bindDirector(Facility facility)
    {

        if(facility.getMedical_director_license_number() == null || facility.getMedical_director_license_number().isEmpty())
        {
            directorLayout.setVisibility(View.GONE);
        }


        String name = isEnglish ? facility.getMedical_director_first_name_en() : facility.getMedical_director_first_name_ar();


        String lastName = isEnglish ? facility.getMedical_director_last_name_en() : facility.getMedical_director_last_name_ar();

        // The last name is appended only when present, so a first name "jo" with an empty last
        // name stays "jo".
        if (lastName != null && !lastName.isEmpty()) {
            name += " " + (lastName);

        }

        professionalTitle.setText(name);


        String title = isEnglish ? facility.getMedical_director_primary_title_desc_en() : facility.getMedical_director_primary_title_desc_ar();
        String speciality = isEnglish ? facility.getMedical_director_primary_speciality_en() : facility.getMedical_director_primary_speciality_ar();

        // The title is the base text and the speciality is added after a dash only when it is
        // non-empty.
        String jobText = title;

        if(speciality != null && !speciality.isEmpty())
            jobText += " - " + speciality;

        professionalJob.setText(jobText);



        // Initials come from the joined name, so first and last name each give one letter.
        professionalImageText.setText(getInitials(name));

    }


    /**
     * Called with false during binding and with true from the show-all click, which rebuilds the
     * whole text rather than appending to it.
     */
    private void showSpecialities(boolean showAll)
    {

        List<FacilitySpeciality> facilitySpecialityList = facilityDetails.getFacilitySpeciality();

        int length = facilitySpecialityList.size();


        // With six specialities and showAll false, only the first four are listed and the show-all
        // link appears; with showAll true, all six are listed and the link is hidden.
        if(!showAll && length > 4)
        {
            length = 4;
            showAllSpecialitiesText.setVisibility(View.VISIBLE);
        } else
            showAllSpecialitiesText.setVisibility(View.GONE);


        String list = getString(R.string.specialities) + "\n";

        for(int i = 0; i < length; i++)
            list += "\u2022 " + (isEnglish ? facilitySpecialityList.get(i).getSpecialityEn() : facilitySpecialityList.get(i).getSpecialityAr()) + "\n";

        specialitiesText.setText(list);

    }


    /**
     * Builds one day row and one time row per weekday, Sunday first, then sets the open-now label
     * for today.
     */
    private void bindOperatingHours()
    {
        Premium_operating_hours_json operatingHours = facilityDetails.getFacility().getPremium_operating_hours_json();

        if(operatingHours == null)
            return;


        // Day names and Day objects are kept in the same Sunday-to-Saturday order so index i
        // refers to the same weekday in both lists.
        List<String> days = Arrays.asList(getString(R.string.sunday), getString(R.string.monday), getString(R.string.tuesday), getString(R.string.wednesday), getString(R.string.thursday), getString(R.string.friday), getString(R.string.saturday));
        List<String> daysList = new LinkedList<String>(days);

        List<Day> dayArray = Arrays.asList(operatingHours.getSunday(), operatingHours.getMonday(), operatingHours.getTuesday(), operatingHours.getWednesday(), operatingHours.getThursday(), operatingHours.getFriday(), operatingHours.getSaturday());
        List<Day> dayList = new LinkedList<Day>(dayArray);



        // getTodayWeekday must return 0 to 6 in this Sunday-first order, since it picks both the
        // bold row and dayList.get below.
        int todayWeekday = DateUtils.getTodayWeekday();
        for(int i = 0; i < 7; i++)
        {

            TextView dayView = new TextView(getActivity());
            dayView.setText(daysList.get(i));
            // The view is added before its layout params are touched because addView assigns
            // default params, and getLayoutParams would be null before that.
            daysLayout.addView(dayView);
            dayView.setTextColor(Color.parseColor("#666666"));
            dayView.setTextSize(17);
            dayView.getLayoutParams().height = Utils.dpToPx(30);

            TextView timeView = new TextView(getActivity());
            timingLayout.addView(timeView);
            timeView.setTextColor(getResources().getColor(R.color.colorText));
            timeView.setTextSize(17);
            timeView.getLayoutParams().height = Utils.dpToPx(30);


            timeView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;


            if(i == todayWeekday)
            {
                dayView.setTypeface(null, Typeface.BOLD);
                timeView.setTypeface(null, Typeface.BOLD);
            }


            // A missing Day keeps the loading text; a parse failure in the try below also leaves
            // that text unchanged.
            Day dayInfo = dayList.get(i);
            String dailyOpeningHours = getString(R.string.loading);

                if(dayInfo != null)
                {

                    if(dayInfo.getIsClosed())
                    {
                        dailyOpeningHours = getString(R.string.closed);
                    }
                    else if(dayInfo.getIs24Hours())
                        dailyOpeningHours = getString(R.string.open_24);
                    else
                    {

                        // Only the first time interval is shown; for example a start of "09" and
                        // an end of "17" are parsed as hours and formatted as "h a" in the current
                        // language's locale.
                        try {
                            Date startTime = DateUtils.parseDate(dayInfo.getTimeIntervals()[0].getStartDropDown(), "HH");
                            String startFormatted = DateUtils.formatDateLocale(startTime, "h a", new Locale(FlagshipApplication.currentLanguage));
                            Date endTime = DateUtils.parseDate(dayInfo.getTimeIntervals()[0].getEndDropDown(), "HH");
                            dailyOpeningHours = startFormatted + " - " + DateUtils.formatDateLocale(endTime, "h a", new Locale(FlagshipApplication.currentLanguage));

                        }catch (Exception e)
                        {

                        }

                    }
                }



            timeView.setText(dailyOpeningHours);

        }


        // Today counts as closed when its Day is missing or marked closed, open all day when
        // marked 24 hours, and otherwise open only if the current time falls between the first
        // interval's start and end hours.
        boolean isOpenNowOnDay = false;

        Day dayInfo = dayList.get(todayWeekday);
        if(dayInfo == null || dayInfo.getIsClosed())
        {
            isOpenNowOnDay = false;
        }
        else if(dayInfo.getIs24Hours())
            isOpenNowOnDay = true;
        else
        {
            try {

                // Any failure, such as an empty intervals array, is caught and treated as closed.
                Date openAt = DateUtils.parseDate(dayInfo.getTimeIntervals()[0].getStartDropDown(), "HH");
                Date closeAt = DateUtils.parseDate(dayInfo.getTimeIntervals()[0].getEndDropDown(), "HH");
                isOpenNowOnDay = DateUtils.isNowBetween(openAt, closeAt);


            }catch (Exception e)
            {
                isOpenNowOnDay = false;
            }
        }

        if(isOpenNowOnDay)
        {
            openStatusTextView.setText(getString(R.string.open_now));
            openStatusTextView.setTextColor(Color.parseColor("#158751"));

        }
        else {
            openStatusTextView.setText(getString(R.string.closed));
            openStatusTextView.setTextColor(Color.parseColor("#DC373F"));
        }


    }


    /**
     * Applies the facility filter, pops this screen and then posts the event carrying
     * selectedFilterIndex for the professionals list to react to.
     */
    private void showProfessionals()
    {
        applyProfessionalFilters();
        DashboardNavigator.getInstance(getActivity()).handleBack();
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_MD_SHOW_PROFESSIONALS_FROM_FACILIIY, selectedFilterIndex));

    }

    /**
     * Walks the shared filter list in place, selecting only the facility-category item whose name
     * equals this facility's localized name and clearing every other item in every category.
     */
    private void applyProfessionalFilters()
    {

        boolean hasWebiste = false;

        for (FilterCategory category : MedicalDirectoryManager.getInstance(getActivity()).currentProfessionalFilters)
            if(category.getCode().equals(ServiceEndpoints.FilterKeys.professionalFacilityKey)) {
                for (FilterItem item : category.getFilterItems()) {
                    if(item.getName().equals(isEnglish ? facilityDetails.getFacility().getFacility_name_en() : facilityDetails.getFacility().getFacility_name_ar())) {
                        item.setIsSelected(true);
                        hasWebiste = true;
                    }
                    else
                        item.setIsSelected(false);
                }
            }
            else
                for (FilterItem item : category.getFilterItems()) {
                    item.setIsSelected(false);


                }

        // When no item matched the facility name, index 1 is posted instead of the default 0.
        if(!hasWebiste)
            selectedFilterIndex = 1;

    }


    /**
     * The fixed and inline variants of each contact action share one private method, so both bars
     * behave the same.
     */
    @OnClick
    void locationFixedClicked()
    {
        openDirections();
    }
    @OnClick
    void locationClicked()
    {
        openDirections();
    }

    @OnClick
    void websiteClicked()
    {
        openWebsite();
    }

    @OnClick
    void websiteFixedClicked()
    {
        openWebsite();
    }

    @OnClick
    void mailClicked()
    {
        sendEmail();
    }
    @OnClick
    void mailFixedClicked()
    {
        sendEmail();


    }

    @OnClick
    void phoneClicked()
    {
        callPhone();

    }

    @OnClick
    void phoneFixedClicked()
    {
        callPhone();
    }

    /**
     * Without CALL_PHONE this only requests the permission; onRequestPermissionsResult calls back
     * in here once it is granted.
     */
    private void callPhone() {
        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE},PERMISSION_FOR_CALLS);
        else
            try {
                @SuppressLint("MissingPermission") Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + facilityDetails.getFacility().getContact_telephone()));
                startActivity(phoneIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Unable to start the call", Toast.LENGTH_SHORT).show();
            }
    }

    /**
     * Opens the director's profile using the license number's part before the first dash, for
     * example "12-AB" gives "12".
     */
    @OnClick
    void showProfessionalDetailsClicked()
    {

        String professionalId = "";

        try {

            // A null license number throws here and the id stays empty, which is still passed to
            // ProfessionalDetailsFragment.
            professionalId = facilityDetails.getFacility().getMedical_director_license_number().split("-")[0];

        }catch (Exception e)
        {

        }

        DashboardNavigator.getInstance(getActivity()).showFragment(ProfessionalDetailsFragment.newInstance(professionalId, ""));


    }

    @OnClick
    void showAllSpecialitiesClicked()
    {
        showSpecialities(true);
    }



    /**
     * Uses the cached professional filters when they exist; otherwise it loads master data, and
     * setProfessionalFilters caches the copy so later clicks take the first branch.
     */
    @OnClick
    void showAllProfessionalsClicked()
    {
        if(MedicalDirectoryManager.getInstance(getActivity()).currentProfessionalFilters != null)
            showProfessionals();
        else {

            getMainActivity().showLoading();
            presenter.loadProfessionalsMasterData();
        }
    }

    /**
     * Styles the inherited toolbar views from ToolBarFragment; the title is cleared here and set
     * to the facility name later in bindFacilityDetails.
     */
    private void setupToolbar()
    {
        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorText)));
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle("");
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

        applyStyle(STYLE_BACK);

        dhaLogoImage.setVisibility(View.VISIBLE);

        leftButton.setColorFilter(getResources().getColor(R.color.moh_color));


    }


    /**
     * Returns the first letter of the first word, then a space and the first letter of the second
     * word if there is one; "jo  ann" gives "J A", and null or empty input gives an empty string.
     */
    private String getInitials(String name)
    {
        String initials = "";

        try {
            if (name != null && !name.isEmpty()) {
                // Collapsing runs of spaces first keeps split from producing empty parts, whose
                // substring call would throw and leave only what was built so far.
                name = name.replaceAll("   "," ").replaceAll("  "," ");
                String[] parts = name.split(" ");
                if (parts != null && parts.length > 0) {
                    initials = parts[0].substring(0, 1).toUpperCase();
                    if(parts.length > 1)
                        initials += " " + (parts[1].substring(0, 1).toUpperCase());
                }
            }
        }catch (Exception e)
        {

        }
        return initials;
    }



    /**
     * The views must be bound before anything below touches them, and loadLogo comes last because
     * it starts the details request whose callback uses those views.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // Binding uses getView, so it depends on onCreateView having returned the inflated layout.
        ButterKnife.bind(this, getView());

        setupToolbar();

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                // Below 155dp of scroll the header contacts are still visible, so the fixed
                // contact bar stays hidden until that point.
                if(scrollY < Utils.dpToPx(155))
                {

                    fixedContactLayout.setVisibility(View.GONE);
                }
                else
                {

                    fixedContactLayout.setVisibility(View.VISIBLE);
                }
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) logoImageView.getLayoutParams();

                // Shrink goes from 0 to 1 over the first 155dp of scroll; halfway, at about 77dp,
                // the 94dp logo becomes about 47dp, and it stays at 0 beyond the threshold.
                float shrink = Math.min(1f, (float) scrollY / Utils.dpToPx(155));
                params.width = Utils.dpToPx(94) - (int) (Utils.dpToPx(94)  * shrink);
                params.height = Utils.dpToPx(94) - (int) (Utils.dpToPx(94)  * shrink);
                logoImageView.setLayoutParams(params);
            }
        });

        // When the map is touched, the scroll view is told not to intercept the gesture, so drags
        // pan the map instead of scrolling the page.
        mapFragment.setTouchListener(new ScrollableMapFragment.MapTouchListener() {

            @Override
            public void onMapTouch()
            {
                scrollView.requestDisallowInterceptTouchEvent(true);
            }

        });

        loadLogo();


    }

    /**
     * Only reads the arguments stored by newInstance; all loading starts later from
     * onActivityCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            facilityId = getArguments().getString(FACILITY_ID_PARAM);
            logoBase64 = getArguments().getString(IMAGE_PARAM);

        }

        presenter.release();

    }

    /**
     * The map fragment is replaced into its container on every view creation, while getMapAsync is
     * requested only for the first instance.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_facility_details, container, false);

        if(mapFragment == null) {
            mapFragment = ScrollableMapFragment.newInstance();
            mapFragment.getMapAsync(this);
        }

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.facilityMapLayout, mapFragment);
        fragmentTransaction.commit();

        return view;

    }

    /**
     * Swaps in an empty scroll listener so the resizing and contact-bar logic no longer runs on
     * scroll events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

            }
        });
    }


    /**
     * Starts the details request with the loading overlay shown and, in parallel, shows the
     * passed-in logo or requests a thumbnail.
     */
    private void loadLogo()
    {
        getMainActivity().showLoading();
        presenter.loadFacilityDetails(facilityId);


        // The argument logo is decoded from Base64 and drawn as a circle, the same way
        // setLogoImage draws a fetched one.
        if(logoBase64 != null && !logoBase64.isEmpty())
        {
            byte[] imageBytes = Base64.decode(logoBase64, Base64.DEFAULT);

            Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
            RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);

            drawable.setCircular(true);

            logoImageView.setImageDrawable(drawable);
        }
        else
            presenter.loadFacilityThumbnail(facilityId);


    }

    /**
     * Returns without a dialog when the fragment is detached, since both hiding the overlay and
     * posting to the UI thread need the activity.
     */
    public void showErrorMessage(String errorMessage)
    {
        Logger.log("showErrorMessage : errorMessage : " + errorMessage);
        if (getActivity() == null) return;
        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showErrorDialog(errorMessage);
            }
        });
    }



    /**
     * Stores the map for bindFacilityDetails and draws the marker now only if details already
     * arrived.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if(facilityDetails != null)
            setupMap();
    }


    /**
     * Presenter callback: hides the loading overlay, stores the details and binds them on the UI
     * thread, since view updates must run there.
     */
    public void  setFacilityDetails(FacilityDetails details)
    {
        getMainActivity().hideLoading();
        facilityDetails = details;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindFacilityDetails();



            }
        });
    }



    /**
     * Presenter callback for the thumbnail; a null image is ignored and the decode and display
     * happen on the UI thread.
     */
    public void  setLogoImage(final String imageBase64)
    {

        if(imageBase64 == null)
            return;

        try {


            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {


                    byte[] imageBytes = Base64.decode(imageBase64, Base64.DEFAULT);

                    Bitmap bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
                    RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);

                    drawable.setCircular(true);

                    logoImageView.setImageDrawable(drawable);
                }
            });

        }catch (Exception e)
        {

        }


    }



    /**
     * Stores a copy of the loaded filter list as the manager's current professional filters, then
     * continues the show-all flow on the UI thread.
     */
    public void setProfessionalFilters(ArrayList<FilterCategory> list)
    {
        if (getActivity() == null) return;
        getMainActivity().hideLoading();

        MedicalDirectoryManager.getInstance(getActivity()).currentProfessionalFilters = MedicalDirectoryManager.getInstance(getActivity()).getCopyArrayOfFilters(list);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                showProfessionals();



            }
        });
    }


    /**
     * Only the call permission code is handled; any other request code falls through with no
     * action.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_FOR_CALLS: {

                // Exactly one granted result retries callPhone, which now passes its permission
                // check; anything else shows a denial toast.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callPhone();

                } else
                    Toast.makeText(getActivity(), "Call Permission denied", Toast.LENGTH_SHORT).show();
                return;
            }
        }
    }
}
