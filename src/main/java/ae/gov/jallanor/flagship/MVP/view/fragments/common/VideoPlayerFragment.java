/*
 * Plays a bundled intro video in an overlay with standard media controls, and pops the overlay
 * when the close button is tapped.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class VideoPlayerFragment extends BaseFragment {

    @BindView(R.id.video_play)
    VideoView mVideoView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        // Builds an android.resource URI from the app's package name and the raw resource id, so
        // the video plays straight from the app's resources.
        Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.intro_video_en);

        MediaController mediaController = new MediaController(getActivity());
        // Anchoring to the video view places the playback controls over it.
        mediaController.setAnchorView(mVideoView);

        mVideoView.setVideoURI(uri);
        mVideoView.setMediaController(mediaController);
        mVideoView.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_player, container, false);
        return view;
    }

    /**
     * No view id is given here. The binding class attaches this handler to img_close.
     */
    @OnClick
    void closeClicked(){
        DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
    }
}
