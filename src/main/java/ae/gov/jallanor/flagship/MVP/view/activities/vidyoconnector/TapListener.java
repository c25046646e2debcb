/*
 * Declares the single no-argument callback that VideoFrameLayout fires when a touch ends.
 */
package ae.gov.jallanor.flagship.MVP.view.activities.vidyoconnector;

public interface TapListener {
    void onTap();
}
