/*
 * Shows one lab order's details for the selected dependent and lets the user open its result as a
 * PDF or download a clearance certificate. newInstance stores the order number in the arguments,
 * onActivityCreated reads it back and asks the presenter for the order, and the presenter answers
 * through showLabOrder, showLabResultPdf, showClearanceCertificate or showErrorMessage. Each of
 * those callbacks hides the progress indicator shown before the request. The labOrder and hasScans
 * fields set by showLabOrder are read by populateResults and by both click handlers, so the load
 * must finish before any of them runs. presenter.register in onCreate and unregister in onDestroy
 * mark the span in which callbacks are expected.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.MVP.model.Component;
import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.LabOrderDetails;
import ae.gov.jallanor.flagship.MVP.model.ProcedureCode;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerStringFragment;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.Utils.PdfReports;
import ae.gov.jallanor.flagship.presenters.PSLabResultDetailsPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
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

public class PSLabResultDetailsFragment extends ToolBarFragment {
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.results_list_layout)
    LinearLayout resultsListLayout;
    @BindView(R.id.datesTextView)
    TextView datesTextView;
    @BindView(R.id.name_text)
    TextView labOrderNameTextView;
    @BindView(R.id.titleTextView)
    TextView doctorNameTextView;
    @BindView(R.id.downloadLayout)
    RelativeLayout downloadLayout;
    @BindView(R.id.clearanceCertificateButton)
    Button clearanceCertificateButton;
    @BindView(R.id.titleText)
    TextView titleText;

    /**
     * Order number read from the "LAB_ORDER_PARAM" argument; stays null when the fragment has no
     * arguments and is then passed to the presenter as null.
     */
    private String orderNo;

    /**
     * True when the loaded order has at least one scan; it decides whether rows are drawn at all
     * and whether the download action fetches the first scan or builds a local PDF.
     */
    private boolean hasScans = false;

    /**
     * Created with the field so it already holds this fragment when onCreate registers it.
     */
    PSLabResultDetailsPresenter presenter = new PSLabResultDetailsPresenter(this);
    /**
     * Null until showLabOrder stores the presenter's answer; every later reader assumes that has
     * happened.
     */
    LabOrderDetails labOrder;

    /**
     * Needs titleText bound, which is why onActivityCreated calls it only after ButterKnife.bind.
     */
    private void configureToolbar(){
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.lab_result_details_title));
    }

    /**
     * Progress stays visible until showLabOrder or showErrorMessage hides it.
     */
    private void loadLabOrder(){
        getMainActivity().showProgress();
        Dependent patient = PatientServicesManager.getInstance(getActivity()).getSelectedDependent();
        presenter.fetchLabOrderDetails(patient.getHcNumber(), orderNo);
    }

    /**
     * The argument key here must match the one onActivityCreated reads.
     */
    public static PSLabResultDetailsFragment newInstance(String labOrder) {
        PSLabResultDetailsFragment fragment = new PSLabResultDetailsFragment();
        Bundle args = new Bundle();
        args.putString("LAB_ORDER_PARAM", labOrder);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fills the header, then takes one of three paths: with scans only the download area is shown,
     * with components one row is added per component, otherwise a single narrative or impressions
     * row is added. It touches views, so showLabOrder posts it to the main thread.
     */
    private void populateResults(){
        labOrderNameTextView.setText(labOrder.getName());
        doctorNameTextView.setText(labOrder.getOrderedBy());
        String date = labOrder.getCollectedDateTimeFormatted();
        // An empty formatted date prints as "-", so an order with no collection date and result
        // date R reads "<collected label>: - . <resulted label>: R".
        if(date.isEmpty()){
            date = "-";
        }
        String date2 = labOrder.getResultDateTimeFormatted();
        if(date2.isEmpty()){
            date2 = "-";
        }
        datesTextView.setText(getString(R.string.collected_on)+": "+
                date +" . " + getString(R.string.resulted_on)+": "+
                date2);

        // Becomes true at the first component whose value contains "Not detected (Negative)" in
        // any letter case, e.g. "NOT DETECTED (NEGATIVE)"; later components are no longer tested.
        boolean hasClearance = false;
        // Scanned orders get no rows and never reach the clearance check below, since their
        // content comes from the scan document.
        if(hasScans){
            downloadLayout.setVisibility(View.VISIBLE);
        } else {
            if (labOrder.getComponents() != null && labOrder.getComponents().size() > 0) {
                downloadLayout.setVisibility(View.VISIBLE);
                for (int i = 0; i < labOrder.getComponents().size(); i++) {
                    Component component = labOrder.getComponents().get(i);
                    // Every row uses the same item layout, inflated without a parent and attached
                    // through addView at the end of the loop.
                    View view = getActivity().getLayoutInflater().inflate(R.layout.item_lab_result_component, null, false);
                    TextView name = (TextView) view.findViewById(R.id.titleTextView);
                    TextView valueTextView = (TextView) view.findViewById(R.id.result_value);
                    TextView rangeTextView = (TextView) view.findViewById(R.id.result_range_value);
                    TextView commentTextView = (TextView) view.findViewById(R.id.commentTextView);
                    LinearLayout commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
                    // The comment area stays hidden unless text remains after empty lines are
                    // stripped.
                    if (component.getComments()!=null && !component.getComments().isEmpty()) {
                        String comments = component.getComments();
                        comments = Utils.stripEmptyLine(comments);
                        if (comments != null && !TextUtils.isEmpty(comments)) {
                            commentTextView.setText(comments);
                            commentLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // a negative result may qualify for a clearance certificate
                    if (!hasClearance
                            && component.getValue()!=null && !component.getValue().isEmpty())
                        hasClearance = component.getValue().toLowerCase()
                                .contains("Not detected (Negative)".toLowerCase());

                    name.setText(component.getName());
                    // Line breaks written as CRLF pairs are removed and the unit is appended after
                    // a space, so value "5.2\r\n" with unit "mmol/L" shows "5.2 mmol/L"; a null
                    // value shows only the space and unit.
                    valueTextView.setText((component.getValue() != null
                            ? component.getValue().replace("\r\n", "") : "")
                            +" "+component.getUnit());
                    rangeTextView.setText(component.getDisplayRange());
                    resultsListLayout.addView(view);
                }
            } else {// show narrative or impressions
                // Narrative wins over impressions; either way one row is added with name, value
                // and range hidden and the text placed in the comment area.
                if(labOrder.getNarrative()!=null){
                    View view = getActivity().getLayoutInflater().inflate(R.layout.item_lab_result_component, null, false);
                    TextView name = (TextView) view.findViewById(R.id.titleTextView);
                    TextView valueTextView = (TextView) view.findViewById(R.id.result_value);
                    TextView rangeTextView = (TextView) view.findViewById(R.id.result_range_value);
                    TextView commentTextView = (TextView) view.findViewById(R.id.commentTextView);
                    TextView impressionTextView = (TextView) view.findViewById(R.id.comment_impression_text);
                    LinearLayout commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
                    name.setVisibility(View.GONE);
                    valueTextView.setVisibility(View.GONE);
                    rangeTextView.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.VISIBLE);
                    commentTextView.setText(labOrder.getNarrative());
                    resultsListLayout.addView(view);
                } else if(labOrder.getImpressions()!=null){
                    View view = getActivity().getLayoutInflater().inflate(R.layout.item_lab_result_component, null, false);
                    TextView name = (TextView) view.findViewById(R.id.titleTextView);
                    TextView valueTextView = (TextView) view.findViewById(R.id.result_value);
                    TextView rangeTextView = (TextView) view.findViewById(R.id.result_range_value);
                    TextView commentTextView = (TextView) view.findViewById(R.id.commentTextView);
                    TextView impressionTextView = (TextView) view.findViewById(R.id.comment_impression_text);
                    LinearLayout commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
                    name.setVisibility(View.GONE);
                    valueTextView.setVisibility(View.GONE);
                    rangeTextView.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.VISIBLE);
                    commentTextView.setText(labOrder.getImpressions());
                    resultsListLayout.addView(view);
                }
            }

            // Both conditions must hold for the button: a negative component value found above and
            // a matching procedure code below.
            if (hasClearance) {
                // only these procedure codes offer a clearance certificate
                if (labOrder.getProcedureCodes() != null && labOrder.getProcedureCodes().size() > 0) {
                    boolean hasClearanceCode = false;
                    for (ProcedureCode procedureCode : labOrder.getProcedureCodes()) {
                        // Codes are compared by exact string equality, and the loop stops at the
                        // first match.
                        if (procedureCode.getName().equals("LAB2584")
                                || procedureCode.getName().equals("LAB2530")
                                || procedureCode.getName().equals("LAB2607")
                                || procedureCode.getName().equals("LAB2531")) {
                            hasClearanceCode = true;
                            break;
                        }
                    }

                    if (hasClearanceCode)
                        clearanceCertificateButton.setVisibility(View.VISIBLE);
                }
            }


        }
    }

    /**
     * Logs the message, hides progress, then posts the dialog to the main thread so it is built
     * there whichever thread the presenter calls from.
     */
    public void showErrorMessage(final String errorMessage) {
        com.orhanobut.logger.Logger.e("showErrorMessage : errorMessage : " + errorMessage);
        getMainActivity().hideProgress();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showErrorDialog(errorMessage);
            }
        });
    }

    @OnClick
    void professionalDetailsSubmit() {
    }

    /**
     * With scans, asks the presenter for the first scan's file, which comes back through
     * showLabResultPdf; without scans, builds a PDF on the device instead.
     */
    @OnClick
    void askDoctorSubmit() {
        if(hasScans){
            getMainActivity().showProgress();
            presenter.fetchDocument(labOrder.getScans().get(0).getFileName());
        } else {
            sharePdfReport();
        }
    }

    /**
     * Sends the health-card number with result and collection dates and times and the ordering
     * name; the answer arrives through showClearanceCertificate.
     */
    @OnClick
    void downloadClearanceCertificateSubmit(){
        getMainActivity().showProgress();
        Dependent patient = PatientServicesManager.getInstance(getActivity()).getSelectedDependent();
        presenter.fetchClearanceCertificate(patient.getHcNumber(), labOrder.getResultDateTimeFormatted(),
                labOrder.getResultTimeFormatted(), labOrder.getCollectionDateFormatted(),
                labOrder.getCollectionTimeFormatted(), labOrder.getOrderedBy());
    }

    /**
     * Order matters: views are bound before the toolbar uses titleText, and the order number is
     * read before loadLabOrder sends it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        configureToolbar();
        if (getArguments() != null) {
            orderNo = getArguments().getString("LAB_ORDER_PARAM");
        }
        loadLabOrder();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here, before onActivityCreated sends the request, lets the response reach
        // this fragment.
        presenter.register();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ps_lab_result_details, container, false);
    }

    @Override
    public void onDestroy() {
        // Unregisters before the superclass tears the fragment down, so no callback should arrive
        // after this point.
        presenter.unregister();
        super.onDestroy();
    }

    /**
     * Builds the report off the main thread: the labels and data go to
     * PdfReports.generateLabResultReport, which returns a file path, and onPostExecute opens that
     * path in a PDF overlay. Any exception while building makes the path empty, and nothing is
     * opened.
     */
    @SuppressLint("StaticFieldLeak")
    public void sharePdfReport() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Filled in the order of the English titles: test name, patient name, collected
                // date, received date, comment.
                String data[] = new String[5];
                String titles[] = {"Test Name",
                        "Patient Name",
                        "Collected Date",
                        "Received Date",
                        "Comment"};
                String titlesArabic[] = {"\u0645\u0644\u0627\u062d\u0638\u0627\u062a",
                        "\u0627\u0633\u0645 \u062a\u062c\u0631\u0628\u0629              ",
                        "\u0627\u0633\u0645 \u0627\u0644\u0645\u0631\u064a\u0636           ",
                        "\u062a\u0627\u0631\u064a\u062e \u062a\u0633\u0644\u064a\u0645 \u0627\u0644\u0639\u064a\u0646\u0627\u062a",
                        "\u062a\u0627\u0631\u064a\u062e \u0627\u0633\u062a\u0644\u0627\u0645 \u0627\u0644\u0646\u062a\u0627\u0626\u062c"
                };
                try {
                    data[0] = labOrder.getName();
                    data[1] = PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getName();
                    String date = labOrder.getCollectedDateTimeFormatted();
                    if(date.isEmpty()){
                        date = "-";
                    }
                    data[2] = date;
                    String date2 = labOrder.getResultDateTimeFormatted();
                    if(date2.isEmpty()){
                        date2 = "-";
                    }
                    data[3] = date2;
                    // Only the first component's comment goes into the report; with no component
                    // list the field is an empty string.
                    if(labOrder.getComponents()!=null){
                        data[4] = labOrder.getComponents().get(0).getComments();
                    } else {
                        data[4] = "";
                    }
                    return PdfReports.
                            generateLabResultReport(titles,
                                    titlesArabic,
                                    data,
                                    labOrder.getComponents(),
                                    getMainActivity().getApplicationContext());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "";
                }
            }
            @Override
            protected void onPostExecute(String filePath) {
                super.onPostExecute(filePath);
                // Runs on the main thread; the local file path is opened in the viewer's
                // file-with-share mode.
                if (filePath != null && filePath != "") {
                    DashboardNavigator.getInstance(getActivity()).
                            showOverlay(PDFViewerFragment.
                                    newInstance(filePath, "PDF_MODE_FILE_URI_WITH_SHARE"));
                }
            }
        }.execute("");
    }

    /**
     * Opens the returned URI in a shareable viewer whose name is "CovidClearanceCertificate_" plus
     * the health-card number, e.g. "CovidClearanceCertificate_123" for number 123.
     */
    public void showClearanceCertificate(final String fileUri){
        getMainActivity().hideProgress();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dependent patient = PatientServicesManager.getInstance(getMainActivity()).getSelectedDependent();

                DashboardNavigator.getInstance(getActivity()).
                        showOverlay(PDFViewerStringFragment.
                                newInstanceWithTimestamp(fileUri, "PDF_MODE_WITH_SHARE",
                                        "CovidClearanceCertificate_" +patient.getHcNumber() ,
                                        false));
            }
        });
    }

    /**
     * Both fields are set before populateResults is posted, so it sees this order; a null scan
     * list and an empty one both give hasScans false, two scans give true.
     */
    public void showLabOrder(final LabOrderDetails labOrderDetails) {
        getMainActivity().hideProgress();
        labOrder = labOrderDetails;
        hasScans = labOrder.getScans()!=null && labOrder.getScans().size()>0;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                populateResults();
            }
        });
    }

    /**
     * Answer to the scan request from askDoctorSubmit; the viewer name is "LabResult_" plus the
     * health-card number.
     */
    public void showLabResultPdf(final String fileUri){
        getMainActivity().hideProgress();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Dependent patient = PatientServicesManager.getInstance(getMainActivity()).getSelectedDependent();
                DashboardNavigator.getInstance(getActivity()).
                        showOverlay(PDFViewerStringFragment.
                                newInstanceWithTimestamp(fileUri, "PDF_MODE_WITH_SHARE",
                                        "LabResult_" +patient.getHcNumber() ,
                                        false));
            }
        });
    }
}
