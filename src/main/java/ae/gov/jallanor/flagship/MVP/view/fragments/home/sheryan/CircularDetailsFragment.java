/*
 * Shows one circular's details: onActivityCreated reads the circular id and public flag from the
 * arguments, asks the presenter for the record, and bindDetails fills the views once the presenter
 * calls back showDetails. The presenter's callbacks showDetails, showError and openDocument each
 * hide the loader and post their UI work to the main thread. Attachments are listed as inflated
 * cards. Tapping one stores its index in selectedDocumentIndex and requests the file. openDocument
 * later uses that index to choose the PDF or image overlay, so a request and its result are linked
 * only through this shared field.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.model.CircularDetails;
import ae.gov.jallanor.flagship.MVP.model.DocumentDetails;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.presenters.CircularDetailsPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.text.HtmlCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

public class CircularDetailsFragment extends ToolBarFragment {

    @BindView(R.id.scrollView)
    NestedScrollView scrollView;

    @BindView(R.id.dateTextView)
    TextView dateTextView;

    @BindView(R.id.headerTextView)
    TextView headerTextView;

    @BindView(R.id.referenceTextView)
    TextView referenceTextView;

    @BindView(R.id.imageView)
    ImageView imageView;

    @BindView(R.id.subtitleTextView)
    TextView subtitleTextView;

    @BindView(R.id.contentTextView)
    TextView contentTextView;

    @BindView(R.id.tagHeaderTextView)
    TextView tagHeaderTextView;

    @BindView(R.id.tagValueTextView)
    TextView tagValueTextView;

    @BindView(R.id.linkHeaderTextView)
    TextView linkHeaderTextView;

    @BindView(R.id.linkDescriptionTextView)
    TextView linkDescriptionTextView;

    @BindView(R.id.linkValueTextView)
    TextView linkValueTextView;

    @BindView(R.id.documentHeaderTextView)
    TextView documentHeaderTextView;

    @BindView(R.id.documentLayout)
    LinearLayout documentLayout;

    /**
     * Both values are filled from the arguments in onActivityCreated, before
     * requestCircularDetails sends them. They stay null when the fragment has no arguments.
     */
    private String circularId;
    private String publicParam;
    /**
     * Index of the attachment most recently tapped. openDocument reads it to check the label, so a
     * second tap before the first file arrives overwrites it.
     */
    private int selectedDocumentIndex;
    /**
     * Set by bindDetails from the loaded record; the attachment click handlers and openDocument
     * index into it.
     */
    private ArrayList<DocumentDetails> documentDetails;

    /**
     * Created with this fragment as its view, so the presenter's results come back through
     * showDetails, showError and openDocument on this instance.
     */
    CircularDetailsPresenter presenter = new CircularDetailsPresenter(this);

    /**
     * Uses the back style, tints the colored header with the primary color, and leaves only the
     * left toolbar button visible.
     */
    private void applyColoredHeader(){
        applyStyle(STYLE_BACK);
        coloredView.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.SheryanColorPrimary)));
        dhaLogoImage.setVisibility(View.VISIBLE);
        this.setLeftButtonVisibility(View.VISIBLE);
        this.setRightButtonVisibility(View.GONE);
    }

    /**
     * Shows the loader before the request, because the presenter callbacks are what hide it.
     */
    private void requestCircularDetails(){
        getMainActivity().showLoader();

        // Reduces the argument to "1" or "0". For example "TRUE" or "1" gives "1", while "yes",
        // "0" or null gives "0".
        String publicStr = "0";

        if(publicParam != null){
            if(publicParam.toLowerCase().equals("true") || publicParam.equals("1")){
                publicStr = "1";
            }
        }

        presenter.loadCircularDetails(publicStr, circularId, FlagshipApplication.currentLanguage);
    }

    /**
     * param1 is the circular id and param2 the public flag string; they are stored under the keys
     * that onActivityCreated reads back.
     */
    public static CircularDetailsFragment newInstance(String param1, String param2) {
        CircularDetailsFragment fragment = new CircularDetailsFragment();
        Bundle args = new Bundle();
        args.putString("CIRCULAR_ID_PARAM", param1);
        args.putString("PUBLIC_PARAM", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Touches views directly, so it must run on the UI thread; showDetails posts it there.
     */
    private void bindDetails(CircularDetails details){
        // The published date comes as "yyyy-MM-dd HH:mm:ss.SSS" and is shown as a two-digit day,
        // the full month name and the year.
        String dateStr = Utils.DateUtils.formatDate(Utils.DateUtils.parseDate(details.getPublishedDate(), "yyyy-MM-dd HH:mm:ss.SSS"), "dd MMMM yyyy");
        dateTextView.setText(dateStr);
        headerTextView.setText(details.getHeader());
        // Builds a line such as "<label> : <number>" from the localized label string and the
        // record's reference number.
        referenceTextView.setText(getString(R.string.circular_reference_no) + " : " + details.getCircularRefNo());

        // Handle image
        if(details.getPicture() != null && !details.getPicture().isEmpty()){
            imageView.setVisibility(View.VISIBLE);
            // The picture arrives as Base64 text: it is decoded to raw bytes and then to a bitmap.
            byte[] decodedString = Base64.decode(details.getPicture(), Base64.DEFAULT);
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

            // The limit applies to the decoded byte count. A 6,000,000-byte picture hides the
            // image and shows a toast, while 4,000,000 bytes sets the bitmap.
            if(decodedString.length > 5000000){ // greater than 5 MB
                imageView.setVisibility(View.GONE);
                Toast.makeText(getActivity(), getString(R.string.circular_cannot_display_image), Toast.LENGTH_SHORT).show();
            }else{
                imageView.setImageBitmap(decodedByte);
            }
        }else{
            imageView.setVisibility(View.GONE);
        }

        // Handle subtitle
        if(details.getSubTitle() != null && !details.getSubTitle().isEmpty()){
            subtitleTextView.setVisibility(View.VISIBLE);
            subtitleTextView.setText(details.getSubTitle());
        }else{
            subtitleTextView.setVisibility(View.GONE);
        }

        // Handle content
        if(details.getContent() != null && !details.getContent().isEmpty()){
            Spanned result = null;
            // The content is parsed as HTML in legacy mode; the link movement method set below
            // makes its links tappable.
            result = HtmlCompat.fromHtml(details.getContent(), HtmlCompat.FROM_HTML_MODE_LEGACY);

            contentTextView.setText(result);
            contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }else{
            contentTextView.setVisibility(View.GONE);
        }

        // Handle tag
        if(details.getTag() != null && !details.getTag().isEmpty()){
            tagHeaderTextView.setVisibility(View.VISIBLE);
            tagValueTextView.setVisibility(View.VISIBLE);
            tagValueTextView.setText(details.getTag());
        }else{
            tagHeaderTextView.setVisibility(View.GONE);
            tagValueTextView.setVisibility(View.GONE);
        }

        // Handle urlDescription
        if(details.getUrlDescription() != null && !details.getUrlDescription().isEmpty()){
            linkDescriptionTextView.setVisibility(View.VISIBLE);
            linkDescriptionTextView.setText(details.getUrlDescription());
        }else{
            linkDescriptionTextView.setVisibility(View.GONE);
        }

        // Handle url
        if(details.getUrl() != null && !details.getUrl().isEmpty()){
            linkValueTextView.setVisibility(View.VISIBLE);
            linkValueTextView.setText(details.getUrl());

            // Opens the URL with ACTION_VIEW. Any exception, such as no app being able to handle
            // it, is reported as a toast with its message instead of crashing.
            linkValueTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(details.getUrl()));
                        getActivity().startActivity(i);
                    } catch (Exception e){
                        Toast.makeText(getActivity(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else{
            // Without a URL both the link header and the value are hidden; the description is
            // handled on its own above.
            linkValueTextView.setVisibility(View.GONE);
            linkHeaderTextView.setVisibility(View.GONE);
        }

        documentDetails = details.getDocumentDetails();
        // Handle document details
        if(documentDetails != null && !documentDetails.isEmpty()){
            documentHeaderTextView.setVisibility(View.VISIBLE);

            // Each document gets a card inflated from card_file_download, labelled with the
            // document label, and appended to documentLayout in list order.
            for(int i = 0; i < details.getDocumentDetails().size(); i ++){
                View view = getActivity().getLayoutInflater().inflate(R.layout.card_file_download, null, false);
                final TextView attachmentLabelTextView = view.findViewById(R.id.attachmentLabelTextView);
                final TextView downloadImage = view.findViewById(R.id.attachmentDownload);

                attachmentLabelTextView.setText(details.getDocumentDetails().get(i).getDocumentLabel());
                documentLayout.addView(view);

                // Copies the loop index into a final local so each click handler keeps its own
                // position.
                final int index = i;
                downloadImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getMainActivity().showLoader();
                        // Requests the file by the document's vsId and records which entry was
                        // tapped, for openDocument to use when the file path comes back.
                        presenter.loadDocument(documentDetails.get(index).getVsId());
                        selectedDocumentIndex = index;
                    }
                });
            }
        }else{
            documentHeaderTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the loader at once, then posts the error message to the UI thread.
     */
    public void showError(final String message){
        getMainActivity().hideLoader();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().showErrorMessage(message);
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_circular_details, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding needs the view inflated in onCreateView, so it happens here, before any bound
        // field is used.
        ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            circularId = getArguments().getString("CIRCULAR_ID_PARAM");
            publicParam = getArguments().getString("PUBLIC_PARAM");
        }

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fades the colored header in over the first 256 pixels of scroll: scrollY 0 gives
                // 0, 128 gives 0.5, and 256 or more gives 1.
                float alpha = 1.0f;
                if(scrollY < 256){
                    alpha = scrollY / 256f;
                }

                setColoredAlpha(alpha);
            }
        });

        // The header is styled first, then the request is sent; results arrive later through the
        // presenter callbacks.
        applyColoredHeader();
        requestCircularDetails();
    }

    /**
     * Presenter callback for a loaded record; the binding is posted to the UI thread.
     */
    public void showDetails(final CircularDetails details){
        getMainActivity().hideLoader();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                bindDetails(details);
            }
        });
    }

    /**
     * A label containing ".pdf" opens the path in the PDF viewer overlay; any other label opens
     * the image overlay. The file path is passed as the first argument and an empty second
     * argument.
     */
    public void openDocument(final String filePath){
        getMainActivity().hideLoader();
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(documentDetails.get(selectedDocumentIndex).getDocumentLabel().contains(".pdf")){
                    DashboardNavigator.getInstance(getActivity()).showOverlay(SheryanPDFViewerFragment.newInstance(filePath, ""));
                }else{
                    DashboardNavigator.getInstance(getActivity()).showOverlay(SheryanImageFragment.newInstance(filePath, ""));
                }
            }
        });
    }
}
