/*
 * Shows a searchable list of centres as the first step of booking a drive-through test, and passes
 * the chosen centre on to the step-two fragment. newInstance stores the visit type and the walk-in
 * flag as arguments. The boolean setters must be called before the view is created, because
 * onActivityCreated reads those flags to choose the toolbar title and which presenter load method
 * to call. The presenter reports back through showDoctors or showErrorMessage. Text typed in the
 * search box filters the loaded list, and tapping book on a row opens step two with that row's
 * item and the same flags.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.DoctorItem;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.CovidDriveTestStepOnePresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.DoctorAdapter;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class PSCovidDriveTestStepOneFragment extends ToolBarFragment implements TextWatcher {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyLayout)
    RelativeLayout emptyLayout;
    @BindView(R.id.searchEditText)
    EditText searchEditText;
    @BindView(R.id.doctorsNumberText)
    TextView doctorsNumberText;
    @BindView(R.id.selectDoctorText)
    TextView selectDoctorText;
    @BindView(R.id.titleText)
    TextView titleText;
    /**
     * Starts as an empty list, so the count set in onActivityCreated reads zero until showDoctors
     * replaces it with the presenter's result.
     */
    List<DoctorItem> doctors = new ArrayList<>();
    /**
     * The presenter is built with this fragment so it can call showDoctors and showErrorMessage on
     * it.
     */
    CovidDriveTestStepOnePresenter presenter = new CovidDriveTestStepOnePresenter(this);
    Dependent dependent;
    String clinicCode;
    /**
     * These flags are false unless a setter runs before onActivityCreated, where they choose the
     * title, the load call and the adapter highlighting.
     */
    private boolean isReschedule, fromSearch, forDependent, useVisitTypeId;
    private boolean useVisitTypesId;
    DoctorAdapter doctorAdapter;
    private int visitType;
    /**
     * Boxed value read from "param2"; it stays null if the fragment has no arguments.
     */
    private Boolean walkIn;

    DoctorAdapter.DoctorListener doctorItemListener = new DoctorAdapter.DoctorListener() {
        @Override
        public void onBookClick(int position) {
            // The item is taken from the adapter's current list, so after a search the position
            // refers to the filtered rows, not to doctors.
            PSCovidDriveTestStepTwoFragment mFragment = PSCovidDriveTestStepTwoFragment.newInstance(doctorAdapter.doctors.get(position), visitType, walkIn);
            mFragment.setSelfBooking(useVisitTypesId);
            mFragment.setExtendedRange(isReschedule);
            mFragment.setDirectBooking(useVisitTypeId);
            mFragment.setDateText(clinicCode);
            mFragment.setSpecialVisit(fromSearch);
            mFragment.setForOther(forDependent);
            mFragment.setDependent(dependent);
            // If both flags are set, the plural visit-types id wins over the single visit type id.
            if (useVisitTypesId)
                mFragment.setVisitTypeFilter(doctorAdapter.doctors.get(position).getVisitTypesID());
            else if (useVisitTypeId)
                mFragment.setVisitTypeFilter(doctorAdapter.doctors.get(position).getVisitTypeId());
            DashboardNavigator.getInstance(getHostActivity()).showFragment(mFragment);
        }

        @Override
        public void onMapClick(int position) {

        }

        @Override
        public void onDoctorCardClick(int position) {

        }
    };

    public static PSCovidDriveTestStepOneFragment newInstance(int visitType, Boolean walkIn) {
        PSCovidDriveTestStepOneFragment fragment = new PSCovidDriveTestStepOneFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read back in onActivityCreated.
        args.putInt("param1", visitType);
        args.putBoolean("param2", walkIn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any view exists, so initialization cannot depend on the bound views.
        presenter.initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_ps_select_doctor, container, false);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fills the @BindView fields; every view access below depends on this call.
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            visitType = getArguments().getInt("param1");
            walkIn = getArguments().getBoolean("param2");

        }
        setupToolBar();

        // Starts the asynchronous load; the result arrives later through showDoctors or
        // showErrorMessage.
        loadDoctorList();
        // Visit type 0 is labelled as a health centre; any other value is labelled as a hospital.
        selectDoctorText.setText(getString(visitType == 0 ? R.string.select_health_center : R.string.select_hospital));
        searchEditText.setHint(getString(R.string.search_for_x));
        searchEditText.addTextChangedListener(this);
        doctorsNumberText.setText(String.format(getString(visitType == 0 ? R.string.health_centre_found : R.string.hospital_found), "" + doctors.size()));
    }

    private void setupToolBar() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        // The title is chosen by precedence: either visit-type flag first, then reschedule, then
        // walk-in, otherwise the default step title.
        if (useVisitTypesId || useVisitTypeId) {
            titleText.setText(R.string.step_2_of_3);
        } else if (isReschedule) {
            titleText.setText(R.string.book_drive_through_test_title);
        } else if (walkIn)
            titleText.setText(R.string.step_one_of_2);
        else
            titleText.setText(R.string.step_two_of_3);

        configureRightText(getString(R.string.home_capital), homeNavListener);
    }

    private void loadDoctorList() {
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The loading indicator is hidden again only in showDoctors or showErrorMessage.
        getMainActivity().showLoading();
        // Patient-specific loading sends a health card number. For a dependent, that number comes
        // from the selected dependent, and the eid and OTP are sent only if a Dependent was set.
        // Otherwise Utils.activeFlag decides between the logged-in user's card and the selected
        // dependent's card.
        if (useVisitTypesId || isReschedule || useVisitTypeId) {
            if (forDependent) {
                String hc = PatientServicesManager.getInstance(getHostActivity()).getSelectedDependent().getHcNumber();
                String eid = null;
                String otpCode = null;
                if (dependent != null) {
                    eid = dependent.getEid();
                    otpCode = dependent.getOtp();
                }
                presenter.loadPatientCentres(forDependent, useVisitTypeId, hc, eid, otpCode);
            } else {
                presenter.loadPatientCentres(
                        forDependent,
                        useVisitTypeId, (Utils.activeFlag ? SessionManager.getInstance(getHostActivity()).currentUser.getHealthCardNumber() : PatientServicesManager.getInstance(getHostActivity()).getSelectedDependent().getHcNumber()), null, null);
            }
        } else if (walkIn)
            presenter.loadWalkInCentres();
        else
            presenter.loadCentresByType(visitType == 0 ? "drivethrough" : "walkin");
    }

    public void setUseVisitTypeId(boolean useVisitTypeId) {
        this.useVisitTypeId = useVisitTypeId;
    }

    private ToolBarFragment.ToolbarActionListener homeNavListener = new ToolBarFragment.ToolbarActionListener() {
        @Override
        public void onLeftAction() {
        }

        @Override
        public void onRightAction() {
            // Pops the back stack to the home dashboard, using its class name as the tag.
            DashboardNavigator.getInstance(getHostActivity()).popToTag(HomeMainFragment.class.getName());
        }
    };


    public void setUseVisitTypesId(boolean useAvailableSpaceId) {
        this.useVisitTypesId = useAvailableSpaceId;
    }

    public void setDependent(Dependent dependent) {
        this.dependent = dependent;
    }

    public void setForDependent(boolean forDependent) {
        this.forDependent = forDependent;
    }


    @Override
    public void afterTextChanged(Editable editable) {
        // The whole current text is reread on each change, so pasting or deleting several
        // characters gives the same result as typing.
        filterDoctors(searchEditText.getText().toString());
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    public void setFromSearch(boolean fromSearch) {
        this.fromSearch = fromSearch;
    }

    void filterDoctors(String name) {
        // Returns early until showDoctors has delivered a non-empty list; this also keeps
        // doctorAdapter from being used before it is built.
        if (doctors == null || doctors.isEmpty()) return;
        List<DoctorItem> filterDoctors = new ArrayList<>();
        for (DoctorItem clinic :
                doctors) {
            // Matching is a case-insensitive substring test, so "bar" matches "Al Barsha Centre",
            // and an empty query matches every item.
            if (clinic.getName().toLowerCase().contains(name.toLowerCase())) {
                filterDoctors.add(clinic);
            }
        }
        // Only the adapter's list is replaced; doctors keeps the full set, so clearing the search
        // brings back every row.
        doctorAdapter.setDoctors(filterDoctors);
        doctorsNumberText.setText(String.format(getString(visitType == 0 ? R.string.health_centre_found : R.string.hospital_found), "" + filterDoctors.size()));

    }

    public void showErrorMessage(final String errorMessage) {
        // The loading indicator is hidden before switching threads, and the error itself is shown
        // on the UI thread.
        Logger.log("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideLoading();
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showError(errorMessage);
            }
        });
    }

    public void showDoctors(List<DoctorItem> doctors) {
        getMainActivity().hideLoading();
        // The new list replaces the old one, so later searches filter this result.
        this.doctors = doctors;
        doctorAdapter = new DoctorAdapter(getMainActivity(), this.doctors, doctorItemListener);
        doctorAdapter.setCompactMode(true);
        // Rows are highlighted only for the visit-types and reschedule flows, not for the single
        // visit-type flow.
        Boolean useAvailableSlotsForDoctorsList = useVisitTypesId || isReschedule;
        doctorAdapter.setHighlighted(useAvailableSlotsForDoctorsList);
        // Adapter attachment and all view updates run on the UI thread, because the presenter may
        // call back from another thread.
        getMainActivity().runOnUiThread(() -> {
            LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getHostActivity(), R.anim.rc_layout_animation_fall_down);
            recyclerView.setLayoutAnimation(controller);

            recyclerView.setAdapter(doctorAdapter);
            // The empty layout is shown only when the full list is empty, not when a search
            // filters every row out.
            if (PSCovidDriveTestStepOneFragment.this.doctors.isEmpty())
                emptyLayout.setVisibility(View.VISIBLE);
            else
                emptyLayout.setVisibility(View.GONE);
            doctorsNumberText.setText(String.format(getString(visitType == 0 ? R.string.health_centre_found : R.string.hospital_found), "" + PSCovidDriveTestStepOneFragment.this.doctors.size()));

        });
    }

}
