/*
 * Shows the selected dependent's COVID-19 clearance certificates and lets the user open them as
 * PDFs. Once the views are bound, a first request with no issue date goes through the presenter,
 * which answers by calling onCertificateResult. When its flag is false, the result is kept in
 * certificateResult and laid out as one inline certificate, a list of per-date buttons, or an
 * empty state. Each per-date button sends a new request with its date, and a flag-true answer
 * opens the returned PDF in an overlay or reports that none was found. Progress is shown before
 * every request and hidden in each callback.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.CovidClearanceCertificatesResult;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerStringFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.CovidClearancePresenter;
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

import ae.gov.jallanor.flagship.Utils.Logger;

public class PSCovidClearanceCertificatesFragment extends ToolBarFragment {

    @BindView(R.id.downloadOneCertificateButton)
    Button downloadOneCertificateButton;
    @BindView(R.id.displayingNameTextView)
    TextView displayingNameTextView;
    @BindView(R.id.buttonsLayout)
    LinearLayout buttonsLayout;
    @BindView(com.brivitra.patientengagement.questionnaires.R.id.pdf_view)
    PDFView pdfView;
    @BindView(R.id.no_certificates_layout)
    RelativeLayout noCertificatesLayout;
    @BindView(R.id.multiple_cetificates)
    RelativeLayout multipleCertificatesLayout;
    @BindView(R.id.one_certificate_layout)
    RelativeLayout oneCertificatesLayout;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.titleText)
    TextView titleText;

    /**
     * Built with this fragment so the presenter can call back onCertificateResult and
     * showErrorMessage; it is released in onDestroy.
     */
    private CovidClearancePresenter presenter = new CovidClearancePresenter(this);

    /**
     * Holds the last listing answer; it is null until the first flag-false callback, and
     * showCertificates does nothing while it is null.
     */
    CovidClearanceCertificatesResult certificateResult;

    private void initToolbar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.Certificate_of_Clearance_from_COVID_19_Title));
    }

    /**
     * Hands the Base64 text unchanged to a full-screen overlay viewer, together with the two fixed
     * strings as given.
     */
    private void openPdf(final String base64File) {
        DashboardNavigator.getInstance(getBaseActivity()).
                showOverlay(PDFViewerStringFragment.newInstance(base64File,
                        "PDF_MODE_WITH_SHARE", "covid_19_clearance_certificate_"));
    }

    /**
     * A null date asks for the listing, and a date taken from a listing entry asks for that entry.
     * The getHcNumber value comes from whichever dependent is selected in PatientServicesManager
     * at the time of the call.
     */
    private void requestCertificate(String dateOfIssue) {
        getMainActivity().showProgress();
        presenter.loadCovidCertificates(PatientServicesManager.getInstance(getBaseActivity()).
                getSelectedDependent().getHcNumber(), dateOfIssue);
    }

    /**
     * Only one of the three layouts is set visible here, checked in order: a non-empty certificate
     * wins over a non-empty leave list, and the empty state is used when both are null or empty.
     */
    private void showCertificates() {
        if (certificateResult == null) return;

        String displayingName = PatientServicesManager.getInstance(getBaseActivity()).
                getSelectedDependent().getName();

        if (!(certificateResult.getCertificate() == null) && !certificateResult.getCertificate().
                isEmpty()) {
            oneCertificatesLayout.setVisibility(View.VISIBLE);
            try {
                downloadOneCertificateButton.setText(String.format(getString(R.string.Download_Certificate_Title), displayingName));

                // Flag 0 is Base64.DEFAULT. The decoded bytes feed the inline viewer with a 10 dp
                // gap between pages. Any exception from decoding or loading is caught, so the
                // layout and the download button still show.
                byte[] pdfAsBytes = Base64.decode(certificateResult.getCertificate(), 0);
                PDFView.Configurator configurator = pdfView.fromBytes(pdfAsBytes);
                configurator.spacing(10);
                configurator.load();

            } catch (Exception ex) {

            }
        } else if (!(certificateResult.getLeaveList() == null) && !certificateResult.
                getLeaveList().isEmpty()) {
            multipleCertificatesLayout.setVisibility(View.VISIBLE);
            displayingNameTextView.setText(String.format("%s %s", getString(R.string.Name_Title),
                    displayingName));
            addLeaveButtons();
        } else {
            noCertificatesLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds one inflated button per leave entry to buttonsLayout, in list order. The label reparses
     * the issue date from yyyy-MM-dd HH:mm:ss and shows it as dd/MM/yyyy, dropping the time. The
     * click, however, sends the original string exactly as the entry holds it.
     */
    private void addLeaveButtons() {
        for (int i = 0; i < certificateResult.getLeaveList().size(); i++) {

            View buttonLayout = getBaseActivity().getLayoutInflater().inflate(R.layout.
                    ps_leave_button_layout, null, false);
            // Looked up inside the inflated row, so it is a separate button from the bound
            // single-certificate button even though the two share an id.
            Button leaveButton = buttonLayout.findViewById(R.id.downloadOneCertificateButton);
            Date disDate = Utils.DateUtils.parseDate(certificateResult.getLeaveList().get(i).
                    getDateOfIssue(), "yyyy-MM-dd HH:mm:ss");
            String dateOfIssue = certificateResult.getLeaveList().get(i).
                    getDateOfIssue();
            leaveButton.setText(getString(R.string.Dates_of_issue_of_clearance_from_COVID_19_Title)
                    + " " + Utils.DateUtils.formatDate(disDate, "dd/MM/yyyy"));
            leaveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dateOfIssue is a fresh local on each loop pass, so each listener requests
                    // its own entry's date.
                    requestCertificate(dateOfIssue);
                }
            });
            buttonsLayout.addView(buttonLayout);
        }
    }

    /**
     * Called on failure; the dialog is posted to the UI thread so that this method can be called
     * from a background callback.
     */
    public void showErrorMessage(String errorMessage) {
        Logger.error("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideProgress();
        getBaseActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showErrorDialog(errorMessage);
            }
        });
    }

    /**
     * Reached from the single-certificate layout, which showCertificates reveals only when
     * certificateResult holds a non-empty certificate.
     */
    @OnClick(R.id.downloadOneCertificateButton)
    void downloadButtonClick() {
        openPdf(certificateResult.getCertificate());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be bound before initToolbar and the first request, because both use bound
        // fields and the answer later fills the bound layouts.
        ButterKnife.bind(this, getView());
        initToolbar();
        requestCertificate(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Releases the presenter that was created with this fragment, before the superclass
        // teardown runs.
        presenter.release();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ps_covid_clearance_certificates, container, false);
    }

    /**
     * When isAvailable is true, the result's certificate is opened directly, or
     * No_Certificate_Found is shown if it is null or empty. When it is false, the result is stored
     * and laid out by showCertificates. Progress is hidden first in both branches, and all view
     * work is posted to the UI thread.
     */
    public void onCertificateResult(boolean isAvailable, final CovidClearanceCertificatesResult result) {
        getMainActivity().hideProgress();
        if (isAvailable) {
            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (result.getCertificate() == null || result.getCertificate().isEmpty()) {
                        getMainActivity().showErrorDialog(getString(R.string.No_Certificate_Found));
                    } else {
                        openPdf(result.getCertificate());
                    }
                }
            });
        } else {
            certificateResult = result;
            getBaseActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showCertificates();
                }
            });
        }
    }
}
