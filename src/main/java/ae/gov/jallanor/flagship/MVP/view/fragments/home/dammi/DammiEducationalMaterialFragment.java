/*
 * Shows a screen of five links, each opening a PDF in an overlay. onActivityCreated binds the
 * views and styles the toolbar. The @OnClick annotations carry no ids, so the matching binding
 * class wires views open_pdf_one to open_pdf_five to the five click methods. Each method builds
 * the file address by appending a string resource to ServiceEndpoints.filesBaseUrl and passes it
 * to PDFViewerFragment with an empty second argument.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class DammiEducationalMaterialFragment extends ToolBarFragment {

    @BindView(R.id.title_text)
    TextView titleText;

    /**
     * The system needs an empty public constructor to recreate the fragment; arguments come from
     * newInstance.
     */
    public DammiEducationalMaterialFragment() {

    }


    private void setupHeader() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        // dhaLogoImage is not declared here and comes from ToolBarFragment. This header makes it
        // visible.
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.dammi_main_edu));
    }

    public static DammiEducationalMaterialFragment newInstance(String param1, String param2) {
        // Stores both strings in the fragment's arguments under the two keys declared below.
        DammiEducationalMaterialFragment fragment = new DammiEducationalMaterialFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_dammi_edu_material, container, false);
    }

    private void setupContent() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding waits until here because getView() returns the layout only after onCreateView.
        ButterKnife.bind(this, getView());


        setupHeader();
        setupContent();
    }

    @OnClick
    void openPdfOneClicked() {
        // Opens the first file. The four methods below differ only in which string resource is
        // appended to the base URL.
        DashboardNavigator.getInstance(getHostActivity()).showOverlay(PDFViewerFragment.newInstance(ServiceEndpoints.filesBaseUrl + getString(R.string.pdf_dammi_file_one), ""));
    }

    @OnClick
    void openPdfTwoClicked() {
        DashboardNavigator.getInstance(getHostActivity()).showOverlay(PDFViewerFragment.newInstance(ServiceEndpoints.filesBaseUrl + getString(R.string.pdf_dammi_file_two), ""));
    }

    @OnClick
    void openPdfThreeClicked() {
        DashboardNavigator.getInstance(getHostActivity()).showOverlay(PDFViewerFragment.newInstance(ServiceEndpoints.filesBaseUrl + getString(R.string.pdf_dammi_file_three), ""));
    }

    @OnClick
    void openPdfFourClicked() {
        DashboardNavigator.getInstance(getHostActivity()).showOverlay(PDFViewerFragment.newInstance(ServiceEndpoints.filesBaseUrl + getString(R.string.pdf_dammi_file_four), ""));
    }

    @OnClick
    void openPdfFiveClicked() {
        DashboardNavigator.getInstance(getHostActivity()).showOverlay(PDFViewerFragment.newInstance(ServiceEndpoints.filesBaseUrl + getString(R.string.pdf_dammi_file_five), ""));
    }

}
