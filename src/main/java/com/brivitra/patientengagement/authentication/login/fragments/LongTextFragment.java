/*
 * Shows HTML text in an alert dialog with an OK button. newInstance stores the text in the
 * fragment arguments, and onCreateDialog reads it back and renders it in a WebView.
 */
package com.brivitra.patientengagement.authentication.login.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.authentication.R;

/**
 * Shows an organization's long HTML banner text in a dialog with an OK button.
 */
public class LongTextFragment extends DialogFragment {
    private static final String ARG_CONTENT = "Content";

    public static LongTextFragment newInstance(String htmlContent) {
        LongTextFragment fragment = new LongTextFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT, htmlContent);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Missing arguments or a missing key give an empty string, so an empty dialog shows
        // instead of a crash.
        String content = getArguments() == null ? "" : getArguments().getString(ARG_CONTENT, "");
        WebView webView = new WebView(requireContext());
        // With JavaScript off, any script in the content does not run.
        webView.getSettings().setJavaScriptEnabled(false);
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
        // The OK button has no listener; clicking it only dismisses the dialog.
        return new AlertDialog.Builder(requireContext())
                .setView(webView)
                .setPositiveButton(R.string.wp_generic_ok, null)
                .create();
    }
}
