/*
 * Shows a PDF, passed in as Base64 text, in an overlay. newInstance stores the text under the
 * "image_id" argument, and onCreate copies it into imageId. onActivityCreated, which runs later,
 * decodes it and hands the bytes to the PDF view. The close button pops the overlay through
 * DashboardNavigator.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import com.brivitra.patientengagement.questionnaires.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;

public class SheryanPDFViewerFragment extends BaseFragment {
    /**
     * Holds the Base64 text of the PDF; set in onCreate from the arguments.
     */
    private String imageId;
    @BindView(R.id.pdf_view)
    PDFView pdfView;

    private static final String ARG_PARAM1 = "image_id";
    private static final String ARG_PARAM2 = "param2";

    public SheryanPDFViewerFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Base64 encoded PDF content.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SheryanPDFViewerFragment.
     */
    public static SheryanPDFViewerFragment newInstance(String param1, String param2) {
        SheryanPDFViewerFragment fragment = new SheryanPDFViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Attached to the close button by the generated view binding.
     */
    @OnClick
    void closeClicked() {
        DashboardNavigator.getInstance(getHostActivity()).popOverlayIfShown();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        // Decoding follows ButterKnife.bind so pdfView exists. Base64.DEFAULT tolerates line
        // breaks in the text, while input that is not valid Base64 makes decode throw
        // IllegalArgumentException. spacing(10) sets the gap between rendered pages.
        byte[] decodedPdf = Base64.decode(imageId, Base64.DEFAULT);
            pdfView.fromBytes(decodedPdf)
                    .spacing(10)
                    .load();
    }

    /**
     * Arguments are read here, before onActivityCreated runs, so imageId is ready when decoding
     * happens.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageId = getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_sheryan_pdf_viewer, container, false);
    }
}
