/*
 * Three stages run in order. submitClicked validates locally, shows loading and asks the presenter
 * to check the card. onOtpSent opens the OTP overlay, whose callback closes it and asks the
 * presenter to add the dependant. onDependentAdded marks the dependants list stale, returns to it
 * and posts a refresh event. Each public callback runs its work through runOnUi and first hides
 * the loading indicator that the earlier stage showed. showErrorMessage ends the flow at any stage
 * with an error dialog.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPMrnFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.AddDependantStepOnePresenter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;

import java.util.Date;

/**
 * First step of adding a dependant from the dependants list: the dependant's health card number
 * and year of birth, with the guardian's consent. The server checks that the card exists for
 * that year, sends an OTP to the card's registered mobile, and the code entered on the OTP screen
 * links the dependant (from today). An empty field, an unticked consent or the user's own card
 * is refused before any request.
 */
public class PSAddDependantStepOneFragment extends ToolBarFragment {

    private static final String MODE_PARAM = "MODE_PARAM";
    private static final String ARG_PARAM2 = "param2";

    TextView titleText;
    EditText hcEditText;
    EditText yobEditText;
    TextInputLayout hcValueInputLayout;
    TextInputLayout yobValueInputLayout;
    CheckBox checkbox;
    Button submitButton;

    /**
     * Created in the constructor and given this fragment, so it exists before any view does and
     * for as long as this instance lives.
     */
    private AddDependantStepOnePresenter presenter;
    /** 1 when opened from the dependants list; kept for the callers that pass it. */
    private int mode;

    public PSAddDependantStepOneFragment() {
        presenter = new AddDependantStepOnePresenter(this);
    }

    public static PSAddDependantStepOneFragment newInstance(int mode, String param2) {
        PSAddDependantStepOneFragment fragment = new PSAddDependantStepOneFragment();
        Bundle args = new Bundle();
        args.putInt(MODE_PARAM, mode);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ps_add_dependant_step_one, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        View view = getView();
        // Binds the toolbar fields of ToolBarFragment; this screen's own views are looked up below.
        ButterKnife.bind(this, view);
        titleText = view.findViewById(R.id.titleText);
        hcEditText = view.findViewById(R.id.hcEditText);
        yobEditText = view.findViewById(R.id.yobEditText);
        hcValueInputLayout = view.findViewById(R.id.hcValueInputLayout);
        yobValueInputLayout = view.findViewById(R.id.yobValueInputLayout);
        checkbox = view.findViewById(R.id.checkbox);
        submitButton = view.findViewById(R.id.submitButton);
        if (getArguments() != null) {
            mode = getArguments().getInt(MODE_PARAM);
        }
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.addDependant));
        // The listener is set by hand because these views are found with findViewById, not bound
        // by ButterKnife.
        submitButton.setOnClickListener(v -> submitClicked());
    }

    void submitClicked() {
        String hcNumber = hcEditText.getText().toString().trim();
        String yob = yobEditText.getText().toString().trim();
        // Both fields are checked before returning, so each shows its own error in the same pass.
        // A field that now passes has its old error cleared.
        boolean formValid = true;
        if (hcNumber.isEmpty()) {
            hcValueInputLayout.setError(getString(R.string.add_dependant_hc_required));
            formValid = false;
        } else {
            hcValueInputLayout.setError(null);
        }
        // Only exactly four digits pass: "1998" passes, while "98" and "19 98" fail. Because of
        // the trim above, " 1998 " passes as well.
        if (!yob.matches("\\d{4}")) {
            yobValueInputLayout.setError(getString(R.string.add_dependant_yob_required));
            formValid = false;
        } else {
            yobValueInputLayout.setError(null);
        }
        if (!formValid) {
            return;
        }
        // The consent and own-card checks run only once both fields are valid, and they report
        // through a dialog rather than a field error.
        if (!checkbox.isChecked()) {
            getMainActivity().showMessageDialog(getString(R.string.add_dependant_consent_required));
            return;
        }
        // An exact string comparison of the trimmed input with the health card held by the
        // session. A card typed with different spacing inside it would not match.
        if (hcNumber.equals(SessionManager.getInstance(getActivity()).getUserHealthCard())) {
            getMainActivity().showMessageDialog(getString(R.string.add_dependant_own_card));
            return;
        }
        // The loading indicator stays up until onOtpSent or showErrorMessage hides it.
        getMainActivity().showLoading();
        presenter.checkHealthExist(hcNumber, yob);
    }

    /** The OTP went to the dependant's registered mobile (recipient); the code links them. */
    public void onOtpSent(String recipient) {
        runOnUi(() -> {
            getMainActivity().hideLoading();
            // The card number is read again from the field here, not carried over from
            // submitClicked, and the same value is later sent with the OTP.
            String hcNumber = hcEditText.getText().toString().trim();
            DashboardNavigator.getInstance(getActivity()).showOverlay(OTPMrnFragment.newInstance(recipient, hcNumber,
                    new OTPMrnFragment.OtpCallback() {
                        @Override
                        public void onOtpEntered(String otp) {
                            runOnUi(() -> {
                                // The OTP overlay is closed before the add request. The link date
                                // is today formatted as four-digit year, month and day joined by
                                // dashes.
                                DashboardNavigator.getInstance(getActivity()).goBack();
                                getMainActivity().showLoading();
                                presenter.addDependant(otp, hcNumber, Utils.DateUtils.formatDate(new Date(), "yyyy-MM-dd"));
                            });
                        }
                    }));
        });
    }

    public void onDependentAdded() {
        runOnUi(() -> {
            getMainActivity().hideLoading();
            // Set before the navigation below, so the dependants list knows to reload when it
            // reappears.
            PatientServicesManager.getInstance(getActivity()).setDependentsListShouldRefresh(true);
            // The form is cleared, so this instance holds no card number once the dependant has
            // been linked.
            hcEditText.setText("");
            yobEditText.setText("");
            getMainActivity().showMessageDialog(getString(R.string.add_dependant_added));
            DashboardNavigator.getInstance(getActivity()).goBack();
            // The list under this overlay reloads once the overlay is gone (refresh reloads the top screen).
            getActivity().getSupportFragmentManager().executePendingTransactions();
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_PS_DEPENDANTS_REFRESH));
        });
    }

    /**
     * Hides the loading shown by submitClicked or the OTP step before showing the error dialog, so
     * the dialog is not left under a spinner.
     */
    public void showErrorMessage(String errorMessage) {
        runOnUi(() -> {
            getMainActivity().hideLoading();
            getMainActivity().showErrorDialog(errorMessage);
        });
    }

    /**
     * When the fragment is no longer attached, getActivity() is null and the runnable is dropped.
     * A reply that arrives after the user has left then changes nothing on screen.
     */
    private void runOnUi(Runnable runnable) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(runnable);
        }
    }
}
