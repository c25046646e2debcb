/*
 * Lets the user pick images or videos and uploads each as a multipart form tagged with the
 * feedback's transaction id, listing successful uploads with remove buttons. uploadSubmit checks
 * connectivity and read-storage permission, asking for it when needed, then openFilePicker starts
 * the picker from the main activity. The result comes back as a MessageEvent on EventBus, received
 * only between onStart and onStop. handlePickedFile records the display name and path, and 500 ms
 * later PendingUpload and UploadStarter call uploadFile on the UI thread. A successful response
 * adds the name to uploadedFiles, refreshFileList redraws the list and notifies uploadListener,
 * and the toolbar Cancel or cancelling the progress dialog stops calls on httpClient.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.chat;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.AesDecryptor;
import ae.gov.jallanor.flagship.Utils.CryptoUtils;
import ae.gov.jallanor.flagship.Utils.ProgressRequestBody;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UploadDocumentFragment extends ToolBarFragment {

    private ProgressDialog progressDialog;

    /**
     * Display name of the most recently picked file, set by handlePickedFile and read when an
     * upload response succeeds.
     */
    String fileName;

    /**
     * Replaced by each uploadFile call; both cancel paths act on whichever client was built last.
     */
    OkHttpClient httpClient;

    /**
     * True from the moment a pick is scheduled until PendingUpload runs; while true the toolbar
     * Cancel is ignored.
     */
    boolean filePickInProgress;
    /**
     * Set by the toolbar Cancel; after that onMessageEvent drops picker results, so no new upload
     * starts.
     */
    boolean uploadCancelled;
    private DashboardNavigator.CompletionListener uploadListener;
    private String transactionId;
    /**
     * Read from the FILES_PARAM argument in onActivityCreated and null before then; successful
     * uploads append to it and remove buttons delete from it.
     */
    private ArrayList<String> uploadedFiles;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.btn_upload)
    Button uploadButton;
    @BindView(R.id.tv_upload_title)
    TextView uploadDocumentTitle;
    @BindView(R.id.ll_medications)
    LinearLayout medicationsListLayout;

    /**
     * Handles the right-hand Cancel text set in configureToolbar; the left action does nothing.
     */
    private ToolbarActionListener toolBarCallback = new ToolbarActionListener() {
        @Override
        public void onRightAction() {
            if (filePickInProgress)
                return;

            uploadCancelled = true;

            // cancelAll stops queued and running calls on this client, which reports them to the
            // upload's onFailure; any exception is swallowed so navigation back still happens.
            try {
                // cancel the upload request
                if (httpClient != null) {
                    httpClient.dispatcher().cancelAll();
                }
            } catch (Exception ignored)
            {}

            DashboardNavigator.getInstance(getActivity()).handleBack();
        }

        @Override
        public void onLeftAction() { }
    };

    /**
     * The request code is EVENT_FEEDBACK_UPLOAD_DOCUMENT_KEY, the same key onMessageEvent matches
     * before treating the event value as the picker's Intent.
     */
    private void openFilePicker()
    {
               Intent intent = new Intent( Intent.ACTION_PICK,
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI );

        intent.setType("image/* video/*");

        getMainActivity().startActivityForResult(intent, MessageEvent.EVENT_FEEDBACK_UPLOAD_DOCUMENT_KEY);
    }

    /**
     * Called on the UI thread through UploadStarter, since it creates and shows a ProgressDialog.
     * Each call builds a fresh client with three pins, the header interceptor and 30 second
     * timeouts, and stores it in httpClient. It then enqueues the multipart POST and returns at
     * once.
     */
    final void uploadFile(File file)
    {
        this.progressDialog = new ProgressDialog(getActivity());
        this.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        this.progressDialog.setCancelable(true);
        this.progressDialog.show();



        /*
         * Pinning of http client
         */
        String secondPin = null;
        String thirdPin = null;
        String firstPin = null;

        // The three pins are decoded from stored ciphertext by AesDecryptor; if a decode throws,
        // the stack trace is printed and the pins not yet assigned stay null.
        try {
            firstPin = AesDecryptor.decrypt("9E6264CEE02EBF636261AB042C737B1B3F35498929C0D436818F2EFB5DAC42C3A29F83E4290ED49ED9B1962FF5B42A81061F6B05755D8D3EFB3F8A4ACCBB9AA6");
            secondPin = AesDecryptor.decrypt("E4D96B73610415B4F9BD84AF66029CDC57BEA479768C57484507D3BB0B89B27CAEB5F7E634F0CBE6F59ACD3A061D39D9141771AB7B5BF56325A1F9BB3CF99E62");
            thirdPin = AesDecryptor.decrypt("83F21BE4640A6FC7767C4505C456ACE644CBE7794A836694A9818F707E357B8ECFF88DB6F984F102A0EBCB2585A75A4872603B359B8EDB8DE0247B772240C87A");
        } catch (Exception e) {
            e.printStackTrace();
        }

        String hostname = "api.health-portal.example";


        // The auth token is computed once per upload, so its embedded time is the moment this
        // method ran.
        HeaderInterceptor interceptor = new HeaderInterceptor("-" + "SEHHATI", createAuthToken(getActivity(), "SEHHATI"));

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);

        CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();
        pinnerBuilder.add(hostname, firstPin);
        pinnerBuilder.add(hostname, secondPin);
        pinnerBuilder.add(hostname, thirdPin);
        clientBuilder.certificatePinner(pinnerBuilder.build());


        // OkHttp runs application interceptors before network interceptors, so the BASIC log sees
        // the request after HeaderInterceptor has added its headers.
        clientBuilder.addNetworkInterceptor(logging);
        clientBuilder.addInterceptor(interceptor);
        clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.connectTimeout(30L, TimeUnit.SECONDS);

        /*
         * Pinning code ends
         */



        httpClient = clientBuilder.build();

        RequestBody requestFile1;
        RequestBody transId;
        RequestBody fileName;


        // Example: transactionId "12345" and a file "IMG_1.jpg" give transactionID "12345",
        // FileName "12345_IMG_1.jpg", and the file's bytes as userFile with filename "IMG_1.jpg".
        requestFile1 = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        transId = RequestBody.create(MediaType.parse("multipart/form-data"), transactionId);
        fileName = RequestBody.create(MediaType.parse("multipart/form-data"), transactionId + "_" + file.getName());

        MultipartBody.Builder buildNew = new MultipartBody.Builder();
             buildNew.setType(MultipartBody.FORM);
             buildNew.addFormDataPart("transactionID", null, transId);
             buildNew.addFormDataPart("FileName", null, fileName);
             buildNew.addFormDataPart("userFile", file.getName(), requestFile1);

        MultipartBody multipartBody = buildNew.build();

        // Progress is a percentage of the whole multipart body; for example, 512 of 2048 bytes
        // written gives 25.
        ProgressRequestBody progressbody = new ProgressRequestBody(multipartBody, new ProgressRequestBody.ProgressListener(){

            @Override
            public void onProgress(long bytesWritten, long contentLength)
            {
                float floatValue = ((float) bytesWritten / (float) contentLength) * 100.0f;
                progressDialog.setProgress((int) floatValue);
            }
        });


        Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url("https://api.health-portal.example/SmartPhoneWebAPI/WassalSotak/UploadFiles");
            requestBuilder.post(progressbody);
        Request request = requestBuilder.build();


        // enqueue runs the call on OkHttp's threads, so both callbacks post their UI work to the
        // activity's UI thread.
        Call uplCallback = this.httpClient.newCall(request);
        uplCallback.enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                    // The response is closed before switching threads; a non-success status only
                    // dismisses the dialog and leaves the list unchanged.
                    final boolean uploaded = response.isSuccessful();
                    response.close();
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            if (!uploaded)
                                return;
                            // The qualified name is needed because the local RequestBody named
                            // fileName shadows the field; the field holds the picked display name.
                            uploadedFiles.add(UploadDocumentFragment.this.fileName);
                            refreshFileList();
                        }
                    });
            }

            @Override
            public void onFailure(Call call, IOException exception) {
                // Returns when the fragment is no longer attached, which can happen after Cancel
                // navigates back and cancelAll fails the call.
                Activity activity = getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                    }
                });
            }
        });

        // Because the dialog is cancelable, the user can dismiss it; that cancels every call on
        // the client and shows a toast.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                httpClient.dispatcher().cancelAll();
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(
                                getActivity(),
                                "Uploading file canceled",
                                Toast.LENGTH_LONG).show();
                    }
                });

            }
        });

    }

    /**
     * Added as an application interceptor, so every request from the client carries these headers;
     * uid and authToken are fixed when uploadFile constructs it.
     */
    private class HeaderInterceptor implements Interceptor {
        private String uid = "";
        private String authToken = "";

        public HeaderInterceptor(String uidKey, String authTokenKey){
            uid = uidKey;
            authToken = authTokenKey;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();

            Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.addHeader("uid", uid);
                requestBuilder.addHeader("APIVERSION", "2.0");
                requestBuilder.addHeader("Authorization", "Basic " + authToken);
                requestBuilder.addHeader("DeviceType", "ANDROID");
                requestBuilder.addHeader("Accept", "application/json");
                requestBuilder.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            Request request = requestBuilder.build();
            return chain.proceed(request);
        }
    }

    /**
     * Builds the Basic authorization value. It decodes a key with AesDecryptor and formats the
     * current time as "MM/dd/yyyy HH-mm-ss" in SimpleDateFormat's default time zone. It then
     * encrypts "-" + serviceName + ":" + time with CryptoUtils.encryptAes. Failures are printed,
     * and a NoSuchAlgorithmException leaves the returned token empty.
     */
    public static String createAuthToken(Activity activity, String serviceName) {
        String authToken = "";

        String key = "";
        try {

            key = AesDecryptor.decrypt("77F91A0EC071E88E66993D7258A67DA451ADFF02C849E78D92B0B7A8CB44037A");


        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat formattedTimeUTC = new SimpleDateFormat("MM/dd/yyyy HH-mm-ss", Locale.ENGLISH);
        String currentTime = formattedTimeUTC.format(Calendar.getInstance().getTime());
        String startChar = "-";

        try {
            authToken = CryptoUtils.encryptAes(startChar + serviceName + ":" + currentTime, key);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return authToken;
    }



    /**
     * Both toolbar buttons are hidden; the right-hand Cancel text is wired to toolBarCallback.
     */
    private void configureToolbar() {
        applyStyle(STYLE_HOME);
        setLeftButtonVisibility(View.GONE);
        setRightButtonVisibility(View.GONE);

        setTitle(this.getString(R.string.Upload_Document_Title));
        this.titleView.setTextColor(Color.BLACK);
        this.titleView.setTextSize( TypedValue.COMPLEX_UNIT_SP,16);
        configureRightText(this.getString(R.string.Cancel), toolBarCallback);
        this.rightTextButton.setTextColor(getResources().getColor(R.color.toolbar_text));
    }

    /**
     * Queries the picked URI and uses column 0 (DATA) as the local path and column 1
     * (DISPLAY_NAME) as fileName; TITLE is requested but not read. It returns without uploading
     * when the cursor is null or empty, when the query throws, or when the path is null. The
     * finally block closes the cursor on each of these paths.
     */
    private void handlePickedFile(Intent data) {
        Uri contentURI = data.getData();
        String selectedImagePath = "";

        String[] filePathColumn = {MediaStore.Images.Media.DATA, OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.TITLE};
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(contentURI, filePathColumn, null, null, null);
            if (cursor == null || !cursor.moveToFirst())
                return;
            selectedImagePath = cursor.getString(0);
            fileName = cursor.getString(1);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        } finally {
            if (cursor != null)
                cursor.close();
        }
        if (selectedImagePath == null)
            return;

        File selectedFile = new File(selectedImagePath);
        // The flag is set before posting, so Cancel is ignored during the 500 ms wait; the Handler
        // posts to this thread's looper, the main one, since onMessageEvent runs on
        // ThreadMode.MAIN.
        filePickInProgress = true;
        Handler handler = new Handler();
        handler.postDelayed(new PendingUpload(this, selectedFile), 500);
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param transactionID Transaction the documents belong to.
     * @param uploadedFiles Names of the files uploaded so far.
     * @return A new instance of fragment UploadDocumentFragment.
     */

    public static UploadDocumentFragment newInstance(String transactionID, ArrayList<String> uploadedFiles) {
        // The keys "TRANSCTION_PARAM" and "FILES_PARAM" must match the reads in onActivityCreated
        // exactly, spelling included.
        UploadDocumentFragment  fragment = new UploadDocumentFragment ();
        Bundle args = new Bundle();
        args.putString("TRANSCTION_PARAM", transactionID);
        args.putStringArrayList("FILES_PARAM", uploadedFiles);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_upload_document, container, false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Rebuilds every row from uploadedFiles, so each remove listener's captured index matches the
     * list at that moment, and removing an entry triggers another full rebuild. Example: removing
     * index 0 of ["a","b"] redraws a single row "b" with index 0. The title message depends on
     * whether the list is empty. uploadListener is notified on every refresh, including the first
     * one from onActivityCreated.
     */
    private void refreshFileList() {

        // remove all the items
        medicationsListLayout.removeAllViews();

        for (int i=0; i< uploadedFiles.size(); i++) {

            final int index = i;
            // get the layout inflater
            LayoutInflater inflater = getActivity().getLayoutInflater();

            // Inflate the view
            final View viewToAdd = inflater.inflate(R.layout.layout_medication_item, null, false);
            // Set the text
            TextView nameValue = (TextView)viewToAdd.findViewById(R.id.tv_medication_name);
            nameValue.setText(uploadedFiles.get(i));
            medicationsListLayout.addView(viewToAdd);
            ImageView removeButton = (ImageView)viewToAdd.findViewById(R.id.img_remove);
            removeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    uploadedFiles.remove(index);
                    refreshFileList();

                }
            });

        }
        if (uploadedFiles.size() > 0) {
            this.uploadDocumentTitle.setText(R.string.Upload_Document_Info_Message_2);
        } else {
            this.uploadDocumentTitle.setText(R.string.Upload_Document_Info_Message_1);
        }

        if (uploadListener != null) {
            uploadListener.onComplete();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        // configure toolbar
        configureToolbar();

        if (getArguments() != null) {
            transactionId = getArguments().getString("TRANSCTION_PARAM");
            uploadedFiles = getArguments().getStringArrayList("FILES_PARAM");

        }

        // Toolbar alpha rises linearly over the first 256 pixels of scroll: scrollY 64 gives 0.25,
        // and 256 or more gives 1.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                float alpha;
                if (scrollY < 256)
                    alpha = ((float) scrollY) / ((float) 256);
                else
                    alpha = 1.0f;

                setColoredAlpha(alpha);
            }
        });
        // Draws the list passed in the arguments and tells the listener, so the caller's label
        // matches before any new upload.
        refreshFileList();
    }



    public void setUploadListener (DashboardNavigator.CompletionListener listener)
    {
        uploadListener = listener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 11 is the request code passed to requestPermissions in uploadSubmit. A grant is
        // rechecked with checkSelfPermission before the picker opens, and any other outcome shows
        // a denial toast.
        if (requestCode == 11) {


            if (permissions.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                int hasLocationPermission = ContextCompat.checkSelfPermission(getActivity(), android.Manifest.permission.READ_EXTERNAL_STORAGE);
                if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                openFilePicker();
            } else {
                // Permission denied.
                Toast.makeText(getActivity(),
                        "Read Files Permission denied",
                        Toast.LENGTH_SHORT).show();

            }
        }
    }

    /**
     * EventBus.register throws if this subscriber is already registered; the exception is printed
     * and ignored. Registration lasts until onStop.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivered on the main thread; picker results are ignored once Cancel has set
     * uploadCancelled.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {


        if (event.key == MessageEvent.EVENT_FEEDBACK_UPLOAD_DOCUMENT_KEY) {
            if (uploadCancelled)
                return;
            handlePickedFile((Intent) event.value);
        }

    }

    /**
     * Does nothing without a connection. Without read permission it explains the need in a dialog
     * whose OK button requests it with code 11, and onRequestPermissionsResult then opens the
     * picker. With permission already granted it opens the picker directly.
     */
    @OnClick(R.id.btn_upload)
    void uploadSubmit() {
        if (!getMainActivity().hasInternet())
            return;

        int permissionCheck = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.Permission_Required_Title);
                builder.setMessage(getString(R.string.Read_Access_Permission));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        requestPermissions(new String  [ ] {Manifest.permission.READ_EXTERNAL_STORAGE}, 11);
                    }
                });
                builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.show();
        } else {
            openFilePicker();
        }
    }

}
