/*
 * Shows a video URL inside an iframe in a WebView hosted by a dialog fragment, with the player
 * sized as a portrait box. newInstance stores the URL in the arguments bundle, and onCreateView
 * reads it back before building the page. The WebChromeClient swaps the card container for the
 * page's fullscreen view and back. The WebViewClient hides the player and close button while a
 * page loads. showFullscreenView and removeFullscreenView share originalWindowBackground, so the
 * dialog background is captured once on entering fullscreen and put back once on leaving. onPause
 * and onResume reset and refresh the application session component, when one is registered.
 */
package com.brivitra.patientengagement.core.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.SessionComponentAPI;

/**
 * Embeds a video into a Webview
 */
public class EmbeddedVideoFragment extends DialogFragment {
    private String videoUrl;

    private RelativeLayout rootLayout;
    private CardView videoContainer;
    /**
     * Dialog decor background captured on entering fullscreen; set back to null after it is
     * restored, so the next fullscreen captures it again.
     */
    private Drawable originalWindowBackground;

    /**
     * Read arguments from fragment args
     */
    private void readArguments() {
        Bundle args = getArguments();
        if(args != null) {
            videoUrl = args.getString(KEY_VIDEO_URL);
        }
    }

    /**
     *
     * @param videoUrl The url of the video to play.
     * @return a new instance of EmbeddedVideoFragment
     */
    public static EmbeddedVideoFragment newInstance(String videoUrl) {
        EmbeddedVideoFragment f = new EmbeddedVideoFragment();
        f.setArguments(createArguments(videoUrl));
        return f;
    }

    /**
     * The background is restored only if one was captured, so calling this without a matching
     * showFullscreenView leaves the window as it is.
     */
    private void removeFullscreenView(View view) {
        view.setVisibility(View.GONE);
        rootLayout.removeView(view);

        Dialog dialog = getDialog();
        if(dialog != null && dialog.getWindow() != null && originalWindowBackground != null) {
            dialog.getWindow().setBackgroundDrawable(originalWindowBackground);
            originalWindowBackground = null;
        }
    }

    private void showFullscreenView(View view) {

        Dialog dialog = getDialog();

        if(dialog != null && dialog.getWindow() != null) {
            // Capture only when nothing is held yet, so a second fullscreen request does not save
            // the black drawable set below as the "original".
            if(originalWindowBackground == null) {
                originalWindowBackground = dialog.getWindow().getDecorView().getBackground();
            }
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        }

        rootLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.setVisibility(View.VISIBLE);
        // Brings the fullscreen view above the layout's other children, since it was appended
        // after them.
        rootLayout.bringChildToFront(view);
    }

    private static Bundle createArguments(String videoUrl) {
        Bundle b = new Bundle();
        b.putString(KEY_VIDEO_URL, videoUrl);
        return b;
    }

    /**
     * Shared by createArguments and readArguments, so both sides of the bundle use the same key.
     */
    private static final String KEY_VIDEO_URL = "Video_VideoURL";

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.wp_embedded_video_fragment, container, false);
        // videoUrl is set only when arguments exist, so the fragment must be built through
        // newInstance for the URL used further down to be present.
        readArguments();

        videoContainer = rootLayout.findViewById(R.id.wp_embedded_video_container);

        final WebView wv = rootLayout.findViewById(R.id.wp_embedded_video_player);
        final BottomButton closeButton = rootLayout.findViewById(R.id.wp_video_close_button);

        wv.getSettings().setJavaScriptEnabled(true);

        wv.setWebChromeClient(new WebChromeClient() {

            // Remembered so onHideCustomView removes the same view; while it is still null, a hide
            // request is ignored.
            private View fullscreenView;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                fullscreenView = view;
                showFullscreenView(view);
                // The container is hidden while the fullscreen view covers the root, and shown
                // again on hide.
                videoContainer.setVisibility(View.GONE);
            }

            @Override
            public void onHideCustomView() {
                if(fullscreenView == null) {
                    return;
                }

                removeFullscreenView(fullscreenView);
                videoContainer.setVisibility(View.VISIBLE);
            }
        });

        wv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Player and close button come back only when loading ends, pairing with
                // onPageStarted, which hides them.
                wv.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                wv.setVisibility(View.INVISIBLE);
                closeButton.setVisibility(View.INVISIBLE);
            }
        });

        closeButton.setStyle(BottomButton.BottomButtonStyle.POSITIVE);
        closeButton.setText(getResources().getString(R.string.wp_how_to_close));
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Width is the smaller of 75% of screen width and 9/16 of 75% of screen height, floored at
        // 180 px; e.g. 1920x1080 gives min(1440, 455) = 455 wide and 455*16/9 = 808 tall.
        int boxWidth = (int) Math.min(displayMetrics.widthPixels * .75, (displayMetrics.heightPixels * .75) * .5625);
        boxWidth = Math.max(boxWidth, 180);

        ViewGroup.LayoutParams params = wv.getLayoutParams();
        params.height = (int) (boxWidth * (16.0 / 9.0));
        params.width = boxWidth;
        wv.setLayoutParams(params);

        // Joins the extra query parameters correctly: "v?a=1" becomes "v?a=1&…" while "v" becomes
        // "v?…".
        String formattedVideoUrl = videoUrl.contains("?") ? (videoUrl + "&") : (videoUrl  + "?");

        // The iframe fills a margin-free body, and allowfullscreen lets the embedded player
        // request fullscreen, which arrives through onShowCustomView.
        final String data = "<body style=\"margin: 0; padding: 0\"><iframe width=\"100%\" height=\"100%\" src=\"" + formattedVideoUrl + "w=100%&h=100%&cc_load_policy=1\" frameborder=\"0\" allow=\"accelerometer; autoplay; encrypted-media; gyroscope; picture-in-picture\" allowfullscreen></iframe></body>";
        wv.loadData(data, "text/html", "utf-8");
        wv.setInitialScale(300);

        return rootLayout;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The session is reset on pause and refreshed on resume; if no session component is
        // registered, nothing happens.
        SessionComponentAPI sessionAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);

        if (sessionAPI != null) {
            sessionAPI.resetSession();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        SessionComponentAPI sessionAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, SessionComponentAPI.class);

        if (sessionAPI != null) {
            sessionAPI.refreshSession();
        }
    }
}
