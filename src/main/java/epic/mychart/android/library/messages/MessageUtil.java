package epic.mychart.android.library.messages;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import epic.mychart.android.library.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers of the message screens: who sees a message and opening attachments.
 */
public final class MessageUtil {

    /**
     * Told whether an opened attachment is kept (true: the host stays open for a save).
     */
    public interface AttachmentOpenListener {
        void onAttachmentOpened(boolean saveFile);
    }

    private MessageUtil() {
    }

    /**
     * Everyone who sees a message except its sender: the listed viewers, the recipients and the
     * additional viewers, each once.
     */
    public static ArrayList<MessageViewer> buildViewerList(Context context, List<MessageViewer> viewers, MessageViewer sender,
                                                           List<MessageViewer> recipients, List<MessageViewer> additional) {
        ArrayList<MessageViewer> result = new ArrayList<>();
        addAll(result, viewers, sender);
        addAll(result, recipients, sender);
        addAll(result, additional, sender);
        return result;
    }

    private static void addAll(List<MessageViewer> into, List<MessageViewer> from, MessageViewer sender) {
        if (from == null) {
            return;
        }
        for (MessageViewer viewer : from) {
            if (viewer != null && !viewer.equals(sender) && !into.contains(viewer)) {
                into.add(viewer);
            }
        }
    }

    /**
     * The viewers the patient may choose from: none when the setting hides them; never the user
     * or the patient themselves; only non-confidential viewers when the setting asks for that.
     */
    public static List<MessageViewer> filterViewers(Context context, List<MessageViewer> viewers,
                                                    GetMessageViewersResponse.MessageViewerSetting viewerSetting,
                                                    GetMessageViewersResponse.ConfidentialitySetting confidentialitySetting,
                                                    String userWpr, String patientWpr) {
        List<MessageViewer> result = new ArrayList<>();
        if (viewers == null || viewerSetting == null || viewerSetting == GetMessageViewersResponse.MessageViewerSetting.HIDDEN) {
            return result;
        }
        for (MessageViewer viewer : viewers) {
            if (viewer == null || viewer.getWprId().equals(userWpr) || viewer.getWprId().equals(patientWpr)) {
                continue;
            }
            if (confidentialitySetting == GetMessageViewersResponse.ConfidentialitySetting.NON_CONFIDENTIAL_ONLY && viewer.isConfidential()) {
                continue;
            }
            result.add(viewer);
        }
        return result;
    }

    /**
     * The WPR ids the message is shared with, comma separated: the chosen viewers that are among
     * the known viewers, plus the user and the patient.
     */
    public static String getSelectedViewersWpr(List<MessageViewer> selected, List<MessageViewer> viewers, String userWpr, String patientWpr) {
        List<String> ids = new ArrayList<>();
        if (selected != null) {
            for (MessageViewer viewer : selected) {
                if (viewer != null && (viewers == null || viewers.contains(viewer)) && !viewer.getWprId().isEmpty()
                        && !ids.contains(viewer.getWprId())) {
                    ids.add(viewer.getWprId());
                }
            }
        }
        if (ids.isEmpty()) {
            return "";
        }
        if (userWpr != null && !userWpr.isEmpty() && !ids.contains(userWpr)) {
            ids.add(userWpr);
        }
        if (patientWpr != null && !patientWpr.isEmpty() && !ids.contains(patientWpr)) {
            ids.add(patientWpr);
        }
        return String.join(",", ids);
    }

    /**
     * Opens an attachment's data in an app that shows its type, from a copy in the app's cache.
     * The listener (when given) is told whether the host should stay open.
     */
    public static void openAttachment(Attachment attachment, Context activity, AttachmentOpenListener listener) {
        if (attachment == null || activity == null) {
            if (listener != null) {
                listener.onAttachmentOpened(false);
            }
            return;
        }
        byte[] data = attachment.getData();
        String extension = attachment.getFileExtension();
        String mimeType = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.US));
        if (data == null) {
            Toast.makeText(activity, R.string.wp_file_download_error, Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onAttachmentOpened(false);
            }
            return;
        }
        try {
            File dir = new File(activity.getCacheDir(), "attachments");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            String name = attachment.getFileName();
            if (name == null || name.isEmpty()) {
                name = "attachment";
            }
            if (extension != null && !extension.isEmpty() && !name.toLowerCase(Locale.US).endsWith("." + extension.toLowerCase(Locale.US))) {
                name = name + "." + extension;
            }
            File file = new File(dir, name.replaceAll("[^A-Za-z0-9._-]", "_"));
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), mimeType != null ? mimeType : "*/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (!(activity instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            activity.startActivity(intent);
            if (listener != null) {
                listener.onAttachmentOpened(false);
            }
        } catch (IOException | ActivityNotFoundException | SecurityException e) {
            Toast.makeText(activity, R.string.wp_file_download_error, Toast.LENGTH_SHORT).show();
            if (listener != null) {
                listener.onAttachmentOpened(false);
            }
        }
    }
}
