/*
 * Links an existing health card to the signed-in user. The user enters the card number and year of
 * birth and accepts the terms, and linkMyMrnButtonSubmit sends them to verifyHealthExist.
 * showOtpScreen opens a code screen whose callback calls linkHealthCard, onHealthCardLinkSuccess
 * follows with linkMyChart, and onMyChartLinkSuccess saves the card on the session user and opens
 * the add-dependent overlay. Other buttons open the find-MRN or create-MRN screens, or skip.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.onboarding;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices.PSCreateMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TermsConditionsFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.presenters.OnboardingLinkMrnPresenter;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import org.greenrobot.eventbus.EventBus;

public class OnboardingLinkMrnFragment extends ToolBarFragment {

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.dontRememberButton)
    TextView dontRememberButton;

    @BindView(R.id.hcEditText)
    EditText hcEditText;

    @BindView(R.id.mrnInputLayout)
    TextInputLayout mrnInputLayout;

    @BindView(R.id.yobEditText)
    EditText yobEditText;


    @BindView(R.id.yobValueInputLayout)
    TextInputLayout yobValueInputLayout;

    @BindView(R.id.checkbox)
    public CheckBox checkbox;

    @BindView(R.id.linkMrnButton)
    Button linkMrnButton;

    @BindView(R.id.skipButton)
    TextView skipButton;

    @BindView(R.id.titleText)
    TextView titleText;

    @BindView(R.id.createMrnButton)
    TextView createMrnButton;

    OnboardingLinkMrnPresenter presenter  = new OnboardingLinkMrnPresenter(this);;


    public OnboardingLinkMrnFragment() {
        // Required empty public constructor
    }

    /**
     * Besides the toolbar setup, this puts the user's first name in titleText, so SessionManager
     * must already hold a current user. For any language other than English, the title is
     * right-aligned.
     */
    private void setupView() {
        applyStyle(STYLE_BACK);

        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

        titleText.setText(SessionManager.getInstance(getActivity()).currentUser.getFirstname());

        if (!FlagshipApplication.currentLanguage.equals(LanguageCodes.en)) {

            titleText.setGravity(Gravity.RIGHT);

        }

        // toolBarListener is set by a field initializer, so it is already non-null here even
        // though it is declared further down.
        setActionListener(toolBarListener);
        setTitle("");
    }

    public static OnboardingLinkMrnFragment newInstance(String param1, String param2) {
        OnboardingLinkMrnFragment fragment = new OnboardingLinkMrnFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        presenter.release();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_onboarding_link_mrn, container, false);
    }

    /**
     * Back arrow: with no health card on the session user it calls handleBack, and once a card
     * exists it pops overlays to the tab. This is the same rule skipButtonSubmit applies.
     */
    private ToolbarActionListener toolBarListener = new ToolbarActionListener() {

        @Override
        public void onLeftAction() {
            if (SessionManager.getInstance(getActivity()).getUserHealthCard() == null) {
                DashboardNavigator.getInstance(getActivity()).handleBack();
            } else {
                DashboardNavigator.getInstance(getActivity()).popOverlayToTab();
            }

        }

        // Does nothing; setupView hides the right button.
        @Override
        public void onRightAction() {
        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Must precede setupView, which reads titleText and the inherited toolbar views bound
        // here.
        ButterKnife.bind(this, getView());

        setupView();


        if (getArguments() != null) {
            getArguments().getString("param1");
        }

        onViewCreatedHook();

    }

    private void onViewCreatedHook() {
    }


    @OnClick
    void linkMyMrnButtonSubmit() {

        com.orhanobut.logger.Logger.d("link MyMrn Button Submit");

        // Without a network the click ends here, before any field is validated.
        if (!getMainActivity().isNetworkAvailable()) {
            return;
        }

        //PERFORM VALIDATION NOW
        boolean proceed = true;

        // Both fields are checked before returning, so with both empty each input shows its own
        // error at once. A filled field has any earlier error cleared.
        if (hcEditText.getText().toString().isEmpty()) {
            proceed = false;
            mrnInputLayout.setError(getString(R.string.onboard_mrn_empty_error));
        } else {
            mrnInputLayout.setError(null);
        }

        if (yobEditText.getText().toString().isEmpty()) {
            proceed = false;
            yobValueInputLayout.setError(getString(R.string.error_year_of_birth));
        } else {
            yobValueInputLayout.setError(null);
        }

        if (!proceed) {
            return;
        }


        // The terms box is looked at only once both fields are filled, and it reports through a
        // message rather than an input error.
        if (!checkbox.isChecked()) {
            getMainActivity().showMessage(getString(R.string.errorTermsNotAgreed));
            return;
        }


        getMainActivity().showLoading();
        presenter.verifyHealthExist(hcEditText.getText().toString(), yobEditText.getText().toString());


    }

    @OnClick
    void skipButtonSubmit() {

        if (SessionManager.getInstance(getActivity()).getUserHealthCard() == null) {
            DashboardNavigator.getInstance(getActivity()).handleBack();
        } else {
            DashboardNavigator.getInstance(getActivity()).popOverlayToTab();
        }

    }

    @OnClick
    void createMrnSubmit() {

        // Both fields are cleared before the create-MRN screen opens, so the typed card number and
        // year are not kept.
        hcEditText.setText("");
        yobEditText.setText("");

        DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.frameLayout, PSCreateMrnFragment.newInstance("", ""));

    }

    @OnClick
    void dontRememberSubmit() {

        // Same clearing as createMrnSubmit, here before the Emirates ID search screen opens.
        hcEditText.setText("");
        yobEditText.setText("");

        DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.frameLayout, OnboardingFindMrnFragment.newInstance("", ""));

    }

    @OnClick
    void termsTextSubmit() {

        DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.frameLayout, TermsConditionsFragment.newInstance(false, getString(R.string.termsconditions_title), getString(R.string.profile_mrn_terms)));

    }


    /**
     * Logs the message, hides loading and shows the message in the activity's error dialog on the
     * UI thread.
     */
    public void showErrorMessage(final String errorMessage) {
        com.orhanobut.logger.Logger.e("showErrorMessage : errorMessage : " + errorMessage);

        getMainActivity().hideLoading();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showErrorDialog(errorMessage);
            }
        });
    }

    /**
     * The card number is never stored. The code screen, linkHealthCard, linkMyChart and the saved
     * user each read hcEditText at their own moment, so the field must keep its value until
     * onMyChartLinkSuccess.
     */
    public void showOtpScreen(String recipient) {
        com.orhanobut.logger.Logger.d("sendOtpWithSuccess");

        getMainActivity().hideLoading();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.frameLayout, OTPMrnFragment.newInstance(recipient, hcEditText.getText().toString(), new OTPMrnFragment.OtpCallback() {
                    @Override
                    public void onOtpEntered(String otp) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                DashboardNavigator.getInstance(getActivity()).handleBack();

                                getMainActivity().showLoading();
                                // The session's current user must be set; its email is read only
                                // when the code is entered.
                                presenter.linkHealthCard(hcEditText.getText().toString(), otp, SessionManager.getInstance(getActivity()).currentUser.getEmail());


                            }
                        });

                    }
                }));
            }
        });


    }

    /**
     * Leaves loading showing and chains the second link call with the same card and the user's
     * username and email.
     */
    public void onHealthCardLinkSuccess() {

        com.orhanobut.logger.Logger.d("linkHealthCardWithSucces");


        presenter.linkMyChart(hcEditText.getText().toString(), SessionManager.getInstance(getActivity()).currentUser.getUsername(), SessionManager.getInstance(getActivity()).currentUser.getEmail());

    }



    public void onMyChartLinkSuccess() {

        com.orhanobut.logger.Logger.d("linkMyChartWithSucces");
        getMainActivity().hideLoading();

        // The session's own User object is changed and written back with updateSavedUser before
        // the refresh events are posted, so a subscriber that reads the saved user sees the linked
        // card.
        User currentUser = SessionManager.getInstance(getActivity()).currentUser;
        currentUser.setHealthCardNumber(hcEditText.getText().toString());
        currentUser.setMyChartLinked("Y");
        SessionManager.getInstance(getActivity()).updateSavedUser(currentUser);



        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_REFRESH_APPOINTMENTS));
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_PS_DEPENDANTS_REFRESH_VIEW));


        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Pops to the tab first (this screen closes with it), then opens the add-dependent
                // screen as an overlay.
                DashboardNavigator.getInstance(getActivity()).popOverlayToTab();
                DashboardNavigator.getInstance(getActivity()).showOverlay(OnboardingAddDependentFragment.newInstance("", ""));

            }
        });




    }


}
