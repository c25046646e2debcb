/*
 * Lets a user attach supporting documents to a CPD application and shows them as a removable list.
 * A tap on the upload button checks the network and the storage-read permission, then opens a
 * system picker for images or PDFs. The chosen file comes back as an EventBus MessageEvent, waits
 * 500 ms through DelayedUploadTask and UploadOnUiTask, and reaches uploadFile, which checks size
 * and type, base64-encodes the file into a JSON array and sends it through SheryanManager. The
 * flags uploadInProgress and cancelled, shared by all these steps, block overlapping uploads and
 * drop results after the user leaves with Done.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.model.DocumentDetails;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.model.managers.SheryanManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.Utils.FilePathUtils;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ae.gov.jallanor.flagship.R;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

public class CPDUploadDocumentFragment extends ToolBarFragment {

    /**
     * Name given to the next uploaded document; set in handleSelectedFile, where it falls back to
     * "uploaded file" when the name can't be read.
     */
    String fileName;
    /**
     * True from file selection until uploadFile rejects the file, encoding fails or the server
     * answers; while true, upload taps and Done are ignored.
     */
    boolean uploadInProgress;


    @BindView(R.id.medicationsListLayout)
    LinearLayout medicationsListLayout;

    /**
     * Set once the user taps Done and never cleared; after that, picker events and upload
     * callbacks are dropped.
     */
    boolean cancelled;

    /**
     * The reference number goes into the arguments bundle, but the documents list is stored by
     * reference, so additions and removals here change the caller's list; it must not be null
     * because refreshDocumentList reads its size.
     */
    public static CPDUploadDocumentFragment newInstance(String applicationReferenceNo, ArrayList<DocumentDetails> documents) {
        CPDUploadDocumentFragment cpdUploadDocumentFragment = new CPDUploadDocumentFragment();
        Bundle args = new Bundle();
        args.putString("ApplicationReferenceNo", applicationReferenceNo);
        cpdUploadDocumentFragment.documents = documents;


        cpdUploadDocumentFragment.setArguments(args);
        return cpdUploadDocumentFragment;
    }

    private DashboardNavigator.CompletionListener updateListener;

    private String applicationReferenceNo;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.uploadButton)
    Button uploadButton;

    @BindView(R.id.uploadDocumentTitle)
    TextView uploadDocumentTitle;


    private ArrayList<DocumentDetails> documents;


    private void setupToolbar() {
        applyStyle(STYLE_HOME);

        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle(getString(R.string.upload_cpd_document_title));
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        configureRightText(getString(R.string.done), rightButtonListener);
        rightTextButton.setTextColor(getResources().getColor(R.color.black_textColor));

    }

    private ToolbarActionListener rightButtonListener = new ToolbarActionListener() {
        @Override
        public void onRightAction() {
            if (uploadInProgress) {
                return;
            }
            // Set before going back so any picker event or server callback that arrives later
            // returns early instead of touching this fragment.
            cancelled = true;
            DashboardNavigator.getInstance(getActivity()).handleBack();

        }

        @Override
        public void onLeftAction() {

        }
    };


    /**
     * Runs on the main thread because onMessageEvent uses ThreadMode.MAIN. It marks the upload
     * busy before anything else so repeated taps are ignored, then schedules DelayedUploadTask 500
     * ms later on a Handler bound to this thread's looper, which ends in uploadFile.
     */
    private void handleSelectedFile(Intent data) {

        uploadInProgress = true;
        Uri selectedFileUri = data.getData();

        fileName = "uploaded file";
        File selectedFile = new File(FilePathUtils.getPath(getActivity(), selectedFileUri));

        try {
            fileName = selectedFile.getName();

        } catch (Exception e) {
            // keep the default file name
        }

        Handler handler = new Handler();
        handler.postDelayed(new DelayedUploadTask( this, selectedFile), 500);

    }


    /**
     * Rebuilds every row from scratch on each call, so row positions always match list indexes.
     */
    private void refreshDocumentList() {
        medicationsListLayout.removeAllViews();

        for (int i = 0; i < documents.size(); i++) {

            View schedulerLayout = getActivity().getLayoutInflater().inflate(R.layout.item_cpd_uploaded_document, null, false);
            // Each delete listener captures its row's index, and removing then rebuilding keeps it
            // valid: with documents a, b, c, deleting row 1 leaves a, c, and the redraw gives c
            // index 1.
            final int index = i;

            TextView itemTitle = schedulerLayout.findViewById(R.id.title_text);
            itemTitle.setText(documents.get(i).getDocumentLabel());

            medicationsListLayout.addView(schedulerLayout);

            ImageView delete = schedulerLayout.findViewById(R.id.imageView_remove);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    documents.remove(index);
                    refreshDocumentList();
                }
            });

        }

        // While any document is listed, the title and upload button are hidden, so another upload
        // is only possible after the list is emptied.
        if (documents.size() > 0) {


            uploadDocumentTitle.setVisibility(View.GONE);

            uploadButton.setVisibility(View.GONE);
        } else {

            uploadDocumentTitle.setVisibility(View.VISIBLE);
            uploadButton.setVisibility(View.VISIBLE);


            uploadDocumentTitle.setText(R.string.no_documents_upload_title);
        }

        // The listener is told on every redraw, including the first one from onActivityCreated,
        // not only after uploads or deletions.
        if (updateListener != null) {
            updateListener.onComplete();
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_cpd_upload_document, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Binding goes through CPDUploadDocumentFragment_ViewBinding and must come before the
        // scroll listener and refreshDocumentList, which use the bound views.
        ButterKnife.bind(this, getView());

        setupToolbar();

        if (getArguments() != null) {
            applicationReferenceNo = getArguments().getString("ApplicationReferenceNo");
        }


        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Alpha grows linearly over the first 256 px of scroll, then stays at 1: scrollY
                // 64 gives 0.25, while 300 gives 1.
                float alpha = 1;
                if (scrollY < 256) {
                    alpha = scrollY / 256f;
                }

                setColoredAlpha(alpha);
            }
        });


        refreshDocumentList();

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is wrapped because EventBus throws, for example when already registered;
        // onStop unregisters, so events reach onMessageEvent only between start and stop.
        try {
            org.greenrobot.eventbus.EventBus.getDefault().register(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {

        // The key matches the request code that openFilePicker passes to startActivityForResult;
        // event.value is cast to an Intent whose data holds the chosen file.
        if (event.key == MessageEvent.EVENT_FEEDBACK_UPLOAD_DOCUMENT_KEY) {

            if (cancelled) {
                return;
            }

            handleSelectedFile((Intent) event.value);

        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // Code 11 is the request made from the dialog in uploadSubmit; a grant is checked again
        // with ContextCompat before the picker opens.
        if (requestCode == 11) {

            if (permissions.length == 1 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    return;
                }

                openFilePicker();


            } else {
                Toast.makeText(getActivity(), "Read Files Permission denied", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for a file that can be opened as a stream;
     * because the main activity starts it, the result goes to that activity rather than this
     * fragment.
     */
    private void openFilePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // setType accepts any type. EXTRA_MIME_TYPES limits the picker to the two types as
        // separate entries.
        intent.setType("*/*");

        String[] mimeTypes = {"image/*", "application/pdf"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
        getMainActivity().startActivityForResult(intent, MessageEvent.EVENT_FEEDBACK_UPLOAD_DOCUMENT_KEY);

    }


    /**
     * Guards run in order: a failed network check stops; a running upload stops; missing read
     * permission shows an explanation dialog whose OK requests it with code 11; otherwise the
     * picker opens directly.
     */
    @OnClick(R.id.uploadButton)
    void uploadSubmit() {

        if (!getMainActivity().checkNetworkOrAlert()) {

            return;
        }

        if (uploadInProgress) {
            return;
        }

        if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.dear_customer);
            builder.setMessage(getString(R.string.please_upload_document_message));
            builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            11);

                }
            });
            builder.setNegativeButton(getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder.show();

            return;

        }

        openFilePicker();


    }

    /**
     * Called on the UI thread by UploadOnUiTask. Each rejection below clears uploadInProgress so
     * the user can pick another file.
     */
    final void uploadFile(File selectedFile) {

        try {
            long length = selectedFile.length();
            // The limit is 2,000,000 bytes: a 2,500,000-byte file is rejected, while one of
            // exactly 2,000,000 passes. If reading the length throws, the check is skipped and the
            // upload goes on.
            if (length > 2000000L) {
                getMainActivity().showErrorMessage(getString(R.string.upload_file_too_large));

                uploadInProgress = false;

                return;
            }
        } catch (Exception e) {

        }

        try {
            // The extension is lowercased before comparing, so TIFF and tiff are both refused; if
            // getting the extension throws, this check is skipped.
            String ext = Utils.getFileExtension(selectedFile).toLowerCase();

            if (ext.equals("tiff")) {
                getMainActivity().showErrorMessage(getString(R.string.upload_file_type_not_supported));

                uploadInProgress = false;

                return;
            }
        } catch (Exception e) {

        }


        getMainActivity().showLoading();
        final File file = selectedFile;

        String base64String = "";
        try {
            // Line breaks are stripped so the base64 text stays on one JSON string line. If
            // encoding fails, nothing is uploaded.
            base64String = Utils.encodeFileBase64(file).replace("\n", "");
        } catch (Exception e) {
            getMainActivity().hideLoading();
            Toast.makeText(getActivity(), "Upload file failure", Toast.LENGTH_SHORT).show();
            uploadInProgress = false;
            return;
        }

        // A JSON array with one object, built by string concatenation: fileType is the extension
        // as returned, not lowercased; the file name sent is always "document." plus that
        // extension; and dhaId comes from the session.
        final String json = "[{\n" +
                "  \"fileType\": \"" + Utils.getFileExtension(file) + "\",\n" +
                "  \"appRefNo\": \"" + applicationReferenceNo + "\",\n" +
                "  \"docType\": \"CPD\",\n" +
                "  \"fileName\": \"document." + Utils.getFileExtension(file) + "\",\n" +
                "  \"dhaId\": \"" + SessionManager.getInstance(getActivity()).getUserSheryanId() + "\",\n" +
                "  \"docContents\": \"" + base64String + "\"\n" +
                "}]";


        SheryanManager.getInstance(getActivity()).uploadCpdDocument(json, new SheryanManager.SheryanManagerListener() {
            @Override
            public void onFailure(final String error) {

                // After Done, or once the fragment is detached, the callback returns without
                // touching views or flags.
                if (cancelled || getActivity() == null) {
                    return;
                }

                uploadInProgress = false;
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        getMainActivity().hideLoading();
                        Toast.makeText(getActivity(), "Upload file failure", Toast.LENGTH_SHORT).show();

                    }
                });

            }

            @Override
            public void onSuccess(final String response) {


                if (cancelled || getActivity() == null) {
                    return;
                }

                uploadInProgress = false;

                // View updates move to the main thread through runOnUiThread, whatever thread the
                // callback arrives on.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        getMainActivity().hideLoading();
                        // A null response adds nothing; otherwise a DocumentDetails built from
                        // fileName and the response is appended and the list is redrawn.
                        if (response != null) {

                            documents.add(new DocumentDetails(fileName, response));
                            refreshDocumentList();

                        }

                    }
                });
            }
        });


    }


    /**
     * The callback set here runs at the end of every refreshDocumentList call.
     */
    public void setUpdateListener(DashboardNavigator.CompletionListener updateListener) {
        this.updateListener = updateListener;
    }


}
