package com.brivitra.patientengagement.core.mychartweb;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.brivitra.patientengagement.core.R;
import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;

/**
 * Default handler for MyChart Web webview events. Subclasses can override the behavior.
 */
public class MyChartWebViewHandler {
    private Bundle state;

    /**
     * The bundle is created lazily, so callers never get null. Setting null makes the next call
     * create a fresh, empty bundle.
     */
    public Bundle getState() {
        if (state == null) {
            state = new Bundle();
        }
        return state;
    }

    /**
     * @return An intentfilter with the one MyChartWebViewFragmentManager.ACTION_REFRESH action added to it.
     *
     */
    public IntentFilter createRefreshFilter() {
        final IntentFilter filter = new IntentFilter();

        // Broadcasts must use this exact literal string as the action to match the filter.
        filter.addAction("MyChartWebViewFragmentManager.ACTION_REFRESH");
        return filter;
    }

    protected void completeFragment(MyChartWebViewFragment fragment) {
        fragment.hideLoading();
    }

    protected void closeFragment(MyChartWebViewFragment fragment) {
        fragment.dismiss();
    }
    protected void showLoading(MyChartWebViewFragment fragment) {
        fragment.showLoading();
    }

    public void setState(Bundle state) {
        this.state = state;
    }

    public void onLoadError(MyChartWebViewFragment fragment) {
        // Do Nothing
    }

    public void onPageError(MyChartWebViewFragment fragment, String url) {
        // A page error shows the loading state instead of closing.
        showLoading(fragment);
    }

    public void onWindowClosed(MyChartWebViewFragment fragment) {
        dismissFragment(fragment);
    }

    /**
     * Opens the link through the Application component
     */
    public void openLink(MyChartWebViewFragment fragment, Uri url) {
        final LinkComponentAPI linkComponent = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application,
                LinkComponentAPI.class);
        if (linkComponent == null) {
            return;
        }

        // When no Application component provides LinkComponentAPI, the link is silently ignored.
        linkComponent.openLink(fragment.getContext(), null, url.toString(), null);
    }

    /**
     * Can override if desired, default behavior is a generic error message toast and close of fragment
     */
    public void showServerError(MyChartWebViewFragment fragment) {
        final Context context = fragment.getContext();
        final Activity activity = fragment.getActivity();

        if (context != null && activity != null) {
            // The toast is posted to the UI thread. The fragment is dismissed even when no toast
            // could be shown.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, R.string.wp_generic_servererror, Toast.LENGTH_SHORT).show();
                }
            });
        }
        fragment.dismiss();
    }

    public boolean allowsBack() {
        return true;
    }

    public void dismissFragment(MyChartWebViewFragment fragment) {
        fragment.dismiss();
    }


    public void refreshAndComplete(MyChartWebViewFragment fragment) {
        fragment.updateCloseButton();
        completeFragment(fragment);
    }

    public void onFragmentCreated(MyChartWebViewFragment fragment) {
    }

    public void onFragmentResumed(MyChartWebViewFragment fragment) {
    }

    public void onFragmentPaused(MyChartWebViewFragment fragment) {
    }

    public void onFragmentDestroyed(MyChartWebViewFragment fragment) {
    }

    public void onFragmentStopped(MyChartWebViewFragment fragment) {
    }

    /**
     * Called each time the fragment asks the server for the page to show, before the request.
     */
    public void onWebDataRequested(MyChartWebViewFragment fragment) {
    }

    /**
     * Handles moworkflow query parameters on the url.
     * @param fragment The fragment that initiated the URL
     * @param url The url being loaded
     * @return Always false
     */
    public boolean shouldOverrideUrl(MyChartWebViewFragment fragment, Uri url, boolean isMyChartPage) {
        handleMoworkflow(fragment, url);
        // Returning false leaves loading to the web view. The moworkflow handling only adds side
        // effects.
        return false;
    }

    private void handleMoworkflow(MyChartWebViewFragment fragment, Uri url) {
        // getQueryParameter throws for opaque URIs such as "mailto:a", so those are skipped.
        if (url.isOpaque()) {
            return;
        }

        // Handling of moworkflow deep links
        String moWorkflow = url.getQueryParameter("moworkflow");
        // Values are compared case-insensitively. "complete" and "completeandclose" are distinct,
        // so at most one branch runs.
        if ("complete".equalsIgnoreCase(moWorkflow)) {
            handleComplete(fragment);
        }

        if ("completeandclose".equalsIgnoreCase(moWorkflow)) {
            closeFragment(fragment);
        }
    }

    private void handleComplete(MyChartWebViewFragment fragment) {
    }


}
