/*
 * Handles the webview's browser-chrome events for a MyChartWebViewFragment. File upload runs in
 * stages that share the fields filePathCallback, acceptTypes and cameraImageUri. onShowFileChooser
 * stores the request, createFileChooserIntent builds the picker, and handleFileChooserResult or
 * cancelFileChooser answers the page and clears the state. Full-screen video is managed in the
 * pair onShowCustomView and onHideCustomView. Window closes and error-looking page titles go to
 * the fragment's webViewManager.
 */
package com.brivitra.patientengagement.core.mychartweb;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.FileChooserComponentAPI;
import com.brivitra.patientengagement.core.utilities.file.FileChooserType;
import com.brivitra.patientengagement.core.utilities.file.FileUtil;

import java.util.Set;

/**
 * WebChromeClient for MyChart Web webview. Shows the file chooser, shows custom views
 * in fullscreen, and reports closed windows and error page titles.
 */
class MyChartWebChromeClient extends WebChromeClient {


    /**
     * Source of context, activity, fragment manager and webViewManager. Context and activity are
     * checked for null before use when the fragment may be detached.
     */
    private MyChartWebViewFragment fragment;

    /**
     * Set only in the ImageTaker branch. handleFileChooserResult reads it back because the capture
     * intent writes the photo to this URI instead of returning it in the result data.
     */
    private Uri cameraImageUri;

    /**
     * Pending upload request from the page. It is nulled after every answer so that a single
     * request is never answered twice.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private String[] acceptTypes;

    private CustomViewCallback customViewCallback;
    private View customView;

    MyChartWebChromeClient(MyChartWebViewFragment dialog) {
        fragment = dialog;
    }

    /**
     * Answers the page with an empty array, which means no file was chosen. When nothing is
     * pending, this only clears acceptTypes.
     */
    void cancelFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(new Uri[]{});
            filePathCallback = null;
        }
        acceptTypes = null;
    }

    /**
     * Returns null when the fragment has no context, when the type is unknown, or when no camera
     * URI could be made.
     */
    Intent createFileChooserIntent(FileChooserType type) {
        Context context = fragment.getContext();
        if (context == null) {
            return null;
        }

        switch (type) {
            case FileChooser:
                return FileUtil.createFileChooserIntent();

            case ImageChooser:
                return FileUtil.createImageChooserIntent(acceptTypes);

            case ImageTaker:
                // The URI is kept so the captured image can be reported after the camera returns.
                cameraImageUri = FileUtil.createCameraOutputUri(context);

                if (cameraImageUri != null) {
                    return FileUtil.createImageCaptureIntent(context, cameraImageUri);
                } else {
                    // Cancels the pending request so the page is not left waiting for a picker
                    // that will never open.
                    cancelFileChooser();
                    return null;
                }

            case VideoChooser:
                return FileUtil.createVideoChooserIntent(acceptTypes);

            case VideoTaker:
                return FileUtil.createVideoCaptureIntent();

            default:
                return null;
        }
    }

    /**
     * Without a pending callback, the user sees an attachment error toast. For ImageTaker the
     * stored camera URI is used and data is ignored. Otherwise data.getData() is used, so a null
     * intent, for example when the user backs out, yields an empty array.
     */
    void handleFileChooserResult(FileChooserType type, Intent data) {
        if (filePathCallback == null) {
            Toast.makeText(fragment.getContext(), R.string.wp_core_filechooser_attachmenterror, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        Uri uri = null;

        if (type == FileChooserType.ImageTaker) {
            uri = cameraImageUri;
        } else if (data != null) {
            uri = data.getData();
        }

        if (uri != null) {
            filePathCallback.onReceiveValue(new Uri[]{uri});
        } else {
            filePathCallback.onReceiveValue(new Uri[]{});
        }

        filePathCallback = null;
        acceptTypes = null;
    }

    /**
     * Returns a blank bitmap so no default poster shows in the webview's video placeholder state.
     */
    @Override
    public Bitmap getDefaultVideoPoster() {
        // A new ARGB_8888 bitmap starts with every pixel transparent, so the 50 by 50 placeholder
        // shows nothing.
        return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
        // The fragment's manager decides what a closed window means; the default handler dismisses
        // the fragment.
        fragment.webViewManager.onWindowClosed(fragment);
    }

    @Override
    public void onHideCustomView() {
        // Skips when nothing is shown or the fragment is no longer attached to an activity.
        if (customView == null || fragment.getActivity() == null) {
            return;
        }

        // Leave fullscreen and remove the custom view
        fragment.getActivity().getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((ViewGroup) customView.getParent()).removeView(customView);
        // Cleared before the callback runs, so a second hide call returns early.
        customView = null;

        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    @Override
    public boolean onJsBeforeUnload(WebView view, String url, String message, JsResult result)
    {
        // Prevents the BeforeUnload modal from showing and preventing navigation
        result.cancel();
        // Returning true tells the WebView the dialog was handled, so no prompt is shown.
        return true;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The base class runs first; the error check below only adds to it.
        super.onReceivedTitle(view, title);

        // A title containing a 4XX/5XX status code or "Service Unavailable" is treated as a load error.
        if (title.matches("(^|.*\\D)[45]\\d\\d(\\D.*|$)") || title.equalsIgnoreCase("Service Unavailable")) {
            // Reached for any standalone three-digit number from 400 to 599. For example, "Error
            // 404 Not Found" and "Room 512" both match. "4040" does not, because a neighbouring
            // digit breaks one of the boundaries. "Service Unavailable" is compared ignoring case.
            fragment.webViewManager.onLoadError(fragment);
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback cb) {
        // Show HTML videos in fullscreen
        if (customView != null) {
            ((ViewGroup) customView.getParent()).removeView(customView);
        }

        // When detached, the previous view is still removed, but the new view is neither shown nor
        // remembered.
        if (fragment.getActivity() == null) {
            return;
        }

        // Both values are kept so onHideCustomView can remove the view and notify the WebView.
        customViewCallback = cb;
        customView = view;

        fragment.getActivity().getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Placed over the whole window content, filling it and centred, together with the
        // fullscreen flag.
        fragment.getActivity().getWindow().addContentView(customView,
                new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Returning true promises that filePathCallback will be answered later. Returning false leaves
     * the request unanswered by this class.
     */
    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        if (fragment.getContext() == null || fragment.getFragmentManager() == null) {
            // A detached fragment cannot show a picker, so the request is declined before any
            // state is stored.
            return false;
        }

        // Keep the callback so the chooser's result can be handed back to the webview
        this.filePathCallback = filePathCallback;

        // Accept types can contain either extensions like ".png.pdf", or mime types like "image/png",
        // or "image/*" if the anchor has accept="image/*".
        acceptTypes = fileChooserParams.getAcceptTypes();

        if (acceptTypes == null) {
            // Cleared so a later result or cancel does not answer a request that was declined.
            this.filePathCallback = null;
            return false;
        }

        // If component doesn't handle upload, handle it ourselves.
        FileChooserComponentAPI component = ComponentRegistry.getInstance().getComponent(
                ComponentAPIKey.WebUploadBridging, FileChooserComponentAPI.class);
        // A component registered for web upload gets the first chance. When it reports true, the
        // request is handled there and no chooser is shown here.
        if (component != null && component.handleFileChooser(fragment.getActivity(), this.filePathCallback, acceptTypes)) {
            return true;
        }

        // Maps the accept types to the picker kinds offered. The user's choice later goes through
        // createFileChooserIntent and handleFileChooserResult.
        final Set<FileChooserType> types = FileUtil.getAllowedChooserTypes(acceptTypes);
        // Shows the chooser for the allowed types
        FileUtil.showChooserForFragment(fragment, types);

        return true;
    }


}
