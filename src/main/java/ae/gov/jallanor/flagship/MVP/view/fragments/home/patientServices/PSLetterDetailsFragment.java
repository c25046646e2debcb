/*
 * Shows a letter's HTML in a WebView and, when the submit button is pressed, renders the same HTML
 * to a PDF file and opens it in a PDF viewer overlay. newInstance puts the letter in the arguments
 * bundle. onActivityCreated binds the views, reads the letter back, sets up the toolbar and then
 * loads the web view. generatePdf names the file from the first word of the viewer's name and a
 * random number, writes it asynchronously, and on success shows it through a FileProvider content
 * URI.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.patientServices;

import ae.gov.jallanor.flagship.MVP.model.letters.LetterDetailsResult;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import android.print.PDFPrint;
import com.tejpratapsingh.pdfcreator.utils.PDFUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Random;

public class PSLetterDetailsFragment extends ToolBarFragment {
    @BindView(R.id.web_view)
    WebView webView;

    @BindView(R.id.title_text)
    TextView titleText;

    @BindView(R.id.submit2)
    Button submitButton;

    /**
     * Read from the arguments in onActivityCreated and used by both setupWebView and generatePdf,
     * so it must be set before either runs.
     */
    LetterDetailsResult letterDetails;

    public PSLetterDetailsFragment() {

    }

    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
    }

    /**
     * Returns the device width as a percentage of a 700 pixel reference width: a 1080 pixel
     * display gives 1080 / 700 ≈ 1.543, times 100 ≈ 154.3, truncated to 154.
     */
    private int computeWebViewScale() {
        // get width of device
        WindowManager wm = (WindowManager) getMainActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int deviceWidth = display.getWidth();
        // reference width of the content
        Double productWidth = new Double(700);
        // compute the ratio between the two values
        Double ratio = new Double(deviceWidth) / productWidth;
        Double scaleValue = ratio * 100;
        // return an integer instead of a double
        return scaleValue.intValue();
    }

    private void setupWebView() {
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = webView.getSettings();
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setLightTouchEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webView.setPadding(0, 0, 0, 0);
        // The scale is a percentage, so content 700 pixels wide is zoomed to fill the screen
        // width.
        webView.setInitialScale(computeWebViewScale());
        final String currentLanguage = FlagshipApplication.currentLanguage;
        String data = letterDetails.getHtmlContent();
        // The HTML is passed inline as a UTF-8 string with a null base URL rather than loaded from
        // an address.
        webView.loadDataWithBaseURL(null, data, "text/html", StandardCharsets.UTF_8.name(), null);
    }

    /**
     * The letter is stored under LETTER_DETAILS_PARAM, the key onActivityCreated reads, so
     * LetterDetailsResult must be Serializable.
     */
    public static PSLetterDetailsFragment newInstance(LetterDetailsResult letterDetails, String param2) {
        PSLetterDetailsFragment fragment = new PSLetterDetailsFragment();
        Bundle args = new Bundle();
        args.putSerializable("LETTER_DETAILS_PARAM", letterDetails);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick(R.id.submit2)
    void createPDF() {
        generatePdf();
    }

    private void generatePdf() {
        // Keeps the text before the first space of the viewer's name, e.g. a name 'A B' with
        // suffix 4821 gives 'A_4821'; getViewer and getName must not return null.
        String filename = letterDetails.getViewer().getName().split(" ")[0] + "_" + generateRandomSuffix();
        final File pdfFile = Utils.createLetterFile(getMainActivity(), "pdf",filename);

        PDFUtil.generatePDFFromHTML(getMainActivity(), pdfFile, letterDetails.getHtmlContent(), new PDFPrint.OnPDFPrintListener() {
            @Override
            public void onSuccess(File file) {


                // Uses pdfFile from the enclosing method; getUriForFile throws unless the
                // authority matches a declared FileProvider whose paths cover that file.
                Uri pdfUri = FileProvider.getUriForFile(getActivity(), "ae.gov.jallanor.flagship.fileprovider", pdfFile);
                PDFViewerFragment pdfViewerFragment = PDFViewerFragment.newInstance("","PDF_MODE_FILE_URI_BINARY_WITH_SHARE");
                // The viewer gets its URI through this public field rather than its arguments, so
                // it must be set before the overlay is shown.
                pdfViewerFragment.fileUri = pdfUri;
                DashboardNavigator.getInstance(getMainActivity()).showOverlay(pdfViewerFragment);
            }

            @Override
            public void onError(Exception error) {
                // Failures are only printed; no message is shown and no viewer opens.
                error.printStackTrace();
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
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ps_letter_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            letterDetails = (LetterDetailsResult) getArguments().getSerializable("LETTER_DETAILS_PARAM");
        }
        setupToolbar();
        setupWebView();
    }

    /**
     * 10 plus a value from 0 to 9989, so the result lies between 10 and 9999 inclusive.
     */
    public int generateRandomSuffix() {
        Random rnd = new Random();
        return 10 + rnd.nextInt(9990);
    }
}
