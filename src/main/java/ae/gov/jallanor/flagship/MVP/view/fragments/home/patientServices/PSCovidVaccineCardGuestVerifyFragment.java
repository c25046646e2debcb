/*
 * Lets a guest request a vaccine card by one of three identifiers, chosen by tabs: EID, MRN, or
 * passport number with date of birth. A tab click sets selectedTab, and updateTabs recolours the
 * tabs and shows one content panel. A verify click runs submitVerification, which validates only
 * the selected tab's input, stores the values in the shared eid, mrn, passportNumber and
 * dateOfBirth fields, shows the loader and asks the presenter for an OTP. showOtpVerification then
 * opens an OTP screen whose callback sends the code back to the presenter. openVaccineCardReport
 * and showErrorMessage finish the flow, and each of them hides the loader.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.COVIDVaccineCardResult;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.OTPVaccineCardGuestFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.PSCovidVaccineCardGuestPresenter;

import android.app.DatePickerDialog;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputLayout;

import ae.gov.jallanor.flagship.Utils.Logger;
import util.mask.core.MaskedTextWatcher;

import java.util.Date;
import java.util.Locale;

public class PSCovidVaccineCardGuestVerifyFragment extends ToolBarFragment implements  View.OnFocusChangeListener{



@BindView(R.id.eidInputLayout)
    public
            TextInputLayout eidInputLayout;

@BindView(R.id.eidEditText)
    public
    EditText eidEditText;

@BindView(R.id.mrnInputLayout)
    public
            TextInputLayout mrnInputLayout;

@BindView(R.id.mrnEditText)
    public
    EditText mrnEditText;

@BindView(R.id.passportInputLayout)
    public
    TextInputLayout passportInputLayout;

@BindView(R.id.passportEditText)
    public
    EditText passportEditText;
    @BindView(R.id.dobEditText)
    public EditText dobEditText;

@BindView(R.id.dobInputLayout)
    public TextInputLayout dobInputLayout;

@BindView(R.id.eidContentLayout)
    public RelativeLayout eidContentLayout;
    @BindView(R.id.mrnContentLayout)
    public RelativeLayout mrnContentLayout;
    @BindView(R.id.passportContentLayout)
    public RelativeLayout passportContentLayout;

@BindView(R.id.dobTextView)
            public TextView dobTextView;

@BindView(R.id.eidTab)
    public RelativeLayout eidTab;
    @BindView(R.id.mrnTab)
    public RelativeLayout mrnTab;
    @BindView(R.id.passportTab)
    public RelativeLayout passportTab;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * Any value other than 0 or 1 falls to the default branches in updateTabs and
     * submitVerification, which treat it as passport.
     */
    private int selectedTab = 0; // 0- EID, 1- MRN, 2- Passport

    /**
     * Created with this fragment as its view before any lifecycle call runs; initialize is then
     * called in onCreate.
     */
    private PSCovidVaccineCardGuestPresenter presenter = new PSCovidVaccineCardGuestPresenter(this);

/**
 * Sets the back-style toolbar with an orange-tinted coloured header, the logo shown, only the left
 * button visible and an empty title.
 */
private void initView() {

    applyStyle(ToolBarFragment.STYLE_BACK);

    coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.header_title_orange)));
    dhaLogoImage.setVisibility(View.VISIBLE);

    setLeftButtonVisibility(View.VISIBLE);
    setRightButtonVisibility(View.GONE);
    setTitle("");
}

/**
 * Both arguments are stored in the bundle under the keys param1 and param2.
 */
public static PSCovidVaccineCardGuestVerifyFragment newInstance(String param1, String param2) {
    PSCovidVaccineCardGuestVerifyFragment fragment = new PSCovidVaccineCardGuestVerifyFragment();
    Bundle args = new Bundle();
    args.putString("param1", param1);
    args.putString("param2", param2);
    fragment.setArguments(args);
    return fragment;
}

private void setupListeners() {
    // The mask formats typed digits into the ###-####-#######-# pattern, which is 15 digits in
    // groups of 3, 4, 7 and 1. This is the same dashed shape that the regex in submitVerification
    // checks.
    eidEditText.addTextChangedListener(new MaskedTextWatcher("###-####-#######-#"));
    dobEditText.setOnFocusChangeListener(this);
}

/**
 * Opens the picker on the date already in dobEditText, or on today when the field is empty. Any
 * existing text must be in dd/MM/yyyy, which is the format onDateSet writes back.
 */
private void showDatePicker() {
    Date c = new Date();
    if (!dobEditText.getText().toString().isEmpty())
        c = Utils.DateUtils2.parseDate(dobEditText.getText().toString(), "dd/MM/yyyy");

    int mYear = Utils.DateUtils2.getYear(c);
    int mMonth = Utils.DateUtils2.getMonth(c);
    int mDay = Utils.DateUtils2.getDayOfMonth(c);

    // date picker dialog
    DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year,
                              int monthOfYear, int dayOfMonth) {
            // monthOfYear is zero based, so one is added, and day and month are padded to two
            // digits. For example, day 5, monthOfYear 2 and year 1990 give 05/03/1990.
            String day = "" + dayOfMonth;
            String month = "" + (monthOfYear + 1);
            if (dayOfMonth < 10) day = "0" + dayOfMonth;
            if ((monthOfYear + 1) < 10) month = "0" + (monthOfYear + 1);
            String date = day + "/" + month + "/" + year;
            dobEditText.setText(date);

        }
    }, mYear, mMonth, mDay);

    datePickerDialog.setTitle(getString(R.string.please_enter_your_dob));
    // Capping the picker at the current time keeps a future date of birth from being chosen.
    datePickerDialog.getDatePicker().setMaxDate(new Date().getTime());


    datePickerDialog.show();
}


/**
 * Recolours the three tabs and shows exactly one content panel according to selectedTab. The
 * selected tab gets toolbar_color_normal and the other two get the deselected colour.
 */
private void updateTabs(){

    goBack();


        switch (selectedTab) {
            case 0:

                eidTab.setBackgroundTintList(getResources().getColorStateList(R.color.toolbar_color_normal));
                mrnTab.setBackgroundTintList(getResources().getColorStateList(R.color.deselected_access_tab_color));
                passportTab.setBackgroundTintList(getResources().getColorStateList(R.color.deselected_access_tab_color));

                eidContentLayout.setVisibility(View.VISIBLE);
                mrnContentLayout.setVisibility(View.GONE);
                passportContentLayout.setVisibility(View.GONE);
                break;
            case 1:
                eidTab.setBackgroundTintList(getResources().getColorStateList(R.color.deselected_access_tab_color));
                mrnTab.setBackgroundTintList(getResources().getColorStateList(R.color.toolbar_color_normal));
                passportTab.setBackgroundTintList(getResources().getColorStateList(R.color.deselected_access_tab_color));

                eidContentLayout.setVisibility(View.GONE);
                mrnContentLayout.setVisibility(View.VISIBLE);
                passportContentLayout.setVisibility(View.GONE);
                break;
            default:
                eidTab.setBackgroundTintList(getResources().getColorStateList(R.color.deselected_access_tab_color));
                mrnTab.setBackgroundTintList(getResources().getColorStateList(R.color.deselected_access_tab_color));
                passportTab.setBackgroundTintList(getResources().getColorStateList(R.color.toolbar_color_normal));

                eidContentLayout.setVisibility(View.GONE);
                mrnContentLayout.setVisibility(View.GONE);
                passportContentLayout.setVisibility(View.VISIBLE);
                break;
        }

}

/**
 * Validates only the selected tab's input and, if it passes, shows the loader and asks the
 * presenter for an OTP. A failed check sets an error on that input layout and returns before the
 * loader is shown.
 */
private void submitVerification(){

    goBack();


    // Without a network the method returns with no request and no message.
    if(getMainActivity().isNetworkAvailable() == false) {

        return;
    }

    // Clearing all four values first means only the selected tab's identifier reaches the
    // presenter and the later OTP screen, not a value left from an earlier tab.
    eid = null;
    mrn = null;
    passportNumber = null;
    dateOfBirth = null;

        switch (selectedTab) {
            case 0:

                // The regex needs the literal 784 prefix and the full dashed shape. For example,
                // 784-1234-1234567-1 passes, while an unmasked 784123412345671 fails.
                if (eidEditText.getText().toString().isEmpty() || !Utils.matchesRegex(eidEditText.getText().toString(), "^784-[0-9]{4}-[0-9]{7}-[0-9]{1}$")) {
                    eidInputLayout.setError(getString(R.string.please_enter_your_idn));
                    return;
                } else {
                    eidInputLayout.setError(null);
                }
                eid = eidEditText.getText().toString();

                break;
            case 1:
                if (mrnEditText.getText().toString().isEmpty()) {
                    mrnInputLayout.setError(getString(R.string.please_enter_your_mrn));
                    return;
                } else {
                    mrnInputLayout.setError(null);
                }
                mrn = mrnEditText.getText().toString();

                break;
            default:
                if (passportEditText.getText().toString().isEmpty()) {
                    passportInputLayout.setError(getString(R.string.please_enter_your_passport));
                    return;
                } else {
                    passportInputLayout.setError(null);
                }

                // The passport path needs both a passport number and a date of birth, and each
                // missing one stops at its own error.
                if (dobEditText.getText().toString().isEmpty()) {
                    dobInputLayout.setError(getString(R.string.please_enter_your_dob_));
                    return;
                } else {
                    dobInputLayout.setError(null);
                }

                passportNumber = passportEditText.getText().toString();
                // The picker's dd/MM/yyyy text is reformatted to yyyy-MM-dd with Locale.ENGLISH,
                // so 05/03/1990 is sent as 1990-03-05.
                dateOfBirth = Utils.DateUtils2.formatDateLocale(Utils.DateUtils2.parseDate(dobEditText.getText().toString(), "dd/MM/yyyy"), "yyyy-MM-dd", Locale.ENGLISH);

                break;
        }



    getMainActivity().showLoader();

        presenter.requestVaccineCardOtp(eid, mrn, passportNumber, dateOfBirth);
}

/**
 * Logs the message, hides the loader and shows the message in an error dialog posted to the UI
 * thread with runOnUiThread.
 */
public void showErrorMessage(String errorMessage) {
    Logger.error("showErrorMessage : errorMessage : " + errorMessage);

    getMainActivity().hideLoader();
    getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {

            getMainActivity().showErrorDialog(errorMessage);
        }
    });
}

/**
 * Each tab handler only sets selectedTab and redraws the tabs. Text typed into the other tabs
 * stays in place but is ignored on submit.
 */
@OnClick
void eidLayoutSubmit(){
    selectedTab      = 0;
    updateTabs();
}

@OnClick
void mrnLayoutSubmit(){
    selectedTab        = 1;
    updateTabs();
}

@OnClick
void passportLayoutSubmit(){
    selectedTab                = 2;
    updateTabs();
}

@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            getArguments().getString("param1");
        }

        // Fades the toolbar colour in over the first 256 px of scroll. scrollY is the new vertical
        // offset, so 128 gives alpha 0.5 and 256 or more gives 1.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                final float alpha;
                if (scrollY < 256) {
                    alpha = scrollY / 256f;
                } else {
                    alpha = 1;
                }



                setColoredAlpha(alpha);

            }
        });

    // initView and setupListeners come after ButterKnife.bind because both use bound views.
    initView();
    setupListeners();
}

@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        presenter.initialize();
    }

@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_p_s_covid_vaccine_card_guest_verify, container, false);
    return view;

}

@Override
    public void onDestroy() {
    super.onDestroy();
    // Removes the focus listener on destroy; any exception thrown while doing so is swallowed.
    try{
        dobEditText.setOnFocusChangeListener(null);

    }catch (Exception ex){

    }
}

/**
 * Reacts only when a view gains focus. Clearing that focus at once lets the next tap on the date
 * field focus it again and reopen the picker.
 */
public void onFocusChange(View v, boolean hasFocus) {


    if (!hasFocus) {
        return;
    }



    goBack();
    v.clearFocus();

    switch (v.getId()) {
        case R.id.dobEditText:
            showDatePicker();
            break;
    }
}


@Override
public void onStart() {
    super.onStart();
}
@Override
public void onStop() {
    super.onStop();
}

/**
 * The three verify handlers behave the same; submitVerification decides by selectedTab.
 */
@OnClick
void verifyEidSubmit(){
    submitVerification();
}
@OnClick
void verifyMrnSubmit(){
    submitVerification();
}
@OnClick
void verifyPassportSubmit(){
    submitVerification();
}

/**
 * Hides the loader and, on the UI thread, opens the report screen with the result passed straight
 * in, so the report is shown without another load.
 */
public void openVaccineCardReport(COVIDVaccineCardResult result){

    getMainActivity().hideLoader();
    getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {

            DashboardNavigator.getInstance(getActivity()).showFragment(PSCovidVaccineCardReportFragment.newInstanceWithResult("", "", result));


        }
    });

}

/**
 * Set by submitVerification and read later by showOtpVerification and its OTP callback. They are
 * read when those run, so a newer submit changes what is sent.
 */
String mrn, eid, dateOfBirth, passportNumber;

/**
 * Opens the OTP screen in fragmentContainer with the reference and the stored identifiers. When a
 * code is entered, the callback pops the top overlay, shows the loader and passes the code with
 * eid, mrn and passportNumber, but not dateOfBirth, to presenter.verifyOtp.
 */
public void showOtpVerification(String otpReference) {
    Logger.info("sendOtpWithSuccess");

    getMainActivity().hideLoader();
    getActivity().runOnUiThread(new Runnable() {
        @Override
        public void run() {

            DashboardNavigator.getInstance(getActivity()).showInContainer(R.id.fragmentContainer, OTPVaccineCardGuestFragment.newInstance(otpReference, eid, mrn, passportNumber, dateOfBirth, new OTPVaccineCardGuestFragment.OtpCallback() {
                @Override
                public void onCodeEntered(String code) {

                DashboardNavigator.getInstance(getActivity()).popTopOverlay();

                getMainActivity().showLoader();
                presenter.verifyOtp(code, eid, mrn, passportNumber);
                }
            }));
        }
    });
}

}
