/*
 * First volunteer step. It collects a name, a mobile number and a blood group, then verifies the
 * number by OTP before DammiVolunteerStepOnePresenter sends them as an emergency contact.
 * submitClicked validates the fields, stores the mobile and blood group in DammiManager, and asks
 * the presenter for an OTP. The presenter answers through showOtp, which opens OTPV2Fragment as an
 * overlay, or through showError. Entering the OTP sends the contact details, and showStepThree
 * then opens the next volunteer screen. The blood group field opens a picker dialog when it gets
 * focus, instead of accepting typing.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPV2Fragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.DammiVolunteerStepOnePresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class DammiVolunteerStepOneFragment extends ToolBarFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Created in the constructor, so it is available to every handler below.
     */
    DammiVolunteerStepOnePresenter presenter;

    public DammiVolunteerStepOneFragment() {
        presenter = new DammiVolunteerStepOnePresenter(this);
    }

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.nameEditText)
    EditText nameEditText;
    @BindView(R.id.mobileEditText)
    EditText mobileEditText;
    @BindView(R.id.bloodGroupEditText)
    EditText bloodGroupEditText;
    @BindView(R.id.titleText)
    TextView titleText;

    private void setupUi() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.volunteer_title));
    }

    // Accepts UAE numbers with a +971, 00971 or 0 prefix
    private boolean isValidMobile(String phone) {
        String expression = "^(?:\\+971|0(0971)?)(?:[234679]|5[0124568])[0-9]{7}$";
        return !phone.isEmpty() && Utils.matchesPattern(phone, expression);
    }

    public static DammiVolunteerStepOneFragment newInstance(String param1, String param2) {
        DammiVolunteerStepOneFragment fragment = new DammiVolunteerStepOneFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void showBloodGroupPicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.select_blood_group);
        // The choices come from a string array resource. The tapped index, which, selects the
        // entry that is written into the field.
        final String[] bloodGroups = getResources().getStringArray(R.array.dammi_blood_groups);
        builder.setItems(bloodGroups, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                bloodGroupEditText.setText(bloodGroups[which]);
            }
        });
        builder.create().show();
    }

    /**
     * The loading indicator is hidden before the alert is posted to the UI thread, so presenter
     * callbacks can call this from a background thread.
     */
    public void showError(String error) {
        getMainActivity().hideLoading();
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showAlert(error);
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupUi();
        if (getArguments() != null) {
            getArguments().getString(ARG_PARAM1);
        }
        // Opening the picker on focus means the field is filled only by choosing from the list.
        bloodGroupEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    goBack();
                    // Clearing focus lets the next tap focus the field again and reopen the
                    // picker.
                    bloodGroupEditText.clearFocus();
                    showBloodGroupPicker();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dammi_volunteer_step_one, container, false);
    }

    @OnClick(R.id.submitButton)
    void submitClicked() {
        goBack();
        // With no network it returns before validation, so no alert from this method is shown.
        if (!getMainActivity().isNetworkAvailable()) return;
        String name = nameEditText.getText().toString();
        // As on the pre-questionnaire screen, the user types the number without the country code
        // and "+971" is prepended before the same regex check.
        String mobile = "+971" + mobileEditText.getText().toString();
        String bloodGroup = bloodGroupEditText.getText().toString();
        // The checks run in order: name, mobile, blood group. Only the first failing check sets
        // the message that is shown.
        String error = null;
        if (name.isEmpty()) {
            error = getString(R.string.please_enter_valid_mobile);
        } else if (!isValidMobile(mobile)) {
            error = getString(R.string.please_fill_all_fields);
        } else if (bloodGroup.isEmpty()) {
            error = getString(R.string.please_enter_valid_email);
        }
        if (error != null) {
            getMainActivity().showAlert(error);
        } else {
            // Stored in DammiManager before the OTP request, so later volunteer steps can read the
            // number and blood group.
            DammiManager.getInstance(getActivity()).volunteerMobilePhone = mobile;
            DammiManager.getInstance(getActivity()).volunteerBloodGroup = bloodGroup;
            getMainActivity().showLoading();
            presenter.requestOtp(mobile);
        }
    }

    /**
     * Navigation is posted to the UI thread so the presenter can call this from a background
     * thread.
     */
    public void showStepThree() {
        getMainActivity().hideLoading();
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DashboardNavigator.getInstance(getActivity()).showFragment(DammiVolunteerStepThreeFragment.newInstance("", ""));
            }
        });
    }

    public void showOtp(String otp) {
        getMainActivity().hideLoading();
        // The phone number is rebuilt from the field's current text with the same prefix, and
        // passed to the OTP overlay.
        String phone = "+971" + mobileEditText.getText().toString();
        DashboardNavigator.getInstance(getActivity()).showOverlay(OTPV2Fragment.newInstance(otp, phone, new OTPV2Fragment.OtpCallback() {
            @Override
            public void onOtpEntered(String otp) {
                getMainActivity().showLoading();
                // Closes the OTP overlay before the contact is sent. The loading indicator stays
                // up until showStepThree or showError hides it.
                DashboardNavigator.getInstance(getActivity()).handleBack();
                // Name and blood group are read from the fields at the moment the OTP is entered,
                // not from the values stored in DammiManager.
                presenter.sendEmergencyContact(nameEditText.getText().toString(), phone, bloodGroupEditText.getText().toString());
            }
        }));
    }
}
