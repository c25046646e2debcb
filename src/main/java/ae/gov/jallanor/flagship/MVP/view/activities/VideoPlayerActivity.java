/*
 * Plays a bundled intro video with standard playback controls and closes when the close control is
 * tapped. The current app language picks the English or the Arabic clip.
 */
package ae.gov.jallanor.flagship.MVP.view.activities;

import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class VideoPlayerActivity extends BaseActivity {


    @OnClick
    void closeClicked() {

        finish();
    }

    @BindView(R.id.mVideoView)
    VideoView mVideoView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);


        // Pick the raw video resource matching the current language
        int id = FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? R.raw.intro_video_en : R.raw.intro_video_ar;
        // The android.resource scheme with the package name and numeric raw id lets VideoView open
        // a file packaged inside the app.
        Uri uri = Uri.parse("android.resource://" + getPackageName() + "/" + id);

        MediaController mediaController = new MediaController(this);
        // Anchoring places the controller over the video view.
        mediaController.setAnchorView(mVideoView);
        mVideoView.setVideoURI(uri);
        mVideoView.setMediaController(mediaController);
        mVideoView.start();

    }


}
