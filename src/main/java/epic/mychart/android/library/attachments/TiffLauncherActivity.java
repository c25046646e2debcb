/*
 * Reads a document id and organization from the launching intent, then asks the user to download
 * the document or preview it. Download fetches the bytes through AttachmentFetcher and saves them
 * with DeviceUtil.saveFileWithPermission, recording the download and setting downloaded on
 * success. Preview skips the fetch: it builds a "previewtiff" link from the same parameters,
 * starts the generic link component with it and finishes. handleActivityResult writes the fetched
 * bytes to a picked document for request 733 and finishes afterwards only once downloaded is set.
 * The visibility of loadingContainer decides whether a fetch error still shows its dialog.
 */
package epic.mychart.android.library.attachments;

import android.app.DownloadManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import epic.mychart.android.library.R;
import epic.mychart.android.library.components.ComponentActivity;
import epic.mychart.android.library.customactivities.MyChartActivity;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.documentcenter.AttachmentFetcher;
import epic.mychart.android.library.general.DeepLinkManager;
import epic.mychart.android.library.messages.Attachment;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.DeviceUtil;
import epic.mychart.android.library.utilities.NotificationHelper;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.webapp.Parameter;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

//Like AttachmentLauncherActivity, but for tiff documents: lets the user choose between downloading
//the document and previewing it.
public class TiffLauncherActivity extends TitledMyChartActivity {

    /**
     * Looked up in the wp_loading_dialog layout that onCreate sets, since setContentView replaces
     * the activity's content view.
     */
    private View loadingContainer;
    private Context context;
    /**
     * Null until a download fetch succeeds; the preview path never sets it.
     */
    private Attachment attachment;
    private String documentId = "";
    private String extension = "";
    private String organization = "";
    /**
     * Set by a successful save; handleActivityResult finishes after a write only when this is
     * true.
     */
    private boolean downloaded;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.wp_general_fragment_container;
    }

    @Override
    protected void initializeViews() {

    }

    @Override
    public void finish() {
        super.finish();
        // Hiding the loading view here makes a fetch error that arrives after finish skip its
        // dialog.
        loadingContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_loading_dialog);

        loadingContainer = findViewById(R.id.Loading_Container);

        TextView loadingMessage = (TextView) findViewById(R.id.wp_loading_message);
        loadingMessage.setText(R.string.wp_document_loading_title);

        Intent intent = getIntent();
        if (intent != null) {
            context = this;
            ArrayList<Parameter> parameters = intent.getParcelableArrayListExtra("queryparameters");
            if (parameters == null) {
                finish();
                return;
            }
            // Only dcsId and org are read from the list here; other names are ignored, and if a
            // name repeats, the last value wins.
            for (Parameter param : parameters) {
                if ("dcsId".equalsIgnoreCase(param.getName())) {
                    documentId = param.getValue();
                    // Each space becomes '+', so "ab c" is sent as "ab+c" both to the fetch and to
                    // the preview link.
                    documentId = documentId.replaceAll(" ", "+");
                } else if ("org".equalsIgnoreCase(param.getName())) {
                    organization = param.getValue();
                }
            }

            if (StringUtils.isBlankText(documentId)) {
                finish();
                return;
            }
            // The loading view stays visible behind the choice dialog until a branch hides it.
            loadingContainer.setVisibility(View.VISIBLE);

            // The positive button (Download) fetches and saves; the negative button (Preview)
            // opens the web preview.
            AlertDialogHelper.showChoiceDialog(this, "", getString(R.string.wp_generic_preview_or_download_document, getString(R.string.wp_generic_download).toLowerCase()),
                    getString(R.string.wp_generic_download), getString(R.string.wp_generic_preview), false, new AlertDialogHelper.AlertDialogListener() {
                        @Override
                        public void onPositiveClick(DialogInterface dialogInterface, int i) {
                            downloadAttachment();
                        }

                        @Override
                        public void onNegativeClick(DialogInterface dialogInterface, int i) {
                            openPreview();
                        }

                        // Dismissing without a choice does nothing, so the activity stays open
                        // with its loading view showing.
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {

                        }
                    }
            );
        }
    }

    /**
     * Shows the loading view again before fetching, so the error check in onError passes unless
     * finish has run in between.
     */
    private void downloadAttachment() {
        loadingContainer.setVisibility(View.VISIBLE);

        AttachmentFetcher fetcher = new AttachmentFetcher();
        fetcher.fetchAttachment(documentId, organization, new AttachmentFetcher.AttachmentCallback() {
            @Override
            public void onAttachmentLoaded(Attachment _attachment) {
                attachment = _attachment;

                // The fallback applies only if extension holds text; nothing in this class assigns
                // it from the parameters.
                if (StringUtil.isNullOrEmpty(attachment.getExtension()) && !StringUtil.isNullOrEmpty(extension)) {
                    attachment.setExtension(extension);
                }
                attachment.initialize(getApplicationContext());

                // Hides the loading view before the save flow starts, so it does not stay over any
                // prompt the save shows.
                if (loadingContainer.getVisibility() == View.VISIBLE) {
                    loadingContainer.setVisibility(View.GONE);
                }
                // context is this activity, cast to MyChartActivity for the save helper; the file
                // name, extension and bytes all come from the fetched attachment.
                DeviceUtil.saveFileWithPermission((MyChartActivity) context, attachment.getFileName(), attachment.getExtension(), attachment.getData(), new DeviceUtil.FileOperationCallback() {
                    @Override
                    public void onCancel() {
                        // Cancelling the save ends the activity, while a failure only shows a
                        // toast and leaves it open.
                        finish();
                    }

                    @Override
                    public void onFailure() {
                        ToastUtils.makeToast(context, R.string.wp_file_download_error, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess() {
                        // A successful save records the download and sets downloaded for
                        // handleActivityResult.
                        AppModeUtil.recordDocumentDownload(_attachment.getDocumentId());
                        downloaded = true;
                    }
                });
            }

            @Override
            public void onError(WebServiceException wex) {
                if (loadingContainer.getVisibility() == View.VISIBLE) {
                    // The dialog's button and its dismissal both finish the activity.
                    AlertDialogHelper.showErrorDialog(context, null, getString(R.string.wp_document_center_load_Failed, Session.getMyChartBrandName()), getString(R.string.wp_generic_ok), new AlertDialogHelper.DialogDismissListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    loadingContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds a link from dcsId and, only when it is not blank, org, then passes it to the generic
     * link component as "KEY_GENERIC_LINK". Nothing is fetched on this path, so attachment stays
     * null.
     */
    private void openPreview() {
        // Get patientContext
        final PatientContext patientContext = Session.getPatientContext();

        // Build url with parameters
        final HashMap<String, String> parameters = new HashMap<>();
        parameters.put("dcsId", documentId);
        if (!StringUtils.isBlankText(organization)) {
            parameters.put("org", organization);
        }
        final String sfdUrl = DeepLinkManager.buildEpicHttpUrl("previewtiff", parameters);

        // Build intent and put the url in as the generic link fragment argument.
        final Intent intent = BaseFeatureType.GENERIC_MO_JUMP.getComponentIntent(context, patientContext);
        ComponentActivity.putFragmentArgument(intent, "KEY_GENERIC_LINK", sfdUrl);

        // Update UI and start intent.
        if (loadingContainer.getVisibility() == View.VISIBLE) {
            loadingContainer.setVisibility(View.GONE);
        }

        startActivity(intent);

        // Finishes right after starting the preview, so this activity does not stay behind it.
        finish();
    }

    /**
     * No session state is created, saved or restored by this override or the ones that follow, and
     * the activity reports no cached data.
     */
    @Override
    protected Object createSessionState() {
        return null;
    }

    @Override
    protected void saveState(Bundle bundle) {

    }

    @Override
    protected boolean onStateRestored(Object state) {
        return false;
    }

    @Override
    protected void restoreFromBundle(Bundle bundle) {

    }

    @Override
    protected void onSessionReady() {

    }

    @Override
    protected void onSessionNotReady() {

    }

    @Override
    protected boolean hasCachedData() {
        return false;
    }

    @Override
    protected boolean isAuthenticated() {
        return false;
    }

    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        super.handleActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result for request 733 that carries a uri and a fetched
        // attachment with data.
        if (requestCode == 733 && resultCode == RESULT_OK) {
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }

            if (uri != null && attachment != null && attachment.getData() != null) {
                try {
                    // Opens the chosen document in write mode; a missing target raises the
                    // FileNotFoundException that is caught below.
                    ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(uri, "w");

                    DeviceUtil.writeToDescriptor(pfd, attachment.getData());

                    ToastUtils.makeToast(this, R.string.wp_file_download_success_message, Toast.LENGTH_SHORT).show();
                    // Posts a notification whose intent opens the system downloads list.
                    NotificationHelper.notifyGeneral(this, getString(R.string.app_name), getString(R.string.wp_file_download_success_message),
                            50001, new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS), PendingIntent.FLAG_UPDATE_CURRENT);
                    // Finishes only after a save has already succeeded; otherwise the activity
                    // stays open.
                    if (downloaded) {
                        finish();
                    }
                } catch (FileNotFoundException fex) {
                    // A failed open shows an error toast and leaves the activity running.
                    ToastUtils.makeToast(this, R.string.wp_file_download_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
