/*
 * Collects a dependent's health card number and year of birth, checks them locally, then asks the
 * presenter, which holds this fragment, to verify the card. Validation runs in submitHcLogin,
 * which shows the loading indicator only once every local check passes. Results arrive through the
 * public methods showErrorMessage, onOtpRequested and onAddDependentSuccess, and each hides
 * loading and does its screen work inside runOnUiThread. onOtpRequested opens an OTP screen whose
 * callback closes it and calls presenter.addDependent. Success pushes the dependent-added screen
 * and posts a refresh event on the EventBus.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.onboarding;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TermsConditionsFragment;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.OnboardingAddDependentPresenter;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.R;
import com.google.android.material.textfield.TextInputLayout;

import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.util.Date;

public class OnboardingAddDependentFragment extends ToolBarFragment {

    @BindView(R.id.hc_category_spinner)
    EditText hcEditText;


    @BindView(R.id.linkMrnButton)
    Button linkMrnButton;
    @BindView(R.id.mrnValueInputLayout)
    TextInputLayout mrnInputLayout;

    @BindView(R.id.checkbox)
    public CheckBox checkbox;


    /**
     * Created in the constructor with a reference back to this fragment, so it already exists when
     * onCreate forwards presenter.onCreate to it.
     */
    OnboardingAddDependentPresenter presenter;
    @BindView(R.id.yobValueInputLayout)
    TextInputLayout yobValueInputLayout;
    @BindView(R.id.yobEditText)
    EditText yobEditText;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.skipButton)
    TextView skipButton;


    /**
     * The system recreates fragments through a public no-argument constructor, so inputs must
     * travel in the arguments Bundle rather than constructor parameters.
     */
    public OnboardingAddDependentFragment() {
        presenter = new OnboardingAddDependentPresenter(this);
    }

    private void setupHeader() {

        applyStyle(STYLE_BACK);
        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.header_onboarding)));
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle("");


    }

    /**
     * Both values go into the arguments Bundle under "param1" and "param2", which survives the
     * fragment being recreated.
     */
    public static OnboardingAddDependentFragment newInstance(String param1, String param2) {
        OnboardingAddDependentFragment fragment = new OnboardingAddDependentFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }


    public void showErrorMessage(String errorMessage) {

        Logger.e("showErrorMessage : errorMessage : " + errorMessage);

        // Loading is hidden before the dialog is posted, so the spinner shown in submitHcLogin or
        // the OTP step goes away when a request fails.
        getMainActivity().hideLoading();
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showErrorDialog(errorMessage);
            }
        });

    }

    @OnClick
    void linkMyMrnButtonSubmit() {
        submitHcLogin(hcEditText.getText().toString(), yobEditText.getText().toString());
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the @BindView fields to the inflated view; every field used below, scrollView
        // included, is null until this runs.
        ButterKnife.bind(this, getView());
        setupHeader();
        if (getArguments() != null) {
            getArguments().getString("param1");
        }


        // Fade the coloured header in over the first 256px of scrolling
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {

            if (scrollY < 256) {
                // Example: scrollY 64 gives alpha 0.25 and 128 gives 0.5; from 256 on the header
                // stays fully opaque.
                setColoredAlpha(scrollY / 256f);
            } else {
                setColoredAlpha(1f);
            }

        });

        init();
    }


    private void init() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onCreate();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_onboarding_add_dependent, container, false);
    }


    public void onAddDependentSuccess() {
        Logger.d("addDependantWithSuccess");
        getMainActivity().hideLoading();
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DashboardNavigator.with(getHostActivity()).addFragment(R.id.frame, OnboardingDependentAddedFragment.newInstance("", ""));
                // Tells subscribers of EVENT_PS_DEPENDANTS_REFRESH to reload their dependent lists
                // now that one was added.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_PS_DEPENDANTS_REFRESH));
                // Clears the form so returning to this screen does not show the added dependent's
                // data.
                hcEditText.setText("");
                yobEditText.setText("");
            }
        });
    }

    /**
     * Both parameters come from the two text fields. Each field is checked on its own so both
     * errors can show at once, and a filled field has any old error cleared with null.
     */
    void submitHcLogin(String hcCat, String yob) {
        Logger.d("Ask to HC Login");

        boolean formValid = true;
        if (hcEditText.getText().toString().isEmpty()) {
            mrnInputLayout.setError(getString(R.string.error_health_card_empty));
            formValid = false;
        } else {
            mrnInputLayout.setError(null);

        }

        if (yobEditText.getText().toString().isEmpty()) {
            yobValueInputLayout.setError(getString(R.string.error_year_of_birth));
            formValid = false;
        } else {
            yobValueInputLayout.setError(null);

        }

        // The terms check and the self check run only after both fields are filled, and each
        // returns early with a message dialog before showLoading, so no spinner is left on screen.
        if (formValid) {


            if (!checkbox.isChecked()) {

                getMainActivity().showMessageDialog(getString(R.string.error_accept_terms));

                return;
            }


            // The logged-in user cannot be added as their own dependent
            if (hcCat.equals(SessionManager.getInstance(getHostActivity()).currentUser.getHealthCardNumber())) {
                getMainActivity().showMessageDialog(getString(R.string.error_dependent_is_self));
                return;
            }

            getMainActivity().showLoading();

            presenter.checkHealthExist(hcCat, yob);


        }
    }

    @OnClick
    void skipButtonSubmit() {
        // Pops this screen without adding anyone.
        DashboardNavigator.with(getHostActivity()).goBack();
    }

    @OnClick
    void termsTextSubmit() {
        // Pushes the terms screen with the dependent terms title and text, leaving this form and
        // its checkbox state underneath.
        DashboardNavigator.with(getHostActivity()).addFragment(R.id.frame, TermsConditionsFragment.newInstance(false, getString(R.string.dependent_terms_title), getString(R.string.dependent_terms_content)));
    }

    public void onOtpRequested(String recipient) {
        Logger.d("sendOtpWithSuccess");
        getMainActivity().hideLoading();
        getHostActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {


                // The OTP screen gets the recipient, the entered health card number and a callback
                // that reads the card number again once the OTP arrives.
                DashboardNavigator.with(getHostActivity())
                        .addFragment(R.id.frame,
                                OTPMrnFragment.newInstance(
                                        recipient, hcEditText.getText().toString(), new OTPMrnFragment.OtpCallback() {

                                            @Override
                                            public void onOtpEntered(String otp) {


                                                getHostActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        // goBack removes the OTP screen first, so loading
                                                        // and any later dialogs appear over this form.
                                                        DashboardNavigator.with(getHostActivity()).goBack();
                                                        getMainActivity().showLoading();
                                                        // Sends the OTP, the card number still in hcEditText
                                                        // and the current date formatted as yyyy-MM-dd.
                                                        presenter.addDependent(otp, hcEditText.getText().toString(), Utils.DateUtils.formatDate(new Date(), "yyyy-MM-dd"));

                                                    }
                                                });

                                            }
                                        }));




            }
        });
    }
}
