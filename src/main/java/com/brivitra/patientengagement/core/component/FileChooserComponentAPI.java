/*
 * Handles a web file-chooser request for an activity, given accepted types and a ValueCallback for
 * chosen Uris, and returns a boolean.
 */
package com.brivitra.patientengagement.core.component;

import android.net.Uri;
import android.webkit.ValueCallback;

import androidx.fragment.app.FragmentActivity;

public interface FileChooserComponentAPI extends ComponentAPI {
    boolean handleFileChooser(FragmentActivity activity, ValueCallback<Uri[]> uploadMsg, String[] acceptTypes);
}
