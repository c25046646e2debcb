/*
 * Hosts a payment page in a WebView and turns that page's navigation into payment outcomes. On
 * activity creation it reads its arguments, configures the WebView, shows the loader and passes
 * argParam to presenter.generateToken. Once loadPaymentPage receives a reference and URL, it loads
 * the page and keeps the token query parameter. The WebViewClient checks each URL: error-page URLs
 * end the flow through notifyPaymentFinished, and confirmation URLs start confirmPayment, which
 * runs only once because of pendingConfirm. The public entry points setPaymentResult,
 * showPaymentOutcome and completeWith move their UI work onto the main thread, so callers on other
 * threads can use them.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.PaymentResponseResult;
import ae.gov.jallanor.flagship.MVP.model.happiness.Transaction;
import ae.gov.jallanor.flagship.MVP.model.managers.PaymentManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.Utils.DateUtils2;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.presenters.PaymentPresenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A toolbar fragment whose flow is split between the WebViewClient callbacks and the presenter's
 * calls back into the public methods below.
 */
public class PaymentFragment extends ToolBarFragment {

    /**
     * Read from "ARG_PARAM1" and passed unchanged to presenter.generateToken.
     */
    private String argParam;
    /**
     * Read from "SERVICE_PARAM". It is mapped to a service code through
     * PaymentManager.getServiceCode when confirming. Values 1 and 2 hide the dialog hint, and 1
     * also triggers a reload after the dialog closes.
     */
    private int serviceType;

    /**
     * Set to true when a page starts loading and back to false when a load error is reported.
     */
    private boolean pageLoaded;
    @BindView(R.id.tools_webView)
    WebView webView;


    /**
     * Created in the constructor with this fragment, so it exists before any lifecycle callback
     * runs.
     */
    PaymentPresenter presenter;

    /**
     * reference comes from loadPaymentPage and token from the payment URL's "token" query
     * parameter. Both are sent with loadPaymentResponseDetails.
     */
    String token, reference;
    /**
     * Stored by setPaymentResult. buildTransaction falls back to an empty transaction id while
     * this is null.
     */
    PaymentResponseResult paymentResult;

    /**
     * Kept in a field so the OK button's listener, created before the dialog exists, can dismiss
     * it.
     */
    Dialog resultDialog;

    /**
     * Stays true until the first confirmation. Besides limiting confirmPayment to one run, it also
     * decides whether page callbacks may hide the loader.
     */
    boolean pendingConfirm;

    public PaymentFragment() {
        presenter = new PaymentPresenter(PaymentFragment.this);
        pendingConfirm = true;
    }

    /**
     * The argument keys written here must match the ones read back in onActivityCreated.
     */
    public static PaymentFragment newInstance(String param1, int serviceType) {
        PaymentFragment fragment = new PaymentFragment();
        Bundle args = new Bundle();
        args.putString("ARG_PARAM1", param1);
        args.putInt("SERVICE_PARAM", serviceType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posts the dependants-refresh event, pops the overlay back to its tab, then asks the main
     * activity to reload after 500 ms.
     */
    private void notifyPaymentFinished(){
        EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_PS_DEPENDANTS_REFRESH));
        DashboardNavigator.getInstance(getActivity()).popOverlayToTab();
        getMainActivity().reloadAfterDelay(500);
    }


    /**
     * Both onPageStarted and shouldOverrideUrlLoading can detect the same confirmation URL. The
     * flag is cleared before the request, so only the first caller sends
     * loadPaymentResponseDetails.
     */
    private void confirmPayment(){
        if(!pendingConfirm)return;
        pendingConfirm = false;
        getMainActivity().showLoader();
        presenter.loadPaymentResponseDetails(reference, token, PaymentManager.getServiceCode(serviceType));
    }

    /**
     * The back action also removes the WebViewClient, so navigation the page finishes after
     * leaving no longer reaches the error and confirmation URL checks.
     */
    private void setupToolbar(){
        applyStyle(STYLE_BACK);
        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_header)));
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle("");
        setActionListener(new ToolbarActionListener() {
            @Override
            public void onRightAction() {

            }

            @Override
            public void onLeftAction() {
                DashboardNavigator.getInstance(getActivity()).handleBack();
                webView.setWebViewClient(null);
            }
        });
    }

    /**
     * Sends an empty JSON object "{}" as the body of presenter.confirmPayment.
     */
    private void requestReceipt() {
        String date = Utils.DateHelper.formatDateLocale(new Date(), "yyyy-MM-dd'T'HH:mm:ss.SSSSSSSZ", Locale.ENGLISH);
        String username = SessionManager.getInstance(getActivity()).currentUser.getUsername();
        presenter.confirmPayment("{}");
    }

    /**
     * The status is lower-cased before comparing, so "Success" and "SUCCESS" both count as
     * success. On success the refresh event is posted before the dialog appears. Pressing OK
     * dismisses the dialog, pops the overlay, posts the payment-success event with a built
     * transaction (on success only) and reloads after 500 ms when serviceType is 1.
     */
    private void showResult(PaymentResponseResult result) {
        boolean success = result.getPaymentStatus().toLowerCase().equals("success");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(success)
                {
                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_PS_DEPENDANTS_REFRESH));
                }
                resultDialog = createResultDialog(getActivity(), success, result, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(resultDialog != null){
                                    if(resultDialog.isShowing()){
                                        resultDialog.dismiss();
                                    }
                                }
                                DashboardNavigator.getInstance(getActivity()).popOverlayToTab();
                                if(success){
                                    EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_HAPPINESS_PAYMENT_SUCCESS, buildTransaction()));
                                }

                                if (serviceType == 1)
                                    getMainActivity().reloadAfterDelay(500);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Hides the loader and stores the reference, then loads the URL on the UI thread. For a URL
     * ending in "?token=abc", token becomes "abc". A URL without that parameter sets token to
     * null, and a parse exception leaves the previous token unchanged.
     */
    public void loadPaymentPage(String reference, String paymentUrl) {
        getMainActivity().hideLoader();
        this.reference = reference;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(paymentUrl);
            }
        });


        try {
            Uri uri = Uri.parse(paymentUrl);
            token = uri.getQueryParameter("token");
        }catch (Exception e){

        }

    }


    /**
     * Every field except the transaction id is fixed. The id is the request number from
     * paymentResult, or "" while no result has been stored.
     */
    public Transaction buildTransaction() {
        Transaction transaction = new Transaction();

        transaction.setTransactionID(paymentResult != null ? paymentResult.getSalamaRequestReqNumber() : "");
        transaction.setGessEnabled("true");
        transaction.setServiceCode("2200");
        transaction.setServiceDescription(getString(R.string.renew_health_card_payment));
        transaction.setChannel("SMARTAPP");


        return transaction;
    }

    /**
     * Stores the result first because later steps read the field. It then runs requestReceipt on
     * the UI thread.
     */
    public void setPaymentResult(PaymentResponseResult paymentResult) {
        this.paymentResult = paymentResult;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                requestReceipt();
            }
        });

    }

    /**
     * Shows a non-cancelable dialog, so the OK listener is the only way to close it. On failure it
     * swaps in the failure message and icon and hides the hint. The date shown is the device's
     * current date, not a date taken from the result.
     */
    public Dialog createResultDialog(Activity activity, boolean success, PaymentResponseResult res, View.OnClickListener positiveButtonClicked) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Get the layout inflater
        LayoutInflater inflater = activity.getLayoutInflater();
        final View v = inflater.inflate(R.layout.dialog_payment_result, null);
        builder.setView(v);
        final TextView date = v.findViewById(R.id.tvDate);
        final TextView tx_id = v.findViewById(R.id.tvTxId);
        final TextView tvPaymentMethod = v.findViewById(R.id.tvPaymentMethod);
        final TextView tvAmount = v.findViewById(R.id.tvAmount);
        final TextView tvMsg = v.findViewById(R.id.tvMsg);
        final TextView tvHint = v.findViewById(R.id.tvHint);
        final ImageView icon =  v.findViewById(R.id.icon);


        if(!success)
        {
            tvMsg.setText(R.string.payment_failed_message);
            tvHint.setVisibility(View.GONE);
            icon.setImageResource(R.drawable.ic_payment_failed);
        }


        //hide the hint for service types 1 and 2
        if(serviceType == 1 || serviceType == 2){
            tvHint.setVisibility(View.GONE);
        }

        final Button ok = v.findViewById(R.id.btnOk);
        date.setText(DateUtils2.formatDate(new Date(), "dd/MM/yyyy"));
        tx_id.setText(res.getSalamaRequestReqNumber());
        tvPaymentMethod.setText(res.getPaymentMethod());
        // The amount string is parsed to a float and shown with two decimals in English digits, so
        // "12.5" is displayed as "12.50".
        float amount = Float.parseFloat(res.getAmount());
        tvAmount.setText(String.format(Locale.ENGLISH, "%.2f", amount));
        Dialog dialog = builder.create();
        ok.setOnClickListener(positiveButtonClicked);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    /**
     * Hides the loader at once, then on the UI thread ends the payment flow and shows the given
     * text as a message.
     */
    public void completeWith(String result) {
        getMainActivity().hideLoader();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyPaymentFinished();
                getMainActivity().showMessage(result);
            }
        });

    }

    /**
     * Views must be bound before setupToolbar and the WebView setup use them. The arguments must
     * be read before generateToken receives argParam.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        setupToolbar();

        if (getArguments() != null) {
            argParam = getArguments().getString("ARG_PARAM1");
            serviceType = getArguments().getInt("SERVICE_PARAM");
        }
        webView.setWebChromeClient(new WebChromeClient());
        // JavaScript plus the database, DOM storage and form-data settings let the payment page
        // run its own scripts and keep its web state.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        WebSettings webSettings = webView.getSettings();

        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);

        webSettings.setUseWideViewPort(true);

        // Resize mode lets the keyboard shrink the page so form fields stay visible. onDestroy
        // switches back to pan mode.
        getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The loader stays up until loadPaymentPage or a page callback hides it.
        getMainActivity().showLoader();

        presenter.generateToken(argParam);




        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.log("onPageStarted");
                pageLoaded = true;
                if(!getMainActivity().isNetworkAvailable()){
                    webView.stopLoading();
                    return;
                }

                // Both sides are lower-cased, so the match ignores case: a path containing
                // "ERRORPAGE" or "errormessage" is caught.
                if (url.toLowerCase().contains("ErrorPage".toLowerCase()) || url.toLowerCase().contains("ErrorMessage".toLowerCase())) {

                    notifyPaymentFinished();
                    webView.stopLoading();
                    return;
                }
                if (url.toLowerCase().contains("PaymentConfirmation".toLowerCase())) {
                    confirmPayment();

                    webView.stopLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.log("onPageFinished");
                if(pendingConfirm){
                    getMainActivity().hideLoader();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.log("onReceivedError");
                pageLoaded = false;

                if(pendingConfirm){
                    getMainActivity().hideLoader();
                }

                if(!getMainActivity().isNetworkAvailable()){
                    webView.stopLoading();
                }
            }



            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.log("shouldOverrideUrlLoading");
                if (url.toLowerCase().contains("ErrorPage".toLowerCase()) || url.toLowerCase().contains("ErrorMessage".toLowerCase())) {
                    notifyPaymentFinished();
                } else if (url.toLowerCase().contains("PaymentConfirmation".toLowerCase())) {
                    confirmPayment();
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter.dispose();
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_payment, container, false);
        return view;
    }

    /**
     * Restores pan mode for the activity. Any exception here is swallowed, for example when the
     * activity is no longer reachable.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try{
            Logger.log("GetExit");
            getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }catch (Exception e){
        }
    }

    /**
     * Registration lasts from start to stop. A failure, such as registering twice, is ignored.
     */
    @Override
    public void onStart() {
        super.onStart();
        try{
            EventBus.getDefault().register(this);
        }catch (Exception e){

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try{
            EventBus.getDefault().unregister(this);
        }catch (Exception e){

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

    }


    /**
     * Hides the loader and shows the dialog for the stored paymentResult. This needs
     * setPaymentResult to have run first.
     */
    public void showPaymentOutcome() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().hideLoader();
                showResult(paymentResult);
            }
        });
    }

}
