/*
 * Shows the confirmation step of a health card renewal for the dependent held by
 * PatientServicesManager: its name, card number, current and new expiry, and fees, and then it
 * starts payment. onActivityCreated binds the views, reads the renew mode, sets up the toolbar and
 * calls populateDetails, which fills in the dates and asks the presenter for billing info. Tapping
 * submit asks the presenter for a reference number. openPaymentScreen then stores that number in
 * PaymentManager, builds the payment request and pushes PaymentFragment. The total kept by
 * showFees is the amount that request charges.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.BillingInfo;
import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PaymentManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PaymentFragment;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.RenewHCConfirmationPresenter;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class PSRenewHCProfileConfirmationFragment extends ToolBarFragment {

    /**
     * Read from RENEW_MODE_PARAM in onActivityCreated, and stays 0 when the fragment has no
     * arguments.
     */
    private int renewMode;
    @BindView(R.id.stepTitleTextView)
    TextView stepTextView;
    @BindView(R.id.stepsLayout)
    LinearLayout stepsLayout;
    @BindView(R.id.name_text)
    TextView nameTextView;
    @BindView(R.id.hc_number_text)
    TextView hcTextView;
    @BindView(R.id.expiry_date_value)
    TextView expiryDateTextView;
    @BindView(R.id.expiry_remaining_value)
    TextView expiryRemainingTextView;
    @BindView(R.id.new_expiry_date_value)
    TextView newExpiryDateTextView;
    @BindView(R.id.new_expiry_remaining_value)
    TextView newExpiryRemainingTextView;
    @BindView(R.id.fee_value)
    TextView feeTextView;
    @BindView(R.id.innovation_fee_value)
    TextView innovationFeeTextView;
    @BindView(R.id.knowledge_value)
    TextView knowledgeFeeTextView;
    @BindView(R.id.totalFeeTextView)
    TextView totalFeeTextView;
    @BindView(R.id.submit_button)
    TextView submitButton;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    /**
     * The total fee, formatted with two decimals by showFees and sent as the amount by
     * buildPaymentRequest; it stays empty until the billing info has arrived.
     */
    String totalAmount = "";

    /**
     * Given this fragment, whose public callbacks below hide the progress dialog and update the
     * screen.
     */
    RenewHCConfirmationPresenter presenter = new RenewHCConfirmationPresenter(this);
    public PSRenewHCProfileConfirmationFragment() {
        // Required empty public constructor
    }

    /**
     * The left action goes back through DashboardNavigator, and the right action does nothing.
     */
    private ToolbarActionListener toolBarListener = new ToolbarActionListener() {
        @Override
        public void onRightAction() {

        }

        @Override
        public void onLeftAction() {
            DashboardNavigator.getInstance(getHostActivity()).goBack();
        }
    };


    private void setUpToolBar() {
        applyStyle(STYLE_BACK);
        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_header)));
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle("");
        configureRightText(getString(R.string.cancel), toolBarListener);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ps_renew_hc_profile_confirmation, container, false);
    }

    @Override
    public void onActivityCreated( Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            renewMode = getArguments().getInt(RENEW_MODE_PARAM);
        }
        // Fades the header in over the first 256 pixels of scrolling: alpha is scrollY / 256, so
        // 128 gives 0.5, and any scroll of 256 or more keeps it fully opaque.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                float alpha = 1;

                if(scrollY < 256){
                    alpha = ((float)scrollY) / (256f);
                }
                setColoredAlpha(alpha);
            }
        });
        setUpToolBar();
        // Runs after the bind above because it writes into the bound views.
        populateDetails();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.onDetach();

    }
    /**
     * Builds the request for PaymentFragment as a JSON-like object with single-quoted keys and
     * values. The renew dependent's HC number fills both userId and MRN, and the amount is
     * totalAmount. The reference number is read back from PaymentManager, so openPaymentScreen
     * must store it first. Only the username, full name, mobile and email pass through
     * escapeJsonValue.
     */
    private String buildPaymentRequest() {
        User user = SessionManager.getInstance(getHostActivity()).currentUser;
        String userId = PatientServicesManager.getInstance(getHostActivity()).getRenewDependent().getHcNumber();
        String username = user.getUsername();
        String fullName = user.getFirstname() + " " + user.getLastname();
        // Falls back to the stored full name when the first name is null, empty or the text "null"
        // in any case; a null first name would otherwise give "null Smith" through concatenation.
        if (user.getFirstname() == null || user.getFirstname().isEmpty() || user.getFirstname().toLowerCase().equals("null")) {
            fullName = user.getFullname();
        }
        String mobileNo = user.getMobile();
        String email = user.getEmail();
        String requestNo = PaymentManager.getInstance(getHostActivity()).appReferenceNumber;

        // Service code, id and name all come from PaymentManager entry 0, the same index
        // proceedClicked uses for the request type.
        String serviceCode =  PaymentManager.getServiceCode(0);
        String serviceId = PaymentManager.getServiceId(0);
        String serviceName = PaymentManager.getServiceName(0);
        String description = getString(R.string.renew_health_card_payment);
        String formattedAmount = totalAmount;

        return "{" + "'servCode': '" + serviceCode + "'," + "'amount': '" + formattedAmount + "'," +
                "'currency': 'AED'," + "'versionCode': '2.1'," + "'isAuthenticated': 'true'," +
                "'userId': '" + userId + "'," + "'username': '" + escapeJsonValue(username) + "'," + "'fullNameEn': '" + escapeJsonValue(fullName) + "'," +
                "'mobileNo': '" + escapeJsonValue(mobileNo) + "'," + "'email': '" + escapeJsonValue(email) + "'," + "'serviceNameEn': '" + serviceName + "'," +
                "'Channel': 'DHA App'," + "'SalamaRequestReqNumber': '" + requestNo + "'," +
                "'CreatedByName': '" + escapeJsonValue(username) + "'," + "'MRN': '" + userId + "'," +
                "'serviceId': '" + serviceId + "'," + "'description': '" + description + "'," +
                "'refNumber': '" + requestNo + "'" + "}";
    }

    /**
     * Backslashes are doubled first so that the backslashes added before quotes are not doubled
     * again; O'Neil becomes O\'Neil. A null value becomes the text "null" through String.valueOf.
     */
    private static String escapeJsonValue(String value) {
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }

    private static final String RENEW_MODE_PARAM = "RENEW_MODE_PARAM";
    /**
     * Stores the renew mode under RENEW_MODE_PARAM, where onActivityCreated reads it back.
     */
    public static PSRenewHCProfileConfirmationFragment newInstance(int renewMode, String param2) {
        PSRenewHCProfileConfirmationFragment fragment = new PSRenewHCProfileConfirmationFragment();
        Bundle args = new Bundle();
        args.putInt(RENEW_MODE_PARAM, renewMode);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the progress dialog while the presenter gets a reference number; openPaymentScreen or
     * showError hides it.
     */
    @OnClick(R.id.submit_button)
    void proceedClicked() {
        getMainActivity().showProgressDialog();
        presenter.generateReferenceNumber(PaymentManager.getServiceRequestType(0));
    }

    /**
     * Each fee is shown with two decimals and English digits whatever the device locale. The total
     * is summed as a float, so 100 + 2.5 + 5 gives "107.50". It is stored in totalAmount for the
     * payment request and repeated on the submit button.
     */
    private void showFees(BillingInfo billingInfo) {
        feeTextView.setText(String.format(Locale.ENGLISH, "%.2f", billingInfo.getBaseFee()));
        innovationFeeTextView.setText(String.format(Locale.ENGLISH, "%.2f", billingInfo.getInnovationFee()));
        knowledgeFeeTextView.setText(String.format(Locale.ENGLISH, "%.2f", billingInfo.getKnowledgeFee()));
        float totalCost = billingInfo.getBaseFee() + billingInfo.getInnovationFee() + billingInfo.getKnowledgeFee();
        totalAmount = String.format(Locale.ENGLISH, "%.2f", totalCost);
        totalFeeTextView.setText(getString(R.string.currency_aed) + totalAmount);

        submitButton.setText(getString(R.string.proceed_to_pay) + " " + String.format(Locale.ENGLISH, getString(R.string.amount_aed_format), totalCost));
    }

    @SuppressLint("StringFormatMatches")
    private void populateDetails() {
        // renew mode 2 shows the step indicator
        if (renewMode == 2) {
            stepTextView.setVisibility(View.VISIBLE);
            stepsLayout.setVisibility(View.VISIBLE);
        }
        // getRenewDependent must return a dependent here, as its fields are read with no null
        // check.
        Dependent selecteddependent = PatientServicesManager.getInstance(getHostActivity()).getRenewDependent();
        nameTextView.setText(selecteddependent.getName());
        hcTextView.setText("#" + selecteddependent.getHcNumber());

        // A validity of 0 is treated as one year.
        int validityYears = selecteddependent.getHcValidity();
        if (validityYears == 0)
            validityYears = 1;

        // If parsing yields null, today is used instead, so the remaining days read 0.
        Date expiryDate = Utils.DateUtils.parseDate(selecteddependent.getHcExpiryDate(), "yyyy-MM-dd");
        if (expiryDate == null)
            expiryDate = new Date();

        expiryDateTextView.setText(Utils.DateUtils.formatDateLocale(expiryDate, "yyyy-MM-dd", Locale.ENGLISH));
        // The millisecond difference is divided by a day's 86,400,000 ms and truncated toward
        // zero. An expiry 36 hours ahead gives 1, and a past expiry gives a negative count.
        int daysRemaining = (int) ((expiryDate.getTime() - new Date().getTime()) / 86400000L);
        expiryRemainingTextView.setText(String.format(getString(R.string.expires_in_days_format), daysRemaining));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(expiryDate);

        // An expired card is renewed from today rather than from its old expiry, and the
        // remaining-days text is replaced with the expired label.
        if (selecteddependent.isHCExpired()) {
            expiryRemainingTextView.setText(getString(R.string.expired_health_card));
            calendar.setTime(new Date());
        }

        // The new expiry is the start date plus the validity in years, minus one day: a card
        // expiring on the 10th with two years' validity gets the 9th of that month two years
        // later.
        calendar.add(Calendar.YEAR, validityYears);
        calendar.add(Calendar.DAY_OF_YEAR, -1);
        newExpiryDateTextView.setText(Utils.DateUtils.formatDateLocale(calendar.getTime(), "yyyy-MM-dd", Locale.ENGLISH));
        // Both branches show the same count, since validityYears differs from getHcValidity only
        // when that is 0, and 0 maps to the one-year text.
        if (validityYears == 1)
            newExpiryRemainingTextView.setText(getString(R.string.one_year_validity));
        else
            newExpiryRemainingTextView.setText(String.format(getString(R.string.card_validity_years_format), selecteddependent.getHcValidity()));

        // Stays open until onBillingInfoReceived or showError hides it.
        getMainActivity().showProgressDialog();
        String dob = selecteddependent.getDOB();

        // The billing lookup takes the birth date as yyyy-MM-dd; if converting from dd/MM/yyyy
        // throws, the raw value is sent instead.
        try {
            dob = Utils.DateUtils.formatDateLocale(Utils.DateUtils.parseDate(selecteddependent.getDOB(), "dd/MM/yyyy"), "yyyy-MM-dd", Locale.ENGLISH);
        } catch (Exception ignored) {
        }

        presenter.loadBillingInfo(selecteddependent.getNatCode(), dob);
    }


    /**
     * Hides the progress dialog on the calling thread, then posts the error dialog to the UI
     * thread. An answer that comes once the screen has left its activity (recreated on rotation)
     * is dropped, here and in the callbacks below.
     */
    public void showError(final String errorMessage) {
        if (getActivity() == null) return;
        getMainActivity().hideProgressDialog();
        getHostActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (getActivity() == null) return;
                getMainActivity().showErrorDialog(errorMessage);
            }
        });
    }
    /**
     * Stores the reference number in PaymentManager before buildPaymentRequest runs, since the
     * request reads it back from there as both its request number and its reference number.
     */
    public void openPaymentScreen(final String referenceNumber) {
        if (getActivity() == null) return;
        getMainActivity().hideProgressDialog();
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                PaymentManager.getInstance(getHostActivity()).appReferenceNumber = referenceNumber ;

                PaymentFragment fragment = PaymentFragment.newInstance(buildPaymentRequest(), 0);
                DashboardNavigator.getInstance(getHostActivity()).pushFragment(R.id.top_container, fragment);
            }
        });
    }

    /**
     * Hides the progress dialog that populateDetails showed, then fills in the fees on the UI
     * thread.
     */
    public void onBillingInfoReceived(final BillingInfo info) {
        if (getActivity() == null) return;
        getMainActivity().hideProgressDialog();
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() == null) return;
                showFees(info);
            }
        });
    }
}
