/*
 * Turns an authentication host into an Android Context, using the host fragment's context when a
 * fragment is present and the host activity otherwise.
 */
package epic.mychart.android.library.prelogin;

import android.content.Context;

public final class AuthenticationContextKt {
    @Deprecated
    public static Context getHostContext(AuthenticationService.ActivityHost host) {
        if (host.getFragment() != null) {
            return host.getFragment().getContext();
        }
        else {
            // Reached only when the host has no fragment.
            return host.getFragmentActivity();
        }
    }

    /**
     * Same as {@link #getHostContext(AuthenticationService.ActivityHost)}.
     */
    public static Context toContext(AuthenticationService.ActivityHost host) {
        return getHostContext(host);
    }
}
