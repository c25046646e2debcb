/*
 * Runs the identity step of the health card renewal: the user enters a card number and a year of
 * birth. validateAndSubmit checks both fields, shows loading and asks the presenter to verify
 * them. onOtpSent opens the OTP screen, and an entered code triggers loadRegisteredPatient.
 * onPatientLoaded turns the patient into a Dependent and requests its expiry. onDependentRenewed
 * stores that dependent and moves to payee details only when it is renewable and expired.
 * showError ends the flow at any step. Callbacks that touch views post that work to the UI thread.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.PatientRegistered;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPMrnFragment;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.PSRenewHCLoginInfoPresenter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

public class PSRenewHCLoginInfoFragment extends ToolBarFragment {

    //region Member
    private PSRenewHCLoginInfoPresenter presenter;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.hcEditText)
    EditText hcEditText;
    @BindView(R.id.mrnInputLayout)
    TextInputLayout mrnInputLayout;
    @BindView(R.id.yobEditText)
    EditText yobEditText;
    @BindView(R.id.yobValueInputLayout)
    TextInputLayout yobValueInputLayout;
    /**
     * Set in onPatientLoaded and used there as the source of the name and date of birth for the
     * Dependent.
     */
    PatientRegistered patient;

    public PSRenewHCLoginInfoFragment() {
        this.presenter = new PSRenewHCLoginInfoPresenter(this);
    }
    //endregion

    //region Setup
    private void setupToolBar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        // Tints the toolbar's colored background with the patient-services color.
        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPsBackground)));
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle("");
    }

    private void setupViews() {
    }

    public static PSRenewHCLoginInfoFragment newInstance(String param1, String param2) {
        PSRenewHCLoginInfoFragment fragment = new PSRenewHCLoginInfoFragment();
        Bundle args = new Bundle();
        args.putString("USERNAME_PARAM", param1);
        args.putString("EMAIL_PARAM", param2);
        fragment.setArguments(args);
        return fragment;
    }
    //endregion

    //region Fragment Life Cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.view_renew_hc_login_info_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        getArguments();

        setupToolBar();
        setupViews();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        this.presenter.release();
        super.onDestroy();
    }
    //endregion

    //region Events
    @OnClick
    void submitButtonClicked() {
        validateAndSubmit();
    }
    //endregion


    public void onPatientLoaded(PatientRegistered patient) {
        this.patient = patient;
        // The card number is read from the field again when this callback runs, not kept from
        // submit time. The dependent gets id 0 and an empty mobile number.
        Dependent dependent = new Dependent(0, hcEditText.getText().toString(), this.patient.getFullName());
        dependent.setMobile("");
        dependent.setDOB(this.patient.getDOB());

        presenter.loadDependentExpiry(dependent);
    }

    //region View
    public void validateAndSubmit() {
        goBack();
        // Returns without validating when the network check fails.
        if (!getMainActivity().checkNetworkOrAlert())
            return;

        // Both fields are checked before returning, so both inline errors can show together. A
        // valid field has its error cleared with null.
        boolean formValid = true;
        if (hcEditText.getText().toString().isEmpty()) {
            mrnInputLayout.setError(getString(R.string.mrn_expiration_msg));
            formValid = false;
        } else {
            mrnInputLayout.setError(null);
        }
        if (yobEditText.getText().toString().isEmpty()) {
            yobValueInputLayout.setError(getString(R.string.enter_valid_year_of_birth));
            formValid = false;
        } else {
            yobValueInputLayout.setError(null);
        }

        if (!formValid)
            return;

        // Loading stays visible until onOtpSent, onDependentRenewed or showError hides it.
        getMainActivity().showLoading();
        presenter.verifyHealthCard(hcEditText.getText().toString(), yobEditText.getText().toString());
    }

    public void onOtpSent(final String receiver) {
        com.orhanobut.logger.Logger.d("getOtpWithSuccess");

        getMainActivity().hideLoading();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.child_view, OTPMrnFragment.newInstance(receiver, hcEditText.getText().toString(), new OTPMrnFragment.OtpCallback() {
                    @Override
                    public void onOtpEntered(final String otp) {

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The OTP screen is popped first, so the loading state and later
                                // navigation start from this fragment.
                                DashboardNavigator.getInstance(getActivity()).handleBack();
                                getMainActivity().showLoading();
                                presenter.loadRegisteredPatient(hcEditText.getText().toString(), otp);
                            }
                        });
                    }
                }));
            }
        });
    }

    public void onDependentRenewed(final Dependent dependent) {
        getMainActivity().hideLoading();

        // The dependent is stored in the shared manager before navigating, even when it turns out
        // not to be renewable.
        PatientServicesManager.getInstance(getActivity()).setRenewDependent(dependent);


        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both conditions must hold. A renewable card that has not yet expired gets the
                // "not valid" message instead of the payee step.
                if (dependent.isRenewable() && dependent.isHCExpired())
                    DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.child_view, PSRenewHCPayeeDetailsFragment.newInstance("", ""));
                else
                    getMainActivity().showMessageDialog(getString(R.string.dependent_renew_not_valid));

            }
        });
    }
    public void showError(final String errorMessage) {
        com.orhanobut.logger.Logger.e("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideLoading();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showErrorDialog(errorMessage);
            }
        });
    }
    //endregion
}
