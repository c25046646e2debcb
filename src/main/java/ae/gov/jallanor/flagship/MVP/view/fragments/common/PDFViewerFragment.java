/*
 * Shows a PDF in a PDFView overlay and picks the source from the mode argument. The sources are a
 * file name in the app's files directory, an absolute path, the public fileUri field, or, for any
 * other mode, a URL opened on an AsyncTask background thread. newInstance stores the name and mode
 * as arguments, which onCreate reads back. The share button builds a content URI or falls back to
 * fileUri and offers it through a chooser; close pops the overlay.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import com.brivitra.patientengagement.questionnaires.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class PDFViewerFragment extends BaseFragment {

    private String fileName;
    private String mode;
    /**
     * Nothing in this class assigns this field. It is the load source in
     * PDF_MODE_FILE_URI_BINARY_WITH_SHARE, and the share target for every mode except the two file
     * modes.
     */
    public Uri fileUri;
    @BindView(R.id.pdf_view)
    PDFView pdfView;
    @BindView(R.id.share_button)
    ImageView shareButton;

    public static PDFViewerFragment newInstance(String pdf, String _mode) {
        PDFViewerFragment fragment = new PDFViewerFragment();
        Bundle args = new Bundle();
        // The "image_id" key carries a file name, a path or a URL, depending on mode.
        args.putString("image_id", pdf);
        args.putString("mode", _mode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fileName = getArguments().getString("image_id");
            mode = getArguments().getString("mode");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pdf_viewer, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        // The constant is on the left, so a null mode falls through to the URL branch instead of
        // throwing.
        if ("PDF_MODE_FILE_WITH_SHARE".equals(mode)) {
            shareButton.setVisibility(View.VISIBLE);
            // getFilesDir() is the app's internal storage, the same place PDFViewerStringFragment
            // writes with openFileOutput.
            File path = getActivity().getFilesDir();
            File file = new File(path, fileName);
            pdfView.fromFile(file).load();
        } else if ("PDF_MODE_FILE_URI_WITH_SHARE".equals(mode)) {
            shareButton.setVisibility(View.VISIBLE);
            File file = new File(fileName);
            pdfView.fromFile(file).load();
        } else if ("PDF_MODE_FILE_URI_BINARY_WITH_SHARE".equals(mode)) {
            shareButton.setVisibility(View.VISIBLE);
            pdfView.fromUri(fileUri).load();
        } else {
            // Any other mode treats the file name as a URL and streams the PDF from it.
            new AsyncTask<String, Void, InputStream>() {
                @Override
                protected InputStream doInBackground(String... strings) {
                    InputStream inputStream = null;
                    try {
                        // The stream is opened on the background thread. On IOException the result
                        // stays null and is not handed to the viewer.
                        inputStream = new URL(strings[0]).openStream();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return inputStream;
                }

                @Override
                protected void onPostExecute(InputStream inputStream) {
                    if (inputStream == null) {
                        Toast.makeText(pdfView.getContext(), "Unable to open the document.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    pdfView.fromStream(inputStream).load();
                }
            }.execute(fileName);
        }

    }

    @OnClick(R.id.share_button)
    void shareClicked() {
        Uri uri = null;
        File file = null;
        // The two file modes turn their File into a content URI under the FileProvider authority.
        // getUriForFile throws if that authority or path is not configured for the provider.
        if ("PDF_MODE_FILE_WITH_SHARE".equals(mode)) {
            File path = getActivity().getFilesDir();
            file = new File(path, fileName);
        } else if ("PDF_MODE_FILE_URI_WITH_SHARE".equals(mode)) {
            file = new File(fileName);
        }
        if (file != null) {
            uri = FileProvider.getUriForFile(getActivity(), "ae.gov.jallanor.flagship.fileprovider", file);
        } else {
            uri = fileUri;
        }

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("application/pdf");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // The grant flags let the receiving app open the content URI without holding any storage
        // permission of its own.
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_pdf_title)));


    }

    @OnClick(R.id.closeButton)
    void closeClicked() {
        DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
    }




}
