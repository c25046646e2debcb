/*
 * Stand-in for androidx.databinding:viewbinding (not served by the registry here): the interface
 * that generated view-binding classes, such as those inside the power-spinner library, implement.
 */
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
