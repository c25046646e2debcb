package epic.mychart.android.library.accountsettings;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewHandler;

/**
 * Handles the contact verification web page (personal information): when the page is closed the
 * screen goes away, and the account settings are read again next time, since the patient may have
 * changed their e-mail address or phone number there.
 */
public class ContactVerificationWebArgs extends MyChartWebViewHandler {

    @Override
    public void onWindowClosed(MyChartWebViewFragment fragment) {
        AccountSettingsHelper.loadSettings(fragment.getContext(), true, null);
        super.onWindowClosed(fragment);
    }
}
