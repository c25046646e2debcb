/*
 * Reads the document id, organization and fallback extension from the launching intent's
 * "queryparameters" list, fetches the document through AttachmentFetcher and hands it to
 * MessageUtil.openAttachment. The visibility of loadingContainer is the shared state between the
 * steps: it is shown when the fetch starts and hidden after the first result or on finish, and
 * each fetch callback acts only while it is still visible. The open call reports back through
 * handleKeepOpen, which either finishes the activity or keeps it alive. Keeping it alive lets
 * handleActivityResult write the fetched bytes to a document the user picked.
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

import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.webservice.WebServiceException;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.documentcenter.AttachmentFetcher;
import epic.mychart.android.library.messages.Attachment;
import epic.mychart.android.library.messages.MessageUtil;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.DeviceUtil;
import epic.mychart.android.library.utilities.NotificationHelper;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.webapp.Parameter;

import java.io.FileNotFoundException;
import java.util.ArrayList;

//Loads an attachment and opens it once it has been loaded.
public class AttachmentLauncherActivity extends TitledMyChartActivity {

    /**
     * Shown only from the start of the fetch until the first callback result or finish; both
     * callbacks read its visibility to decide whether they may still act.
     */
    private View loadingContainer;
    private Context context;
    /**
     * Null until the fetch succeeds; handleActivityResult writes nothing while it or its data is
     * null.
     */
    private Attachment attachment;
    /**
     * The empty default means that when no dcsId parameter is given, the blank check in onCreate
     * ends the activity.
     */
    private String documentId = "";
    private String extension = "";
    private String organization = "";
    /**
     * Set only by handleKeepOpen; handleActivityResult finishes the activity after a write only
     * when this is true.
     */
    private boolean keepOpen;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.wp_general_fragment_container;
    }

    @Override
    protected void initializeViews() {

    }

    @Override
    public void finish() {
        // Hiding the loading view on finish makes any fetch callback that arrives later skip both
        // the open and the error dialog.
        super.finish();
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        loadingContainer = findViewById(R.id.Loading_Container);

        TextView loadingMessage = (TextView) findViewById(R.id.wp_loading_message);
        loadingMessage.setText(R.string.wp_document_loading_title);

        Intent intent = getIntent();
        if (intent != null) {
            context = this;
            // A missing extra ends the activity before any fetch starts.
            ArrayList<Parameter> parameters = intent.getParcelableArrayListExtra("queryparameters");
            if (parameters == null) {
                finish();
                return;
            }
            // Names match without regard to case; if a name repeats, the last value wins.
            for (Parameter param : parameters) {
                if ("dcsId".equalsIgnoreCase(param.getName())) {
                    documentId = param.getValue();
                    // Each space becomes '+', so "ab c d" is fetched as "ab+c+d".
                    documentId = documentId.replaceAll(" ", "+");
                } else if ("dcsExt".equalsIgnoreCase(param.getName())) {
                    extension = param.getValue();
                } else if ("org".equalsIgnoreCase(param.getName())) {
                    organization = param.getValue();
                }
            }

            if (StringUtils.isBlankText(documentId)) {
                finish();
                return;
            }
            loadingContainer.setVisibility(View.VISIBLE);
            AttachmentFetcher fetcher = new AttachmentFetcher();
            fetcher.fetchAttachment(documentId, organization, new AttachmentFetcher.AttachmentCallback() {
                @Override
                public void onAttachmentLoaded(Attachment _attachment) {
                    attachment = _attachment;

                    // The dcsExt value fills in only when the fetched attachment has no extension
                    // of its own; a server-supplied extension is never replaced.
                    if (StringUtil.isNullOrEmpty(attachment.getExtension()) && !StringUtil.isNullOrEmpty(extension)) {
                        attachment.setExtension(extension);
                    }
                    attachment.initialize(getApplicationContext());

                    // Only open the attachment while the loading screen is still showing
                    if (loadingContainer.getVisibility() == View.VISIBLE) {
                        AppModeUtil.recordDocumentView(_attachment.getDocumentId());
                        // The boolean that openAttachment passes back goes to handleKeepOpen.
                        MessageUtil.openAttachment(attachment, context, saveFile -> handleKeepOpen(saveFile));
                        loadingContainer.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onError(WebServiceException wex) {
                    // The dialog's button and its dismissal both finish the activity, so a failed
                    // load never leaves it open.
                    if (loadingContainer.getVisibility() == View.VISIBLE) {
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
    }

    /**
     * A true result keeps the activity running so it can receive the save result; false ends it at
     * once.
     */
    private void handleKeepOpen(boolean result) {
        if (result) {
            keepOpen = true;
        } else {
            finish();
        }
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
        // Writes only when the result carries a uri and a fetched attachment with data; otherwise
        // the result is ignored.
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
                    // Finishes only when the activity was kept open for this save.
                    if (keepOpen) {
                        finish();
                    }
                } catch (FileNotFoundException fex) {
                    // On failure the user sees an error toast, and the activity stays open.
                    ToastUtils.makeToastLegacy(this, R.string.wp_file_download_error, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

}
