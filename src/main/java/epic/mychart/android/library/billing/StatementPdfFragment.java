/*
 * Downloads one bill statement as PDF bytes, writes them to a temporary file and shows that file
 * in a child PDF viewer fragment. onViewCreated reads the statement from the arguments, then
 * either starts the download or shows a file this instance still holds. The service callback feeds
 * writePdfBytes, which calls notifyAndShowPdf. The temporary file is deleted when the viewer
 * reports it loaded, and again in onDestroy. When the viewer cannot handle the PDF version, the
 * user can save the file to the downloads folder instead, once storage permission is granted.
 */
package epic.mychart.android.library.billing;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.pdf.PdfErrorCode;
import com.brivitra.patientengagement.core.utilities.DeviceUtils;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.pdfviewer.PdfViewerFragment;
import com.brivitra.patientengagement.pdfviewer.pdf.IOnPdfLoadListener;
import com.google.android.material.snackbar.Snackbar;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customviews.PdfViewerActivity;
import epic.mychart.android.library.fragments.BaseFragment;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * A Fragment that displays a bill statement
 *
 */
public class StatementPdfFragment extends BaseFragment implements IOnPdfLoadListener {

    /**
     * Implemented by a host that wants a call each time the PDF is ready to show.
     */
    public interface PdfLoadedListener {
        void onReady();
    }

    private Statement statement;
    private String billingAccountId;
    private BillSummary.BillingAccountType accountType;
    private File pdfFile;
    /**
     * Set as soon as PDF bytes arrive, and kept in saved state. pdfFile is not saved, so after
     * recreation this can be true while pdfFile is null.
     */
    private boolean pdfLoaded;
    /**
     * Keeps the viewer from being added twice within this fragment instance.
     */
    private boolean fragmentShown;
    private PdfLoadedListener listener;

    private View loadingView;

    static StatementPdfFragment newInstance(Statement statement) {
        StatementPdfFragment f = new StatementPdfFragment();
        Bundle args = new Bundle();
        // A null statement leaves the key out, and loadStatement then does nothing. The arguments
        // bundle is attached either way.
        if (statement != null) {
            args.putParcelable("epic.mychart.android.library.customactivities.WPPdfDisplayActivity#billingStatement", statement);
        }
        f.setArguments(args);

        return f;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements PdfLoadedListener is notified; other hosts get no callback.
        if (context instanceof PdfLoadedListener) {
            listener = (PdfLoadedListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wp_pdf_viewer, container, false);
    }

    @Override
    public void onDestroy() {
        // Removes the temporary file if it is still present, for example when the viewer never
        // reported a load.
        deleteFile(pdfFile);
        super.onDestroy();
    }

    @Override
    public void onError(PdfErrorCode pdfErrorCode) {
        // getView can be null once the view is gone, and the message is skipped then.
        // LENGTH_INDEFINITE keeps the message on screen until it is dismissed.
        View v = getView();
        if (v != null) {
            if (pdfErrorCode == PdfErrorCode.VERSION_NOT_SUPPORTED) {
                Snackbar.make(v, com.brivitra.patientengagement.pdfviewer.R.string.wp_pdf_viewer_version_error, Snackbar.LENGTH_INDEFINITE).show();
            } else {
                Snackbar.make(v, com.brivitra.patientengagement.pdfviewer.R.string.wp_pdf_viewer_load_error, Snackbar.LENGTH_INDEFINITE).show();
            }
        }
        // An unsupported PDF version can't be shown here, so offer to save the file instead.
        if ((pdfErrorCode == PdfErrorCode.VERSION_NOT_SUPPORTED ) && (pdfFile != null)) {
            DialogUtil.AlertDialogFragment alertDialog = DialogUtil.newAlertDialogForOrganization(getContext(), com.brivitra.patientengagement.core.session.SessionStore.getInstance().getOrganizationContext(),
                    getString(com.brivitra.patientengagement.core.R.string.wp_pdf_download_title), getString(com.brivitra.patientengagement.core.R.string.wp_pdf_download_message, SessionStore.getInstance().getOrganizationContext().getOrganization().getOrganizationName()), true );

            // The positive button starts the save, and the cancel button runs an empty handler.
            alertDialog.setPositiveButton(getString(com.brivitra.patientengagement.core.R.string.wp_pdf_yes_download), this::requestStoragePermission);
            alertDialog.setNegativeButton(getString(com.brivitra.patientengagement.core.R.string.wp_generic_cancel), StatementPdfFragment::doNothing);
            alertDialog.show(getFragmentManager(), null);
        }
    }

    private void requestStoragePermission(DialogInterface dialog, int buttonId) {
        int permissionCheck = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Without the permission, a request with code 100 is made and the save finishes in
        // onRequestPermissionsResult. With the permission, the file is saved at once.
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 100);
        } else {
            // We already have access to the external storage
            DeviceUtils.savePdfToDownloads(getContext(), pdfFile);
        }
    }

    private static void doNothing(DialogInterface dialog, int buttonId) {

    }

    @Override
    public void onLoaded() {
        deleteFile(pdfFile);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Check if this was from the request permission response
        if ((requestCode == 100) && permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Only a result for code 100 whose first entry is the storage permission gets here;
            // other results are ignored.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted, simply try to save the file again
                DeviceUtils.savePdfToDownloads(getContext(), pdfFile);
            } else {
                ToastUtils.makeToast(getContext(), com.brivitra.patientengagement.core.R.string.wp_pdf_no_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the loaded flag is saved, not the file or the shown flag.
        outState.putBoolean("epic.mychart.loaded_pdf", pdfLoaded);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.wp_pdf_display_loading);

        // Grab statement data from the intent
        Bundle args = getArguments();
        if (args != null) {
            statement = args.getParcelable("epic.mychart.android.library.customactivities.WPPdfDisplayActivity#billingStatement");
            if (statement != null) {
                billingAccountId = statement.getBillingAccountId();
                accountType = statement.getBillingAccountType();
            }
        }

        // Set the title
       if (statement != null && getHostActivity() != null) {
            final String title = DateUtil.getTitleDateString(getHostActivity(), statement.getStatementDate());
            getHostActivity().setTitle(title);
        }

        if (savedInstanceState != null) {
            pdfLoaded = savedInstanceState.getBoolean("epic.mychart.loaded_pdf", false);
        }

        // Three cases. If nothing has loaded yet, the statement is downloaded. If it loaded and
        // this instance still holds the file, the file is shown again. If it loaded but there is
        // no file, as after recreation from saved state, it is downloaded again.
        if (!pdfLoaded) {
            loadStatement();
        } else if (pdfFile != null) {
            notifyAndShowPdf();
        } else {
            loadStatement();
        }
    }

    private void loadStatement() {
        // The request needs the statement, and the service task needs a MyChartActivity host.
        // Without either, nothing is loaded and the loading view stays.
        if (statement == null || !(getHostActivity() instanceof MyChartActivity)) {
            // if the statement and/or hosting activity is missing, we can not add the PDF view.
            return;
        }

        CustomAsyncTask<String> task = new CustomAsyncTask<>((MyChartActivity) getHostActivity(), new AsyncCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The response XML is parsed into BillingStatementResponse, and its PDF bytes go
                // to the temporary file.
                BillingStatementResponse statementResponse = XmlParserUtil.parseObject(s, "BillingStatementResponse",
                        BillingStatementResponse.class);
                writePdfBytes(statementResponse.getPdfData());
            }

            @Override
            public void onError(ServiceError customObject) {
                // The host is checked again, since it may have changed or gone away while the
                // request ran.
                if (getHostActivity() instanceof MyChartActivity) {
                    ((MyChartActivity) getHostActivity()).handleErrorNoFinish(customObject, true);
                }

            }
        });
        task.setNamespace(CustomAsyncTask.Namespace.MyChart_2012_Service);
        String url = "billing/statement";

        task.executeRequest(url, buildStatementRequest(statement), -1);
    }

    private String buildStatementRequest(Statement statement) {
        String billingStatementRequest = "";
        try {
            XmlRequestBuilder xmlRequestBuilder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2012_Service);
            xmlRequestBuilder.startDocument();
            xmlRequestBuilder.startElement("BillingStatementRequest");
            xmlRequestBuilder.writeElement("BillingAccountID", billingAccountId);
            // Account type is sent as its enum position, so the constant order must match what the
            // service expects.
            xmlRequestBuilder.writeElement("BillingAccountType", Integer.toString(accountType.ordinal()));
            // The patient index is left empty for a direct login; otherwise it carries the local
            // user index.
            xmlRequestBuilder.writeElement("BillingPatientIndex", Session.isDirectLogin() ? "" : Integer.toString(Session
                    .getLocalUserIndex()));
            xmlRequestBuilder.writeElement("BillNumber", statement.getBillNumber());
            xmlRequestBuilder.endElement("BillingStatementRequest");
            xmlRequestBuilder.endDocument();

            billingStatementRequest = xmlRequestBuilder.toString();
        } catch (IOException ignored) {
        }
        return billingStatementRequest;
    }

    /**
     * Writes the PDF bytes to a temp file.
     *
     * @param bytes The PDF bytes.
     */
    private void writePdfBytes(byte[] bytes) {
        // Marked loaded before the write, so a failed write still counts as loaded in
        // onViewCreated.
        pdfLoaded = true;
        loadingView.setVisibility(View.GONE);
        OutputStream outputStream = null;
        try {
            // The temporary file is created once and reused, so a second download overwrites it.
            if (pdfFile == null) {
                pdfFile = PdfViewerActivity.createTempPdfFile();
            }
            outputStream = new FileOutputStream(pdfFile);

            outputStream.write(bytes);
            outputStream.flush();

            // Reached only after a successful write. On failure an alert is shown instead, and no
            // viewer appears.
            notifyAndShowPdf();

        } catch (OutOfMemoryError ex) {
            // Running out of memory gets its own message, separate from other failures.
            displayOkAlertForFragment(R.string.wp_billing_insufficientmemoryerror, 0, true);
        } catch (Exception e) {
            displayOkAlertForFragment(R.string.wp_billing_statementloadingerror, 0, true);
        } finally {
            // Closes the stream on every path; the stream is still null if creating the file
            // failed.
            AppModeUtil.closeQuietly(outputStream);
        }
    }

    private void showPdfViewer() {
        FragmentManager manager =  getChildFragmentManager();
        PdfViewerFragment pdfViewerFragment = (PdfViewerFragment)manager.findFragmentByTag("BillingStatementPdfFragment#PDFVIEWER");
        // Reuses a viewer already attached under this tag, for example after the view is rebuilt.
        if(pdfViewerFragment == null) {
            pdfViewerFragment = PdfViewerFragment.newInstance(Uri.fromFile(pdfFile));
        }
        // A new viewer is placed in the container, while one already added is simply pointed at
        // the file again.
        if(!pdfViewerFragment.isAdded()) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(R.id.wp_pdf_viewer, pdfViewerFragment, "BillingStatementPdfFragment#PDFVIEWER");
            ft.commit();
        } else {
            pdfViewerFragment.reloadPdfFile(Uri.fromFile(pdfFile));
        }
    }

    private void notifyAndShowPdf() {
        // The listener is told every time, but the viewer is shown only once per instance.
        if(listener != null) {
            listener.onReady();
        }
        if(!fragmentShown) {
            showPdfViewer();
            fragmentShown = true;
        }

    }

    /** Delete a file, of course. */
    private void deleteFile(File tempPdfFile) {
        if (tempPdfFile != null && tempPdfFile.exists()) {
            //noinspection ResultOfMethodCallIgnored
            tempPdfFile.delete();
        }
    }

}
