/*
 * Shows the selected dependent's sick-leave certificates, or medical-exemption certificates when
 * isMedicalExemption is true. onActivityCreated binds the views, styles the toolbar and sends one
 * request through the presenter. The presenter answers through onCertificatesLoaded or
 * showErrorMessage, and both close the progress dialog. A successful result is stored and rendered
 * on the UI thread by showCertificates, which shows one of three layouts: a single embedded PDF, a
 * list of per-leave buttons that each request a certificate for their own date range, or a
 * no-certificates message. isMedicalExemption has to be set before onActivityCreated, because it
 * picks both the request and the texts.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.model.SickLeaveCertificatesResult;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerStringFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.SickLeavePresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;

import java.util.Date;
import java.util.Locale;

public class PSSickLeaveCertificatesFragment extends ToolBarFragment {

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.noCertificatesLayout)
    RelativeLayout noCertificatesLayout;
    @BindView(R.id.noCertificatesTextView)
    TextView noCertificatesTextView;
    @BindView(R.id.headerTextView)
    TextView headerTextView;
    @BindView(R.id.multipleCertificatesLayout)
    RelativeLayout multipleCertificatesLayout;
    @BindView(R.id.oneCertificatesLayout)
    RelativeLayout oneCertificatesLayout;
    @BindView(R.id.buttonsLayout)
    LinearLayout buttonsLayout;
    @BindView(R.id.pdf_view)
    PDFView pdfView;
    @BindView(R.id.downloadOneCertificateButton)
    Button downloadOneCertificateButton;
    @BindView(R.id.displayingNameTextView)
    TextView displayingNameTextView;
    @BindView(R.id.titleText)
    TextView titleText;

    /**
     * Created in the constructor, so it already exists when onCreate calls initialize on it.
     */
    private SickLeavePresenter presenter;
    /**
     * Read in initViews, onActivityCreated, showPdfFragment, showCertificates and
     * onCertificatesLoaded to switch between the exemption and sick-leave texts and requests.
     */
    public boolean isMedicalExemption;
    /**
     * Stays null until a successful load arrives; showCertificates returns early while it is null,
     * and downloadButtonClick reads its certificate.
     */
    private SickLeaveCertificatesResult sickLeaveResult;

    public PSSickLeaveCertificatesFragment() {
        presenter = new SickLeavePresenter(this);
    }

    /**
     * Inflates one button per leave entry and appends it to buttonsLayout. Each button shows its
     * range as dd/MM/yyyy and, when clicked, requests that range again as yyyy-MM-dd together with
     * the entry's certificate number.
     */
    private void addCertificateButtons() {
        Date fromDate = null, toDate = null;
        String certificateNo = "";
        for (int i = 0; i < sickLeaveResult.getLeaveList().size(); i++) {
            View buttonRoot = getHostActivity().getLayoutInflater().inflate(R.layout.item_sick_leave_certificate_button, null, false);
            Button button = buttonRoot.findViewById(R.id.downloadOneCertificateButton);
            fromDate = Utils.DateUtils2.parseDate(sickLeaveResult.getLeaveList().get(i).getLeaveStartDate(), "yyyy-MM-dd'T'HH:mm:ss");
            toDate = Utils.DateUtils2.parseDate(sickLeaveResult.getLeaveList().get(i).getLeaveEndDate(), "yyyy-MM-dd'T'HH:mm:ss");
            certificateNo = sickLeaveResult.getLeaveList().get(i).getCertificateNo();
            button.setText(getString(R.string.download_certificate_dates) + " " + Utils.DateUtils2.formatDate(fromDate, "dd/MM/yyyy") +
                    " - " + Utils.DateUtils2.formatDate(toDate, "dd/MM/yyyy"));
            // Final copies are needed because the click lambda can only capture effectively final
            // locals, and fromDate, toDate and certificateNo are reassigned on every pass.
            Date finalFromDate = fromDate;
            Date finalToDate = toDate;
            String finalCertificateNo = certificateNo;
            // Locale.ENGLISH keeps the digits in the request Western whatever language the app
            // shows.
            button.setOnClickListener(_view -> requestCertificateForDates(Utils.DateUtils2.formatDateLocale(finalFromDate, "yyyy-MM-dd", Locale.ENGLISH),
                    Utils.DateUtils2.formatDateLocale(finalToDate, "yyyy-MM-dd", Locale.ENGLISH), finalCertificateNo));
            buttonsLayout.addView(buttonRoot);
        }
    }

    /**
     * The sick-leave title is set first and then replaced in exemption mode, which also hides the
     * header text.
     */
    private void initViews() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.sick_leave_certificates_title));
        if (isMedicalExemption) {
            titleText.setText(R.string.medical_exemption_certificates_title);
            noCertificatesTextView.setText(R.string.no_exemption_certificates);
            headerTextView.setVisibility(View.GONE);
        }
    }

    private void showPdfFragment(String base64){
        // Opens the base64 PDF as an overlay with sharing enabled; the file-name prefix follows
        // the certificate type.
        DashboardNavigator.getInstance(getHostActivity()).showOverlay(PDFViewerStringFragment.newInstanceWithTimestamp(base64, "PDF_MODE_WITH_SHARE", isMedicalExemption ? "medical_exemption_certificate_" : "leave_certificate_", true));
    }

    /**
     * API Requests
     **/

    private void requestSickLeaveCertificates() {
        // The dialog opened here is closed in onCertificatesLoaded or showErrorMessage.
        getMainActivity().showProgressDialog();
        String hcNumber = PatientServicesManager.getInstance(getHostActivity()).getSelectedDependent().getHcNumber();
        // In exemption mode only the health-card number is sent, with no date range or certificate
        // number.
        presenter.loadExemptionCertificate(hcNumber);
    }

    private void requestCertificateForDates(String fromDate, String toDate, String certificateNo) {
        getMainActivity().showProgressDialog();
        String hcNumber = PatientServicesManager.getInstance(getHostActivity()).getSelectedDependent().getHcNumber();
        // onActivityCreated passes three nulls here for the first, unfiltered sick-leave request;
        // the buttons pass a specific range and certificate number.
        presenter.loadSickLeaveCertificates(hcNumber, fromDate, toDate, "", certificateNo);
    }

    public static PSSickLeaveCertificatesFragment newInstance(Appointment appointment) {
        return new PSSickLeaveCertificatesFragment();
    }

    private void showCertificates() {
        if (sickLeaveResult == null)
            return;

        String name = PatientServicesManager.getInstance(getHostActivity()).getSelectedDependent().getName();
        // A non-empty certificate string means a single certificate to embed; otherwise a
        // non-empty leave list gives one button per leave, and with neither the no-certificates
        // layout is shown.
        if (sickLeaveResult.getCertificate() == null || sickLeaveResult.getCertificate().isEmpty()) {
            if (sickLeaveResult.getLeaveList() != null && !sickLeaveResult.getLeaveList().isEmpty()) {
                multipleCertificatesLayout.setVisibility(View.VISIBLE);
                displayingNameTextView.setText(getString(R.string.displaying_certificates_for) + " " + name);
                addCertificateButtons();
            } else
                noCertificatesLayout.setVisibility(View.VISIBLE);
        } else {
            // The empty catch leaves this layout visible even if formatting the text or decoding
            // the PDF throws.
            oneCertificatesLayout.setVisibility(View.VISIBLE);
            try {
                downloadOneCertificateButton.setText(String.format(isMedicalExemption ? getString(R.string.download_exemption_certificate_for) : getString(R.string.download_sick_leave_certificate_for), name));

                /* Show certificate on pdfView in Fragment */
                byte[] decodedBytes = Base64.decode(sickLeaveResult.getCertificate(), 0);

                // Loads the decoded bytes into the embedded viewer with 10 units of spacing
                // between pages.
                pdfView.fromBytes(decodedBytes)
                        .spacing(10)
                        .load();

            } catch (Exception e) {
            }

        }
    }

    public void showErrorMessage(String errorMessage) {
        com.orhanobut.logger.Logger.e("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().dismissProgressDialog();
        // The dialog is posted to the UI thread because the presenter may call this from a
        // background thread.
        getHostActivity().runOnUiThread(() -> getMainActivity().showErrorDialog(errorMessage));
    }

    /**
     * User actions
     **/

    @OnClick(R.id.downloadOneCertificateButton)
    void downloadButtonClick() {
        // Opens the stored certificate full screen; this button is only visible in the
        // single-certificate layout.
        showPdfFragment(sickLeaveResult.getCertificate());
    }

    /**
     * Lifecycle callbacks
     **/

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must happen before initViews, which writes to the bound views.
        ButterKnife.bind(this, getView());
        initViews();
        // One request per activity creation, and the mode decides which presenter call is made.
        if (isMedicalExemption)
            requestSickLeaveCertificates();
        else
            requestCertificateForDates(null, null, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.initialize();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ps_sick_leave_certificates, container, false);
    }

    /**
     * response must not be null on the error path, because its certificate is checked there. If an
     * error response still carries a certificate, that certificate is opened directly; otherwise a
     * type-specific no-certificates dialog appears. On success the result is kept for
     * showCertificates and downloadButtonClick.
     */
    public void onCertificatesLoaded(boolean isError, SickLeaveCertificatesResult response) {
        getMainActivity().dismissProgressDialog();
        if (isError) {
            getHostActivity().runOnUiThread(() -> {
                if (response.getCertificate() == null || response.getCertificate().isEmpty()) {
                    getMainActivity().showErrorDialog(getString(isMedicalExemption ? R.string.no_exemption_certificates : R.string.no_sick_leave_certificates));
                } else {
                    showPdfFragment(response.getCertificate());
                }
            });
        } else {
            sickLeaveResult = response;
            getHostActivity().runOnUiThread(this::showCertificates);
        }
    }

}
