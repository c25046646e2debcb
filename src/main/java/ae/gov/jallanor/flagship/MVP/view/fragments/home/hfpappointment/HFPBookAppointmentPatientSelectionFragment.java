/*
 * Lets the user choose who an appointment with one doctor is for, either the account holder or a
 * listed dependant, and enter or tap a visit reason before eligibility is checked.
 * onActivityCreated reads the doctor id argument and narrows the shared doctor list to that
 * doctor. It also asks the presenter for the holder's patient info and upcoming appointments.
 * Results come back through the public callbacks; onUserLoaded requests the dependants, which
 * buildDependentList assembles and updateDependents shows. validateAndContinue uses the doctors,
 * the appointments and the loaded user to either show a blocking message or open
 * PSBookDoctorAppointmentStepOneFragment.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.hfpappointment;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.DependentObject;
import ae.gov.jallanor.flagship.MVP.model.DoctorItem;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSBookDoctorAppointmentStepOneFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener;
import ae.gov.jallanor.flagship.presenters.BookAppointmentPatientSelectionPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.DependentMainAdapter;
import com.orhanobut.logger.Logger;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HFPBookAppointmentPatientSelectionFragment extends ToolBarFragment implements TextWatcher {


    /**
     * Bundle key under which newInstance stores the doctor's unique id; onActivityCreated reads it
     * back.
     */
    private static final String ARG_PARAM1 = "param1";

    /**
     * Stays null when the fragment has no arguments, and then loadDoctors keeps no doctor.
     */
    private String doctorUniqueId;
    /**
     * Patient details of the selected person, set in onUserLoaded; validateAndContinue reads it
     * throughout.
     */
    private User user;
    @BindView(R.id.dependantsRecyclerView)
    RecyclerView dependantsRecyclerView;

    private DependentMainAdapter dependantsAdapter;
    Dependent selectedDependent;

    @BindView(R.id.reasonEditText)
    AppCompatEditText reasonEditText;

    /**
     * Only the doctors whose unique id equals doctorUniqueId; the eligibility checks and the next
     * step work on this list.
     */
    private ArrayList<DoctorItem> doctors = new ArrayList<>();
    private List<Appointment> appointments = new ArrayList<>();
    BookAppointmentPatientSelectionPresenter presenter = new BookAppointmentPatientSelectionPresenter(this);
    /**
     * Index into dependents. Index 0 is the account holder, because buildDependentList always puts
     * the holder first.
     */
    private int selectedDependentIndex = 0;
    ArrayList<Dependent> dependents = new ArrayList<>();
    @BindView(R.id.breathingTextView)
    TextView breathingTextView;
    @BindView(R.id.backPainTextView)
    TextView backPainTextView;
    @BindView(R.id.chestPainTextView)
    TextView chestPainTextView;
    @BindView(R.id.feverTextView)
    TextView feverTextView;
    @BindView(R.id.coughTextView)
    TextView coughTextView;
    private String selectedHcNumber;
    /**
     * While this is null, buildDependentList names the holder from the session's first and last
     * name.
     */
    private String patientFullName = null;

    public HFPBookAppointmentPatientSelectionFragment() {
        // Required empty public constructor
    }

    /**
     * The request always uses the session holder's health card number, whichever person is
     * selected; the list arrives in buildDependentList.
     */
    private void loadDependents() {
        presenter.loadDependants(SessionManager.getInstance(getActivity())
                .currentUser.getHealthCardNumber());

    }

    private void setupRecyclerView() {

        //Set up recyclerView
        LinearLayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        dependantsRecyclerView.setLayoutManager(layoutManager);
        // The adapter starts on the dependents list as it stands; updateDependents later gives it
        // the loaded list.
        dependantsAdapter = new DependentMainAdapter(getActivity(), dependents);
        dependantsAdapter.setSelectedPosition(selectedDependentIndex);
        dependantsAdapter.setHighlightPosition(selectedDependentIndex);
        dependantsRecyclerView.setAdapter(dependantsAdapter);
        dependantsRecyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), dependantsRecyclerView,
                new RecyclerTouchListener.ItemListener() {
                    @Override
                    public void onItemClick(final View view, int position) {
                        // Tapping the person who is already selected does nothing, so no repeat
                        // requests are sent.
                        if (position != selectedDependentIndex) {
                            selectedDependentIndex = position;
                            dependantsAdapter.setSelectedPosition(position);
                            dependantsAdapter.notifyDataSetChanged();
                            selectedHcNumber = dependents.get(selectedDependentIndex).getHcNumber();
                            // The patient-info and appointment requests made at start are repeated
                            // for the tapped person's health card number.
                            presenter.loadPatientInfo(selectedHcNumber);
                            selectedDependent = dependents.get(selectedDependentIndex);
                            presenter.loadUpcomingAppointments(selectedHcNumber);
                        }
                    }

                    @Override
                    public void onItemLongPress(View view, int position) {

                    }
                }));
        // buildDependentList or showErrorMessage hides this indicator.
        getMainActivity().showLoading();


    }

    /**
     * doctorUniqueId must already be set, because loadDoctors filters by it.
     */
    private void loadInitialData() {
        presenter.loadPatientInfo(SessionManager.getInstance(getMainActivity())
                .currentUser.getHealthCardNumber());
        presenter.loadUpcomingAppointments(SessionManager.getInstance(getMainActivity())
                .currentUser.getHealthCardNumber());
        setupRecyclerView();
        loadDoctors();


    }

    private boolean isUnderTwelve(String dateOfBirth) {
        // Parses a dd/MM/yyyy date and tests strictly below 12, so a patient aged exactly 12 does
        // not count as under twelve.
        return Utils.DateUtils2.getAge(Utils.DateUtils2.parseDate(dateOfBirth, "dd/MM/yyyy")) < 12;
    }

    public static HFPBookAppointmentPatientSelectionFragment newInstance(String param1) {
        HFPBookAppointmentPatientSelectionFragment fragment = new HFPBookAppointmentPatientSelectionFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * With no matching id, or with a null doctorUniqueId, nothing is added.
     */
    private void loadDoctors() {
        for (DoctorItem doctor : PatientServicesManager.getInstance(getActivity()).getDoctorsList()) {
            if (doctor.getUniqueId().equals(doctorUniqueId)) {
                doctors.add(doctor);
            }
        }

    }

    /**
     * The chip whose view id equals id gets the selected background and white text; the other four
     * get the normal background and black text. Passing 0 matches no view id, so all five are
     * reset.
     */
    @SuppressLint("UseCompatLoadingForDrawables")
    private void highlightReason(int id) {
        breathingTextView.setBackground(getResources().getDrawable(
                id == R.id.breathingTextView ? R.drawable.home_reason_chip_selected_background : R.drawable.home_reason_chip_background));
        breathingTextView.setTextColor(getResources().getColor(
                id == R.id.breathingTextView ? R.color.white : R.color.black));

        backPainTextView.setBackground(getResources().getDrawable(
                id == R.id.backPainTextView ? R.drawable.home_reason_chip_selected_background : R.drawable.home_reason_chip_background));
        backPainTextView.setTextColor(getResources().getColor(
                id == R.id.backPainTextView ? R.color.white : R.color.black));

        chestPainTextView.setBackground(getResources().getDrawable(
                id == R.id.chestPainTextView ? R.drawable.home_reason_chip_selected_background : R.drawable.home_reason_chip_background));
        chestPainTextView.setTextColor(getResources().getColor(
                id == R.id.chestPainTextView ? R.color.white : R.color.black));

        feverTextView.setBackground(getResources().getDrawable(
                id == R.id.feverTextView ? R.drawable.home_reason_chip_selected_background : R.drawable.home_reason_chip_background));
        feverTextView.setTextColor(getResources().getColor(
                id == R.id.feverTextView ? R.color.white : R.color.black));

        coughTextView.setBackground(getResources().getDrawable(
                id == R.id.coughTextView ? R.drawable.home_reason_chip_selected_background : R.drawable.home_reason_chip_background));
        coughTextView.setTextColor(getResources().getColor(
                id == R.id.coughTextView ? R.color.white : R.color.black));
    }

    /**
     * An empty result leaves the current list on screen. The previous index is kept while it is
     * still in range, so the same position stays selected after a refresh; otherwise position 0
     * is selected.
     */
    private void updateDependents(ArrayList<Dependent> result) {
        if (result.isEmpty()) {
            return;
        }
        dependents = result;
        dependantsAdapter.setItems(result);
        if (selectedDependentIndex >= dependents.size()) {
            selectedDependentIndex = 0;
            dependantsAdapter.setSelectedPosition(0);
            dependantsAdapter.setHighlightPosition(0);
        }

        dependantsAdapter.notifyDataSetChanged();
        // The person is read again from the new list even when the index did not change, so
        // selectedHcNumber follows the refreshed data at that position.
        selectedHcNumber = dependents.get(selectedDependentIndex).getHcNumber();
        selectedDependent = dependents.get(selectedDependentIndex);
    }

    /**
     * Matches exactly and with case through List.contains, so callers lowercase the value before
     * the check.
     */
    private boolean arrayContains(String[] arr, String targetValue) {
        return Arrays.asList(arr).contains(targetValue);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before reasonEditText gets its watcher below.
        ButterKnife.bind(this, getView());


        if (getArguments() != null) {
            // Read before loadInitialData, because loadDoctors filters by this id.
            doctorUniqueId = getArguments().getString(ARG_PARAM1);
        }
        reasonEditText.addTextChangedListener(this);
        setupToolbar();
        loadInitialData();
    }

    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    /**
     * The loaded name is kept only while the holder (index 0) is selected, so a dependant's
     * details never rename the holder's entry. If reading the name throws, for example on a null
     * user with index 0 selected, the session's current user is stored instead. Every call ends by
     * requesting the dependant list again.
     */
    public void onUserLoaded(User user) {
        try {
            if (selectedDependentIndex == 0) {
                patientFullName = user.getFullname();
            }
            this.user = user;
        } catch (Exception e) {
            this.user = SessionManager.getInstance(getActivity()).currentUser;
        }

        loadDependents();
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Any edit to the reason clears all chip highlights, because 0 matches no chip.
        highlightReason(0);
    }

    @OnClick
    void breathingTextViewSubmit() {
        // setText fires afterTextChanged, which clears every chip, so the highlight has to be
        // applied after the text is set.
        reasonEditText.setText(getString(R.string.breathing_difficulty));
        highlightReason(R.id.breathingTextView);
    }

    @OnClick
    void backPainTextViewSubmit() {
        reasonEditText.setText(getString(R.string.back_pain));
        highlightReason(R.id.backPainTextView);
    }

    @OnClick
    void chestPainTextViewSubmit() {
        reasonEditText.setText(getString(R.string.chest_pain));
        highlightReason(R.id.chestPainTextView);
    }

    @OnClick
    void coughTextViewSubmit() {
        reasonEditText.setText(getString(R.string.cough));
        highlightReason(R.id.coughTextView);
    }

    @OnClick
    void feverTextViewSubmit() {
        reasonEditText.setText(getString(R.string.fever));
        highlightReason(R.id.feverTextView);
    }


    public void validateAndContinue() {
        Boolean isFacility = false;
        Boolean isTeleMedicine = false;
        Boolean isPHCTower = false;
        Boolean isNonSmokingFacility = false;
        Boolean isNewBornScreening = false;
        Boolean isDentalHygiene = false;
        // First pass: a facility name containing hospital or women, a telemedicine doctor, or a
        // department naming dental hygienist sets the matching flag, and any other department sets
        // isNonSmokingFacility. An empty doctors list leaves every flag false.
        for (DoctorItem item : doctors) {
            String facilityName = item.getFacilityName().toLowerCase();
            if (facilityName.contains("hospital")) {
                isFacility = true;
            }
            if (facilityName.contains("women")) {
                isPHCTower = true;
            }
            if (item.getIsTeleMedicine()) {
                isTeleMedicine = true;
            }
            if (item.getDepartmentName().toLowerCase().contains("dental hygienist")) {
                isDentalHygiene = true;
            }
            else {
                isNonSmokingFacility = true;
            }
        }

        // Without the patient's details only the hospital and telemedicine path can go on.
        if (user == null && (isPHCTower || (!isFacility && !isTeleMedicine))) {
            return;
        }

        // The guard above returns for a null user whenever isPHCTower is set, so user is present
        // here. A women's facility blocks anyone who is neither F nor under twelve. For example, a
        // 30-year-old with gender M gets the male message, and any other gender code gets the
        // female one.
        if (isPHCTower && (!user.getGender().equals("F") &&
                !isUnderTwelve(user.getDOB())
        )) {
            if (user.getGender().equals("M"))
                getMainActivity().showMessage(getString(R.string.service_not_available_male));
            else
                getMainActivity().showMessage(getString(R.string.service_not_available_female));
            return;
        } else if (!isFacility && !isTeleMedicine) {
            // Taken only when no doctor is at a hospital and none is telemedicine; the null-user
            // guard above means user is set here.
            Boolean phcTower = false;
            Boolean matchingPHCLocation2 = false;
            Boolean matchedListedPHC = false;
            for (DoctorItem item : doctors) {
                String departmentName = item.getDepartmentName().toLowerCase();
                if (departmentName.contains("dental hygienist"))
                    isDentalHygiene = true;
                else
                    isNonSmokingFacility = true;
                // Once any department mentions smoking, phcTower stays true. isNewBornScreening
                // records that at least one department does not mention it.
                if (departmentName.contains("smoking"))
                    phcTower = true;
                else
                    isNewBornScreening = true;

                // After a smoking department has been seen, Al Towar PHC accepts only users whose
                // PHC is in the first area list, and Al Barsha PHC only those in the second; any
                // other facility gives false. Example: user PHC Al Mizhar lowercases to al mizhar,
                // which is in the Al Towar list, so the location matches.
                if (phcTower && (item.getFacilityName().toLowerCase().equals("Al Towar PHC".toLowerCase())
                        ? arrayContains(
                        new String[]{"al mamzar", "al twoar", "al mizhar", "al khwaneej", "nad alhamar"}, user.getPhc().
                                toLowerCase())
                        : item.getFacilityName().toLowerCase().equals("Al Barsha PHC".toLowerCase())
                        && arrayContains(
                        new String[]{"al barsha", "al badaa", "nad alshiba", "alusailly", "al-safa",
                                "al-mankhool", "zabeel"}, user.getPhc().toLowerCase()))) {
                    matchingPHCLocation2 = true;
                    matchedListedPHC = true;
                }

                // Otherwise the user's PHC must equal the doctor's facility name, with both
                // lowercased and passed through Utils.stripQuotes. Once a listed area has matched,
                // this check is skipped for later doctors.
                if (!matchedListedPHC && Utils.stripQuotes(user.getPhc().toLowerCase())
                        .equals(Utils.stripQuotes(item.getFacilityName().toLowerCase()))) {
                    matchingPHCLocation2 = true;
                }
            }

            Boolean existed = false;
            // existed becomes true when any upcoming appointment has the same provider id as one
            // of the doctors.
            for (Appointment item : appointments) {
                for (DoctorItem doctor : doctors) {

                    if (item.getProviderID() != null && item.getProviderID().equals(doctor.getProviderId())){

                        existed = true;

                    }
                    if (item.getFacilityName() != null){

                        item.getFacilityName().toLowerCase().equals(doctor.getFacilityName().toLowerCase());

                    }
                }
            }

            // The checks run in order and only the first one that fails shows a message: under
            // twelve with only dental hygienist departments, under twelve with only smoking
            // departments, no location match, then an appointment already booked. With an empty
            // doctors list, matchingPHCLocation2 stays false and the location message is shown.
            if (isDentalHygiene && isUnderTwelve((user.getDOB())) && !isNonSmokingFacility) {
                getMainActivity().showMessage(getString(R.string.service_not_available_dental_child));
                return;
            } else if (phcTower && isUnderTwelve((user.getDOB())) && !isNewBornScreening) {
                getMainActivity().showMessage(getString(R.string.service_not_available_child_tower));
                return;
            } else if (!matchingPHCLocation2) {
                getMainActivity().showMessage(getString(R.string.phc_location_mismatch_message));
                return;

            } else if (existed) {
                getMainActivity().showMessage(getString(R.string.appointment_already_booked_message));
                return;

            }
        }
        // Reached straight away by hospital or telemedicine bookings, even with a null user as
        // long as no facility name contains women, and by clinic bookings that pass every check.
        goToChooseService();
    }

    @OnClick
    void PSBookDoctorAppointment() {
        validateAndContinue();
    }

    @OnClick
    void PSCancelAppointment() {
        DashboardNavigator.getInstance(getActivity()).handleBack();
    }

    private void goToChooseService() {
        // selectedDependent stays null until a dependant list has been applied or a person has
        // been tapped.
        DashboardNavigator.getInstance(getActivity()).showFragment(
                PSBookDoctorAppointmentStepOneFragment.newInstance(user, reasonEditText.getText().toString(), doctors, appointments, selectedDependent));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_hfp_book_appointment_patient_selection, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.key == MessageEvent.EVENT_PS_DEPENDANTS_REFRESH) {
            // ThreadMode.MAIN already delivers on the main thread, and there runOnUiThread runs
            // the block at once.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getMainActivity().showLoading();
                    loadDependents();
                }
            });

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only between onStart and onStop, so refresh events posted while the fragment
        // is stopped are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Replaces the whole list; validateAndContinue and the next step read whichever list was set
     * last.
     */
    public void setAppointments(List<Appointment> value) {
        appointments = value;
    }

    public void buildDependentList(List<DependentObject> dependentObjects) {
        getMainActivity().hideLoading();
        ArrayList<Dependent> result = new ArrayList<>();
        // The holder is added first with flag 1 and the session health card number, which is why
        // index 0 means the holder elsewhere. The holder entry also keeps result from being empty,
        // so updateDependents never skips a list built here.
        result.add(new Dependent(1,
                SessionManager.getInstance(getActivity()).currentUser.getHealthCardNumber(),
                patientFullName == null ? SessionManager.getInstance(getActivity()).currentUser.getFirstname()
                        + " "
                        + SessionManager.getInstance(getActivity()).currentUser.getLastname() : patientFullName,
                ""));
        // An exception part-way, for instance from a null dependentObjects, is swallowed, and the
        // list keeps the holder plus any dependants already added.
        try {
            for (DependentObject dependentObject : dependentObjects) {
                // Any relation that does not contain adult, ignoring case, marks a child: Son is a
                // child, Adult Son is not.
                boolean isChild = !dependentObject.getRelation().toLowerCase().contains("adult");
                Dependent dependent = new Dependent(0,
                        dependentObject.getPatientID(),
                        dependentObject.getPatientName(),
                        isChild,
                        dependentObject.getDOB(),
                        dependentObject.isEligibleToRenew(), dependentObject.getValidity(), dependentObject.getExpiryDate(), dependentObject.getMobile(),
                        dependentObject.getNatCode());
                // Dependants flagged isCannotDisplay are built but left out of the list.
                if (!dependentObject.isCannotDisplay())
                    result.add(dependent);
            }
        } catch (Exception e) {

        }
        // updateDependents changes the adapter, so it runs on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateDependents(result);
            }
        });
    }

    /**
     * Any exception on the way, such as getActivity() returning null once the fragment is
     * detached, is swallowed, and then no message is shown.
     */
    public void showErrorMessage(String errorMessage) {
        Logger.e("showErrorMessage : errorMessage : " + errorMessage);
        try {

            getMainActivity().hideLoading();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getMainActivity().showMessage(errorMessage);
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }

    }
}
