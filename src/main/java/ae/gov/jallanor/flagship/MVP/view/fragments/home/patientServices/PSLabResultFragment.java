/*
 * Lists the selected dependent's lab orders and opens either the details screen or a PDF for the
 * chosen order. onActivityCreated binds views, sets the toolbar and calls loadLabOrders, which
 * picks one of two presenter requests; the presenter answers with showLabOrders. A list action
 * either adds the details fragment or fetches the order's details, whose answer in
 * showLabOrderDetails either requests the first scan, answered by showLabResultPdf, or builds a
 * PDF on the device in sharePdfReport. labOrders and labOrderDetails carry state between these
 * callbacks and must be set before the actions that read them.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.MVP.model.Dependent;
import ae.gov.jallanor.flagship.MVP.model.LabOrder;
import ae.gov.jallanor.flagship.MVP.model.LabOrderDetails;
import ae.gov.jallanor.flagship.MVP.model.managers.PatientServicesManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerStringFragment;
import ae.gov.jallanor.flagship.Utils.PdfReports;
import ae.gov.jallanor.flagship.presenters.PSLabResultPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.LabResultAdapter;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class PSLabResultFragment extends ToolBarFragment {
    @BindView(R.id.no_data_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.title_text)
    TextView titleText;

    LabResultAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    PSLabResultPresenter presenter = new PSLabResultPresenter(this);
    /**
     * List from the last showLabOrders call; the tag passed by the adapter indexes into it.
     */
    List<LabOrder> labOrders;
    /**
     * Set by showLabOrderDetails and read by sharePdfReport on its background thread.
     */
    LabOrderDetails labOrderDetails;

    private void configureToolbar(){
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.lab_results_title));
    }

    /**
     * Sets up the list before asking for data, so showLabOrders only has to attach an adapter.
     */
    private void loadLabOrders(){
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llmRecentChat = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(llmRecentChat);
        try {
            getMainActivity().showProgress();
            Dependent patient = PatientServicesManager.getInstance(getActivity()).getSelectedDependent();
            // Type 1 requests the patient's own orders by health-card number; any other type
            // requests dependent orders and also sends the logged-in user's username.
            if(patient.getDependantType()==1){
                presenter.fetchLabOrders(patient.getHcNumber());
            } else {
                presenter.fetchDependentLabOrders(patient.getHcNumber(),
                        SessionManager.getInstance(getActivity()).currentUser.getUsername());
            }
        } catch(Exception ex){
            // Any exception while sending the request only hides progress: no message is shown and
            // the list stays empty.
            getMainActivity().hideProgress();
        }
    }

    /**
     * Stores two strings under "param1" and "param2".
     */
    public static PSLabResultFragment newInstance(String param1, String param2) {
        PSLabResultFragment fragment = new PSLabResultFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Every step is wrapped in a catch, so a failure such as a null activity after detaching is
     * swallowed rather than thrown to the presenter.
     */
    public void showErrorMessage(final String errorMessage) {
        com.orhanobut.logger.Logger.e("showErrorMessage : errorMessage : " + errorMessage);
        try {
            getMainActivity().hideProgress();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        getMainActivity().showErrorDialog(errorMessage);
                    } catch(Exception ex){
                    }
                }
            });
        } catch(Exception ex){
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        if(getArguments()!=null){
            String s = getArguments().getString("param1");
        }
        configureToolbar();
        loadLabOrders();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ps_lab_result, container, false);
    }

    @SuppressLint("StaticFieldLeak")
    public void sharePdfReport() {
        new AsyncTask<String, String, String>() {
            @Override
            protected String doInBackground(String... params) {
                // Filled in the order of the English titles: test name, patient name, collected
                // date, received date.
                String data[] = new String[4];
                String titles[] = {"Test Name",
                        "Patient Name",
                        "Collected Date",
                        "Received Date"};
                String titlesArabic[] = {"\u0627\u0633\u0645 \u062a\u062c\u0631\u0628\u0629              ",
                        "\u0627\u0633\u0645 \u0627\u0644\u0645\u0631\u064a\u0636           ",
                        "\u062a\u0627\u0631\u064a\u062e \u062a\u0633\u0644\u064a\u0645 \u0627\u0644\u0639\u064a\u0646\u0627\u062a",
                        "\u062a\u0627\u0631\u064a\u062e \u0627\u0633\u062a\u0644\u0627\u0645 \u0627\u0644\u0646\u062a\u0627\u0626\u062c"
                };
                try {
                    data[0] = labOrderDetails.getName();
                    data[1] = PatientServicesManager.getInstance(getActivity()).getSelectedDependent().getName();
                    String date = labOrderDetails.getCollectedDateTimeFormatted();
                    if(date.isEmpty()){
                        date = "-";
                    }
                    data[2] = date;
                    String date2 = labOrderDetails.getResultDateTimeFormatted();
                    if(date2.isEmpty()){
                        date2 = "-";
                    }
                    data[3] = date2;
                    return PdfReports.
                            generateLabResultReport(titles,
                                    titlesArabic,
                                    data,
                                    labOrderDetails.getComponents(),
                                    getMainActivity().getApplicationContext());
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return "";
                }
            }
            @Override
            protected void onPostExecute(String filePath) {
                super.onPostExecute(filePath);
                if (filePath != null && filePath != "") {
                    DashboardNavigator.getInstance(getActivity()).
                            showOverlay(PDFViewerFragment.
                                    newInstance(filePath, "PDF_MODE_FILE_URI_WITH_SHARE"));
                }
            }
        }.execute("");
    }

    /**
     * Adapter and animation are prepared on the calling thread, while attaching the adapter and
     * toggling the empty state are posted to the main thread.
     */
    public void showLabOrders(List<LabOrder> labOrders) {
        getMainActivity().hideProgress();
        this.labOrders = labOrders;
        adapter  = new LabResultAdapter(labOrders);
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(animation);
        getMainActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(adapter);
                // An empty list shows the no-data layout; a non-empty one hides it.
                if (PSLabResultFragment.this.labOrders.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        });

        // position acts as the action code and tag as the list index: onAction(0, 2) opens details
        // for the third order, onAction(1, 2) fetches that order for a PDF.
        adapter.setListener(new LabResultAdapter.LabResultListener() {
            @Override
            public void onAction(int position, int tag) {
                // Stops when there is no network; the check shows its own alert.
                if (!getMainActivity().checkNetworkOrAlert()) {
                    return;
                }

                if(position == 0){
                    DashboardNavigator.getInstance(getActivity()).
                            addFragment(PSLabResultDetailsFragment.newInstance(
                                    PSLabResultFragment.this.labOrders.get(tag).getOrderNo()));
                } else {
                    // Progress is shown on the main thread before the details request goes out.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            getMainActivity().showProgress();
                        }
                    });
                    Dependent patient = PatientServicesManager.getInstance(getActivity()).getSelectedDependent();
                    presenter.fetchLabOrderDetails(patient.getHcNumber(),
                            PSLabResultFragment.this.labOrders.get(tag).getOrderNo());
                }
            }
        });
    }

    /**
     * The field is set before posting so sharePdfReport reads this order.
     */
    public void showLabOrderDetails(final LabOrderDetails labOrderDetails) {
        this.labOrderDetails = labOrderDetails;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().hideProgress();
                // Scans take priority: the first scan's file is requested and shown later through
                // showLabResultPdf.
                if(labOrderDetails!=null && labOrderDetails.getHasScans()){
                    getMainActivity().showProgress();
                    presenter.fetchDocument(labOrderDetails.getScans().get(0).getFileName());
                } else {
                    // A null answer counts as empty, so the user gets the empty-results alert
                    // instead of a report.
                    if(labOrderDetails==null || labOrderDetails.getComponents()==null
                            || labOrderDetails.getComponents().size()==0){
                        getMainActivity().showAlertDialog(1,
                                getString(R.string.result_title),
                                null, getString(R.string.lab_results_empty_message), null);
                    } else {
                        sharePdfReport();
                    }
                }
            }
        });
    }

    /**
     * Opens the scan in a shareable viewer named "LabResult_" plus the health-card number.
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
