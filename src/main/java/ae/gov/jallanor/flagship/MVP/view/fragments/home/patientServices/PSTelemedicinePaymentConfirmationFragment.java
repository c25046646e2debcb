/*
 * Confirmation screen shown before paying for a video-consultation appointment. newInstance stores
 * the appointment, and onActivityCreated binds views, sets up the toolbar and fills in patient and
 * appointment details. Billing info comes from the appointment or, if missing, from the presenter
 * through onBillingInfoReceived. showBillingInfo then works out the total into amount. Proceeding
 * asks the presenter for a reference number, and onPaymentReferenceReceived stores it in
 * PaymentManager before opening PaymentFragment with a request body built from the user, the
 * dependent, amount and that reference. appointment, amount and isSelfPayment are the state these
 * steps share.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.BillingInfo;
import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.User;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.PaymentManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PaymentFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.TelemedicinePaymentPresenter;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.Date;
import java.util.Locale;

public class PSTelemedicinePaymentConfirmationFragment extends ToolBarFragment {

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.nameTextView)
    TextView nameTextView;
    @BindView(R.id.hcTextView)
    TextView hcTextView;
    @BindView(R.id.doctorNameTextView)
    TextView doctorNameTextView;
    @BindView(R.id.appointmentDateTextView)
    TextView appointmentDateTextView;
    @BindView(R.id.specialityTextView)
    TextView specialityTextView;
    @BindView(R.id.insuranceValueTextView)
    TextView insuranceValueTextView;
    @BindView(R.id.feeValueTextView)
    TextView feeValueTextView;
    @BindView(R.id.totalFeeTextView)
    TextView totalFeeTextView;
    @BindView(R.id.submitButton)
    Button submitButton;
    @BindView(R.id.insuranceView)
    TextView insuranceView;
    @BindView(R.id.selfPaymentView)
    TextView selfPaymentView;
    @BindView(R.id.insuranceNameTitleTextView)
    TextView insuranceNameTitleTextView;
    @BindView(R.id.noticeDescriptionTextView)
    TextView noticeDescriptionTextView;
    @BindView(R.id.paymentTypeLayout)
    LinearLayout paymentTypeLayout;

    /**
     * Set only by newInstance; every later step reads it.
     */
    Appointment appointment;
    /**
     * Holds the total formatted with two decimals by the last showBillingInfo; it stays empty
     * until billing has been shown and is sent in the payment body.
     */
    String amount = "";
    TelemedicinePaymentPresenter presenter = new TelemedicinePaymentPresenter(this);
    /**
     * Set to true by checkCoverage or the self-payment choice, and back to false only by the
     * insurance choice.
     */
    boolean isSelfPayment = false;

    /**
     * The right action is the Cancel text set in setupToolbar and returns to the tab; the left
     * action does nothing here.
     */
    private ToolbarActionListener footerButtonListener = new ToolbarActionListener() {
        @Override
        public void onLeftAction() {

        }

        @Override
        public void onRightAction() {
            DashboardNavigator.getInstance(getHostActivity()).popOverlayToTab();
        }
    };

    /****************************
     * Lifecycle callbacks
     ***********************************/

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.initialize();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        // The colored toolbar fades in over the first 256 pixels of scroll: scrollY 64 gives alpha
        // 0.25, and 256 or more gives 1.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            float alphaValue = 1;
            if (scrollY < 256)
                alphaValue = scrollY / 256f;
            setColoredAlpha(alphaValue);
        });

        setupToolbar();
        populateViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        return inflator.inflate(R.layout.fragment_ps_telemedicine_payment_confirmation, container, false);
    }

    /********************
     * Private methods
     ************************/

    @SuppressLint("StringFormatMatches")
    private void populateViews() {
        // Picks the English or the Arabic specialty name for display.
        Boolean isEnglish = FlagshipApplication.currentLanguage.equals(LanguageCodes.en);
        Dependent dependent = PatientServicesManager.getInstance(getHostActivity()).getSelectedDependent();
        nameTextView.setText(dependent.getName());
        hcTextView.setText("#" + dependent.getHcNumber());
        doctorNameTextView.setText(appointment.getTreatingDoctor());
        specialityTextView.setText(isEnglish ? appointment.getSpecialty() : appointment.getSpecialtyArabic());
        appointmentDateTextView.setText(appointment.getAppointmentDate() + " " + appointment.getAppointmentTime());
        // Cached billing info avoids a request; otherwise the presenter loads the payment status
        // for service 1 and replies through onBillingInfoReceived.
        if (appointment.getBillingInfo() != null)
            showBillingInfo(appointment.getBillingInfo());
        else {
            getMainActivity().showProgressDialog();
            presenter.loadPaymentStatus(PaymentManager.getServiceCode(1), appointment, PatientServicesManager.getInstance(getHostActivity()).getSelectedDependent().getHcNumber(), appointment.getDepartmentId());
        }
    }

    private void setPaymentTypeSelected(boolean isSelf) {
        // The chosen option gets the highlight background, and resource 0 clears it from the
        // other.
        insuranceView.setBackgroundResource(isSelf ? 0 : R.drawable.home_selected_option_background);
        selfPaymentView.setBackgroundResource(isSelf ? R.drawable.home_selected_option_background : 0);
    }

    /**
     * A missing, empty or expired health-card expiry date, or a coverage plan status of 0, hides
     * the payment choice, shows the notice and forces self payment. Because showBillingInfo always
     * runs this check first, tapping insurance still ends up as self payment when either condition
     * holds.
     */
    private void checkCoverage(BillingInfo info) {
        if (info.getHCExpiryDate() == null || info.getHCExpiryDate().isEmpty() || isDateExpired(info.getHCExpiryDate())) {
            paymentTypeLayout.setVisibility(View.GONE);
            noticeDescriptionTextView.setVisibility(View.VISIBLE);
            isSelfPayment = true;
        }
        if (info.getCoveragePlanStatus() == 0) {
            paymentTypeLayout.setVisibility(View.GONE);
            noticeDescriptionTextView.setVisibility(View.VISIBLE);
            isSelfPayment = true;
        }
    }

    private void setupToolbar() {
        applyStyle(STYLE_BACK);
        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_header)));
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        // The title stays empty, and the right-hand text becomes Cancel wired to
        // footerButtonListener.
        setTitle("");
        configureRightText(getString(R.string.cancel), footerButtonListener);
    }

    /**
     * Builds the payment body as a single-quoted JSON-like string. The user-entered name,
     * username, mobile and email pass through escapeJsonValue; the other values are added as they
     * are. It reads appReferenceNumber, so the reference has to be stored first, as
     * onPaymentReferenceReceived does.
     */
    private String buildPaymentRequestJson() {
        User user = SessionManager.getInstance(getHostActivity()).currentUser;
        String hcNumber = PatientServicesManager.getInstance(getHostActivity()).getSelectedDependent().getHcNumber();
        String servCode = PaymentManager.getServiceCode(1);
        String userId = hcNumber;
        String username = user.getUsername();
        String fullNameEn = user.getFirstname() + " " + user.getLastname();
        // Falls back to the full name when the first name is null, empty or the literal text
        // "null".
        if (user.getFirstname() == null || user.getFirstname().isEmpty() || user.getFirstname().toLowerCase().equals("null"))
            fullNameEn = user.getFullname();
        String mobileNo = user.getMobile();
        String email = user.getEmail();
        String salamaRequestNumber = PaymentManager.getInstance(getHostActivity()).appReferenceNumber;
        String serviceNameEn = PaymentManager.getServiceName(1);
        String mrn = hcNumber;
        String serviceId = PaymentManager.getServiceId(1);
        String salamaRequestType = PaymentManager.getServiceRequestType(1);
        String description = getString(R.string.doctor_video_consultation);
        String refNumber = salamaRequestNumber;
        String business_id = appointment.getEpicApptId();

        String jsonBody = "{'servCode': '" + servCode + "','amount': '" + amount + "','currency': 'AED','versionCode': '2.1','isAuthenticated': 'true','userId': '" + userId + "','username': '" + escapeJsonValue(username) + "','fullNameEn': '" +
                escapeJsonValue(fullNameEn) + "','mobileNo': '" + escapeJsonValue(mobileNo) + "','email': '" + escapeJsonValue(email) + "','serviceNameEn': '" + serviceNameEn + "','Channel': 'DHA App','SalamaRequestReqNumber': '" + salamaRequestNumber + "','CreatedByName': '" +
                escapeJsonValue(username) + "','MRN': '" + mrn + "','serviceId': '" + serviceId + "','salamaRequestType': '" + salamaRequestType + "','description': '" + description + "','refNumber': '" + refNumber +
                "','spcode': 'DHA','business_id': '" + business_id + "'}";
        return jsonBody;
    }

    private static String escapeJsonValue(String value) {
        // String.valueOf turns null into the text "null". Backslashes are escaped first so the
        // backslashes added for quotes are not doubled: O'Neil becomes O\'Neil.
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }

    public static PSTelemedicinePaymentConfirmationFragment newInstance(Appointment appointment) {
        PSTelemedicinePaymentConfirmationFragment fragment = new PSTelemedicinePaymentConfirmationFragment();
        // The arguments bundle is left empty; the appointment is kept only in the field.
        Bundle args = new Bundle();
        fragment.setArguments(args);
        fragment.appointment = appointment;
        return fragment;
    }

    private void showBillingInfo(BillingInfo billingInfo) {

        if (billingInfo == null) {
            // Null billing shows the message for code -99, and OK closes the dialog and goes back.
            getMainActivity().showDialogWithListener(2, getString(R.string.error), null, ServiceEndpoints.ErrorMessages.getErrorMessage(-99), getString(R.string.ok), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getMainActivity().dismissDialog();
                    DashboardNavigator.getInstance(getHostActivity()).handleBack();
                }
            });
            return;
        }

        checkCoverage(billingInfo);

        float fee = 0;

        // Self payment hides the insurance rows and uses the self-pay base fee; insurance shows
        // the plan name and uses the base fee.
        if (isSelfPayment) {
            insuranceNameTitleTextView.setVisibility(View.GONE);
            insuranceValueTextView.setVisibility(View.GONE);
            fee = billingInfo.getSelfPayBaseFee();
        } else {
            insuranceNameTitleTextView.setVisibility(View.VISIBLE);
            insuranceValueTextView.setVisibility(View.VISIBLE);
            insuranceValueTextView.setText(billingInfo.getCoveragePlanName());
            fee = billingInfo.getBaseFee();
        }
        // For example, a base fee of 100 plus an innovation fee of 10 and a knowledge fee of 5
        // gives 115, stored as "115.00".
        float totalFee = fee + billingInfo.getInnovationFee() + billingInfo.getKnowledgeFee();

        // Locale.ENGLISH keeps a dot as the decimal separator and Western digits in the value sent
        // for payment.
        amount = String.format(Locale.ENGLISH, "%.2f", totalFee);

        totalFeeTextView.setText(amount + " " + getString(R.string.currency_aed));
        feeValueTextView.setText(amount + " " + getString(R.string.currency_aed));
        submitButton.setText(getString(R.string.proceed_to_pay) + " " + String.format(Locale.ENGLISH, getString(R.string.amount_aed_format), totalFee));
    }

    public void showErrorMessage(String errorMessage) {
        getMainActivity().dismissProgressDialog();
        getHostActivity().runOnUiThread(() -> getMainActivity().showErrorDialog(errorMessage));
    }

    /**
     * User actions
     **/

    @OnClick(R.id.submit_button)
    void proceedClicked() {
        getMainActivity().showProgressDialog();
        // Requests a reference for service 1's request type; the reply arrives in
        // onPaymentReferenceReceived.
        presenter.generateReferenceNumber(PaymentManager.getServiceRequestType(1));
    }

    @OnClick(R.id.self_payment_view)
    void selfPaymentClicked() {
        // Both payment choices re-render from the appointment's cached billing info, and
        // checkCoverage may still force self payment.
        setPaymentTypeSelected(true);
        isSelfPayment = true;
        showBillingInfo(appointment.getBillingInfo());
    }

    @OnClick(R.id.insurance_view)
    void insurancePaymentClicked() {
        setPaymentTypeSelected(false);
        isSelfPayment = false;
        showBillingInfo(appointment.getBillingInfo());
    }

    public void onPaymentReferenceReceived(String referenceNumber) {
        getMainActivity().dismissProgressDialog();
        // The reference is saved before the body is built, because buildPaymentRequestJson reads
        // it from PaymentManager.
        getMainActivity().runOnUiThread(() -> {
            PaymentManager.getInstance(getHostActivity()).appReferenceNumber = referenceNumber;
            DashboardNavigator.getInstance(getHostActivity()).showInContainer(R.id.top_container,
                    PaymentFragment.newInstance(buildPaymentRequestJson(), 1));
        });
    }

    public void onBillingInfoReceived(BillingInfo billingInfo){
        getMainActivity().dismissProgressDialog();
        getMainActivity().runOnUiThread(() -> {
            // Caching the billing info on the appointment lets later payment toggles re-render
            // without a new request.
            appointment.setBillingInfo(billingInfo);
            showBillingInfo(billingInfo);
        });
    }

    /**
     * Tries yyyy-MM-dd and then dd/MM/yyyy. If both return null, getTime throws and the catch
     * returns false.
     */
    public boolean isDateToday(String dateToBeChecked) {
        try {
            Date dateChecked = Utils.DateUtils2.parseDate(dateToBeChecked, "yyyy-MM-dd");
            if (dateChecked == null)
                dateChecked = Utils.DateUtils2.parseDate(dateToBeChecked, "dd/MM/yyyy");
            return DateUtils.isToday(dateChecked.getTime());
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * A date that is today counts as not expired; otherwise the date has expired when its time is
     * before now. Unparsable input returns false, so checkCoverage does not force self payment
     * from this check.
     */
    public boolean isDateExpired(String dateToBeChecked) {
        try {
            if (isDateToday(dateToBeChecked))
                return false;
            Date today = new Date();
            Date dateChecked = Utils.DateUtils2.parseDate(dateToBeChecked, "yyyy-MM-dd");
            if (dateChecked == null)
                dateChecked = Utils.DateUtils2.parseDate(dateToBeChecked, "dd/MM/yyyy");
            long different = dateChecked.getTime() - today.getTime();
            return different < 0;
        } catch (Exception e) {
            return false;
        }
    }

}
