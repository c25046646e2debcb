/*
 * onActivityCreated reads both arguments and applies their fallbacks. It then starts an AsyncTask
 * that opens the URL stream off the main thread. Back on the main thread, the task hands the
 * stream to the PDF viewer, or shows a toast if opening failed. The URL fallback fills the charter
 * endpoint pattern with the app's current language through String.format. The title and the URL
 * fall back separately, so a given URL can still show under the charter title.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.more;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Shows the customer happiness charter (a PDF in the current language) under the back-style
 * toolbar, opened from the profile page. The first argument is a URL to show instead of the
 * charter, the second the title; empty values fall back to the charter and its own title.
 */
public class CustomerHappinessPDFViewerFragment extends ToolBarFragment {

    private static final String URL_PARAM = "URL_PARAM";
    private static final String TITLE_PARAM = "TITLE_PARAM";

    @BindView(R.id.pdf_view)
    PDFView pdfView;
    @BindView(R.id.titleText)
    TextView titleText;

    private String url;
    private String title;

    public static CustomerHappinessPDFViewerFragment newInstance(String url, String title) {
        CustomerHappinessPDFViewerFragment fragment = new CustomerHappinessPDFViewerFragment();
        Bundle args = new Bundle();
        args.putString(URL_PARAM, url);
        args.putString(TITLE_PARAM, title);
        fragment.setArguments(args);
        return fragment;
    }

    public CustomerHappinessPDFViewerFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_customer_happiness_pdf_viewer, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            url = getArguments().getString(URL_PARAM);
            title = getArguments().getString(TITLE_PARAM);
        }
        applyStyle(STYLE_BACK);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        // A null or empty title falls back to the charter's title. For example,
        // newInstance(someUrl, "") shows someUrl's PDF headed with the charter title.
        titleText.setText(title != null && !title.isEmpty() ? title : getString(R.string.customer_happiness_charter));
        if (url == null || url.isEmpty()) {
            // The field is overwritten, so from here on url holds the address that is actually
            // loaded.
            url = String.format(ServiceEndpoints.customerHappinessCharterUrl, FlagshipApplication.currentLanguage);
        }
        // The PDF is streamed on a background thread and handed to the viewer on the UI thread.
        new AsyncTask<String, Void, InputStream>() {
            // Written only in doInBackground and read in onPostExecute. AsyncTask runs these one
            // after the other, so the value is set before it is read.
            private IOException error;

            @Override
            protected InputStream doInBackground(String... strings) {
                try {
                    // Only opens the stream; the viewer reads the bytes later. A malformed URL
                    // throws MalformedURLException, which is an IOException, so it is caught here
                    // too.
                    return new URL(strings[0]).openStream();
                } catch (IOException e) {
                    error = e;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(InputStream inputStream) {
                // pdfView is checked because the task can finish after the fragment's views have
                // gone.
                if (inputStream != null && pdfView != null) {
                    pdfView.fromStream(inputStream).load();
                } else if (error != null && getContext() != null) {
                    // A toast needs a context. When the fragment is detached, the failure is
                    // dropped without any message.
                    Toast.makeText(getContext(), "Unable to open the document.", Toast.LENGTH_LONG).show();
                }
            }
        }.execute(url);
    }
}
