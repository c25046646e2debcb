package epic.mychart.android.library.community;

import android.content.Context;
import android.content.Intent;

import com.brivitra.patientengagement.core.component.IH2GManageMyAccountComponentAPI;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.JavaScriptWebViewActivity;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.webapp.Parameter;

import java.util.ArrayList;
import java.util.List;

/**
 * Links the patient's accounts at other organizations (Happy Together / community) and shows
 * which are linked: the server's "CommunityManageMyAccounts" web mode. An update context opens
 * the page at the part the patient came from (allergies, appointments, ...).
 */
public class WebCommunityManageMyAccountsActivity extends JavaScriptWebViewActivity {

    static final String EXTRA_CONTEXT = "WebCommunityManageMyAccountsActivity#context";
    static final String EXTRA_ACCOUNT_ID = "WebCommunityManageMyAccountsActivity#accountId";

    public static Intent createIntent(Context context) {
        return new Intent(context, WebCommunityManageMyAccountsActivity.class);
    }

    public static Intent makeIntent(Context context) {
        return createIntent(context);
    }

    public static Intent createIntent(Context context, IH2GManageMyAccountComponentAPI.CommunityUpdateContext updateContext) {
        Intent intent = createIntent(context);
        if (updateContext != null) {
            intent.putExtra(EXTRA_CONTEXT, updateContext.getValue());
        }
        return intent;
    }

    /**
     * Opens the page at one linked account.
     */
    public static Intent createIntentForAccount(Context context, String accountId) {
        Intent intent = createIntent(context);
        intent.putExtra(EXTRA_ACCOUNT_ID, accountId);
        return intent;
    }

    @Override
    protected void updateTitle() {
        setTitle(this.title);
    }

    /**
     * The page is opened once its jump token arrives; until then only the title is shown.
     */
    @Override
    protected void initializeViews() {
        setTitle(this.title);
    }

    @Override
    protected void readIntentExtras(Intent data) {
        menuType = 1;
        loadingContainer = findViewById(R.id.Loading_Container);
        title = BaseFeatureType.COMMUNITY_MANAGE.getName(this);
        List<Parameter> params = new ArrayList<>();
        if (data != null && data.getStringExtra(EXTRA_CONTEXT) != null) {
            params.add(new Parameter("context", data.getStringExtra(EXTRA_CONTEXT)));
        }
        if (data != null && data.getStringExtra(EXTRA_ACCOUNT_ID) != null) {
            params.add(new Parameter("accountId", data.getStringExtra(EXTRA_ACCOUNT_ID)));
        }
        loadUrlWithParams("CommunityManageMyAccounts", params, true);
    }
}
