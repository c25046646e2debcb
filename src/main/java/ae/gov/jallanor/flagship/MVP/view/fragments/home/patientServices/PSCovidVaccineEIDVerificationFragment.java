/*
 * Lets a guest enter an ID number in the ###-####-#######-# shape, checks it against a fixed
 * pattern and asks the presenter to send a one-time code for it. The presenter answers through
 * showOtpSent or showErrorMessage, and both hide the progress indicator shown at submit and post
 * their UI work to the main thread. On success an OTP entry overlay opens. Once the code is
 * entered, the overlay is popped, the Dependent it returns is given the typed ID and the code, and
 * the patient details confirmation screen is shown. The sign-in button instead returns to the home
 * dashboard and opens the login overlay.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPAppointmentGuestFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.allDashboards.HomeMainFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.profile.LoginMainFragment;
import com.brivitra.patientengagement.questionnaires.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.EidVerificationPresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import com.orhanobut.logger.Logger;
import util.mask.core.MaskedTextWatcher;

public class PSCovidVaccineEIDVerificationFragment extends ToolBarFragment {
    @BindView(R.id.eid_edittextInputLayout)
    TextInputLayout eidInputLayout;


    @BindView(R.id.eid_edittext)
    EditText eidEditText;

    /**
     * Built together with the fragment, so it exists before any view is bound; onDestroy releases
     * it.
     */
    private EidVerificationPresenter presenter = new EidVerificationPresenter(this);


    private void configureView() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }


    /**
     * Static factory so that the arguments bundle is kept when the system re-creates the fragment.
     */
    public static PSCovidVaccineEIDVerificationFragment newInstance(String param1, String param2) {
        PSCovidVaccineEIDVerificationFragment fragment = new PSCovidVaccineEIDVerificationFragment();
        Bundle args = new Bundle();
        args.putString("PARAM1", param1);
        args.putString("PARAM2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void validateAndSubmit() {
        goBack();
        // With no network the method returns silently, before any validation error or progress
        // indicator is shown.
        if (!getMainActivity().isNetworkAvailable()) return;
        // The text must be non-empty and match the pattern. For example 784-1234-1234567-1 passes,
        // while the same digits with a six-digit middle group set the error instead.
        if (eidEditText.getText().toString().isEmpty() || !Utils.matchesPattern(eidEditText.getText().toString(), "^784-[0-9]{4}-[0-9]{7}-[0-9]{1}$")) {
            eidInputLayout.setError(getString(R.string.invalid_eid));
        } else {
            // Clears any message left by an earlier failed attempt before the request is sent.
            eidInputLayout.setError(null);
            getMainActivity().showProgress();
            presenter.requestAppointmentOtp(eidEditText.getText().toString());

        }

    }

    public void showErrorMessage(String errorMessage) {
        Logger.e("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideProgress();
        // The alert is posted to the UI thread whatever thread the presenter reports on;
        // hideProgress is called before that, directly.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showAlert(errorMessage);
            }
        });


    }

    @OnClick
    void loginSubmit() {
        // Pops back to the home dashboard first, so the login overlay opens over it rather than
        // over this screen.
        DashboardNavigator.getInstance(getActivity()).popToTag(HomeMainFragment.class.getName());
        DashboardNavigator.getInstance(getActivity()).showOverlay(LoginMainFragment.newInstance("", ""));

    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound here because onCreateView has already inflated the layout, so getView()
        // returns it.
        ButterKnife.bind(this, getView());
        getArguments();
        configureView();

        // The mask inserts the dashes as digits are typed, producing the shape the pattern in
        // validateAndSubmit expects.
        eidEditText.addTextChangedListener(
                new MaskedTextWatcher("###-####-#######-#")
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Pairs with the presenter created at field initialisation; it is released at the end of
        // the fragment's life, not when its view is torn down.
        presenter.dispose();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_covid19, container, false);
        return view;
    }


    @OnClick
    void verifyEidSubmit() {
        validateAndSubmit();
    }


    public void showOtpSent(String contact) {
        Logger.d("sendOtpWithSuccess");
        getMainActivity().hideProgress();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ID is read from the field again here and once more when the code is entered,
                // so it is whatever the field holds at each of those moments.
                DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.overlay_frame, OTPAppointmentGuestFragment.newInstance(contact, eidEditText.getText().toString(), new OTPAppointmentGuestFragment.OtpResultCallback() {
                    @Override
                    public void onCodeEntered(String code, Dependent currDependent) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The OTP overlay is removed before the confirmation screen is
                                // pushed, so it does not stay on top of it.
                                DashboardNavigator.getInstance(getActivity()).popTopOverlay();
                                // The Dependent supplied by the OTP screen is modified in place
                                // and passed on to the confirmation fragment.
                                currDependent.setEid(eidEditText.getText().toString());
                                currDependent.setOtp(code);
                                DashboardNavigator.getInstance(getActivity()).showFragment(PSCovidVaccinePatientDetailsConfirmationFragment.newInstance(currDependent));
                            }
                        });

                    }
                }));
            }
        });

    }
}
