/*
 * Lets a user find their medical record number by Emirates ID and then link that health card to
 * their account. A valid ID is passed to the presenter's searchMrn. showMrnResult then switches
 * the screen to a found or not-found panel and writes the returned number into healthCardTextView,
 * which every later step reads. Linking starts with verifyHealthExist. showOtpScreen opens a code
 * screen whose callback calls linkHealthCard, onHealthCardLinkSuccess follows with linkMyChart,
 * and onMyChartLinkSuccess saves the user and opens the add-dependent overlay. A call button dials
 * a fixed number once CALL_PHONE is granted.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.onboarding;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.MrnObject;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPMrnFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.more.TermsConditionsFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.OnboardingFindMrnPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import org.greenrobot.eventbus.EventBus;

public class OnboardingFindMrnFragment extends ToolBarFragment {

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.defaultLayout)
    RelativeLayout defaultLayout;

    @BindView(R.id.successLayout)
    RelativeLayout successLayout;

    @BindView(R.id.failLayout)
    RelativeLayout failLayout;

    @BindView(R.id.emiratesIdEditText)
    EditText emiratesIdEditText;

    @BindView(R.id.emiratesInputLayout)
    TextInputLayout emiratesInputLayout;

    @BindView(R.id.healthCardTextView)
    TextView healthCardTextView;

    @BindView(R.id.yobEditText)
    EditText yobEditText;


    @BindView(R.id.checkbox)
    public CheckBox checkbox;

    @BindView(R.id.skipButton)
    TextView skipButton;


    /**
     * Last search result. showMrnResult stores it here, and its UI-thread runnable reads it back
     * from this field rather than from the method parameter.
     */
    MrnObject mrnObject;


    // 0 = search form, 1 = MRN found, 2 = MRN not found
    private int layoutState = 0;

    /**
     * Maps layoutState to panel visibility: 1 shows the success panel and 2 the failure panel, and
     * both also reveal the skip button. Any other value, such as the initial 0, changes nothing,
     * so the layout's own starting visibilities remain.
     */
    private void updateLayoutState() {

        if (layoutState == 1) {

            defaultLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.VISIBLE);
            failLayout.setVisibility(View.GONE);
            skipButton.setVisibility(View.VISIBLE);

        }
        if (layoutState == 2) {

            defaultLayout.setVisibility(View.GONE);
            successLayout.setVisibility(View.GONE);
            failLayout.setVisibility(View.VISIBLE);
            skipButton.setVisibility(View.VISIBLE);

            // Only the failure panel relabels the skip button; its click still runs
            // skipButtonSubmit, the same handleBack as in the success state.
            skipButton.setText("CLOSE");

        }

    }

    /**
     * Built in the field initializer, so it exists as soon as the fragment is constructed, before
     * onCreate; it is handed this fragment.
     */
    OnboardingFindMrnPresenter presenter  = new OnboardingFindMrnPresenter(this);;


    public OnboardingFindMrnFragment() {
        // Required empty public constructor
    }

    /**
     * Places the call, or asks for CALL_PHONE first. When it asks, nothing else happens here: the
     * answer arrives in onRequestPermissionsResult under request code 8, which calls this method
     * again so that the check then passes.
     */
    private void makeCall() {

        //check call permission
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // Request code 8 must match the case handled in onRequestPermissionsResult.
            requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 8);
        } else {


            Intent callIntent = null;
            // startActivity throws if no activity handles ACTION_CALL. The exception is printed
            // and shown to the user as a short message.
            try {
                // ACTION_CALL dials at once instead of opening the dialer, which is why the
                // CALL_PHONE permission is needed.
                callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + "800000"));
                startActivity(callIntent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(getActivity(), "Unable to start the call", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Configures the inherited toolbar: back style, coloredView tinted with colorPrimary, logo
     * shown, only the left button visible and an empty title. It relies on views bound by
     * ButterKnife.bind, so it runs after that call in onActivityCreated.
     */
    private void setupView() {
        applyStyle(STYLE_BACK);

        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.colorPrimary)));
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

        setTitle("");
    }

    /**
     * Attached once from onActivityCreated. The mask groups digits 3-4-7-1, the same groups the
     * pattern in findMyMrnButtonSubmit requires, for example 784-1234-1234567-1.
     */
    private void attachEmiratesIdMask(){
        // Formats the typed digits as an Emirates ID
        emiratesIdEditText.addTextChangedListener(new util.mask.core.MaskedTextWatcher("###-####-#######-#"));
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OnboardingFindMrnFragment.
     */
    public static OnboardingFindMrnFragment newInstance(String param1, String param2) {
        OnboardingFindMrnFragment fragment = new OnboardingFindMrnFragment();
        Bundle args = new Bundle();
        // Values go in a Bundle rather than constructor parameters, so the framework can recreate
        // the fragment through the empty constructor and still restore them.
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
        return inflater.inflate(R.layout.fragment_onboarding_find_mrn, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // Binding must come first: every @BindView field stays null until this call, and
        // setupView, the scroll listener and the mask all use those fields.
        ButterKnife.bind(this, getView());

        setupView();


        if (getArguments() != null) {
            getArguments().getString("param1");
        }

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(@NonNull NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                //APPLY ALPHA ON THE BACKGROUND COLOR DEPENDS ON THE SCROLL VIEW CHANGE
                float alpha = scrollY < 256 ? (float) scrollY / 256 : 1.0f;
                // The toolbar colour fades in over the first 256 pixels of scroll. For example,
                // scrollY 0 gives alpha 0, 128 gives 0.5, and 256 or more stays at 1.0.
                setColoredAlpha(alpha);

            }
        });


        attachEmiratesIdMask();


    }

    /**
     * The generated binding class attaches this method to R.id.callButton.
     */
    @OnClick
    void callButtonSubmit() {
        makeCall();
    }

    @OnClick
    void findMyMrnButtonSubmit() {

        goBack();

        //PERFORM VALIDATION NOW
        boolean proceed = true;



        // The ID must be in the full masked form: 784, then groups of 4, 7 and 1 digits. For
        // example, 784-1234-1234567-1 passes, while 785-1234-1234567-1 or the unmasked
        // 784123412345671 fail and set the input error.
        if (emiratesIdEditText.getText().toString().isEmpty() || !Utils.matchesPattern(emiratesIdEditText.getText().toString(), "^784-[0-9]{4}-[0-9]{7}-[0-9]{1}$")) {
            proceed = false;

            emiratesInputLayout.setError(getString(R.string.invalidEmeriteId));
        } else {
            // Clearing the error on a valid entry removes a message left by an earlier failed try.
            emiratesInputLayout.setError(null);
        }



        if (proceed) {
            // Of the methods here, showMrnResult and showErrorMessage are the ones that hide this
            // loading indicator again.
            getMainActivity().showLoading();
            presenter.searchMrn(emiratesIdEditText.getText().toString());
        }




    }




    @OnClick
    void askDHAButtonSubmit() {
        // No action is bound to this button
    }

    /**
     * Checks run in order and stop at the first failure, so at most one message is shown: an empty
     * year of birth first, then an unticked terms box. The card number sent is the one
     * showMrnResult wrote into healthCardTextView.
     */
    @OnClick
    void linkMyHcButtonSubmit() {

        com.orhanobut.logger.Logger.d("link MyMrn Button Submit");

        //PERFORM VALIDATION NOW


        if (yobEditText.getText().toString().isEmpty()) {
            getMainActivity().showMessage(getString(R.string.enterPidError));
            return;
        }
        if (!checkbox.isChecked()) {
            getMainActivity().showMessage(getString(R.string.errorTermsNotAgreed));
            return;
        }


        getMainActivity().showLoading();
        presenter.verifyHealthExist(healthCardTextView.getText().toString(), yobEditText.getText().toString());


    }

    @OnClick
    void skipButtonSubmit() {

        DashboardNavigator.getInstance(getActivity()).handleBack();

    }

    @OnClick
    void termsTextSubmit() {

        DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.frameLayout, TermsConditionsFragment.newInstance(false, getString(R.string.termsconditions_title), getString(R.string.profile_mrn_terms)));

    }



    /**
     * Hides loading, stores the result and, on the UI thread, picks the panel and applies it
     * through updateLayoutState.
     */
    public void showMrnResult(MrnObject mrnObject){

        getMainActivity().hideLoading();

        this.mrnObject = mrnObject;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                MrnObject result = OnboardingFindMrnFragment.this.mrnObject;
                // A null result, or a null or empty MRN, selects state 2. For example, an
                // MrnObject whose getPatientMRN() returns "" shows the failure panel exactly as no
                // result would.
                if (result == null || result.getPatientMRN() == null || result.getPatientMRN().isEmpty()) {
                    //SHOW FAILURE RESULT
                    layoutState = 2;
                } else {
                    //SHOW SUCCESS RESULT
                    layoutState = 1;
                    // This text is the card number used by verifyHealthExist, the OTP screen, both
                    // link calls and the saved user.
                    healthCardTextView.setText(result.getPatientMRN());
                }
                updateLayoutState();

            }
        });

    }

    /**
     * Logs the message, hides loading and shows the message in the activity's error dialog; the
     * current panel state is left as it was.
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
     * Opens the code screen in frameLayout with the recipient and the current card text. When a
     * code is entered, the callback returns with handleBack, shows loading and passes the card,
     * the code and the signed-in user's email to linkHealthCard.
     */
    public void showOtpScreen(String recipient) {
        com.orhanobut.logger.Logger.d("sendOtpWithSuccess");

        getMainActivity().hideLoading();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.frameLayout, OTPMrnFragment.newInstance(recipient, healthCardTextView.getText().toString(), new OTPMrnFragment.OtpCallback() {
                    @Override
                    public void onOtpEntered(String otp) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                DashboardNavigator.getInstance(getActivity()).handleBack();

                                getMainActivity().showLoading();
                                // SessionManager must hold a current user here; its email is read
                                // at the moment the code is entered.
                                presenter.linkHealthCard(healthCardTextView.getText().toString(), otp, SessionManager.getInstance(getActivity()).currentUser.getEmail());


                            }
                        });

                    }
                }));
            }
        });


    }

    /**
     * Second link step: forwards the same card number, with the user's username and email, to
     * linkMyChart. It leaves the loading indicator showing; onMyChartLinkSuccess and
     * showErrorMessage are the methods here that hide it.
     */
    public void onHealthCardLinkSuccess() {
        com.orhanobut.logger.Logger.d("linkHealthCardWithSucces");


        presenter.linkMyChart(healthCardTextView.getText().toString(), SessionManager.getInstance(getActivity()).currentUser.getUsername(), SessionManager.getInstance(getActivity()).currentUser.getEmail());

    }


    public void onMyChartLinkSuccess() {
        com.orhanobut.logger.Logger.d("linkMyChartWithSucces");
        getMainActivity().hideLoading();

        User currentUser = SessionManager.getInstance(getActivity()).currentUser;
        // The saved number is read again from healthCardTextView, so that view must keep the found
        // MRN for the whole flow.
        currentUser.setHealthCardNumber(healthCardTextView.getText().toString());
        currentUser.setMyChartLinked("Y");
        SessionManager.getInstance(getActivity()).updateSavedUser(currentUser);
        // As the link screen does: the pages that show the card read the saved user anew.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_REFRESH_APPOINTMENTS));
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_PS_DEPENDANTS_REFRESH_VIEW));


        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The overlay stack is popped back to the tab first, and only then is the
                // add-dependent screen shown as a new overlay.
                DashboardNavigator.getInstance(getActivity()).popOverlayToTab();
                DashboardNavigator.getInstance(getActivity()).showOverlay(OnboardingAddDependentFragment.newInstance("", ""));



            }
        });



    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 8: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length == 1
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // On this second pass makeCall finds the permission granted and starts the
                    // call.
                    makeCall();

                } else {

                    Toast.makeText(getActivity(), "Call Permission denied", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }
    }


}
