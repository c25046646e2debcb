/*
 * Shows a PDF taken from a local file or a web address inside a child viewer fragment. The
 * arguments set by newInstance are read in onCreate and handed to PdfViewModel.setSource, whose
 * live file this fragment observes. Each non-null file becomes a file Uri that loadPdf puts into
 * the child viewer, adding the viewer on the first call and reloading it afterwards, while a null
 * file is reported as a failed download. The viewer calls back through onLoaded, onError and
 * onScrollChanged, and errors lead to dialogs that offer to save the PDF or open the address in a
 * browser. Title and back-button changes go to a NavigationController found on the parent fragment
 * or, failing that, the activity.
 */
package com.brivitra.patientengagement.core.pdf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.RefreshCallback;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.DeviceUtils;
import com.brivitra.patientengagement.core.utilities.DialogUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.utilities.WebUtil;
import com.brivitra.patientengagement.pdfviewer.PdfViewerFragment;
import com.brivitra.patientengagement.pdfviewer.pdf.IOnPdfLoadListener;
import com.brivitra.patientengagement.pdfviewer.pdf.IOnPdfScrollChangeListener;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class PdfDisplayFragment extends Fragment implements RefreshCallback, IOnPdfLoadListener, IOnPdfScrollChangeListener, Observer<File> {

    /**
     * Prefix shared by the argument keys and the child fragment tag below.
     */
    private static final String TAG = "com.brivitra.patientengagement.core.pdf.PdfFragment";
    private static final String KEY_PDF_URI = TAG + "#KEY_PDF_URI";
    private static final String KEY_TITLE = TAG + "#KEY_TITLE";
    private static final String KEY_DELETE_AFTER_DISPLAY = TAG + "#KEY_DELETE_AFTER_DISPLAY";
    private static final String TAG_PDF_VIEWER = TAG + "#TAG_PDF_VIEWER";
    private static final String PERMISSION_WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * Request code checked in onRequestPermissionsResult to recognise the storage request made
     * from the save dialog.
     */
    private static final int WRITE_STORAGE_PERMISSIONS = 100;

    private View loadingView;
    /**
     * Last Uri handed to loadPdf, read by the save-to-device path; it stays null until a file has
     * reached loadPdf.
     */
    private Uri pdfUri;
    /**
     * String form of the argument Uri, set in onCreate; it is shown in the download-failed dialog
     * and opened in the browser from there.
     */
    private String pdfUrlString;

    /**
     * The tag lets findPdfViewer find this child later, and using the child fragment manager ties
     * the viewer to this fragment's lifecycle.
     */
    private void addPdfViewer(Uri pdfUri) {
        PdfViewerFragment pdfViewerFragment = PdfViewerFragment.newInstance(pdfUri);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.wp_pdf_viewer, pdfViewerFragment, TAG_PDF_VIEWER);
        transaction.commit();
    }

    /**
     * The parent fragment is checked before the activity; null means neither one implements
     * NavigationController, which changes how onScrollChanged behaves.
     */
    private NavigationController getNavigationHost() {
        if (getParentFragment() instanceof NavigationController) {
            return (NavigationController) getParentFragment();
        } else if (getActivity() instanceof NavigationController) {
            return (NavigationController) getActivity();
        } else {
            return null;
        }
    }

    /**
     * Scoped to this fragment, so the same view model, with its file and any running download, is
     * returned across configuration changes.
     */
    private PdfViewModel getViewModel() {
        return ViewModelProviders.of(this).get(PdfViewModel.class);
    }

    private PdfViewerFragment findPdfViewer() {
        return (PdfViewerFragment) getChildFragmentManager().findFragmentByTag(TAG_PDF_VIEWER);
    }

    /**
     * Option to display a PDF from bytes. The bytes are saved as a temp file to display.
     * @param context used to locate the cache directory for the temp file
     * @param inputBytes the PDF you want to display
     * @param title optional title passed to the host
     * @param deleteAfterDisplay whether or not the viewer should attempt to delete this file after displaying it.
     * @return a PdfDisplayFragment which will display the PDF found in the bytes.
     */
    public static PdfDisplayFragment newInstanceFromBytes(Context context, byte[] inputBytes, String title, boolean deleteAfterDisplay) {
        InputStream inputStreamCopy = new ByteArrayInputStream(inputBytes);
        File outputDir = context.getCacheDir();
        InputStream finalStream = new ByteArrayInputStream(inputBytes);
        // The bytes are written to a temp file in the cache directory; if that fails the Uri is
        // null and the fragment is built with no source.
        Uri uri = PdfViewModel.saveStreamToTempFile(finalStream, outputDir);
        try {
            inputStreamCopy.close();
        } catch (IOException e) {
        }

        return newInstance(uri, title, deleteAfterDisplay);
    }

    /**
     * @param uri either a local file uri or a web address to retrieve the pdf from
     * @param title optional title passed to the host
     * @param deleteAfterDisplay whether or not the viewer should attempt to delete this file after displaying it.
     * @return a PdfDisplayFragment which will display the PDF found at the uri.
     */
    public static PdfDisplayFragment newInstance(Uri uri, String title, boolean deleteAfterDisplay) {
        PdfDisplayFragment fragment = new PdfDisplayFragment();
        Bundle bundle = new Bundle();
        // Stored as arguments so the source, title and delete flag are still available when the
        // system recreates the fragment.
        bundle.putParcelable(KEY_PDF_URI, uri);
        bundle.putString(KEY_TITLE, title);
        bundle.putBoolean(KEY_DELETE_AFTER_DISPLAY, deleteAfterDisplay);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Does nothing without a view, because the viewer needs the layout's container; onViewCreated
     * loads the current file in that case.
     */
    private void loadPdf(Uri pdfUri) {
        if (getView() == null) {
            return;
        }
        this.pdfUri = pdfUri;

        // The first load adds the viewer and later loads reuse it, so only one viewer is ever
        // attached under the tag.
        PdfViewerFragment fragment = findPdfViewer();
        if (fragment == null) {
            addPdfViewer(pdfUri);
        } else {
            fragment.reloadPdfFile(pdfUri);
        }
    }

    @Override
    public void onChanged(File file) {
        // The view model posts null for a malformed address, a failed download, an unsupported
        // scheme or a cleared source, and all of these are reported as DOWNLOAD_FAILED.
        if (file == null) {
            onError(PdfErrorCode.DOWNLOAD_FAILED);
            return;
        }
        Uri uri = Uri.fromFile(file);
        if (uri != null) {
            loadPdf(uri);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Observed with this fragment as lifecycle owner, so files are delivered only while it is
        // at least started, which is after onViewCreated has run.
        getViewModel().getPdfFile().observe(this, this);

        Bundle args = getArguments();
        if (args != null) {
            Uri uri = args.getParcelable(KEY_PDF_URI);
            // setSource ignores a Uri equal to the one it already holds, so a recreated fragment
            // with the same argument does not download again.
            getViewModel().setSource(uri, getContext());
            pdfUrlString = uri != null ? uri.toString() : null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wp_pdf_fragment, container, false);
    }

    /**
     * Every error hides the spinner; VERSION_NOT_SUPPORTED offers to save the loaded file to the
     * device, DOWNLOAD_FAILED offers to open the address in a browser, and any other code only
     * hides the spinner.
     */
    @Override
    public void onError(PdfErrorCode errorCode) {
        if (isAdded() && loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        if (errorCode == PdfErrorCode.VERSION_NOT_SUPPORTED) {
            // The save offer needs a file that has already gone through loadPdf, so no dialog
            // appears before that.
            if (pdfUri != null) {
                DialogUtil.AlertDialogFragment alertDialog = DialogUtil.newAlertDialogForOrganization(
                        getContext(),
                        SessionStore.getInstance().getOrganizationContext(),
                        getString(R.string.wp_pdf_download_title),
                        getString(R.string.wp_pdf_download_message, SessionStore.getInstance().getOrganizationContext().getOrganization().getOrganizationName()),
                        Boolean.TRUE);
                // Without the storage permission the save waits for onRequestPermissionsResult;
                // with it, the file is saved straight away.
                alertDialog.setPositiveButton(getString(R.string.wp_pdf_yes_download), (dialogInterface, i) -> {
                    // check if we have permissions
                    if (androidx.core.content.ContextCompat.checkSelfPermission(getContext(), PERMISSION_WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{PERMISSION_WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE_PERMISSIONS);
                    } else {
                        DeviceUtils.savePdfFromUri(getContext(), pdfUri);
                    }
                });
                alertDialog.setNegativeButton(getString(R.string.wp_generic_cancel), (DialogInterface dialog, int id) -> {
                });
                alertDialog.show(getFragmentManager(), null);
            }
        } else if (errorCode == PdfErrorCode.DOWNLOAD_FAILED && pdfUrlString != null) {
            Context context = getContext();

            // Context is null once the fragment is detached, and no dialog can be built then.
            if (context == null) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(context.getString(R.string.wp_pdf_download_error));
            builder.setMessage(context.getString(R.string.wp_core_mychartweb_opennewapp, pdfUrlString));
            // Opening the browser also finishes the hosting activity, so the user leaves the
            // screen either way.
            builder.setPositiveButton(context.getString(R.string.wp_core_mychartweb_opennewapp_yes), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    WebUtil.openInExternalBrowser(getActivity(), pdfUrlString);
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            builder.setNegativeButton(context.getString(R.string.wp_core_mychartweb_opennewapp_no), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
            // Finishing on dismiss means that closing the dialog by back or by tapping outside
            // also ends the activity, not only the two buttons.
            builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });

            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    public void onLoaded() {
        // The viewer can report loading after this fragment has been removed, and then nothing
        // here is touched.
        if (!isAdded()) {
            return;
        }

        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }

        Bundle args = getArguments();
        // With the delete flag set, the view model removes its current file once the viewer
        // reports it loaded; if the view is later recreated, onViewCreated finds no file and shows
        // the spinner.
        if (args != null && args.getBoolean(KEY_DELETE_AFTER_DISPLAY)) {
            getViewModel().deleteFile();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first permission and result are checked, which matches the single-permission
        // request made from the save dialog.
        if (requestCode == WRITE_STORAGE_PERMISSIONS && permissions.length > 0 && grantResults.length > 0
                && permissions[0].equals(PERMISSION_WRITE_EXTERNAL_STORAGE)) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // they accepted the permissions, now download the PDF
                DeviceUtils.savePdfFromUri(getContext(), pdfUri);
            } else {
                ToastUtils.makeToastLegacy(getContext(), R.string.wp_pdf_no_permission, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onScrollChanged(int scrollY) {
        if (getNavigationHost() == null) {
            if (getActivity() instanceof IOnPdfScrollChangeListener) {
                ((IOnPdfScrollChangeListener) getActivity()).onScrollChanged(scrollY);
            }
        } else {
            // Notify the host once the content has been scrolled.
            if (scrollY > 0) {
                getNavigationHost().setBackButtonVisible(false);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = view.findViewById(R.id.wp_pdf_display_loading);

        Bundle args = getArguments();
        // The title goes only to a navigation host and only when it is not blank.
        if (args != null && getNavigationHost() != null) {
            String title = args.getString(KEY_TITLE);
            if (!StringUtils.isBlankText(title)) {
                getNavigationHost().setTitleText(title);
            }
        }

        // On recreation the view model may already hold the file, so it is shown at once; a
        // missing or deleted file shows the spinner until onChanged delivers one.
        File tempFile = getViewModel().getPdfFile().getValue();
        if (tempFile == null || !tempFile.exists()) {
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        } else {
            loadPdf(Uri.fromFile(tempFile));
        }
    }

    @Override
    public void onRefresh() {
        PdfViewerFragment pdfViewerFragment = findPdfViewer();
        if (pdfViewerFragment != null) {
            pdfViewerFragment.refreshView();
        }
    }

    @Override
    public boolean canRefresh() {
        return false;
    }
}
