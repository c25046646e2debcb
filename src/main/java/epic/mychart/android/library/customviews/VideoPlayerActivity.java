/*
 * Plays a local video file named by an Intent extra and can save a copy of it to the device.
 * Callers build the Intent with createIntent or createIntentWithOptions. onCreate reads the
 * extras, starts playback with a MediaController and titles the screen with the file name, without
 * folder or extension. When downloads are allowed the save menu item is added, and choosing it
 * copies the file through DeviceUtil; a successful save of a patient document is recorded with its
 * dcsId. The video container's bottom margin tracks the app bar's height and collapse offset so
 * the video stays clear of it.
 */
package epic.mychart.android.library.customviews;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.google.android.material.appbar.AppBarLayout;

import epic.mychart.android.library.R;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.DeviceUtil;

import java.io.File;
import java.io.IOException;

/**
 * Activity for playing video files.
 */
public class VideoPlayerActivity extends MediaDownloadActivity
{
    /**
     * Intent extra keys; only createIntent and createIntentWithOptions write them, and onCreate
     * reads them back.
     */
    private static final String KEYVIDEOPATH = "keyvideopath";
    private static final String KEYALLOWDOWNLOAD = "keyallowdownload";
    private static final String KEYISPATIENTDOCUMENT = "keyispatientdocument";
    private static final String KEYDCSID = "keydcsid";

    private String videoPath;
    private FrameLayout videoContainer;
    private boolean allowDownload;
    private boolean isPatientDocument;
    private String dcsId;

    public static Intent createIntent(Context context, String videoPath)
    {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(KEYVIDEOPATH, videoPath);
        return intent;
    }

    /**
     * Creates intent for VideoPlayerActivity with download options
     * @param context       The context
     * @param videoPath     A String containing video file location
     * @param allowDownload Boolean value determines whether save option is enabled in overflow menu
     * @param isPatientDocument Whether the video is a patient document
     * @param dcsID     The dcsid of the patient document
     * @return Intent containing VideoPlayerActivity
     */
    public static Intent createIntentWithOptions(Context context, String videoPath, boolean allowDownload, boolean isPatientDocument, String dcsID)
    {
        Intent intent = createIntent(context, videoPath);
        intent.putExtra(KEYALLOWDOWNLOAD, allowDownload);
        intent.putExtra(KEYISPATIENTDOCUMENT, isPatientDocument);
        intent.putExtra(KEYDCSID, dcsID);
        return intent;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.wp_video_player;
    }

    protected void downloadVideo()
    {
        // The path needs a dot after its last slash. For "/data/files/clip.mp4" the slash is at
        // 11, so startIndex becomes 12; the dot is at 16, giving the name "clip" and the extension
        // "mp4".
        int startIndex = videoPath.lastIndexOf("/");
        int endIndex = videoPath.lastIndexOf('.');
        // With no slash, the name starts at index 0.
        startIndex = startIndex < 0 ? 0 : startIndex + 1;
        String filename = videoPath.substring(startIndex, endIndex);
        String fileExtension = videoPath.substring(endIndex + 1);
        DeviceUtil.saveFile(this, filename, fileExtension, new File(videoPath), new DeviceUtil.FileOperationCallback()
        {
            @Override
            public void onFailure()
            {
                ToastUtils.makeToast(VideoPlayerActivity.this, R.string.wp_file_download_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess()
            {
                onDownloadComplete();
            }

            @Override
            public void onCancel()
            {
                // Nothing on cancel
            }
        });
    }

    /**
     * Records the download only for patient documents; other videos need no follow-up.
     */
    protected void onDownloadComplete()
    {
        if (isPatientDocument) {
            AppModeUtil.recordDocumentDownload(dcsId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        VideoView videoPlayer = findViewById(R.id.wp_video_view);
        videoContainer = findViewById(R.id.wp_video_view_container);
        videoContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            public boolean onPreDraw()
            {
                //We only need to do this once that AppBarLayout has been drawn.
                if (appBarLayout == null) {
                    return true;
                }
                // Removing the listener makes the margin setup run once; returning true lets the
                // current frame draw.
                videoContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)videoContainer.getLayoutParams();
                // Sets the bottom margin to the app bar's measured height, the same value
                // onOffsetChanged uses when the bar is fully expanded.
                params.setMargins(0, 0, 0, appBarLayout.getMeasuredHeight());
                videoContainer.requestLayout();
                return true;
            }
        });

        videoPath = getIntent().getStringExtra(KEYVIDEOPATH);
        // Downloads and patient-document tracking stay off unless createIntentWithOptions set
        // them.
        allowDownload = getIntent().getBooleanExtra(KEYALLOWDOWNLOAD, false);
        isPatientDocument = getIntent().getBooleanExtra(KEYISPATIENTDOCUMENT, false);
        dcsId = getIntent().getStringExtra(KEYDCSID);

        File videoFile = new File(videoPath);
        try {
            // On an IOException, fileBytes keeps its previous value.
            fileBytes = DeviceUtil.readFileBytes(videoFile);
        }
        catch (IOException e) {
            // Ignored; playback does not depend on this
        }

        MediaController controller = new MediaController(this);
        videoPlayer.setMediaController(controller);
        videoPlayer.setVideoPath(videoFile.getAbsolutePath());
        videoPlayer.requestFocus();
        videoPlayer.start();

        // Requires a slash in the path; "/data/files/clip.mp4" gives "/clip.mp4" here and then
        // "clip" on the next line.
        String pName = videoPath.substring(videoPath.lastIndexOf("/"));
        pName = pName.substring(1, pName.lastIndexOf('.'));
        setTitle(pName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The findItem check keeps the save item from being inflated twice when the menu is
        // rebuilt.
        if (allowDownload && menu.findItem(R.id.wp_menu_save) == null) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.wp_save_option, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        if (item.getItemId() == R.id.wp_menu_save) {
            downloadVideo();
        }
        // The save item is still passed to the superclass after downloadVideo runs.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset)
    {
        super.onOffsetChanged(appBarLayout, verticalOffset);

        if (videoContainer != null && appBarLayout != null) {
            FrameLayout.MarginLayoutParams params = (FrameLayout.MarginLayoutParams) videoContainer.getLayoutParams();
            // verticalOffset is 0 when the bar is fully shown and grows negative as it collapses,
            // so a 168 pixel bar scrolled by 56 leaves a 112 pixel margin.
            params.setMargins(0, 0, 0, appBarLayout.getMeasuredHeight() + verticalOffset);
            videoContainer.requestLayout();
        }
    }
}
