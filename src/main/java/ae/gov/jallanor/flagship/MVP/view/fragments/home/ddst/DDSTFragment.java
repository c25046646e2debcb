/*
 * Hosts a web service page inside a WebView and bridges it to native navigation, file upload and
 * PDF viewing. onActivityCreated reads the parcelled BareamResponse from the arguments, builds the
 * landing URL from the response's host entry, token and current language, and loads it. A
 * WebViewClient inspects each navigation: it sets the toolbar title from the URL's title
 * parameter, goes back on a back-scheme URL, shows an error view on Unauthorized or a host-lookup
 * failure, and turns viewreport links into a Volley download of a base64 PDF shown in a viewer
 * overlay. A WebChromeClient opens a camera-or-file chooser and stores the page's callback, which
 * onActivityResult or an upload EventBus event later answers and clears. Once a page has started
 * loading, the toolbar back button defers to the page's JavaScript.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.ddst;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.baraem.BareamResponse;
import ae.gov.jallanor.flagship.MVP.model.baraem.Url;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerFragment;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import ae.gov.jallanor.flagship.Utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DDSTFragment extends ToolBarFragment {


    //region Declarations
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.titleText)
    TextView titleText;
    private BareamResponse bareamResponse;
    /**
     * Set true in onPageStarted and false in onReceivedError. While false, the back button leaves
     * the fragment natively; while true, it runs page JavaScript.
     */
    private boolean pageLoaded;
    /**
     * File URI string of the last temp image created for the camera. The result handlers use it as
     * the upload when the result intent is null.
     */
    private String photoPath;
    /**
     * The WebView's pending file-chooser callback. It is held from onShowFileChooser until a
     * result arrives, then set to null so it is answered only once.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * Equal to the upload event key, so one constant matches both the chooser request code in
     * onActivityResult and the event key in onMessageEvent.
     */
    private final static int imageChooserRequestCode = MessageEvent.EVENT_DDST_UPLOAD_IMAGE_KEY;
    //endregion


    //region CustomMethods
    private void setupToolBar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        // The initial title only; later navigations replace it with the title that getTitleForKey
        // picks.
        titleText.setText(getString(R.string.action_sheet_services_ddst));
        setActionListener(new ToolbarActionListener() {
            @Override
            public void onLeftAction() {
                // Before any page has started, or after a load error, back leaves the fragment and
                // detaches the WebViewClient so this fragment's page callbacks stop firing.
                if (!pageLoaded) {
                    DashboardNavigator.getInstance(getActivity()).handleBack();
                    webView.setWebViewClient(null);
                } else {
                    final String backActionUrlScheme = "backActionUrlScheme";
                    // When the current URL matches landing, the script navigates to the back
                    // scheme, which shouldOverrideUrlLoading turns into a native back; on any
                    // other page it calls the page's own redirectToPage function.
                    String backActionJs = "if (window.location.href.match('\\landing')) {" +
                            "window.location='" + backActionUrlScheme + "';" +
                            "}" +
                            "else{" +
                            "redirectToPage();" +
                            "}";
                    // The script's return value is ignored.
                    webView.evaluateJavascript(backActionJs, new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                        }
                    });
                }
            }

            @Override
            public void onRightAction() {
            }
        });
    }

    /**
     * Creates an empty .jpg in the public Pictures directory, named img_ plus a yyyyMMdd_HHmmss
     * timestamp plus the random digits createTempFile adds. Throws IOException if the file cannot
     * be created.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "img_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * Maps a page's title query key to a toolbar string; an unknown key falls back to the service
     * title, as landing does. A null key makes the String switch throw NullPointerException, which
     * the caller catches, so the title stays unchanged.
     */
    private String getTitleForKey(String key) {
        switch (key) {
            case "landing":
                return getString(R.string.action_sheet_services_ddst);

            case "form_1":
                return getString(R.string.ddst_landing_title_1);

            case "form_2":
                return getString(R.string.ddst_landing_title_2);

            case "form_3":
                return getString(R.string.ddst_landing_title_3);

            case "form_4":
                return getString(R.string.ddst_landing_title_4);

            case "form_5":
                return getString(R.string.ddst_landing_title_5);

            case "form_6":
                return getString(R.string.ddst_landing_title_6);

            case "form_7":
                return getString(R.string.ddst_landing_title_7);

            case "form_8":
                return getString(R.string.ddst_landing_title_8);

            case "inst":
                return getString(R.string.landing_instructions);

            case "confirm":
                return getString(R.string.confirmation_screen_title);

            case "otp":
                return getString(R.string.enter_otp);

            case "add":
                return getString(R.string.add_new_entry);

            case "editprofile":
                return getString(R.string.edit_profile);

            case "view":
                return getString(R.string.view_profile);

            case "feedback":
                return getString(R.string.portal_feedback);

            default:
                return getString(R.string.action_sheet_services_ddst);
        }
    }

    /**
     * Scans the response's URL list for the entry named baraemPdfHostUrl and returns its
     * production URL from the first match, or an empty string if none matches.
     */
    private String getPdfHostUrl() {
        String baraemPdfHostUrl = "";
        for (Url url : bareamResponse.getUrls()) {
            if (url.getName().equals("baraemPdfHostUrl")) {
                baraemPdfHostUrl = url.getProductionUrl();
                break;
            }
        }
        return baraemPdfHostUrl;
    }

    /**
     * Same lookup as getPdfHostUrl, but for the page host entry baraemHostUrl.
     */
    private String getHostUrl() {
        String baraemHostUrl = "";
        for (Url url : bareamResponse.getUrls()) {
            if (url.getName().equals("baraemHostUrl")) {
                baraemHostUrl = url.getProductionUrl();
                break;
            }
        }
        return baraemHostUrl;
    }

    /**
     * Percent-encodes with Uri.encode and maps null to empty, so a missing parameter becomes vsid=
     * rather than vsid=null.
     */
    private static String queryValue(String value) {
        return value == null ? "" : Uri.encode(value);
    }

    //endregion


    //region Methods
    public static DDSTFragment newInstance(BareamResponse baraemResponse, String param2) {
        // The response goes under the key baraemResponse, which onActivityCreated reads back.
        DDSTFragment fragment = new DDSTFragment();
        Bundle args = new Bundle();
        args.putParcelable("baraemResponse", baraemResponse);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Fetches a report as JSON, decodes its base64text field into bytes, writes them to the
     * private app file user.pdf, and opens that file in a PDFViewerFragment overlay with sharing.
     */
    private void downloadPdf(String vsid, String isHc, String fileName) {
        getMainActivity().showProgressDialog();
        // A new queue for each download, stopped by the success or error listener once its single
        // request finishes.
        final RequestQueue queue = Volley.newRequestQueue(getActivity());

        // For vsid 12, ishc true and filename a b.pdf, the URL ends
        // ?vsid=12&ishc=true&filename=a%20b.pdf.
        String uri = getPdfHostUrl() + "?vsid=" + queryValue(vsid) + "&ishc=" + queryValue(isHc) + "&filename=" + queryValue(fileName);

        StringRequest stringRequest = new StringRequest(Request.Method.GET, uri,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is hidden before parsing, so a failure below leaves no
                        // spinner behind.
                        getMainActivity().hideProgressDialog();
                        queue.stop();
                        // A parse failure, a missing base64text field or a write error is caught
                        // and only printed, so no overlay opens.
                        try {
                            String jsonString = response;
                            JsonParser parser = new JsonParser();
                            JsonElement element = parser.parse(jsonString);
                            JsonObject jsonObject = element.getAsJsonObject();
                            String base64String = jsonObject.get("base64text").getAsString();
                            byte[] pdfAsBytes = Base64.decode(base64String, Base64.DEFAULT);

                            FileOutputStream os;
                            // MODE_PRIVATE replaces any earlier user.pdf, so the viewer always
                            // opens the latest report.
                            os = getActivity().openFileOutput("user.pdf", Context.MODE_PRIVATE);
                            try {
                                os.write(pdfAsBytes);
                            } finally {
                                os.close();
                            }
                            DashboardNavigator.getInstance(getActivity()).showOverlay(PDFViewerFragment.newInstance("user.pdf", "PDF_MODE_FILE_WITH_SHARE"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                getMainActivity().hideProgressDialog();
                queue.stop();
            }
        });
        // A 100000 ms timeout, one retry and a backoff multiplier of 1.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(100000,
                1,
                1));

        queue.add(stringRequest);
    }

    //endregion


    //region Lifecycle
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds webView and titleText through DDSTFragment_ViewBinding; it must run before
        // setupToolBar touches titleText.
        ButterKnife.bind(this, getView());
        setupToolBar();
        if (getArguments() != null) {
            // The arguments from newInstance are required, because the token and host lookups
            // below read bareamResponse.
            bareamResponse = getArguments().getParcelable("baraemResponse");
        }
        // When storage read permission is missing, a dialog explains why, and OK requests it with
        // request code 10. The page loads below either way.
        if (ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.title_message);
            builder.setMessage(getString(R.string.msg_permission_w_s));
            builder.setPositiveButton(getString(R.string.lbl_ok_caps), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    requestPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 10);
                }
            });
            builder.setNegativeButton(getString(R.string.action_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.show();

        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // JavaScript is needed for the back-button script and for the GetExit call on logout.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebSettings webSettings = webView.getSettings();
        // App cache, database, DOM storage and saved form data are turned on, so the page can keep
        // its state in the WebView.
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(true);

        // Resize lets the page shrink above the keyboard; onDestroy switches back to pan.
        getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Hidden again in onPageFinished or onReceivedError.
        getMainActivity().showProgressDialog();
        String token = bareamResponse.getTokenGuid();
        String lang = FlagshipApplication.currentLanguage;
        // With host H, token T and language L, this gives H?token=T&title=landing&lang=L, where
        // landing is the key getTitleForKey maps to the service title.
        String url = getHostUrl() + "?token=" + token + "&title=landing&lang=" + lang;
        webView.loadUrl(url);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Logger.log("onPageFinished");
                try {
                    // Exceptions from hiding the dialog are ignored, so a finished page never
                    // throws.
                    getMainActivity().hideProgressDialog();
                } catch (Exception e) {

                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                Logger.log("onPageStarted");
                // Any page start counts as loaded, which moves the back button onto the JavaScript
                // path.
                pageLoaded = true;
                try {
                    // When the network is unavailable, the load is stopped at once.
                    if (!getMainActivity().isNetworkAvailable())
                        webView.stopLoading();
                } catch (Exception e) {

                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                Logger.log("onReceivedError");
                // An error resets pageLoaded, so back then leaves the fragment directly.
                pageLoaded = false;
                try {
                    getMainActivity().hideProgressDialog();
                    if (!getMainActivity().isNetworkAvailable()) {
                        webView.stopLoading();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Only a DNS host-lookup failure hides the WebView and shows the
                        // no-connection error view; its OK button closes the view and goes back.
                        if (error.getErrorCode() == ERROR_HOST_LOOKUP) {
                            webView.setVisibility(View.GONE);
                            getMainActivity().showErrorView(3, getString(R.string.error_no_connection), null,
                                    getString(R.string.error_no_connection_desc), getString(R.string.lbl_ok_caps),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            getMainActivity().hideErrorView();
                                            getActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    DashboardNavigator.getInstance(getActivity()).handleBack();
                                                }
                                            });
                                        }
                                    });
                        }
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation first updates the title from its title parameter. It then
                // checks, in order, for Unauthorized, the back scheme and viewreport; each match
                // consumes the URL, and any other URL loads normally in the WebView.
                Logger.log("shouldOverrideUrlLoading");
                try {
                    Uri uri = Uri.parse(url);
                    String title = uri.getQueryParameter("title");
                    setTitle(getTitleForKey(title));
                } catch (Exception e) {

                }
                // A case-sensitive substring match anywhere in the URL, query included.
                if (url.contains("Unauthorized")) {
                    webView.setVisibility(View.GONE);
                    getMainActivity().showErrorView(3, getString(R.string.error_no_connection), null,
                            getString(R.string.error_no_connection_desc), getString(R.string.lbl_ok_caps),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    getMainActivity().hideErrorView();
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DashboardNavigator.getInstance(getActivity()).handleBack();
                                        }
                                    });
                                }
                            });
                    return true;
                }
                // The URL the back-action script navigates to, turned here into a native back.
                if (url.contains("backActionUrlScheme")) {
                    DashboardNavigator.getInstance(getActivity()).handleBack();
                    return true;
                } else if (url.contains("viewreport")) {
                    // The empty defaults remain if parsing throws; a missing parameter gives null,
                    // which queryValue turns into an empty value.
                    String vsid = "";
                    String fileName = "";
                    String isHc = "";
                    try {
                        Uri uri = Uri.parse(url);
                        vsid = uri.getQueryParameter("vsid");
                        fileName = uri.getQueryParameter("filename");
                        isHc = uri.getQueryParameter("ishc");
                    } catch (Exception e) {

                    }
                    downloadPdf(vsid, isHc, fileName);
                    return true;
                }
                return false;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {

                // A chooser still pending from an earlier request is answered with null, closing
                // it before the new callback is stored.
                if (DDSTFragment.this.filePathCallback != null) {
                    DDSTFragment.this.filePathCallback.onReceiveValue(null);
                }
                DDSTFragment.this.filePathCallback = filePathCallback;
                // Camera capture is offered only if some app handles it and the temp file was
                // created; otherwise the chooser shows only the content picker.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (cameraIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                    // Create the File where the photo should go
                    File photoFile = null;
                    try {
                        photoFile = createImageFile();
                        cameraIntent.putExtra("PhotoPath", photoPath);
                    } catch (IOException ex) {
                        // Error occurred while creating the File
                        String tag = EventBus.TAG;
                    }

                    // Continue only if the File was successfully created
                    if (photoFile != null) {
                        // Stored as a file: URI string so the result handlers can parse it
                        // straight into the upload URI.
                        photoPath = "file:" + photoFile.getAbsolutePath();
                        Uri imageUri = Uri.fromFile(photoFile);
                        // The camera writes into the temp file, so its result needs no data intent
                        // to locate the photo.
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                    } else {
                        cameraIntent = null;
                    }
                }

                Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
                contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
                // Accepts any openable file type, not only images.
                contentSelectionIntent.setType("*/*");
                Intent[] intentArray;
                if (cameraIntent != null) {
                    intentArray = new Intent[]{cameraIntent};
                } else {
                    intentArray = new Intent[0];
                }

                Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                // The camera intent appears as an extra choice beside the content picker.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

                // Started from the main activity with the shared code, which both onActivityResult
                // and the upload event check.
                getMainActivity().startActivityForResult(chooserIntent, imageChooserRequestCode);
                // True keeps the callback open until one of the result paths answers it.
                return true;
            }
        });
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View root = inflater.inflate(R.layout.fragment_ddst, container, false);
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Uri[] results = null;
        // Ignores other request codes, and any result that arrives after the callback was already
        // answered, for example by the upload event.
        if (requestCode != imageChooserRequestCode || filePathCallback == null) {
            return;
        }
        // A cancelled result leaves results null, which still answers and clears the callback.
        if (resultCode == Activity.RESULT_OK) {
            if (intent == null) {
                //Capture Photo if no image available
                if (photoPath != null) {
                    results = new Uri[]{Uri.parse(photoPath)};
                }
            } else {
                // A picker result carries the chosen content URI as its data string.
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // The callback is nulled right after it is answered, so neither result path can answer it
        // twice.
        filePathCallback.onReceiveValue(results);
        filePathCallback = null;
    }
    //endregion


    //region Lifecycle
    @Override
    public void onStart() {
        super.onStart();
        try {
            // Registered only between start and stop, so logout and upload events are not
            // delivered while the fragment is stopped. Errors from registering twice are ignored.
            EventBus.getDefault().register(this);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Detaches the client so late page callbacks stop reaching this fragment, and switches
            // back the input mode that onActivityCreated set to resize.
            webView.setWebViewClient(null);
            getMainActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        } catch (Exception e) {

        }
    }
    //endregion


    //region HandleEvent
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // On logout, the page's GetExit function is called and its result is ignored.
        if (event.key == MessageEvent.EVENT_LOGOUT_KEY) {
            try {
                webView.evaluateJavascript("GetExit();", null);
            } catch (Exception e) {

            }
        }
        // As in onActivityResult, a null intent here falls back to photoPath once the camera
        // has written the photo.
        if (event.key == MessageEvent.EVENT_DDST_UPLOAD_IMAGE_KEY) {
            // An event with no pending chooser is ignored.
            if (filePathCallback == null) {
                return;
            }
            // The event value must be an Intent or null; any other type throws ClassCastException.
            Intent intent = (Intent) event.value;
            Uri[] results = null;
            if (intent == null) {
                // The event comes for a cancel too; only a photo the camera wrote is sent.
                if (photoPath != null && new File(Uri.parse(photoPath).getPath()).length() > 0) {
                    results = new Uri[]{Uri.parse(photoPath)};
                }
            } else {
                String dataString = intent.getDataString();
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};

                }
            }
            // Answers with null when nothing usable arrived, then clears the callback.
            filePathCallback.onReceiveValue(results);
            filePathCallback = null;
        }
    }
    //endregion


}
