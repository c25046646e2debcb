/*
 * Shows a chosen dependent's name, EID and health-card number so the user can confirm the patient,
 * then routes to booking, to login, or back. The dependent is handed in through newInstance and
 * held in a field rather than in the argument bundle. onActivityCreated binds the views, sets up
 * the toolbar and fills the three text views from that field. The three click handlers carry no
 * ids here; the companion binding class attaches them to the submit, sign-in and not-this-patient
 * buttons.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class PSCovidVaccinePatientDetailsConfirmationFragment extends ToolBarFragment {
    @BindView(R.id.patient_name_value)
    TextView patientNameValue;
    @BindView(R.id.EID_no_value)
    TextView EIDNoValue;
    @BindView(R.id.mrn_value)
    TextView mrnValue;

    private PatientDetailsConfirmationHelper presenter = new PatientDetailsConfirmationHelper(this);

    Dependent dependent;
    private void setupToolbar(){
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }
    /**
     * The argument bundle stays empty; the patient exists only in this instance's dependent field,
     * set before the fragment is returned.
     */
    public static PSCovidVaccinePatientDetailsConfirmationFragment newInstance(Dependent patient) {
        PSCovidVaccinePatientDetailsConfirmationFragment fragment = new PSCovidVaccinePatientDetailsConfirmationFragment();
        Bundle args = new Bundle();
        fragment.dependent=patient;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the views bound first, so it runs after ButterKnife.bind. With no dependent the text
     * views keep their layout text. A null name, EID or number is passed to setText as is.
     */
    private void populateDetails(){
        if (dependent!=null) {
            patientNameValue.setText(dependent.getName());
            EIDNoValue.setText(dependent.getEid());
            mrnValue.setText(dependent.getHcNumber());
        }

    }

    @OnClick
    void bookSubmit(){
        PatientServicesManager.getInstance(getActivity()).setSelectedDependent(dependent);
        PSCovidDriveTestStepOneFragment fragment = PSCovidDriveTestStepOneFragment.newInstance(1,true);
        fragment.setUseVisitTypesId(true);
        fragment.setForDependent(true);
        fragment.setDependent(dependent);
        DashboardNavigator.getInstance(getActivity()).showFragment(fragment);

    }
    @OnClick
    void loginSubmit(){
        DashboardNavigator.getInstance(getActivity()).popToTag(HomeMainFragment.class.getName());
        DashboardNavigator.getInstance(getActivity()).showOverlay(LoginMainFragment.newInstance("",""));

    }
    @OnClick
    void noNotThisPatientSubmit(){
        DashboardNavigator.getInstance(getActivity()).handleBack();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind( this,getView());
        getArguments();
        setupToolbar();
        populateDetails();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.reset();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_ps_covid_driver_patient_details_confirmation,
                container, false);
    }
}
