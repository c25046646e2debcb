/*
 * Intercepts web view links whose mode query parameter names a billing page and opens the matching
 * native screen. Every other link goes to the base handler. It also clears the shared DeviceUtils
 * initialized flag whenever the web view fragment stops.
 */
package epic.mychart.android.library.billing;

import android.content.Intent;
import android.net.Uri;

import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewFragment;
import com.brivitra.patientengagement.core.mychartweb.MyChartWebViewHandler;
import com.brivitra.patientengagement.core.utilities.DeviceUtils;
import com.brivitra.patientengagement.core.utilities.StringUtils;

public class StatementWebViewClient extends MyChartWebViewHandler {
    @Override
    public void onFragmentStopped(MyChartWebViewFragment fragment) {
        // The flag is cleared before the base handler runs its own stop handling.
        if (DeviceUtils.isInitialized()) {
            DeviceUtils.setInitialized(false);
        }
        super.onFragmentStopped(fragment);
    }

    @Override
    public boolean shouldOverrideUrl(MyChartWebViewFragment fragment, Uri url, boolean isEmbeddedWebView) {
        String mode = url.getQueryParameter("mode");
        if (!StringUtils.isBlankText(mode)) {
            int modeInd = -1;
            // The mode is matched case-insensitively. An unknown value leaves modeInd at -1, which
            // matches no case below and falls through to the base handler.
            switch (mode.toLowerCase()) {
                case "hbstatementimage":
                    modeInd = 0;
                    break;
                case "accountdetail":
                    modeInd = 1;
                    break;
                case "hbstatementdetail":
                    modeInd = 2;
                    break;
                case "sbostatementimage":
                    modeInd = 3;
                    break;
                case "sbostatementdetail":
                    modeInd = 4;
                    break;
            case "paperless":
                modeInd = 5;
                break;
            }
            switch (modeInd) {
            case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                // All five statement and account modes need both id and context. For example,
                // ?mode=hbstatementimage&id=5 without context returns false and does not call the
                // base handler.
                String id = url.getQueryParameter("id");
                String context = url.getQueryParameter("context");

                if (StringUtils.isBlankText(id) || StringUtils.isBlankText(context)) {
                    // Both id and context are needed to open the statement
                    return false;
                } else {
                    fragment.startActivity(RecentStatementActivity.makeIntent(fragment.getContext(),
                            id, context));
                    return true;
                    }
            // The paperless mode needs no other parameters.
            case 5:
                fragment.startActivity(new Intent(fragment.getContext(), PaperlessSignupActivity.class));
                return true;
            }
        }

        return super.shouldOverrideUrl(fragment, url, isEmbeddedWebView);
    }
}
