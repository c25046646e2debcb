/*
 * Shows a PDF passed in as a Base64 string. onCreate reads the string, mode, base file name and
 * timestamp flag from the arguments. onActivityCreated decodes the bytes and loads them into the
 * PDFView with page spacing 10. The share button is visible only when mode equals
 * PDF_MODE_WITH_SHARE. Sharing decodes the string again, writes it as a .pdf in internal storage
 * and sends it through a chooser via FileProvider.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import com.brivitra.patientengagement.questionnaires.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

public class PDFViewerStringFragment extends BaseFragment {

    private String base64Pdf;
    private String mode = "PDF_MODE_WITH_SHARE";
    private String fileName;
    /**
     * onCreate overwrites this with getBoolean, which returns false when the key is absent. So
     * only newInstanceWithTimestamp with true adds a timestamp.
     */
    private boolean useTimestamp = true;


    @BindView(R.id.pdf_view)
    PDFView pdfView;
    @BindView(R.id.share_button)
    ImageView shareButton;

    /**
     * This factory sets no timestamp flag, so shared files get the plain name fileName plus
     * ".pdf".
     */
    public static PDFViewerStringFragment newInstance(String pdf, String _mode, String fileName) {
        PDFViewerStringFragment fragment = new PDFViewerStringFragment();
        Bundle args = new Bundle();
        args.putString("pdfString", pdf);
        args.putString("mode", _mode);
        args.putString("ARG_PDF_FILE_NAME", fileName);
        fragment.setArguments(args);
        return fragment;
    }

    public static PDFViewerStringFragment newInstanceWithTimestamp(String pdf, String _mode, String fileName, boolean useTimestamp) {
        PDFViewerStringFragment fragment = new PDFViewerStringFragment();
        Bundle args = new Bundle();
        args.putString("pdfString", pdf);
        args.putString("mode", _mode);
        args.putString("ARG_PDF_FILE_NAME", fileName);
        args.putBoolean("ARG_USE_TIMESTAMP", useTimestamp);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            base64Pdf = getArguments().getString("pdfString");
            mode = getArguments().getString("mode");
            fileName = getArguments().getString("ARG_PDF_FILE_NAME");
            useTimestamp = getArguments().getBoolean("ARG_USE_TIMESTAMP");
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
        if (mode.equals("PDF_MODE_WITH_SHARE")) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input. The catch below
            // swallows it, and the viewer then stays empty.
            byte[] pdfAsBytes = Base64.decode(base64Pdf, Base64.DEFAULT);
            PDFView.Configurator config = pdfView.fromBytes(pdfAsBytes);
            config.spacing(10);
            config.load();
        } catch (Exception e) {

        }

    }

    // Writes the decoded PDF to internal storage and shares it through the FileProvider.
    @OnClick(R.id.share_button)
    void shareClicked() {
        // Any failure while writing or sharing is caught and logged, and the click then has no visible
        // effect.
        try {
            byte[] pdfAsBytes = Base64.decode(base64Pdf, Base64.DEFAULT);
            String targetFileName;
            if (useTimestamp) {
                // Example: fileName "card" at millis 123456 gives card123456.pdf, so each share
                // writes a new file. Without the timestamp, card.pdf is replaced on each share.
                targetFileName = fileName + new Date().getTime() + ".pdf";
            } else {
                targetFileName = fileName + ".pdf";
            }

            // try-with-resources closes the stream before the URI is built, so the receiver gets
            // the complete file. MODE_PRIVATE replaces any existing file with that name.
            try (FileOutputStream fos = getActivity().openFileOutput(targetFileName, Context.MODE_PRIVATE)) {
                fos.write(pdfAsBytes);
            }
            // openFileOutput writes into getFilesDir(), so this rebuilds the path of the file just
            // written.
            File path = getActivity().getFilesDir();
            File file = new File(path, targetFileName);

            Uri uri = FileProvider.getUriForFile(getActivity(), "ae.gov.jallanor.flagship.fileprovider", file);

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("application/pdf");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_pdf_title)));
        } catch (Exception e) {
            Log.e("PDFViewerStringFragment", "Sharing PDF failed", e);
        }


    }

    @OnClick(R.id.closeButton)
    void closeClicked() {
        DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
    }
}
