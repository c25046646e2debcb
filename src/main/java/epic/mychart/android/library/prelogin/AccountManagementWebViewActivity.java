package epic.mychart.android.library.prelogin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;

import epic.mychart.android.library.customactivities.PreLoginMyChartActivity;

/**
 * Shows one of the organization's account pages (sign up, recover the user name, reset the
 * password) in a web view, before anyone is logged in.
 */
public class AccountManagementWebViewActivity extends PreLoginMyChartActivity {

    /**
     * The account pages, with their path on the organization's server.
     */
    public enum AcctManagementType {
        SignUp("signup"),
        UsernameRecovery("recoverlogin"),
        PasswordRecovery("passwordreset"),
        ResetPassword("passwordreset"),
        ResetPasswordOnMaxPasswordAttemptsExceeded("passwordreset?maxattempts=1");

        private final String path;

        AcctManagementType(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }

    private static final String EXTRA_SERVER = "epic.mychart.android.library.prelogin.AccountManagementWebViewActivity#server";
    private static final String EXTRA_TYPE = "epic.mychart.android.library.prelogin.AccountManagementWebViewActivity#type";

    private WebServer server;
    private AcctManagementType type = AcctManagementType.SignUp;
    private WebView webView;

    /**
     * @param context the context
     * @param server  the organization whose page is opened
     * @param type    the page
     * @return the intent that opens the page
     */
    public static Intent createIntent(Context context, @Nullable WebServer server, AcctManagementType type) {
        Intent intent = new Intent(context, AccountManagementWebViewActivity.class);
        intent.putExtra(EXTRA_SERVER, server);
        intent.putExtra(EXTRA_TYPE, type == null ? AcctManagementType.SignUp.name() : type.name());
        return intent;
    }

    /**
     * @return the address of the page on the organization's server
     */
    static String buildUrl(@Nullable WebServer server, AcctManagementType type) {
        String base = server != null ? server.getServerUrl() : null;
        if (base == null) {
            base = "";
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        return base + type.getPath();
    }

    @Override
    protected void initState(@Nullable Bundle bundle) {
        if (bundle == null) {
            return;
        }
        server = bundle.getParcelable(EXTRA_SERVER);
        String name = bundle.getString(EXTRA_TYPE);
        if (name != null) {
            type = AcctManagementType.valueOf(name);
        }
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        initState(savedInstanceState);
    }

    @Override
    protected void onSaveState(Bundle outState) {
        outState.putParcelable(EXTRA_SERVER, server);
        outState.putString(EXTRA_TYPE, type.name());
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initViews() {
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
    }

    @Override
    protected void loadData() {
        webView.loadUrl(buildUrl(server, type));
        setDataLoaded(true);
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
