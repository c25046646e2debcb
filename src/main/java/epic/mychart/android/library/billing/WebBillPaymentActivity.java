package epic.mychart.android.library.billing;

import android.content.Context;
import android.content.Intent;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;

/**
 * Paying for a visit, the portal's payment page in the library's web view (with a jump token),
 * for the visit's CSN. The payment itself is the billing service's: the page only hands it on.
 */
public class WebBillPaymentActivity extends JavaScriptWebViewActivity {

    private static final String EXTRA_CSN = ".billing.WebBillPaymentActivity#csn";

    public static Intent createIntent(Context context, String csn) {
        Intent intent = new Intent(context, WebBillPaymentActivity.class);
        intent.putExtra(EXTRA_CSN, csn);
        return intent;
    }

    @Override
    protected void updateTitle() {
        setTitle(title);
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        menuType = 1;
        title = getString(R.string.wp_bil_payment_title_emsg);
        loadingContainer = findViewById(R.id.Loading_Container);
        ArrayList<Parameter> params = new ArrayList<>();
        if (intent != null && intent.getStringExtra(EXTRA_CSN) != null) {
            params.add(new Parameter("csn", intent.getStringExtra(EXTRA_CSN)));
        }
        loadUrlWithParams("billpayment", params, true);
    }
}
