/*
 * Shows a login page in a WebView inside an AlertDialog and reports the outcome through
 * AuthCallback. The constructor inflates the layout, sets up the WebView and its client, then
 * loads the authorization URL from AuthService. When the page asks for a digital ID deep link, the
 * dialog stores that link's success and failure URLs and opens an external app; handleUrl later
 * loads one of them when the app returns. Loading the redirect URL ends the flow with code, state
 * and error. A user cancel ends it with a null code.
 */
package ae.belvatro.libraryuaepass

import ae.belvatro.libraryuaepass.business.auth.AuthService
import ae.belvatro.libraryuaepass.business.auth.model.AccessTokenRequestModel
import ae.belvatro.libraryuaepass.utils.Utils
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout

internal class DialogBuilderFactory(context: Context, private val requestModel: AccessTokenRequestModel, private val callback: AuthCallback) :
    AlertDialog(context) {

    private lateinit var progressBar: FrameLayout
    private var successUrl: String? = null
    private var failureUrl: String? = null
    private lateinit var webView: WebView

    init {
        // setupView later sets the dialog back to cancelable, so the cancel listener below can
        // still fire.
        this.setCancelable(false)
        setupView(context)

        setOnCancelListener {
            // A cancel reports a null code together with the request's own state.
            this.notifyCallback(null,requestModel.state,"Authentication Process Canceled By User.")
        }
    }

    private fun buildAuthUrl(model: AccessTokenRequestModel): String {
        return AuthService.companion.buildAuthorizationUrl(model.environment, model)
    }


    /**
     * Returns null when the parameter is absent from the URL.
     */
    private fun getQueryParam(url: String, param: String): String? {
        return Uri.parse(url).getQueryParameter(param)
    }

    private fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupView(context: Context) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.uaepass_login, null) as RelativeLayout
        progressBar =
            LayoutInflater.from(context)
                .inflate(R.layout.progress_loader_view, null) as FrameLayout
        progressBar.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ).apply {
            gravity = Gravity.CENTER
        }
        progressBar.visibility = View.GONE
        view.addView(progressBar)
        setView(view)
        // This overrides the setCancelable(false) from init, because setupView runs after it.
        setCancelable(true)
        webView = view.findViewById<WebView>(R.id.webView)!!
        val websettings = webView.settings
        websettings.javaScriptEnabled = true
        // This call, clearCache and clearHistory make each login start without cached pages or
        // back history.
        websettings.setAppCacheEnabled(false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            websettings.safeBrowsingEnabled = false
        }
        webView.clearCache(true)
        webView.clearHistory()

        // The client must be set before loadUrl at the end of setupView, so the first page start
        // already shows the progress view.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)

                val urlPrefix = requestModel.redirectUrl

                val isUrlPrefix: Boolean? = url?.startsWith(urlPrefix)

                // The progress view stays visible on the redirect URL, because the dialog is
                // dismissed there instead of showing that page.
                if (!isUrlPrefix!!) {
                    hideProgress()
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)

                showProgress()
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Any URL containing this text counts as a digital ID request, not only URLs that
                // start with it.
                if (url.contains("uaepass://digitalid")) {

                    val deeplinkUri = Uri.parse(url)
                    successUrl = deeplinkUri.getQueryParameter("successurl")
                    failureUrl = deeplinkUri.getQueryParameter("failureurl")

                    // Builds the URL to open from the deep link plus the model's environment,
                    // scheme and hosts.
                    val queryParams = AuthUtils.buildSuccessUrl(deeplinkUri, requestModel.environment, requestModel.scheme, requestModel.failureHost, requestModel.successHost)

                    val mIntent = Intent(Intent.ACTION_VIEW, Uri.parse(queryParams))
                    // resolveActivity is null when no installed app can handle the built URL. In
                    // that case the flow ends with a null code and the dialog closes.
                    if (mIntent.resolveActivity(context.packageManager) != null) {
                        context.startActivity(mIntent)
                    } else {
                        Utils.showNoIntentError(context)
                        notifyCallback(null,requestModel.state,"No Intent available to handle action")
                        dismiss()
                    }
                    // Returning true stops the WebView from loading the deep link itself.
                    return true
                } else if (url.startsWith(requestModel.redirectUrl)) {
                    val code = getQueryParam(url, "code")
                    val state = getQueryParam(url, "state")!!
                    val errorMessage = getQueryParam(url, "error")
                    // The code is passed on only when the returned state equals the request's
                    // state. With request state "abc", state=abc&code=123 gives
                    // onResult("123","abc",null), while state=xyz gives onResult(null,"xyz",null).
                    notifyCallback(if (isStateValid(state)) code else null,state, errorMessage)
                    this@DialogBuilderFactory.dismiss()
                    return true
                }
                // Returning false lets every other URL load normally in the WebView.
                return false
            }
        }

        val editText: EditText = view.findViewById<EditText>(R.id.editText)!!
        editText.isFocusable = true
        editText.requestFocus()


        val path = buildAuthUrl(requestModel)

        webView.loadUrl(path)
    }

    private fun isStateValid(state: String?): Boolean {
        return requestModel.state == state
    }

    private fun notifyCallback(code: String?, state: String?, errorMessage: String?) {
        callback.onResult(code,state, errorMessage)
    }

    private fun showProgress() {
        // Raising the view lifts the progress layer above the WebView in the RelativeLayout.
        progressBar.bringToFront()
        progressBar.visibility = View.VISIBLE
    }

    override fun dismiss() {
        // Any exception from the platform dismiss is caught and discarded, so callers carry on.
        try {
            super.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Loads the success or failure URL received from the digital ID deep link,
     * depending on the host of the returned URI.
     */
    fun handleUrl(url: String?): Boolean {
        if (url == null) return false
        val uri = Uri.parse(url)
        // Returns true only for URIs with the model's scheme. Any host other than successHost
        // loads failureUrl. Both URLs come from an earlier digital ID link caught in
        // shouldOverrideUrlLoading.
        if (uri.scheme == requestModel.scheme) {
            if (uri.host == requestModel.successHost) {
                webView.loadUrl(successUrl!!)
            } else {
                webView.loadUrl(failureUrl!!)
            }

            return true
        }
        return false
    }

    companion object {
        private val TAG = DialogBuilderFactory::class.java.name
    }
}
