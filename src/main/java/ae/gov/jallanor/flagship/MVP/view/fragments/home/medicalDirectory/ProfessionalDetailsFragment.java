/*
 * Shows one healthcare professional's profile: name, nationality, specialities, work experience,
 * education, languages and contact rows, plus an optional booking button. onCreate reads the id
 * and Base64 logo from the arguments set by newInstance, and onActivityCreated binds the views
 * before initViews and loadProfessionalData use them. loadProfessionalData shows the network
 * loader and asks the presenter for details. Details arrive through setProfessionalDetails, which
 * fills every section on the UI thread; showErrorMessage takes the failure path. Both paths hide
 * the loader. Long sections start truncated, and their show-all links re-run the same populate
 * method with showAll set to true.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.medicalDirectory;

import ae.gov.jallanor.flagship.MVP.model.LanguageJson;
import ae.gov.jallanor.flagship.MVP.model.Professional;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalDetails;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalEducation;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalExperience;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalPositions;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.hfpappointment.HFPBookAppointmentPatientSelectionFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.onboarding.OnboardingLinkMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Base64Decoder;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.ProfessionalDetailsPresenter;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.flexbox.FlexboxLayout;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import ae.gov.jallanor.flagship.Utils.Logger;

public class ProfessionalDetailsFragment extends ToolBarFragment {


    /**
     * Created with this fragment when the instance is built, so it exists before onCreate calls
     * initialize.
     */
    ProfessionalDetailsPresenter presenter = new ProfessionalDetailsPresenter(this);
    /**
     * Read from the fragment arguments in onCreate; the id is passed to the presenter, the booking
     * check and the appointment screen.
     */
    private String professionalId;
    private String imageBase64;
    /**
     * Null until setProfessionalDetails stores it; every populate method except
     * populateContactDetails reads from it.
     */
    ProfessionalDetails professionalDetails;

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;


    @BindView(R.id.logoImageView)
    ImageView logoImageView;


    @BindView(R.id.nameProfessionalTextView)
    TextView nameProfessionalTextView;

    @BindView(R.id.addressProfessionalImageView)
    TextView addressProfessionalImageView;

    @BindView(R.id.fixedContactLayout)
    RelativeLayout fixedContactLayout;

    @BindView(R.id.specialitiesLayout)
    LinearLayout specialitiesLayout;

    @BindView(R.id.experienceLayout)
    LinearLayout experienceLayout;

    @BindView(R.id.educationLayout)
    LinearLayout educationLayout;

    @BindView(R.id.languagesLayout)
    LinearLayout languagesLayout;

    @BindView(R.id.contactDetailsLayout)
    LinearLayout contactDetailsLayout;

    @BindView(R.id.scopeOfPracticeLayout)
    FlexboxLayout scopeOfPracticeLayout;

    @BindView(R.id.showAllSpecialitiesTextView)
    TextView showAllSpecialitiesTextView;

    @BindView(R.id.showAllEducationTextView)
    TextView showAllEducationTextView;


    @BindView(R.id.showAllExperienceTextView)
    TextView showAllExperienceTextView;

    @BindView(R.id.showAllContactDetailsTextView)
    TextView showAllContactDetailsTextView;


    @BindView(R.id.bookAppointmentButton)
    Button bookAppointmentButton;

    /**
     * Captured once when the fragment instance is created; each populate method uses it to pick
     * the _en or _ar field.
     */
    boolean isEnglish = FlagshipApplication.currentLanguage.equals(LanguageCodes.en);


    /**
     * Builds one row per work-experience entry in experienceLayout, walking the counted entries
     * from the last index down to zero. Each row gets the position as title, the workplace and
     * license as subtitle, the date range and city as detail, and a verified icon.
     */
    private void populateExperience(boolean showAll) {
        List<ProfessionalExperience> experiences = professionalDetails.getProfessionalExperience();
        if (experiences == null)
            return;

        int initialLimit = 4;
        int experienceNum = experiences.size();
        // With 6 entries and showAll false, the count drops to 4 and the link shows, so indexes 3,
        // 2, 1, 0 are drawn; with 3 entries, or when showAll is true, the link is hidden and all
        // entries are drawn.
        if (!showAll && experienceNum > initialLimit) {
            showAllExperienceTextView.setVisibility(View.VISIBLE);
            experienceNum = initialLimit;
        } else {
            showAllExperienceTextView.setVisibility(View.GONE);
        }

        // Clearing first lets the show-all click rebuild the section without duplicating the rows
        // drawn earlier.
        experienceLayout.removeAllViews();
        // Shown in reverse order
        for (int i = (experienceNum - 1); i >= 0; i--) {

            ProfessionalExperience e = experiences.get(i);

            LayoutInflater inflater = getActivity()
                    .getLayoutInflater();
            // Inflated with no parent; addView attaches the row later, and only when it passes the
            // check at the end of the loop.
            View view = inflater.inflate(R.layout.item_professional_detail_independent, null, false);

            TextView titleTextView = view.findViewById(R.id.titleTextView);
            TextView subtitleTextView = view.findViewById(R.id.subtitleTextView);
            TextView detailTextView = view.findViewById(R.id.detailTextView);
            ImageView itemImageView = view.findViewById(R.id.itemImageView);

            titleTextView.setText(e.getWork_position());

            String subtitle = "";
            subtitle = isEnglish ? e.getWork_name_en() : e.getWork_name_ar();
            // A non-empty license number is appended after a bullet, for example workplace, then "
            // • ", then the license string, ": " and the number.
            if (e.getProfessional_license_number() != null && !e.getProfessional_license_number().isEmpty())
                subtitle = subtitle + " • " + getString(R.string.license) + ": " + e.getProfessional_license_number();
            subtitleTextView.setText(subtitle);

            // formatDateRange returns an empty string when either date fails to parse; the bullet
            // and city are still appended.
            String title = formatDateRange(e.getWork_start_date(), e.getWork_end_date());
            if (isEnglish)
                title = title + " • " + e.getWork_location_city_desc_en();
            else
                title = title + " • " + e.getWork_location_city_desc_ar();

            detailTextView.setText(title);

            // The check icon appears only when the license status code equals "ACT_LICP".
            boolean verifiedLicense = e.getLicense_status_code().equals("ACT_LICP");
            itemImageView.setVisibility(verifiedLicense ? View.VISIBLE : View.GONE);

            // Empty text views are hidden so that rows with missing fields do not leave blank
            // lines.
            if (titleTextView.getText().toString().isEmpty()) {
                titleTextView.setVisibility(View.GONE);
            }

            if (subtitleTextView.getText().toString().isEmpty()) {
                subtitleTextView.setVisibility(View.GONE);
            }

            if (detailTextView.getText().toString().isEmpty()) {
                detailTextView.setVisibility(View.GONE);
            }

            // Entries with no work position are skipped entirely, so fewer rows than the computed
            // count can appear.
            if (e.getWork_position() != null && !e.getWork_position().isEmpty())
                experienceLayout.addView(view);

        }

    }


    /**
     * Adds a row for each language to languagesLayout, with the language name as title and fluency
     * as subtitle; the icon and detail views are hidden. It is called only from
     * populateProfessionalInfo and does not clear the layout first.
     */
    private void populateLanguages() {


        List<LanguageJson> languageJsonList;

        // The English or Arabic list is chosen by isEnglish; a null list leaves the section empty.
        languageJsonList = isEnglish ? professionalDetails.getProfessional().getLanguages_json_en() : professionalDetails.getProfessional().getLanguages_json_ar();

        if (languageJsonList == null)
            return;

        for (int i = 0; i < languageJsonList.size(); i++) {


            LayoutInflater inflater = getActivity()
                    .getLayoutInflater();
            View view = inflater.inflate(R.layout.item_professional_detail_independent, null, false);


            TextView titleTextView = view.findViewById(R.id.titleTextView);
            titleTextView.setText(languageJsonList.get(i).getLanguage());

            ImageView itemImageView = view.findViewById(R.id.itemImageView);
            itemImageView.setVisibility(View.GONE);

            TextView subtitleTextView = view.findViewById(R.id.subtitleTextView);
            subtitleTextView.setText(languageJsonList.get(i).getFluency());

            TextView detailTextView = view.findViewById(R.id.detailTextView);
            detailTextView.setVisibility(View.GONE);

            if (titleTextView.getText().toString().isEmpty())
                titleTextView.setVisibility(View.GONE);

            languagesLayout.addView(view);
        }
    }

    /**
     * Fills specialitiesLayout from the professional positions, limited to the first 4 unless
     * showAll is true. Each row shows the speciality, the workplace, the license number and a
     * status icon.
     */
    private void populateSpecialities(boolean showAll) {


        List<ProfessionalPositions> positions = professionalDetails.getProfessionalPositions();
        if (positions == null)
            return;

        int initialLimit = 4;
        int positionNum = positions.size();
        if (!showAll && positionNum > initialLimit) {
            showAllSpecialitiesTextView.setVisibility(View.VISIBLE);
            positionNum = initialLimit;
        } else
            showAllSpecialitiesTextView.setVisibility(View.GONE);

        specialitiesLayout.removeAllViews();
        for (int i = 0; i < positionNum; i++) {

            ProfessionalPositions p = positions.get(i);

            LayoutInflater inflater = getActivity()
                    .getLayoutInflater();
            View view = inflater.inflate(R.layout.item_professional_detail_independent, null, false);

            TextView titleTextView = view.findViewById(R.id.titleTextView);
            TextView subtitleTextView = view.findViewById(R.id.subtitleTextView);
            TextView detailTextView = view.findViewById(R.id.detailTextView);
            ImageView itemImageView = view.findViewById(R.id.itemImageView);

            String specialityName = isEnglish ? p.getSpeciality_en() : p.getSpeciality_ar();
            titleTextView.setText(specialityName);

            String registrationStatus = p.getRegistration_status_code();
            // "LIC_PROF" and "FAT_PROF" show the icon as laid out; "CAN_PROF" shows warning_icon
            // with its tint cleared so the drawable's own colours appear; any other, empty or null
            // code hides the icon.
            if (registrationStatus != null && !registrationStatus.isEmpty())
                if (registrationStatus.equals("LIC_PROF") || registrationStatus.equals("FAT_PROF")) {
                    itemImageView.setVisibility(View.VISIBLE);
                } else if (registrationStatus.equals("CAN_PROF")) {
                    itemImageView.setVisibility(View.VISIBLE);
                    itemImageView.setImageResource(R.drawable.warning_icon);
                    itemImageView.setImageTintList(null);
                } else
                    itemImageView.setVisibility(View.GONE);
            else
                itemImageView.setVisibility(View.GONE);

            String workPlace = isEnglish ? p.getWork_name_en() : p.getWork_name_ar();
            subtitleTextView.setText(workPlace);

            // Without a license number, the workplace subtitle is overwritten by the
            // no-record-of-practice text and the detail line is hidden.
            if (p.getProfessional_license_number() != null && !p.getProfessional_license_number().isEmpty())
                detailTextView.setText(getString(R.string.license) + ": " + p.getProfessional_license_number());
            else {
                subtitleTextView.setText(R.string.noRecordOfPractice);
                detailTextView.setVisibility(View.GONE);
            }

            // Rows whose speciality name is null or empty are built but not added.
            if (specialityName != null && !specialityName.isEmpty())
                specialitiesLayout.addView(view);

        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Installs an empty scroll listener, replacing whatever listener scrollView held before.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
        });
    }

    /**
     * Sets up the toolbar for this screen: white background tint, back button only, empty title,
     * back style and the logo image. coloredView and dhaLogoImage come from ToolBarFragment.
     */
    private void initViews() {

        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.white)));
        // Toolbar and Header
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        // The title stays empty until populateProfessionalInfo sets it to the professional's name.
        setTitle("");

        applyStyle(STYLE_BACK);

        dhaLogoImage.setVisibility(View.VISIBLE);


    }

    /**
     * Turns two timestamp strings into text such as start month and year, " - ", the end month and
     * year, and a bracketed duration. An end date later than now is shown with the present string
     * instead.
     */
    private String formatDateRange(String date1, String date2) {
        Date startDate = Utils.DateUtils.parseDate(date1, "yyyy-MM-dd hh:mm:ss.s");
        Date endDate = Utils.DateUtils.parseDate(date2, "yyyy-MM-dd hh:mm:ss.s");

        // If either date fails to parse, the caller gets an empty string rather than a partial
        // range.
        if (startDate == null || endDate == null)
            return "";

        String formattedDate1 = Utils.DateUtils.formatDate(startDate, "MMMM yyyy");

        String formattedDate2 = endDate.after(new Date()) ? getString(R.string.present) : Utils.DateUtils.formatDate(endDate, "MMMM yyyy");

        int years = Utils.DateUtils.yearsBetween(startDate, endDate);
        int months = Utils.DateUtils.monthsBetween(startDate, endDate);
        int days = Utils.DateUtils.monthsBetween(startDate, endDate);

        String formattedExperience = "";
        // The year label wins whenever years is positive. If yearsBetween returns 3, the suffix is
        // "(3 " plus the years string ")"; a value of 1 uses the singular year string.
        if (years > 0) {
            if (years > 1)
                formattedExperience = years + " " + getString(R.string.years);
            else
                formattedExperience = years + " " + getString(R.string.year);
        } else if (months > 1) {

            if (months > 1)
                formattedExperience = months + " " + getString(R.string.months);
            else
                formattedExperience = months + " " + getString(R.string.month);

        } else if (days > 1)
            formattedExperience = days + " " + getString(R.string.days);
        else
            formattedExperience = days + " " + getString(R.string.day);

        if (!formattedExperience.isEmpty())
            formattedExperience = "(" + formattedExperience + ")";

        // For example, a start in March 2015, an end in June 2018 and 3 years gives "March 2015 -
        // June 2018 (3 years)" with English strings.
        return formattedDate1 + " - " + formattedDate2 + " " + formattedExperience;
    }

    /**
     * Starts the details request, draws the logo passed in the arguments, and shows the booking
     * button only when PatientServicesManager reports that this id is a DHA doctor.
     */
    private void loadProfessionalData() {
        getBaseActivity().showNetworkLoader();
        presenter.loadProfessionalDetails(professionalId);

        if (imageBase64 != null && !imageBase64.isEmpty()) {

            // Android's Base64 decoder is tried first and Base64Decoder second; if both throw, the
            // array stays empty.
            byte[] decodedString = new byte[0];
            try {
                decodedString = Base64.decode(imageBase64, Base64.DEFAULT);

            } catch (Exception e) {
                try {
                    decodedString = Base64Decoder.decode(imageBase64);
                } catch (Exception ex) {
                    // Image stays empty when it cannot be decoded
                }
            }

            // BitmapFactory returns null for an empty or undecodable array, so the logo view is
            // then cleared rather than showing an error.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            logoImageView.setImageBitmap(decodedByte);
        }


        if (PatientServicesManager.getInstance(getBaseActivity()).isProfessionalDHADoctor(professionalId))
            bookAppointmentButton.setVisibility(View.VISIBLE);
        else bookAppointmentButton.setVisibility(View.GONE);
    }

    /**
     * Arguments go into a Bundle under the two keys that onCreate reads back, so they survive
     * fragment recreation; both keys must match onCreate.
     */
    public static ProfessionalDetailsFragment newInstance(String professionalId, String imageBase64) {
        ProfessionalDetailsFragment fragment = new ProfessionalDetailsFragment();
        Bundle args = new Bundle();
        args.putString("PROFESSIONAL_ID_PARAM", professionalId);
        args.putString("IMAGE_PARAM", imageBase64);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, professionalId and imageBase64 stay null.
        if (getArguments() != null) {
            professionalId = getArguments().getString("PROFESSIONAL_ID_PARAM");
            imageBase64 = getArguments().getString("IMAGE_PARAM");
        }
        presenter.initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_professional_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come before initViews and loadProfessionalData, because both touch the
        // bound views.
        ButterKnife.bind(this, getView());

        initViews();
        loadProfessionalData();
    }

    /**
     * Logs the message, hides the loader, and shows it in an OK dialog; the dialog is posted to
     * the UI thread so the method can be called from a background thread.
     */
    public void showErrorMessage(final String errorMessage) {
        Logger.log("showErrorMessage : errorMessage : " + errorMessage);
        getBaseActivity().hideNetworkLoader();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getBaseActivity().showOK(errorMessage);
            }
        });

    }

    /**
     * Shows a two-button dialog; both buttons close the overlay first, and the login button then
     * opens LoginMainFragment as a new overlay.
     */
    private void showLoginPromptForBooking() {

        getBaseActivity().showOKCancel(1, getString(R.string.loginNeeded), null, getString(R.string.loginMsg), getString(R.string.loginNow),
                (View view) -> {
                    getBaseActivity().hideOverlay();
                    DashboardNavigator.getInstance(getActivity()).showOverlay(LoginMainFragment.newInstance("", ""));
                },
                getString(R.string.cancel),
                (View view) -> {
                    getBaseActivity().hideOverlay();
                }
        );

    }

    /**
     * Checks in order: a logged-out user gets the login prompt, a logged-in user without a health
     * card is sent to the MRN-linking onboarding overlay, and only otherwise does the
     * patient-selection booking screen open with this professional's id.
     */
    @OnClick
    void bookAppointmentButtonClicked() {


        if (!CacheManager.getInstance(getActivity()).isLoggedIn()) {
            showLoginPromptForBooking();
        }
        else if (SessionManager.getInstance(getActivity()).getUserHealthCard() == null)
            DashboardNavigator.getInstance(getActivity()).showOverlay(OnboardingLinkMrnFragment.newInstance("", ""));
        else
            DashboardNavigator.getInstance(getActivity()).showFragment(HFPBookAppointmentPatientSelectionFragment.newInstance(professionalId));
    }


    /**
     * A label and value pair drawn as one row by populateContactDetails; both fields default to an
     * empty string.
     */
    public class ContactItem {
        String label = "";

        public ContactItem(String label, String value) {
            this.label = label;
            this.value = value;
        }

        String value = "";

        public String getValue() {
            return value;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Builds contact rows from a fixed list of seven label and value pairs. With showAll false, 7
     * exceeds the limit of 2, so only the first two rows are drawn and the show-all link appears.
     */
    private void populateContactDetails(boolean showAll) {

        int initialLimit = 2;
        List<ContactItem> contacts = new LinkedList<>(Arrays.asList(
                new ContactItem("Office Number", "+971 50 000 0000"),
                new ContactItem("Mobile Number", "+971 50 000 0000"),
                new ContactItem("Work Email", "doctor@clinic.example"),
                new ContactItem("Personal Email", "doctor.sample@mail.example"),
                new ContactItem("Twitter", "@SampleDoctor"),
                new ContactItem("LinkedIn", "linkedin.com/sampledoctor"),
                new ContactItem("Address in UAE", "Sample Street, Building 1, Apartment 101")
        ));

        int contactNum = contacts.size();
        if (!showAll && contactNum > initialLimit) {
            showAllContactDetailsTextView.setVisibility(View.VISIBLE);
            contactNum = initialLimit;
        } else
            showAllContactDetailsTextView.setVisibility(View.GONE);

        contactDetailsLayout.removeAllViews();

        for (int i = 0; i < contactNum; i++) {


            LayoutInflater inflater = getActivity()
                    .getLayoutInflater();
            View view = inflater.inflate(R.layout.item_professional_detail_contact_details, null, false);

            TextView titleTextView = view.findViewById(R.id.titleTextView);
            titleTextView.setText(contacts.get(i).getLabel());

            TextView contentTextView = view.findViewById(R.id.contentTextView);
            contentTextView.setText(contacts.get(i).getValue());

            contactDetailsLayout.addView(view);

        }


    }

    /**
     * Fills educationLayout with at most 2 entries unless showAll is true. Each row shows the
     * title, the issuing entity, a detail line with year and place, and a verified icon.
     */
    private void populateEducation(boolean showAll) {
        List<ProfessionalEducation> educationItems = professionalDetails.getProfessionalEducation();
        if (educationItems == null)
            return;

        int initialLimit = 2;
        int educationNum = educationItems.size();
        if (!showAll && educationNum > initialLimit) {
            showAllEducationTextView.setVisibility(View.VISIBLE);
            educationNum = initialLimit;
        } else
            showAllEducationTextView.setVisibility(View.GONE);

        educationLayout.removeAllViews();

        for (int i = 0; i < educationNum; i++) {

            ProfessionalEducation e = educationItems.get(i);


            LayoutInflater inflater = getActivity()
                    .getLayoutInflater();
            View view = inflater.inflate(R.layout.item_professional_detail_independent, null, false);

            TextView titleTextView = view.findViewById(R.id.titleTextView);
            TextView subtitleTextView = view.findViewById(R.id.subtitleTextView);
            TextView detailTextView = view.findViewById(R.id.detailTextView);
            ImageView itemImageView = view.findViewById(R.id.itemImageView);

            titleTextView.setText(e.getEducation_title());

            subtitleTextView.setText(e.getIssuing_entity());

            itemImageView.setVisibility(View.GONE);

            // The detail line starts with the in string and grows piece by piece: year 2010, city
            // Paris and country France give that string plus " 2010 • Paris, France". Missing
            // parts are simply left out.
            String date = getString(R.string.in);
            String awardedYear = null;
            if (e.getEducation_awarded_year() != null && !e.getEducation_awarded_year().isEmpty())
                awardedYear = Utils.DateUtils.formatDate(Utils.DateUtils.parseDate(e.getEducation_awarded_year(), "yyyy-mm-dd'T'hh:mm:ss"), "yyyy");
            if (awardedYear != null)
                date = date + " " + awardedYear;

            String issuingAuthorityCity = e.getIssuing_authority_city();
            if (issuingAuthorityCity != null && !issuingAuthorityCity.isEmpty())
                date = date + " • " + issuingAuthorityCity;

            String country = isEnglish ? e.getIssuing_authority_country_country_desc_en() : e.getIssuing_authority_country_country_desc_ar();
            if (country != null && !country.isEmpty())
                date = date + ", " + country;

            // The icon is hidden above and then shown only when is_verified equals "1".
            boolean verifiedEducation = e.getIs_verified() != null && e.getIs_verified().equals("1");
            itemImageView.setVisibility(verifiedEducation ? View.VISIBLE : View.GONE);

            detailTextView.setText(date);


            if (titleTextView.getText().toString().isEmpty()) {
                titleTextView.setVisibility(View.GONE);
            }

            if (subtitleTextView.getText().toString().isEmpty()) {
                subtitleTextView.setVisibility(View.GONE);
            }

            if (detailTextView.getText().toString().isEmpty()) {
                detailTextView.setVisibility(View.GONE);
            }

            educationLayout.addView(view);


        }

    }

    /**
     * Each show-all handler redraws its section without the limit; the populate method then hides
     * the link.
     */
    @OnClick
    void showAllSpecialitiesClicked() {
        populateSpecialities(true);
    }

    @OnClick
    void showAllEducationClicked() {
        populateEducation(true);
    }

    @OnClick
    void showAllExperienceClicked() {
        populateExperience(true);
    }

    @OnClick
    void showAllContactDetailsClicked() {
        populateContactDetails(true);

    }

    /**
     * Stores the loaded details and fills the screen on the UI thread, so it can be called from a
     * background thread.
     */
    public void setProfessionalDetails(ProfessionalDetails details) {
        professionalDetails = details;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                populateProfessionalInfo();

            }
        });

    }

    /**
     * Writes the name and nationality, uses the name as the toolbar title, fills the four
     * data-backed sections in their truncated form, and then hides the loader.
     */
    private void populateProfessionalInfo() {

        Professional p = professionalDetails.getProfessional();

        String name = isEnglish ? p.getFirst_name_en() : p.getFirst_name_ar();
        String secondName = isEnglish ? p.getLast_name_en() : p.getLast_name_ar();
        // The last name is added after a space only when present, so a missing last name leaves no
        // trailing space.
        if (secondName != null && !secondName.isEmpty())
            name += " " + secondName;
        nameProfessionalTextView.setText(name);
        setTitle(name);
        addressProfessionalImageView.setText(isEnglish ? p.getPassport_nationality_desc_en() : p.getPassport_nationality_desc_ar());

        populateSpecialities(false);
        populateExperience(false);
        populateEducation(false);
        populateLanguages();

        getBaseActivity().hideNetworkLoader();
    }

    /**
     * Handles only request code 8. When exactly one permission is granted, it places a call;
     * otherwise it shows a toast. Any other request code is ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {

            case 8:

                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // The work phone is preferred, and the personal phone is used when the work
                    // phone is null or empty.
                    String phone = professionalDetails.getProfessional().getContact_work_phone();
                    if (phone == null || phone.isEmpty()) {
                        phone = professionalDetails.getProfessional().getContact_personal_phone();
                    }

                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                } else {
                    Toast.makeText(getActivity(), "Call Permission denied", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
