/*
 * Drives the screen for writing and sending a new message, a reply or a customer service request,
 * from reading the launching intent to posting the request. loadContent picks a loader from the
 * FROM_ACTIVITY extra or the message type. Each loader fetches recipients, subjects, topics or
 * reply settings, calls applyAttachmentSettings, sets dataLoaded and calls onDataLoaded, which
 * builds the fields through setupComposeFields and reapplies saved selections and focus. Sending
 * runs canSend and then setupTaskForSend, which either builds a plain XML request or streams one
 * with base64 attachments through writeRequestBody. The fields originalMessageLength, blurbLength
 * and addedBlurb tie the editor text to a quoted original or a prefilled blurb. saveState and
 * restoreState carry that text, the selections and a pending camera file across recreation.
 */
package epic.mychart.android.library.messages;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.brivitra.patientengagement.core.component.MyChartComponent;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.session.UserContext;
import com.brivitra.patientengagement.core.utilities.AccessibilityUtil;
import com.brivitra.patientengagement.core.utilities.SpecialCharacterFilter;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.brivitra.patientengagement.core.utilities.file.FileChooserType;
import com.brivitra.patientengagement.core.utilities.file.FileUtil;
import com.google.android.material.snackbar.Snackbar;

import epic.mychart.android.library.R;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.analytics.Analytics;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;
import epic.mychart.android.library.custominterfaces.ImageRetrieveCallback;
import epic.mychart.android.library.custominterfaces.RequestBodyWriter;
import epic.mychart.android.library.custominterfaces.ViewersSelectedListener;
import epic.mychart.android.library.customobjects.Category;
import epic.mychart.android.library.customobjects.ExternalFile;
import epic.mychart.android.library.customobjects.ImageAttachment;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customviews.ChoiceSelector;
import epic.mychart.android.library.customviews.CustomHorizontalScrollView;
import epic.mychart.android.library.customviews.ProviderImageView;
import epic.mychart.android.library.fragments.AttachmentDialogFragment;
import epic.mychart.android.library.general.AuditLogItem;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.general.PatientDisplayNames;
import epic.mychart.android.library.images.ImageUtil;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.sharedmodel.Provider;
import epic.mychart.android.library.springboard.CustomFeature;
import epic.mychart.android.library.testresults.TestResultDetail;
import epic.mychart.android.library.utilities.AppModeUtil;
import epic.mychart.android.library.utilities.AsyncCallback;
import epic.mychart.android.library.utilities.CommunityUtil;
import epic.mychart.android.library.utilities.CompatUtil;
import epic.mychart.android.library.utilities.CustomAsyncTask;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.DeviceUtil;
import epic.mychart.android.library.utilities.FileSignatureUtil;
import epic.mychart.android.library.utilities.ImageCropUtil;
import epic.mychart.android.library.utilities.LocaleUtil;
import epic.mychart.android.library.utilities.PreferenceUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.utilities.StringUtil;
import epic.mychart.android.library.utilities.XmlParserUtil;
import epic.mychart.android.library.utilities.XmlRequestBuilder;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * An activity that lets the user send a new message.
 */
public class ComposeActivity extends TitledMyChartActivity implements ViewersSelectedListener, ViewerSelectionFragment.ViewersListener, FileUtil.FileChooserListener, RequestBodyWriter {
    // pass in these extras when creating an intent
    public static final String EXTRAS_MESSAGETYPE = "extras_messagetype";
    /**
     * Each EXTRAS_ key names an intent extra read in loadContent, readMessageType,
     * readOrganization or buildOriginalMessage; some are also written by the static create and put
     * methods at the end of the class. EXTRAS_PROVIDERS carries an ArrayList of MessageRecipient
     * parcelables.
     */
    public static final String EXTRAS_PROVIDERS = "extras_providers";
    public static final String EXTRAS_SUBJECT = "extras_subject";
    public static final String EXTRAS_BODY = "extras_body";
    /**
     * ID of the message being answered; it becomes originalMessageId and is sent as
     * ParentMessageID and as OriginalMessageID in the reply settings request.
     */
    public static final String EXTRAS_ORIGINAL = "extras_original";
    public static final String EXTRAS_ORIGINAL_MESSAGE_TYPE = "extras_original_message_type";
    public static final String EXTRAS_ENCMSGINFO = "extras_encmsginfo";
    /**
     * EXTRAS_DATESENT, EXTRAS_TO_NAME, EXTRAS_SUBJECT and EXTRAS_BODY fill the template that
     * buildOriginalMessage turns into the quoted text of a reply.
     */
    public static final String EXTRAS_DATESENT = "extras_datesent";
    public static final String EXTRAS_TO_NAME = "extras_to_name";
    public static final String EXTRAS_ALLOW_ATTACHMENTS = "extras_allow_attachments";
    /**
     * EXTRAS_VIEWERS, EXTRAS_VIEWERS_USERWPR and EXTRAS_VIEWERS_PATIENTWPR are combined by
     * GetMessageViewersResponse.buildViewers into the reply's preloaded viewer list.
     */
    public static final String EXTRAS_VIEWERS = "extras_viewers";
    public static final String EXTRAS_VIEWERS_USERWPR = "extras_viewers_userwpr";
    public static final String EXTRAS_VIEWERS_PATIENTWPR = "extras_viewers_patientwpr";

    /**
     * When true, finish sends a local refresh broadcast before closing.
     */
    public static final String EXTRAS_MSGSHOULDREFRESHWEBVIEW = "extras_msgShouldRefreshWebview";
    public static final String EXTRAS_MSGORGANIZATION = "extras_msgOrganization";

    // what activity is starting us
    public static final String FROM_ACTIVITY = "fromActivity";

    // local key names
    private static final String KEY_TEMPIMAGE_KEY = ".messages.ComposeActivity#tempImageKey";
    /**
     * KEY_TEMPIMAGE_KEY and KEY_TEMPIMAGE_FILEPATH save a pending camera capture's key and
     * ExternalFile, so handleActivityResult can still find the file after the activity is
     * recreated.
     */
    private static final String KEY_TEMPIMAGE_FILEPATH = ".messages.ComposeActivity#tempImageFilePath";
    /**
     * The KEY_ entries hold lists and attachment options and the PARCEL_ entries below hold
     * selections, flags and text. Both sets go into the same Bundle in saveState, so every key
     * string must stay distinct.
     */
    private static final String KEY_PROVIDERS = ".messages.ComposeActivity#providers";
    private static final String KEY_SUBJECTS = ".messages.ComposeActivity#subjects";
    private static final String KEY_TOPICS = ".messages.ComposeActivity#topics";
    private static final String KEY_ATTACHMENTS = ".messages.ComposeActivity#attachments";
    private static final String KEY_ALLOW_CAPTURE = ".messages.ComposeActivity#allowCapture";
    private static final String KEY_ALLOW_PHOTOS = ".messages.ComposeActivity#allowPhotos";
    private static final String KEY_ALLOW_VIDEOS = ".messages.ComposeActivity#allowVideos";
    private static final String KEY_ATTACHMENT_SETTINGS = ".messages.ComposeActivity#attachmentSettings";
    private static final String KEY_INITIAL_FOCUS = ".messages.ComposeActivity#initialFocus";

    // activity state keys
    private static final String PARCEL_MESSAGETYPE = "PARCEL_MESSAGETYPE";
    private static final String PARCEL_SELECTEDPROVIDER = "PARCEL_SELECTEDPROVIDER";
    private static final String PARCEL_SELECTEDTOPIC = "PARCEL_SELECTEDTOPIC";
    private static final String PARCEL_CUSTOMSUBJECT = "PARCEL_CUSTOMSUBJECT";
    private static final String PARCEL_ALLOW_ATTACHMENTS = "PARCEL_ALLOW_ATTACHMENTS";
    private static final String PARCEL_SELECTEDSUBJECT = "PARCEL_SELECTEDSUBJECT";
    private static final String PARCEL_ORIGINALMESSAGE = "PARCEL_ORIGINALMESSAGE";
    private static final String PARCEL_MESSAGE = "PARCEL_MESSAGE";
    private static final String PARCEL_SUBJECT = "PARCEL_SUBJECT";
    private static final String PARCEL_ORIGINALMESSAGETYPE = "PARCEL_ORIGINALMESSAGETYPE";
    private static final String PARCEL_ORIGINALID = "PARCEL_ORIGINALID";
    private static final String PARCEL_ORIGINALMESSAGEALLOWSREPLYATTACHMENTS = "PARCEL_ORIGINALMESSAGEALLOWSREPLYATTACHMENTS";
    private static final String PARCEL_ISMSGREPLY = "PARCEL_ISMSGREPLY";
    private static final String PARCEL_ISRESULTQUESTION = "PARCEL_ISRESULTQUESTION";
    private static final String PARCEL_ISMEDADVICEREQUEST = "PARCEL_ISMEDADVICEREQUEST";
    private static final String PARCEL_ADDEDBLURB = "PARCEL_ADDEDBLURB";
    private static final String PARCEL_MESSAGEINFO = "PARCEL_MESSAGEINFO";
    /**
     * Length of the prefilled blurb, kept across recreation so the length filter and canSend still
     * discount it.
     */
    private static final String PARCEL_BLURBLENGTH = "PARCEL_BLURBLENGTH";
    private static final String PARCEL_CURRENTATTACHMENT = "PARCEL_CURRENTATTACHMENT";

    // activity constants
    private static final int MAX_MESSAGELENGTH = 5000;
    /**
     * MAX_MESSAGELENGTH is the allowance for the user's own text. setupComposeFields adds the
     * quote or blurb length to it, so with a 42-character quote the editor accepts up to 5042
     * characters. MAX_SUBJECTLENGTH applies only to the typed subject box.
     */
    private static final int MAX_SUBJECTLENGTH = 100;

    // layout
    private RelativeLayout parentLayout;
    private EditText subjectEditText;
    private TextView toText;
    private TextView topicText;
    private ProviderImageView providerImage;
    private EditText messageEditText;
    private View viewerParent;
    private TextView viewerListLabel;
    private View topicParent;
    private TextView toButton;
    private View toParent;
    private View attachmentGroup;
    private LinearLayout attachmentList;
    private TextView attachmentScrollLabel;
    private CustomHorizontalScrollView attachmentScrollView;
    private ImageView attachmentLeftArrow;
    private ImageView attachmentRightArrow;
    private EditText attachmentLabelEditText;
    private LinearLayout h2gLayout;
    private View attachmentLoading;
    private TextView externalOrgText;
    private ImageView externalDataIcon;
    private TextView messageHeader;
    private View settingLoading;
    private LinearLayout composeLayout;

    // only enabled if allowAttachments is true
    private AlertDialog attachmentOptionsDialog;
    /**
     * The options and label dialogs are built in showAttachmentDialogs and reused for every
     * attachment; onDestroy dismisses both.
     */
    private AlertDialog attachmentLabelDialog;
    private AttachmentDialogFragment attachmentDialog;

    // message data
    private ArrayList<MessageRecipient> recipients;
    /**
     * Topics from loadCustomerServiceSettings; read only when messageType is customer service.
     */
    private ArrayList<CustomerServiceTopic> topics;

    /**
     * Subjects offered in the picker. When null or empty, or for customer service,
     * setupComposeFields switches to the typed subject box.
     */
    private ArrayList<Category> subjects;
    /**
     * viewers is the full list, filteredViewers what MessageUtil.filterViewers leaves for display,
     * and selectedViewers the user's choice. All three start empty so size checks work before
     * loadViewers answers.
     */
    private ArrayList<MessageViewer> viewers = new ArrayList<>(0);
    private ArrayList<MessageViewer> filteredViewers = new ArrayList<>(0);
    private ArrayList<MessageViewer> selectedViewers = new ArrayList<>(0);
    private GetMessageViewersResponse.ConfidentialitySetting confidentialitySetting;
    private GetMessageViewersResponse.MessageViewerSetting viewerSetting;
    private String viewersUserWpr;
    private String viewersPatientWpr;
    /**
     * Reply state: originalMessageId is sent as the parent ID, originalMessageType decides which
     * upload security point applyAttachmentSettings checks, and originalAllowsAttachments can turn
     * attachments off.
     */
    private String originalMessageId = "";
    private Message.MessageType originalMessageType = Message.MessageType.kMessageTypeReply;
    private boolean originalAllowsAttachments = false;
    private String originalMessageText = "";
    /**
     * The quote appended to a reply, two newlines followed by originalMessageText; canSend
     * compares the editor text against addedBlurb plus this suffix.
     */
    private String originalMessageSuffix = "";
    /**
     * Prefilled subject; it is shown only in the typed subject box.
     */
    private String subjectText = "";
    private Message.MessageType messageType = Message.MessageType.kMessageTypeMedicalAdvice;
    /**
     * Passed unchanged into the customer service settings request and into the send request for
     * customer service.
     */
    private String encMessageInfo;
    // data control info
    private int blurbLength;
    /**
     * Length of originalMessageSuffix, or 0 when nothing is quoted. The editor's text minus this
     * many trailing characters is taken as the user's own text by getMessageText, canSend and the
     * accessibility cursor placement.
     */
    private int originalMessageLength;
    private boolean shouldRefreshWebview;
    private boolean isReply = false;
    private boolean isResultQuestion = false;
    private boolean isMedicalAdviceRequest = false;
    /**
     * For a launch that names a provider, the first recipient from the extras;
     * selectMatchingRecipient uses it to narrow the loaded list.
     */
    private MessageRecipient selectedRecipient;

    // data binding flags
    private boolean dataLoaded = false;
    /**
     * dataLoaded is set by each loader just before onDataLoaded, and initialized at the end of
     * onDataLoaded; until dataLoaded is true the send action only shows an error.
     */
    private boolean initialized = false;
    /**
     * Turned off after a failed reply send, so later send taps only show the error.
     */
    private boolean sendEnabled = true;
    /**
     * Chooses the error text in showSendError: true after a thrown or network failure, false when
     * the server answered without success.
     */
    private boolean sendFailedNoReply = false;
    /**
     * User text carried over from saveState; onDataLoaded puts it back into the editor before any
     * quote or blurb is added.
     */
    private String savedMessageText = "";

    //  saved selections
    private int savedProviderIndex = -1;
    /**
     * Saved picker indices, reapplied in onDataLoaded once the pickers have items; -1 is what
     * saveState writes when a picker did not exist.
     */
    private int savedSubjectIndex = -1;
    /**
     * Also holds index 0 for a single topic shown without a picker, and is refreshed from
     * topicSelector in canSend and populateMessageRequest.
     */
    private int selectedTopicIndex = -1;

    // UI
    private ChoiceSelector providerSelector;
    private ChoiceSelector subjectSelector;
    private ChoiceSelector<CustomerServiceTopic> topicSelector;
    /**
     * True when the subject is typed rather than picked from subjects.
     */
    private boolean customSubject = false;
    /**
     * True when exactly one recipient exists and is shown as fixed text; then recipients.get(0) is
     * sent and the provider picker is not consulted.
     */
    private boolean recipientSelected = false;
    /**
     * Result of applyAttachmentSettings; when false, setupComposeFields sets up no attachment
     * views or dialogs.
     */
    private boolean allowAttachments = false;
    /**
     * Text prefilled for a test result question; onDataLoaded places it before the user's text.
     */
    private String addedBlurb = "";

    // attachments
    private ArrayList<Attachment> attachments = new ArrayList<>();
    /**
     * Index into attachments of the item the options and label dialogs act on.
     */
    private int currentAttachmentIndex;
    /**
     * Server limits on count, types and sizes. It is non-null whenever applyAttachmentSettings
     * leaves allowAttachments true, because a null settings object turns attachments off.
     */
    private AttachmentSettings attachmentSettings;
    private boolean allowPhotos = false;
    private boolean allowVideos = false;
    private boolean allowCapture = false;
    /**
     * Set only for the provider launch; onDataLoaded runs selectMatchingRecipient once and then
     * clears it.
     */
    private boolean pendingRecipientSelection;
    /**
     * Which control to refocus or reopen after recreation; computed in saveState and applied in
     * applyInitialFocus.
     */
    private FocusOn initialFocus = FocusOn.Nothing;

    // external file(s) that may need to be cleaned up
    private final Map<String, ExternalFile> tempImageFiles = new HashMap<>();

    /**
     * Starts as a plain OrganizationInfo; readOrganization and loadContent replace it from the
     * extras and fall back to a non-external one, so later isExternal calls always have an object.
     */
    private OrganizationInfo organizationInfo = new OrganizationInfo();

    /**
     * Shows a picker's text view and fills it with labels. With hasClickListener, focus changes
     * and picks also refresh the title, which the subject picker needs because the title shows the
     * chosen subject.
     */
    private void setupSelector(ChoiceSelector selector, List<String> labels, boolean hasClickListener) {
        selector.getTextView().setVisibility(View.VISIBLE);
        ViewClickListener viewClickListener = new ViewClickListener(this, selector);
        selector.getTextView().setOnClickListener(viewClickListener);

        if (hasClickListener) {
            selector.getTextView().setOnFocusChangeListener(this::onSubjectFocusChanged);
            selector.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    updateTitle();
                }
            });
        }

        selector.setItems(labels);
    }

    /**
     * Same setup as setupSelector for topics, without title updates, since the title does not
     * depend on the topic.
     */
    private void setupTopicSelector(ChoiceSelector<CustomerServiceTopic> selector, List<CustomerServiceTopic> labels) {
        selector.getTextView().setVisibility(View.VISIBLE);
        ViewClickListener viewClickListener = new ViewClickListener(this, selector);

        selector.getTextView().setOnClickListener(viewClickListener);

        selector.setItems(labels);

    }

    /**
     * Recipient picker setup; it also reveals the recipient separator and, when provider photos
     * are shown, makes the photo open the same picker.
     */
    private void setupRecipientSelector(RecipientPickerDialog selector, List<MessageRecipient> labels) {
        selector.getTextView().setVisibility(View.VISIBLE);
        ViewClickListener viewClickListener = new ViewClickListener(this, selector);

        selector.getTextView().setOnClickListener(viewClickListener);

        findViewById(R.id.wp_separator_for_recipient).setVisibility(View.VISIBLE);

        if (ImageUtil.showsProviderPhotos()) {
            selector.getProviderImage().setVisibility(View.VISIBLE);
            selector.getProviderImage().setOnClickListener(viewClickListener);
        }

        selector.setItems(labels);

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wp_msg_compose;
    }

    /**
     * Binds views and sets the default title, which updateTitle replaces once data has loaded.
     */
    @Override
    protected void initViews() {
        parentLayout = (RelativeLayout) findViewById(R.id.Compose_Parent);
        settingLoading = findViewById(R.id.wp_setting_loading);

        setTitle(R.string.wp_compose_title);

        bindViews();
    }

    /**
     * Looks up every view and hides the optional rows; loaders and setupComposeFields show them
     * later. readMessageType and readOrganization must run before the header text is set, since
     * getHeaderText depends on both.
     */
    private void bindViews() {
        subjectEditText = (EditText) findViewById(R.id.Compose_SubjectNone);
        messageEditText = (EditText) findViewById(R.id.Compose_Message);
        composeLayout = (LinearLayout) findViewById(R.id.Compose_LinearLayout);
        viewerListLabel = (TextView) findViewById(R.id.Compose_ViewerListLabel);
        viewerParent = findViewById(R.id.Compose_ViewerParent);
        viewerParent.setVisibility(View.GONE);
        topicText = (TextView) findViewById(R.id.Compose_TopicText);
        topicParent = findViewById(R.id.Compose_TopicParent);
        topicParent.setVisibility(View.GONE);

        // Set up To Button and parent
        toButton = (TextView) findViewById(R.id.Compose_ToButton);
        toButton.setVisibility(View.GONE);
        toParent = findViewById(R.id.wp_Compose_ToParent);
        toParent.setVisibility(View.GONE);
        toText = (TextView) findViewById(R.id.Compose_ToText);
        providerImage = (ProviderImageView) findViewById(R.id.wp_provider_image);
        attachmentGroup = findViewById(R.id.Compose_AttachmentGroup);
        attachmentGroup.setVisibility(View.GONE);
        attachmentList = (LinearLayout) findViewById(R.id.Compose_AttachmentList);
        attachmentScrollLabel = (TextView) findViewById(R.id.Compose_AttachmentScrollLabel);
        attachmentScrollView = (CustomHorizontalScrollView) findViewById(R.id.Compose_AttachmentScrollView);
        attachmentLeftArrow = (ImageView) findViewById(R.id.Compose_AttachmentLeftArrow);
        attachmentRightArrow = (ImageView) findViewById(R.id.Compose_AttachmentRightArrow);
        attachmentLoading = findViewById(R.id.wp_compose_attachmentloading);

        h2gLayout = (LinearLayout) findViewById(R.id.Compose_h2g_view);
        externalOrgText = (TextView) findViewById(R.id.Compose_external_org);
        externalDataIcon = (ImageView) findViewById(R.id.Compose_external_data_icon);

        TextView regardingText = (TextView) findViewById(R.id.Compose_RegardingText);
        regardingText.setText(Session.getRegardingName());

        readMessageType();
        readOrganization();

        messageHeader = (TextView) findViewById(R.id.Compose_MessageHeader);
        messageHeader.setText(getHeaderText(messageType));

        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            messageHeader.setBackgroundColor(theme.getBrandedColor(this, IPETheme.BrandedColor.WARNING_BACKGROUND_COLOR));
        }

        TextView subjectButton = (TextView) findViewById(R.id.Compose_SubjectButton);
        // Unlike the provider and topic pickers, the subject picker always exists, so saveState
        // and updateTitle use it without a null check.
        this.subjectSelector = new ChoiceSelector<>(subjectButton, R.string.wp_compose_subjectspinnerprompt);

        // The hint label opens the file chooser only if allowAttachments is already true when the
        // views are bound.
        if (allowAttachments) {
            attachmentScrollLabel.setOnClickListener(this::onAttachClicked);
        }
    }

    private void readMessageType() {
        // get data - extract bundle if it exists
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String type = extras.getString(EXTRAS_MESSAGETYPE);
            if (!StringUtil.isNullOrEmpty(type)) {
                messageType = Message.MessageType.valueOf(type);
            }
        }
    }

    private void readOrganization() {
        // With extras present but no organization, a non-external OrganizationInfo takes its place
        // so later isExternal calls have an object.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            organizationInfo = (OrganizationInfo) extras.getParcelable(EXTRAS_MSGORGANIZATION);
            if (organizationInfo == null) {
                organizationInfo = new OrganizationInfo(false);
            }
        }
    }

    @Override
    protected void saveState(Bundle outState) {
        // save selections
        outState.putInt(PARCEL_SELECTEDPROVIDER, (providerSelector != null) ? providerSelector.getSelectedIndex() : -1);
        outState.putInt(PARCEL_SELECTEDTOPIC, (topicSelector != null) ? topicSelector.getSelectedIndex() : selectedTopicIndex);
        outState.putBoolean(PARCEL_CUSTOMSUBJECT, customSubject);
        outState.putBoolean(PARCEL_ALLOW_ATTACHMENTS, allowAttachments);
        outState.putInt(PARCEL_SELECTEDSUBJECT, (subjectSelector != null) ? subjectSelector.getSelectedIndex() : -1);
        outState.putString(PARCEL_ORIGINALMESSAGE, originalMessageText);
        // Only the user's own text is saved, not the quote, so onDataLoaded can rebuild the quote
        // after recreation without doubling it.
        outState.putString(PARCEL_MESSAGE, getMessageText());
        outState.putString(PARCEL_SUBJECT, (subjectEditText != null) ? subjectEditText.getText().toString() : "");
        outState.putString(PARCEL_ORIGINALID, originalMessageId);
        // A null original type is saved as reply so getValue is never called on null.
        Message.MessageType messageType = this.originalMessageType;
        if (messageType == null) {
            messageType = Message.MessageType.kMessageTypeReply;
        }
        outState.putInt(PARCEL_ORIGINALMESSAGETYPE, messageType.getValue());
        outState.putBoolean(PARCEL_ORIGINALMESSAGEALLOWSREPLYATTACHMENTS, originalAllowsAttachments);
        outState.putInt(PARCEL_MESSAGETYPE, this.messageType.getValue());
        outState.putString(PARCEL_MESSAGEINFO, encMessageInfo);
        outState.putBoolean(PARCEL_ISMSGREPLY, isReply);
        outState.putBoolean(PARCEL_ISRESULTQUESTION, isResultQuestion);
        outState.putBoolean(PARCEL_ISMEDADVICEREQUEST, isMedicalAdviceRequest);
        outState.putString(PARCEL_ADDEDBLURB, addedBlurb);
        outState.putInt(PARCEL_BLURBLENGTH, blurbLength);
        outState.putInt(PARCEL_CURRENTATTACHMENT, currentAttachmentIndex);
        outState.putParcelableArrayList(KEY_PROVIDERS, recipients);
        outState.putParcelableArrayList(KEY_SUBJECTS, subjects);
        outState.putParcelableArrayList(KEY_TOPICS, topics);
        outState.putParcelableArrayList(KEY_ATTACHMENTS, attachments);
        outState.putBoolean(KEY_ALLOW_CAPTURE, allowCapture);
        outState.putBoolean(KEY_ALLOW_PHOTOS, allowPhotos);
        outState.putBoolean(KEY_ALLOW_VIDEOS, allowVideos);
        outState.putParcelable(KEY_ATTACHMENT_SETTINGS, attachmentSettings);

        //initial focus
        FocusOn focusOn;
        // Checks run in priority order, open picker dialogs before focused fields: with the
        // subject picker open and the message box focused, SubjectSelection is saved.
        if (subjectSelector.isDialogShowing()) {
            focusOn = FocusOn.SubjectSelection;
        } else if (providerSelector != null && providerSelector.isDialogShowing()) {
            focusOn = FocusOn.ProviderSelection;
        } else if (subjectEditText.hasFocus()) {
            focusOn = FocusOn.SubjectBox;
        } else if (messageEditText.hasFocus()) {
            focusOn = FocusOn.MessageBox;
        } else if (viewerListLabel.hasFocus()) {
            focusOn = FocusOn.ViewerBox;
        } else if (topicSelector != null && topicSelector.isDialogShowing()) {
            focusOn = FocusOn.RegardingBox;
        } else {
            focusOn = FocusOn.Nothing;
        }
        outState.putString(KEY_INITIAL_FOCUS, focusOn.name());

        //Temp image file information
        String tempImageKey = PreferenceUtil.getString("imageUri", "");
        if (!StringUtils.isBlankText(tempImageKey)) {
            ExternalFile tmpFile = tempImageFiles.get(tempImageKey);
            if (tmpFile != null) {
                outState.putString(KEY_TEMPIMAGE_KEY, tempImageKey);
                outState.putParcelable(KEY_TEMPIMAGE_FILEPATH, tmpFile);
            }
        }


    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        // Restores fields only and shows nothing; pickers and text are applied later in
        // onDataLoaded from savedProviderIndex, savedSubjectIndex, selectedTopicIndex and
        // savedMessageText.
        savedProviderIndex = savedInstanceState.getInt(PARCEL_SELECTEDPROVIDER, -1);
        selectedTopicIndex = savedInstanceState.getInt(PARCEL_SELECTEDTOPIC, -1);
        customSubject = savedInstanceState.getBoolean(PARCEL_CUSTOMSUBJECT, false);
        allowAttachments = savedInstanceState.getBoolean(PARCEL_ALLOW_ATTACHMENTS, false);
        savedSubjectIndex = savedInstanceState.getInt(PARCEL_SELECTEDSUBJECT, -1);
        originalMessageText = savedInstanceState.getString(PARCEL_ORIGINALMESSAGE);
        savedMessageText = savedInstanceState.getString(PARCEL_MESSAGE);
        messageType = Message.MessageType.getEnum(savedInstanceState.getInt(PARCEL_MESSAGETYPE));
        encMessageInfo= savedInstanceState.getString(PARCEL_MESSAGEINFO);
        subjectText = savedInstanceState.getString(PARCEL_SUBJECT);
        originalMessageId = savedInstanceState.getString(PARCEL_ORIGINALID);
        originalMessageType = Message.MessageType.getEnum(savedInstanceState.getInt(PARCEL_ORIGINALMESSAGETYPE));
        originalAllowsAttachments = savedInstanceState.getBoolean(PARCEL_ORIGINALMESSAGEALLOWSREPLYATTACHMENTS);
        isReply = savedInstanceState.getBoolean(PARCEL_ISMSGREPLY, false);
        isResultQuestion = savedInstanceState.getBoolean(PARCEL_ISRESULTQUESTION, false);
        isMedicalAdviceRequest = savedInstanceState.getBoolean(PARCEL_ISMEDADVICEREQUEST, false);
        addedBlurb = savedInstanceState.getString(PARCEL_ADDEDBLURB);
        blurbLength = savedInstanceState.getInt(PARCEL_BLURBLENGTH, 0);
        currentAttachmentIndex = savedInstanceState.getInt(PARCEL_CURRENTATTACHMENT);
        recipients = savedInstanceState.getParcelableArrayList(KEY_PROVIDERS);
        subjects = savedInstanceState.getParcelableArrayList(KEY_SUBJECTS);
        topics = savedInstanceState.getParcelableArrayList(KEY_TOPICS);
        attachments = savedInstanceState.getParcelableArrayList(KEY_ATTACHMENTS);
        allowCapture = savedInstanceState.getBoolean(KEY_ALLOW_CAPTURE);
        allowPhotos = savedInstanceState.getBoolean(KEY_ALLOW_PHOTOS);
        allowVideos = savedInstanceState.getBoolean(KEY_ALLOW_VIDEOS);
        attachmentSettings = (AttachmentSettings) savedInstanceState.getParcelable(KEY_ATTACHMENT_SETTINGS);
        // saveState always writes KEY_INITIAL_FOCUS, so valueOf receives a FocusOn name.
        initialFocus = FocusOn.valueOf(savedInstanceState.getString(KEY_INITIAL_FOCUS));
        // Puts the pending capture file back under its key; when none was saved, both key and
        // value are null.
        tempImageFiles.put(savedInstanceState.getString(KEY_TEMPIMAGE_KEY, null), savedInstanceState.<ExternalFile>getParcelable(KEY_TEMPIMAGE_FILEPATH));
    }

    /**
     * No retained object is used; state travels only through the Bundle.
     */
    @Override
    protected boolean canRestoreState(Object retainedState) {
        return false;
    }

    @Override
    protected Object getRetainedState() {
        return null;
    }

    /**
     * Routes the platform's restore callback into restoreState.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        restoreState(savedInstanceState);
    }

    /**
     * Sets up the message, subject, recipient and attachment fields once the data has loaded.
     */
    private void setupComposeFields() {
        // Customer service messages use topics in place of subjects and recipients.
        boolean hasMessageTopics = (messageType == Message.MessageType.kMessageTypeCustomerService);

        // Set up message length limits
        String subjectLimit = Integer.toString(MAX_MESSAGELENGTH);
        // For replies the length filter allows 5000 characters plus the quote, so a 42-character
        // quote gives 5042, and a CharLimitFilter is built from originalMessageLength minus 1.
        // Other messages allow 5000 plus blurbLength. The filters are set after onDataLoaded has
        // inserted the saved text and quote.
        if (originalMessageLength > 0) {
            messageEditText.setFilters(new InputFilter[]{new ToastLengthFilter(this, originalMessageLength + MAX_MESSAGELENGTH, getString(R.string.wp_compose_maxmessagelength, subjectLimit)), new CharLimitFilter(originalMessageLength - 1), new SpecialCharacterFilter(this)});
        } else {
            messageEditText.setFilters(new InputFilter[]{new ToastLengthFilter(this, blurbLength + MAX_MESSAGELENGTH, getString(R.string.wp_compose_maxmessagelength, subjectLimit)), new SpecialCharacterFilter(this)});
        }

        // Swaps the loading indicator for the form now that data is in.
        settingLoading.setVisibility(View.GONE);
        parentLayout.setVisibility(View.VISIBLE);
        addTextWatcher(messageEditText, false);

        // Show the list of subjects if there are any
        if (subjects != null && !subjects.isEmpty() && !hasMessageTopics) {
            setupSelector(subjectSelector, AppModeUtil.getCategoryNames(subjects), true);
        } else { // default back to typed subject
            customSubject = true;
            subjectSelector.getTextView().setVisibility(View.GONE);

            // set up regular subject box (but keep subjectbox in scope)
            subjectLimit = Integer.toString(MAX_SUBJECTLENGTH);
            subjectEditText.setFilters(new InputFilter[]{new ToastLengthFilter(this, MAX_SUBJECTLENGTH, getString(R.string.wp_compose_maxsubjectlength, subjectLimit)), new SpecialCharacterFilter(this)});
            subjectEditText.setText(subjectText);
            subjectEditText.setVisibility(View.VISIBLE);
            addTextWatcher(subjectEditText, true);
        }

        // Set up recipient
        if (hasMessageTopics) {
            // if there are customer service topics, show them
            if (topics.size() > 1) {
                setupTopicSelector(topicSelector, topics);
                findViewById(R.id.wp_separator_for_topic).setVisibility(View.VISIBLE);
            } else if (topics.size() == 1) {
                topicText.setText(topics.get(0).getDisplayName());
                selectedTopicIndex = 0;
                findViewById(R.id.wp_separator_for_topic).setVisibility(View.VISIBLE);
            }
        } else {
            // Several recipients fill the picker created by setupRecipients; exactly one is shown
            // as the fixed To text and sets recipientSelected; none shows an alert.
            if (recipients.size() > 1) {
                for (MessageRecipient recipient : recipients) {
                    recipient.prepareForDisplay(this);
                }

                setupRecipientSelector((RecipientPickerDialog) providerSelector, recipients);
            } else if (recipients.size() == 1) {
                MessageRecipient provider = recipients.get(0);
                toText.setVisibility(View.VISIBLE);
                toText.setText(provider.getDisplayName(this));

                if (ImageUtil.showsProviderPhotos()) {
                    providerImage.setVisibility(View.VISIBLE);
                    providerImage.setProvider(provider, provider.getDisplayName(this));
                } else {
                    providerImage.setVisibility(View.GONE);
                }
                recipientSelected = true;
            } else {
                // no providers to select
                showMessageWithTitleRes(R.string.wp_compose_alert_noselectableprovider_message, R.string.wp_compose_alert_noselectableprovider_title);
            }
        }

        // Rebuilds the carousel with one thumbnail per attachment plus an add placeholder, capped
        // at the maximum. With 2 restored attachments and a maximum of 3 there are 3 views; with 3
        // attachments there are still 3 and no placeholder.
        if (allowAttachments) {
            showAttachmentDialogs();
            attachmentList.removeAllViews();

            // ensure that the attachment count doesn't go above the max
            int count = (attachments.size() + 1) > attachmentSettings.getMaxAttachmentCount() ? attachmentSettings.getMaxAttachmentCount() : attachments.size() + 1;
            for (int i = 0; i < count; i++) {
                addAttachmentThumbnail();
            }

            attachmentScrollView.setOnScrollChangedListener(this::onAttachmentScrolled);
            updateAttachmentViews();

            attachmentGroup.setVisibility(View.VISIBLE);
            findViewById(R.id.wp_separator_for_attachement).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Create attachment dialogs.
     */
    private void showAttachmentDialogs() {
        // The dialogs are rebuilt each time this runs; the AttachmentDialogFragment is created
        // only once.
        if (attachmentDialog == null) {
            attachmentDialog = AttachmentDialogFragment.newInstance(allowCapture, allowPhotos, allowVideos, false);
        }
        String[] attachmentOptions = new String[]{
                getString(R.string.wp_attach_preview),
                getString(R.string.wp_attach_changelabel),
                getString(R.string.wp_attach_delete)};
        AlertDialog.Builder attachmentOptionsBuilder = new AlertDialog.Builder(this);
        // Placeholder title; onAttachmentThumbnailClicked sets the attachment's description before
        // each show.
        attachmentOptionsBuilder.setTitle("temp");
        // The item order preview, change label, delete matches cases 0, 1 and 2 in
        // onAttachmentOptionSelected.
        attachmentOptionsBuilder.setItems(attachmentOptions, this::onAttachmentOptionSelected);
        attachmentOptionsDialog = attachmentOptionsBuilder.create();

        // set up label input dialog
        AlertDialog.Builder labelDialogBuilder = new AlertDialog.Builder(this);
        attachmentLabelEditText = new EditText(this);
        // Labels are limited to 30 characters, with a toast naming the limit.
        String subjectLimit = Integer.toString(30);
        attachmentLabelEditText.setFilters(new InputFilter[]{new ToastLengthFilter(this, 30, getString(R.string.wp_attach_maxlabellength, subjectLimit)), new SpecialCharacterFilter(this)});
        labelDialogBuilder.setView(attachmentLabelEditText);
        labelDialogBuilder.setPositiveButton(R.string.wp_generic_ok, this::onLabelConfirmed);
        labelDialogBuilder.setNegativeButton(R.string.wp_generic_cancel, ComposeActivity::onDialogCancel);
        attachmentLabelDialog = labelDialogBuilder.create();
    }

    private void onLabelConfirmed(DialogInterface dialogInterface, int which) {
        // set the label of the current attachment; update its label
        attachments.get(currentAttachmentIndex).setLabel(attachmentLabelEditText.getText().toString());
        dialogInterface.dismiss();
    }

    /**
     * Prints original message to compose.
     */
    @SuppressLint("SetTextI18n")
    private void appendOriginalMessage() {
        // Worked example: a 40-character original gives a 42-character suffix, so
        // originalMessageLength is 42 and the last 42 editor characters are the quote.
        String buffer = "\n\n" + originalMessageText;
        originalMessageSuffix = buffer;
        originalMessageLength = originalMessageSuffix.length();
        messageEditText.setText(messageEditText.getText() + buffer);

        // change the color of the original message to be paler
        Spannable recolored = messageEditText.getText();
        // The paler colour starts where the quoted original begins, after any typed text.
        recolored.setSpan(new ForegroundColorSpan(CompatUtil.getResourceColor(getResources(), R.color.wp_OriginalMessageText)), recolored.length() - originalMessageLength, recolored.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * Focus changes on the subject picker keep the title current.
     */
    private void onSubjectFocusChanged(View view, boolean hasFocus) {
        // sync up title with field
        updateTitle();
    }

    @Override
    protected void updateTitle() {
        // The title is the typed subject, else the picked subject's name; when that is blank or
        // nothing is picked, the default title for the message type is used.
        String subject;

        if (customSubject) {
            subject = subjectEditText.getText().toString();
        } else {
            // use the selected subject, if any
            int selectedSubjectIndex = subjectSelector.getSelectedIndex();
            subject = (selectedSubjectIndex > -1) ? subjects.get(selectedSubjectIndex).getName() : null; // if index invalid, set subject as none
        }

        if (StringUtils.isBlankText(subject)) {
            subject = getTitleText(messageType);
        }

        setTitle(subject);
    }

    private String getHeaderText(Message.MessageType messageType) {
        // Customer service header first, then, for an external organization, a header naming it;
        // otherwise the medical advice header. Loaders may later replace it with a server header
        // for external organizations.
        if (messageType == Message.MessageType.kMessageTypeCustomerService) {
            return CustomStrings.getCustomString(this, CustomStrings.StringType.CUSTOMER_SERVICE_HEADER);
        }
        if (organizationInfo != null && organizationInfo.isExternal()) {
            return getString(R.string.wp_compose_h2g_header, organizationInfo.getOrganizationName());
        }
        return CustomStrings.getCustomString(this, CustomStrings.StringType.MEDICAL_ADVICE_HEADER);
    }

    private String getTitleText(Message.MessageType messageType) {
        // Default title used by updateTitle when no subject is set.
        if (messageType == Message.MessageType.kMessageTypeCustomerService) {
            return CustomStrings.getCustomString(this, CustomStrings.StringType.CUST_SVC_TITLE);
        } else {
            return CustomStrings.getCustomString(this, CustomStrings.StringType.MED_ADVICE_TITLE);
        }
    }

    private void loadCustomerServiceSettings() {
        // Fetches topics for a customer service message. A response that does not parse is handled
        // as a service error. applyAttachmentSettings(null) returns early for this type and
        // switches attachments off.
        CustomAsyncTask cat = new CustomAsyncTask<>(new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CustomerServiceSettings settings = XmlParserUtil.parseObject(result, "CustomerServiceSettings", CustomerServiceSettings.class);
                if (settings == null) {
                    handleServiceError(new ServiceError(new Exception("Failed to get customer service settings")), true);
                    return;
                }
                applyAttachmentSettings(null);
                topics = settings.getTopics();
                // One topic only reveals its row, and setupComposeFields fills in the text;
                // several also create the topic picker, which setupComposeFields fills.
                if (topics.size() == 1) {
                    topicParent.setVisibility(View.VISIBLE);
                } else if (topics.size() > 1) {
                    setupTopics();
                }
                dataLoaded = true;
                onDataLoaded();
            }

            @Override
            public void onError(ServiceError error) {
                handleServiceError(error, true);
            }
        });
        // Any failure while building or starting the request goes through handleServiceError like
        // a failed response.
        try {
            XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2019_Service);
            builder.startDocument();
            builder.startElement("GetCustomerServiceSettingsRequest");
            builder.writeElement("EncMsgInfo", encMessageInfo);
            // IsExternal and OrgID are sent only for an external organization.
            if (organizationInfo.isExternal()) {
                builder.writeElement("IsExternal", String.valueOf(organizationInfo.isExternal()));
                builder.writeElement("OrgID", organizationInfo.getOrganizationId());
            }
            builder.endElement("GetCustomerServiceSettingsRequest");
            builder.endDocument();
            String request = builder.toString();

            cat.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
            cat.executeRequest("GetCustomerServiceSettings", request, Session.getLocalUserIndex());
        } catch (Exception e) {
            handleServiceError(new ServiceError(e), true);
        }
    }

    private void setupAccessibility() {
        // With accessibility on, accessibility focus on the message box also gives it input focus,
        // opens the keyboard and places the cursor before the quote: 44 characters with a
        // 42-character quote puts the cursor at 2, after the user's text.
        if (AccessibilityUtil.isAccessibilityEnabled(this)) {
            ViewCompat.setAccessibilityDelegate(composeLayout, new AccessibilityDelegateCompat() {
                @Override
                public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                    if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED && child.getId() == messageEditText.getId()) {
                        messageEditText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(messageEditText, InputMethodManager.SHOW_IMPLICIT);
                        // The cursor is placed in a posted runnable, after the focus and keyboard
                        // requests.
                        messageEditText.post(new Runnable() {
                            @Override
                            public void run() {
                                messageEditText.setSelection(messageEditText.getText().length() - originalMessageLength);
                            }
                        });
                    }
                    return super.onRequestSendAccessibilityEvent(host, child, event);
                }
            });
        }
    }

    private void loadViewers() {
        Context context = this;
        // Loads who may see the message. A reply already has viewers from its extras, so only an
        // empty list is replaced, while settings and filtering are always applied and the whole
        // filtered list starts selected. On failure the viewer row is hidden.
        MessageService.fetchViewers(getSubjectId(messageType), new MessageService.ViewersCallback() {
            @Override
            public void onViewersLoaded(GetMessageViewersResponse response) {
                // We only want to set the viewers if they aren't already loaded
                if (viewers.isEmpty()) {
                    viewers = response.getViewers();
                }
                viewerSetting = response.getViewerSetting();
                confidentialitySetting = response.getConfidentialitySetting();
                viewersUserWpr = response.getViewersUserWpr();
                viewersPatientWpr = response.getViewersPatientWpr();
                filteredViewers = new ArrayList<>(MessageUtil.filterViewers(context, viewers, viewerSetting, confidentialitySetting, viewersUserWpr, viewersPatientWpr));
                // selectedViewers are initially set to all filtered viewers
                selectedViewers = new ArrayList<MessageViewer>(filteredViewers);
                updateViewers();
            }

            @Override
            public void onError(ServiceError error) {
                // Hide the viewer component if viewers cannot load
                if (viewerParent != null) {
                    viewerParent.setVisibility(View.GONE);
                }
            }
        }, organizationInfo);
    }

    private String getSubjectId(Message.MessageType messageType) {
        // Subject ID for the viewers request: a fixed value for customer service and empty for
        // every other type.
        if (messageType == Message.MessageType.kMessageTypeCustomerService) {
            return "24";
        }
        return "";
    }

    private void setupOrganization() {
        // External organizations get their logo, name and banner row; for others the row stays
        // hidden.
        if (organizationInfo.isExternal()) {
            CommunityUtil.loadOrganizationLogo(this, organizationInfo, externalDataIcon);
            externalOrgText.setText(organizationInfo.getOrganizationName());
            h2gLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupTopics() {
        // The topic picker exists only when several topics were returned, which is why callers
        // null-check topicSelector.
        topicParent.setVisibility(View.VISIBLE);
        topicSelector = new ChoiceSelector<>(topicText, R.string.wp_message_topics);
    }

    private void setupRecipients() {
        // providerSelector is created only by the recipient loaders, so a reply has none and
        // relies on recipientSelected.
        toParent.setVisibility(View.VISIBLE);
        providerSelector = new RecipientPickerDialog(toButton, R.string.wp_compose_tospinnerprompt, providerImage);
    }

    @Override
    protected void loadContent() {
        // obtain the subject and original from the extras bundle if any
        Bundle extras = getIntent().getExtras();

        // With community on, the organization is read again from the extras, defaulting to a
        // non-external one.
        if (Session.isCommunityEnabled()) {
            if (extras != null) {
                organizationInfo = (OrganizationInfo) extras.getParcelable(EXTRAS_MSGORGANIZATION);
            }
            if (organizationInfo == null) {
                organizationInfo = new OrganizationInfo(false);
            }
        }

        // FROM_ACTIVITY picks the load path: 1 reply, 2 question about a test result, 3 message to
        // a given provider, 4 medical advice with a given subject; otherwise customer service or
        // the default recipient and subject load. Each path ends in a loader that calls
        // onDataLoaded.
        if (extras != null && extras.getInt(FROM_ACTIVITY) == 1) {
            // data load for a reply
            isReply = true;
            recipients = extras.getParcelableArrayList(EXTRAS_PROVIDERS);

            // set to "Re: XXX" or "Re: No Subject" if original is no subject
            String subject = extras.getString(EXTRAS_SUBJECT);
            if (StringUtil.isNullOrEmpty(subject)) {
                subject = getString(R.string.wp_messages_no_subject);
            }

            // In right-to-left locales the reply prefix comes from the English context. The prefix
            // is added once: a subject already starting with it is kept as is, while a subject
            // such as Lab results becomes the prefix, a space and Lab results.
            String rePrefix;
            if (LocaleUtil.isRtl()) {
                rePrefix = getEnglishContext().getString(R.string.wp_compose_replysubject);
            } else {
                rePrefix = getString(R.string.wp_compose_replysubject);
            }

            if (!subject.startsWith(rePrefix)) {
                subjectText = rePrefix + " " + subject;
            } else {
                subjectText = subject;
            }

            // buildOriginalMessage reads recipients.get(0), so a reply needs a non-empty
            // EXTRAS_PROVIDERS list.
            originalMessageId = extras.getString(EXTRAS_ORIGINAL);
            originalMessageText = buildOriginalMessage(extras);
            originalMessageType = Message.MessageType.getEnum(extras.getInt(EXTRAS_ORIGINAL_MESSAGE_TYPE));
            originalAllowsAttachments = extras.getBoolean(EXTRAS_ALLOW_ATTACHMENTS);

            String userWpr = extras.getString(EXTRAS_VIEWERS_USERWPR);
            String patientWpr = extras.getString(EXTRAS_VIEWERS_PATIENTWPR);
            ArrayList<MessageViewer> selectedViewers = extras.getParcelableArrayList(EXTRAS_VIEWERS);
            // Preloaded viewers; loadViewers keeps them because the list is not empty.
            viewers = GetMessageViewersResponse.buildViewers(selectedViewers, userWpr, patientWpr);

            loadReplySettings();
        } else if (extras != null && extras.getInt(FROM_ACTIVITY) == 2) {
            isResultQuestion = true;

            // data load for a question about a particular test result
            recipients = extras.getParcelableArrayList(EXTRAS_PROVIDERS);
            subjectText = extras.getString(EXTRAS_SUBJECT);

            // put the text we were passed in as a blurb for the question
            addedBlurb = extras.getString(EXTRAS_BODY);
            if (addedBlurb == null) {
                addedBlurb = "";
            }

            // blurbLength raises the length limit and lets canSend reject a message that is only
            // the untouched blurb.
            blurbLength = (addedBlurb != null) ? addedBlurb.length() : 0;
            loadRecipientsAndSubjects();
        } else if (extras != null && extras.getInt(FROM_ACTIVITY) == 3) {
            // data load for a question about recipient
            isMedicalAdviceRequest = true;
            // The given provider is matched against the loaded list in onDataLoaded through
            // selectMatchingRecipient.
            pendingRecipientSelection = true;
            recipients = extras.getParcelableArrayList(EXTRAS_PROVIDERS);
            // get the current provider
            if (recipients != null && !recipients.isEmpty()) {
                selectedRecipient = recipients.get(0);
                if (selectedRecipient != null) {
                    selectedRecipient.setOrganization(organizationInfo);
                }
            }
            loadRecipientsAndSubjects();
        } else if (extras != null && extras.getInt(FROM_ACTIVITY) == 4) {
            // The given subject fills the typed box, since loadMedicalAdviceRecipients loads no
            // subjects.
            subjectText = extras.getString(EXTRAS_SUBJECT);
            loadMedicalAdviceRecipients();
        } else if (messageType == Message.MessageType.kMessageTypeCustomerService) {
            if (extras != null) {
                encMessageInfo = extras.getString(EXTRAS_ENCMSGINFO, "");
            }
            loadCustomerServiceSettings();

        } else {
            loadRecipientsAndSubjects();
        }

        // Viewers load alongside the main loader, and only when the session offers the viewers
        // feature.
        if (Session.hasFeature2017(AuthenticateResponse.Available2017Features.MESSAGE_VIEWERS)) {
            loadViewers();
        }

        shouldRefreshWebview = extras != null && extras.getBoolean(EXTRAS_MSGSHOULDREFRESHWEBVIEW);
        setupOrganization();
    }

    private void loadReplySettings() {
        // Replies load only attachment settings. Community sessions send an XML request with the
        // original message ID and may take the server's header for external organizations; others
        // use a REST call without a progress indicator. Both branches end by setting dataLoaded
        // and calling onDataLoaded.
        if (Session.isCommunityEnabled()) {
            CustomAsyncTask catReplySettings = new CustomAsyncTask<>(this, new AsyncCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    ReplySettingsResponse response = XmlParserUtil.parseObject(result, "GetMessageReplySettingsResponse", ReplySettingsResponse.class);
                    AttachmentSettings cas = response.getAttachmentSettings();
                    applyAttachmentSettings(cas);

                    if (organizationInfo != null && organizationInfo.isExternal() && !StringUtil.isNullOrEmpty(response.getHeaderText())) {
                        messageHeader.setText(response.getHeaderText());
                    }

                    dataLoaded = true;
                    onDataLoaded();
                }

                @Override
                public void onError(ServiceError error) {
                    handleServiceError(error, true);
                }
            });
            try {
                catReplySettings.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
                catReplySettings.executeRequest("getMessageReplySettings", buildReplySettingsRequest(organizationInfo, originalMessageId), Session.getLocalUserIndex());
            } catch (IOException e) {
                handleServiceError(new ServiceError(e), true);
            }
        } else {
            CustomAsyncTask t = new CustomAsyncTask<>(this, new AsyncCallback<AttachmentSettings>() {
                @Override
                public void onSuccess(AttachmentSettings result) {
                    applyAttachmentSettings(result);
                    dataLoaded = true;
                    onDataLoaded();
                }

                @Override
                public void onError(ServiceError error) {
                    handleServiceError(error, true);
                }
            });
            t.setShowProgress(false);
            t.setNamespace(CustomAsyncTask.Namespace.MyChart_2011_Service);
            t.executeRestRequest("message/replySettings", null, AttachmentSettings.class, "AttachmentSettings", Session.getLocalUserIndex());
        }
    }

    /**
     * Master loader for recipients and, if required, subjects
     */
    private void loadRecipientsAndSubjects() {
        // Both branches load recipients, with additional recipients appended to the same list,
        // subjects and attachment settings, then create the provider picker before onDataLoaded.
        // The community branch also tags each recipient with an external organization and may take
        // the server's header text.
        if (Session.isCommunityEnabled()) {
            CustomAsyncTask catRecipients = new CustomAsyncTask<>(this, new AsyncCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    MessageSettingsParser parser = XmlParserUtil.parseObject(result, "GetMedicalAdviceRecipientsResponse", MessageSettingsParser.class);
                    MedicalAdviceSettings mas = parser.getSettings();
                    applyAttachmentSettings(mas.getAttachmentSettings());
                    recipients = mas.getRecipients();

                    recipients.addAll(mas.getAdditionalRecipients()); // add on the merged recipients

                    if (organizationInfo != null && organizationInfo.isExternal()) {
                        for (MessageRecipient mr : recipients) {
                            mr.setOrganization(organizationInfo);
                        }
                    }

                    setupRecipients();

                    subjects = mas.getSubjects();

                    if (organizationInfo != null && organizationInfo.isExternal() && !StringUtil.isNullOrEmpty(parser.getHeaderText())) {
                        messageHeader.setText(parser.getHeaderText());
                    }

                    // finished loading
                    dataLoaded = true;
                    onDataLoaded();
                }

                @Override
                public void onError(ServiceError error) {
                    handleServiceError(error, true);
                }
            });
            try {
                catRecipients.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
                catRecipients.executeRequest("getMedicalAdviceRecipients", buildRecipientsRequest(organizationInfo), Session.getLocalUserIndex());
            } catch (IOException e) {
                handleServiceError(new ServiceError(e), true);
            }
        } else {
            CustomAsyncTask<MedicalAdviceSettings> catRecipients = new CustomAsyncTask<>(new AsyncCallback<MedicalAdviceSettings>() {
                @Override
                public void onSuccess(MedicalAdviceSettings result) {
                    applyAttachmentSettings(result.getAttachmentSettings());
                    recipients = result.getRecipients();

                    recipients.addAll(result.getAdditionalRecipients()); // add on the merged recipients

                    setupRecipients();

                    subjects = result.getSubjects();

                    // finished loading
                    dataLoaded = true;
                    onDataLoaded();
                }

                @Override
                public void onError(ServiceError error) {
                    handleServiceError(error, true);
                }
            });
            catRecipients.executeRestRequest("medicalAdviceRecipients", null, MedicalAdviceSettings.class, "MedicalAdviceSettings", Session.getLocalUserIndex());
        }
    }

    @Override
    protected boolean isInitialized() {
        return initialized;
    }

    @Override
    protected boolean isDataLoaded() {
        return dataLoaded;
    }

    private void setupTaskForSend(CustomAsyncTask<String> typeOnlyStringAsyncCallback) {
        // if we had attachments make a new request
        if (attachments.size() > 0) {
            typeOnlyStringAsyncCallback.setNamespace(CustomAsyncTask.Namespace.MyChart_2011_Service);
            typeOnlyStringAsyncCallback.executeStreamingRequest("sendMessageWithAttachments", this,
                    Session.getLocalUserIndex());
        } else {
            // else load up the old request by building our own
            XmlRequestBuilder builder;
            try {
                builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2010_Service);
                builder.startDocument();
                builder.startElement("SendMessage");
                populateMessageRequest(builder);
                builder.writeElement("IsExternal", Boolean.toString(organizationInfo.isExternal()));
                builder.writeElement("OrgID", organizationInfo.getOrganizationId());
                builder.endElement("SendMessage");
                builder.endDocument();

                typeOnlyStringAsyncCallback.executeRequest("SendMessage", builder.toString(), Session.getLocalUserIndex());
            } catch (Exception e) {
                // A reply loses its send action; sendFailedNoReply true selects the general error
                // text.
                if (isReply) {
                    // if the reply send fails hide the send menu action.
                    sendEnabled = false;
                }
                sendFailedNoReply = true;
                showSendError();
            }
        }
    }

    // write request body for message with attachments
    @Override
    public void writeRequestBody(OutputStream out) throws IOException, OutOfMemoryError {
        // Streams the SendMessageWithAttachments document as UTF-8: message fields, each
        // attachment as base64 data with its extension and label, then the organization fields.
        // One 1023-byte buffer is reused for every attachment.
        XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2011_Service);
        builder.setWriter(new OutputStreamWriter(out, "UTF-8"));
        builder.startDocument();
        builder.startElement("SendMessageWithAttachments");

        // populate message contents
        populateMessageRequest(builder);

        // begin attachments
        builder.startElement("Attachments");
        byte[] buffer = new byte[1024 - 1];

        int idx = 0;
        for (Attachment attachment : attachments) {
            builder.startElement("Attachment");

            builder.startElement("Base64Data");
            builder.writeBase64Content(getContentResolver(), buffer.length, buffer, attachment);
            builder.endElement("Base64Data");

            builder.writeElement("FileType", attachment.getFileExtension());

            // If the user did not label the attachment, use the default label.
            String attachmentLabel = StringUtils.isBlankText(attachment.getLabel()) ?
                    getAttachmentLabel(idx) : attachment.getLabel();
            // Default label example: for image, video, image, the third attachment gets the image
            // label formatted with 2.
            builder.writeElement("Label",  attachmentLabel);

            builder.endElement("Attachment");
            idx++;
        }
        builder.endElement("Attachments");
        builder.writeElement("IsExternal", Boolean.toString(organizationInfo.isExternal()));
        builder.writeElement("OrgID", organizationInfo.getOrganizationId());
        builder.endElement("SendMessageWithAttachments");
        builder.endDocument();
        builder.close();
    }

    private void loadMedicalAdviceRecipients() {
        // Used for a launch with a given subject. It loads recipients and attachment settings like
        // loadRecipientsAndSubjects but never assigns subjects, so setupComposeFields shows the
        // typed subject box.
        if (Session.isCommunityEnabled()) {
            CustomAsyncTask<String> catRecipients = new CustomAsyncTask<>(this, new AsyncCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    MessageSettingsParser parser = XmlParserUtil.parseObject(result, "GetMedicalAdviceRecipientsResponse", MessageSettingsParser.class);
                    MedicalAdviceSettings mas = parser.getSettings();
                    applyAttachmentSettings(mas.getAttachmentSettings());
                    recipients = mas.getRecipients();

                    recipients.addAll(mas.getAdditionalRecipients()); // add on the merged recipients
                    if (organizationInfo != null && organizationInfo.isExternal()) {
                        for (MessageRecipient recipient : recipients) {
                            recipient.setOrganization(organizationInfo);
                        }
                    }

                    if (organizationInfo != null && organizationInfo.isExternal() && !StringUtil.isNullOrEmpty(parser.getHeaderText())) {
                        messageHeader.setText(parser.getHeaderText());
                    }

                    setupRecipients();

                    // finished loading
                    dataLoaded = true;
                    onDataLoaded();
                }

                @Override
                public void onError(ServiceError error) {
                    handleServiceError(error, true);
                }
            });
            try {
                catRecipients.setNamespace(CustomAsyncTask.Namespace.MyChart_2019_Service);
                catRecipients.executeRequest("getMedicalAdviceRecipients", buildRecipientsRequest(organizationInfo), Session.getLocalUserIndex());
            } catch (IOException e) {
                handleServiceError(new ServiceError(e), true);
            }
        } else {
            CustomAsyncTask<MedicalAdviceSettings> catRecipients = new CustomAsyncTask<>(new AsyncCallback<MedicalAdviceSettings>() {
                @Override
                public void onSuccess(MedicalAdviceSettings result) {
                    applyAttachmentSettings(result.getAttachmentSettings());
                    recipients = result.getRecipients();

                    recipients.addAll(result.getAdditionalRecipients()); // add on the merged recipients

                    setupRecipients();

                    // finished loading
                    dataLoaded = true;
                    onDataLoaded();
                }

                @Override
                public void onError(ServiceError error) {
                    handleServiceError(error, true);
                }
            });
            catRecipients.executeRestRequest("medicalAdviceRecipients", null, MedicalAdviceSettings.class, "MedicalAdviceSettings", Session.getLocalUserIndex());
        }
    }

    private void populateMessageRequest(XmlRequestBuilder builder) throws IllegalArgumentException, IllegalStateException, IOException {
        // Writes the message fields shared by both send requests. The body is the whole editor
        // text, quote or blurb included, with a proxy notice and two newlines put in front when
        // acting for another patient.
        String messageTypeName = getMessageTypeCode(messageType, isReply);
        String messageBodyText = messageEditText.getText().toString();
        if (Session.isAccessingProxy() && !Session.isCurrentPatientSelf()) {
            String messageProxyWarningNotice = getString(R.string.wp_compose_messagesentbyproxynotice,
                    Session.getUser().getName(), PatientDisplayNames.getLegalOrDisplayName(Session.getCurrentPatientAccess()));

            messageBodyText = messageProxyWarningNotice + "\n\n" + messageBodyText;
        }

        String subjectText;
        String subjectId = "";
        if (customSubject) {
            // empty string for subject ID, subject for text
            subjectText = subjectEditText.getText().toString();
        } else {
            // subject text and ID from picker (non-typed subject)
            subjectText = subjects.get(subjectSelector.getSelectedIndex()).getName();
            subjectId = subjects.get(subjectSelector.getSelectedIndex()).getId();
        }

        // Customer service, code 14, sends no recipient; otherwise the single fixed recipient is
        // used, or the one chosen in the picker.
        String recipientId = "";
        if (!messageTypeName.equals("14")) {
            recipientId = (recipientSelected) ? recipients.get(0).getRecipientId() : recipients.get(providerSelector.getSelectedIndex()).getRecipientId();
        }

        builder.writeElement("To", recipientId);
        builder.writeElement("ReplyTo", "");
        builder.writeElement("Subject", subjectText);
        builder.writeElement("Body", messageBodyText);
        builder.writeElement("MessageType", messageTypeName);
        builder.writeElement("ParentMessageID", originalMessageId);
        builder.writeElement("Confidential", "");
        // Viewers are sent as one string that MessageUtil builds from the selection and the two
        // wpr values.
        String selectedViewersWpr = MessageUtil.getSelectedViewersWpr(selectedViewers, viewers, viewersUserWpr, viewersPatientWpr);
        builder.writeElement("Viewers", selectedViewersWpr);
        builder.writeElement("SubjectID", subjectId);
        // Customer service needs a topic whenever any exist; with none selected the
        // IllegalArgumentException stops the send.
        if (messageTypeName.equals("14")) {
            if (topicSelector != null)
                selectedTopicIndex = topicSelector.getSelectedIndex();
            if (topics.size() > 0) {
                if (selectedTopicIndex < 0) {
                    throw new IllegalArgumentException("No selected topic.");
                }
                builder.writeElement("TopicID", topics.get(selectedTopicIndex).getId());
            }

            if (!StringUtils.isBlankText(encMessageInfo)) {
                builder.writeElement("EncMsgInfo", encMessageInfo);
            }
        }
    }

    private void updateViewers() {
        // When filtering leaves nobody, the viewer row stays hidden; otherwise it shows the
        // selected names and opens the selection dialog on tap.
        if (filteredViewers.size() == 0) {
            viewerParent.setVisibility(View.GONE);
        } else {
            viewerParent.setVisibility(View.VISIBLE);

            findViewById(R.id.wp_separator_for_viewers).setVisibility(View.VISIBLE);

            String viewerNames = ViewerNameUtil.getViewerNames(this, selectedViewers);
            viewerListLabel.setText(viewerNames);
            viewerListLabel.setOnClickListener(this::showViewerList);
        }
    }

    private void showViewerList(View v) {
        // The fragment reports the user's choice back through onViewersSelected.
        ViewerSelectionFragment viewersFragment = ViewerSelectionFragment.newInstance(filteredViewers, selectedViewers, confidentialitySetting);
        viewersFragment.setRetainInstance(true);
        viewersFragment.show(getSupportFragmentManager(), "messages.ViewerFragment");
    }

    @Override
    public void onViewersSelected(ArrayList<MessageViewer> selectedViewers) {
        // Replaces the selection that populateMessageRequest sends and refreshes the label.
        this.selectedViewers = selectedViewers;
        String viewerNames = ViewerNameUtil.getViewerNames(this, selectedViewers);
        viewerListLabel.setText(viewerNames);
    }

    private void updateAttachmentViews() {
        // the scroll label is only shown while more attachments can be added
        if (attachments.size() < attachmentSettings.getMaxAttachmentCount()) {
            attachmentScrollLabel.setVisibility(View.VISIBLE);
        } else {
            attachmentScrollLabel.setVisibility(View.GONE);
        }

        // remaining counts free slots: with a maximum of 3 and 1 attachment the end hint shows 2.
        String remaining = Integer.toString(attachmentSettings.getMaxAttachmentCount() - attachments.size());
        String hintEnd = String.format(getString(R.string.wp_attach_hintend), remaining);
        // With no attachments the label starts with the add hint, drawn in the primary text colour
        // by a span over that first part.
        if (attachments.size() == 0) {
            String hintStart = getString(R.string.wp_attach_hintstart);
            attachmentScrollLabel.setText(String.format("%1$s %2$s", hintStart, hintEnd), TextView.BufferType.SPANNABLE);
            Spannable spanned = (Spannable) attachmentScrollLabel.getText();
            spanned.setSpan(new ForegroundColorSpan(UiThemeUtils.resolveThemeColor(this, android.R.attr.textColorPrimary)), 0, hintStart.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            attachmentScrollLabel.setText(spanned);
        } else {
            attachmentScrollLabel.setText(hintEnd);
        }

        attachmentScrollView.post(this::updateScrollArrows); // the scroll arrows can only be calculated after all of the attachments exist
    }

    private void updateAttachmentThumbnail(int index) {
        // Draws the view at index from the attachment there, or as the add placeholder when index
        // is at or past the attachment count. A view must already exist at that index.
        ImageView image = (ImageView) attachmentList.getChildAt(index);
        if (index < attachments.size()) {
            Attachment attachment = attachments.get(index);
            Bitmap thumb = attachment.getThumbnail(this);
            if (thumb != null) {
                image.setImageBitmap(thumb);
            } else {
                // set up a default no-thumbnail image
                if (attachment.getAttachmentType() == Attachment.AttachmentType.VIDEO) {
                    image.setImageResource(R.drawable.wp_no_thumbnail_video);
                } else {
                    image.setImageResource(R.drawable.wp_no_thumbnail_image);
                }
            }
            String description = getAttachmentDescription(index);
            image.setContentDescription(description);

        } else {
            // "add attachment" placeholder
            image.setImageResource(R.drawable.wp_add_attachment);
            image.setBackgroundResource(R.color.wp_message_compose_thumbnail_background);
            image.setContentDescription(getString(R.string.wp_attach_hintstart));
        }

    }

    @Override
    public void onChooserCancelled() {//do nothing
    }

    @Override
    public void onChooserTypeSelected(FileChooserType selectedType) {
        // The request code is the chosen type's value, which handleActivityResult maps back with
        // FileChooserType.fromValue.
        if (selectedType == null) {
            return;
        }
        Intent intent = null;

        switch (selectedType) {
            case ImageTaker:

                // created an empty file to reference in onActivityResult
                ExternalFile imageFile = new ExternalFile(this, ExternalFile.FileType.TEMPORARY, "jpg");
                if (!imageFile.isAvailable()) {
                    Toast.makeText(this, R.string.wp_generic_toast_extstoragenotavailable, Toast.LENGTH_SHORT).show();
                    return;
                }
                Uri imageUri = imageFile.getUri(this);
                // The file is remembered both in tempImageFiles and in a preference under its URI
                // string, so handleActivityResult and saveState can find it.
                tempImageFiles.put(imageUri.toString(), imageFile);
                PreferenceUtil.putString("imageUri", imageUri.toString());
                intent = FileUtil.createImageCaptureIntent(this, imageUri);
                break;
            case ImageChooser:
                String[] imageMimeTypes = getImageMimeTypes();
                intent = FileUtil.createImageChooserIntent(imageMimeTypes);
                break;
            case VideoChooser:
                String[] videoMimeTypes = getVideoMimeTypes();
                intent = FileUtil.createVideoChooserIntent(videoMimeTypes);
                break;
            case VideoTaker:
                intent = FileUtil.createVideoCaptureIntent();
                break;
        }
        // If no app can be started for the intent, the exception is dropped and nothing is
        // attached.
        if (intent != null) {
            try {
                startActivityForResult(intent, selectedType.getValue());
            } catch (Exception e) {
                return;
            }
        }
    }

    private void chooseFile() {
        // Capture options appear only next to the matching chooser: with photos allowed, videos
        // not and capture on, the user sees the image chooser and image taker only.
        Set<FileChooserType> options = new HashSet<>();
        if (allowPhotos) {
            options.add(FileChooserType.ImageChooser);
            if (allowCapture) {
                options.add(FileChooserType.ImageTaker);
            }
        }
        if (allowVideos) {
            options.add(FileChooserType.VideoChooser);
            if (allowCapture) {
                options.add(FileChooserType.VideoTaker);
            }
        }

        FileUtil.showChooserForActivity(this, options);
    }


    @Override
    protected void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only chooser request codes with RESULT_OK are handled. A camera result takes its file
        // from tempImageFiles through the preference key and then removes the key; a chooser
        // result wraps the returned URI.
        FileChooserType bindType = FileChooserType.fromValue(requestCode);

        if (bindType != null && resultCode == RESULT_OK) {
            ExternalFile externalFile = null;
            if (bindType == FileChooserType.ImageTaker) {
                // Get the image key stored in the preferences.
                String imageKey = PreferenceUtil.getString("imageUri", "");
                if (!StringUtil.isNullOrEmpty(imageKey)) {
                    // Get the externalFile saved for that key.
                    externalFile = tempImageFiles.get(imageKey);
                    //Remove the key
                    PreferenceUtil.remove("imageUri");
                }
            } else if (intent != null) {
                Uri dataLocation = intent.getData();
                externalFile = ExternalFile.fromUri(this, ExternalFile.FileType.TEMPORARY, dataLocation);
            }

            if (externalFile != null && externalFile.isAvailable()) {
                // Videos also go through ImageAttachment; the chosen type decides which validation
                // runs and which attachment type is recorded.
                final ImageAttachment newAttachmentBeforeValidation = new ImageAttachment(this, externalFile);
                boolean isValid = false;

                Attachment.AttachmentType type;
                if (bindType == FileChooserType.ImageTaker || bindType == FileChooserType.ImageChooser) {
                    type = Attachment.AttachmentType.IMAGE;
                    isValid = isValidImage(newAttachmentBeforeValidation);
                } else {
                    type = Attachment.AttachmentType.VIDEO;
                    isValid = isValidVideo(newAttachmentBeforeValidation);
                }

                newAttachmentBeforeValidation.setAttachmentType(type);

                // Only continue if the attachment passed validation
                if (isValid) {
                    if (!DeviceUtil.isExternalStorageAvailable()) {
                        Snackbar.make(attachmentScrollView, R.string.wp_generic_toast_extstoragenotavailable, Snackbar.LENGTH_SHORT).show();
                        return;
                    }

                    // The carousel is hidden while loading; onAttachmentReady shows it again on
                    // every path.
                    setAttachmentLoading(true);

                    // without a data id the file is loaded through the device; otherwise create it on another async task
                    if (StringUtil.isNullOrEmpty(newAttachmentBeforeValidation.getDataId())) {
                        validateAndAddFile(newAttachmentBeforeValidation);
                    } else {
                        // The background task builds the Attachment off the main thread, and
                        // onPostExecute hands it to onAttachmentReady on the main thread.
                        new AsyncTask<ImageAttachment, Integer, Attachment>() {
                            @Override
                            protected Attachment doInBackground(ImageAttachment... attachments) {
                                ImageAttachment attachment = attachments[0];
                                return createAttachment(attachment);
                            }

                            @Override
                            protected void onPostExecute(Attachment result) {
                                onAttachmentReady(result);
                            }
                        }.execute(newAttachmentBeforeValidation);
                    }
                }
            } else {
                // A missing or unavailable file shows the not-found message.
                Snackbar.make(attachmentScrollView, R.string.wp_attach_filenotfounderror, Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Loads the file through the device and adds it as an attachment.
     *
     * @param attachment attachment file to load.
     */
    private void validateAndAddFile(final ImageAttachment attachment) {
        // The Attachment is created in onImageLoading and handed over in onImageLoaded; a load
        // failure passes null, which onAttachmentReady reports as file not found.
        DeviceUtil.retrieveImage(this, attachment, true, new ImageRetrieveCallback() {
            Attachment attachmentFile;

            @Override
            public void onImageLoading(ImageAttachment imageRetrieveAttachment) {
                attachmentFile = createAttachment(attachment);
            }

            @Override
            public void onImageLoaded(ImageAttachment imageRetrieveAttachment) {
                onAttachmentReady(attachmentFile);
            }

            @Override
            public void onImageLoadFailed(IOException e) {
                // If this call fails then the file is not valid.
                onAttachmentReady(null);
            }
        });
    }

    private String[] getImageMimeTypes() {
        // The server's allowed types become the chooser's MIME filter.
        List<String> imageMimeTypes = attachmentSettings.getImageFileTypes();
        return imageMimeTypes.toArray(new String[0]);
    }

    private String[] getVideoMimeTypes() {
        List<String> videoMimeTypes = attachmentSettings.getVideoFileTypes();
        return videoMimeTypes.toArray(new String[0]);
    }

    /**
     * Checks the image against filesize/extension limitations set by the server.
     *
     * @param newAttachment the image to check
     * @return if the image is valid or not
     */
    private boolean isValidImage(ImageAttachment newAttachment) {
        // Checks run in order and stop at the first failure: allowed type, size, then file
        // signature unless that check is skipped. The file name is what goes to the type check and
        // into the message. Example: a size of 6000000 against a maximum of 5000000 shows the
        // too-large message with both numbers.
        long originalFileSize = newAttachment.getSize();
        String newImageExtension = newAttachment.getFileName();
        String failureMsg;
        if (!attachmentSettings.isImageTypeAllowed(newImageExtension)) {
            failureMsg = getString(R.string.wp_attach_wrongimageextension, newImageExtension,
                    joinList(attachmentSettings.getImageFileTypes()));
        } else if (originalFileSize > attachmentSettings.getMaxImageSize()) {
            String newFileSize = Long.toString(originalFileSize);
            String maxSize = Long.toString(attachmentSettings.getMaxImageSize());
            failureMsg = getString(R.string.wp_attach_imagetoolarge,
                    newFileSize, maxSize);
        } else {

            if (!FileSignatureUtil.isSignatureCheckSkipped(newAttachment) && !FileSignatureUtil.hasValidSignature(newAttachment, attachmentSettings.getImageFileTypes())) {
                failureMsg = getString(R.string.wp_attach_wrongimagesignature,
                        newImageExtension, joinList(attachmentSettings.getImageFileTypes()));
            } else {
                //No failure means no message.
                return true;
            }
        }

        // only show alert if we have a failure message
        if (!StringUtil.isNullOrEmpty(failureMsg)) {
            showMessageDialog(failureMsg, "", false);
        }

        return false;
    }

    /**
     * Checks the video against filesize/extension limitations set by the server.
     *
     * @param newAttachment the video to check
     * @return if the video is valid or not
     */
    private boolean isValidVideo(ImageAttachment newAttachment) {
        // Same three checks as isValidImage, against the video limits.
        long originalFileSize = newAttachment.getSize();
        String newVideoExtension = newAttachment.getFileName();
        String failureMsg;
        if (!attachmentSettings.isVideoTypeAllowed(newVideoExtension)) {
            failureMsg = getString(R.string.wp_attach_wrongvideoextension, newVideoExtension,
                    joinList(attachmentSettings.getVideoFileTypes()));
        } else if (originalFileSize > attachmentSettings.getMaxVideoSize()) {
            String newFileSize = Long.toString(originalFileSize);
            String maxSize = Long.toString(attachmentSettings.getMaxVideoSize());
            failureMsg = getString(R.string.wp_attach_videotoolarge,
                    newFileSize, maxSize);
        } else {

            if (!FileSignatureUtil.isSignatureCheckSkipped(newAttachment) && !FileSignatureUtil.hasValidSignature(newAttachment, attachmentSettings.getVideoFileTypes())) {
                failureMsg = getString(R.string.wp_attach_wrongvideosignature,
                        newVideoExtension, joinList(attachmentSettings.getVideoFileTypes()));
            } else {
                //No failure means no message.
                return true;
            }
        }

        // only show alert if we have a failure message
        if (!StringUtil.isNullOrEmpty(failureMsg)) {
            showMessageDialog(failureMsg, "", false);
        }

        return false;
    }

    private void setAttachmentLoading(boolean isLoading) {
        // Shows either the loading indicator or the carousel, never both.
        attachmentGroup.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        attachmentLoading.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Callback to retrieve attachment items.
     */
    private void onAttachmentReady(Attachment attachment) {
        // The view at the new last index, formerly the placeholder, becomes the thumbnail, and a
        // new placeholder is added only while below the maximum. The new attachment becomes
        // current and the label dialog opens at once.
        if (attachment == null) {
            // This handles an exception when file is not found
            Snackbar.make(attachmentScrollView, R.string.wp_attach_filenotfounderror, Snackbar.LENGTH_SHORT).show();
        } else {
            // Add the newly created attachment
            attachments.add(attachment);
            updateAttachmentThumbnail(attachments.size() - 1);

            // Perform UI updates
            if (attachmentSettings.getMaxAttachmentCount() > attachments.size()) {
                addAttachmentThumbnail();
            }
            currentAttachmentIndex = attachments.size() - 1;
            updateAttachmentViews();
            // Scrolling is posted so it runs after the new thumbnail has been laid out.
            attachmentScrollView.post(this::scrollToEnd);
            updateAttachmentLabel();
            attachmentLabelDialog.setTitle(R.string.wp_attach_addlabeltitle);
            attachmentLabelDialog.show();
        }

        setAttachmentLoading(false);
    }

    private void updateAttachmentLabel() {
        // A blank label leaves the box empty with the default name as hint, so confirming without
        // typing stores an empty label and the default name is used when sending.
        String attachmentLabel = attachments.get(currentAttachmentIndex).getLabel();
        if (StringUtils.isBlankText(attachmentLabel)) {
            attachmentLabelEditText.setText("");
        } else {
            attachmentLabelEditText.setText(attachmentLabel);
        }
        attachmentLabelEditText.setHint(getAttachmentLabel(currentAttachmentIndex));
    }

    private void scrollToEnd() {
        attachmentScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }

    private String joinList(List<String> items) {
        // Puts the custom list separator only between items; an empty list gives an empty string.
        StringBuilder sb = new StringBuilder();
        int itemCount = items.size();
        for (int i = 0; i < itemCount; i++) {
            sb.append(items.get(i));
            if (i != itemCount - 1) {
                sb.append(CustomStrings.getCustomString(this, CustomStrings.StringType.LIST_SEPARATOR_PRIMARY));
            }
        }
        return sb.toString();
    }

    /**
     * Adds a thumbnail to the attachment carousel.
     */
    private void addAttachmentThumbnail() {
        // The tag is the view's position, which onAttachmentThumbnailClicked compares with the
        // attachment count; views are only removed from the end, so tags stay equal to positions.
        int index = attachmentList.getChildCount();
        ImageView attachment = new ImageView(this);
        attachment.setTag(index);
        // Thumbnails are square, sized from a dimension resource, with equal left and right
        // margins.
        int attachmentSide = Math.round(getResources().getDimension(R.dimen.wp_compose_attachmentside));
        int attachmentLeftRightMargin = Math.round(getResources().getDimension(R.dimen.wp_compose_attachmentleftrightmargin));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(attachmentSide, attachmentSide);
        params.setMargins(attachmentLeftRightMargin, 0, attachmentLeftRightMargin, 0);
        attachment.setLayoutParams(params);
        attachment.setScaleType(ImageView.ScaleType.CENTER_CROP);
        attachment.setOnClickListener(view -> this.onAttachmentThumbnailClicked(attachment, view));
        attachmentList.addView(attachment);
        updateAttachmentThumbnail(index);
    }

    private void onAttachmentScrolled(int l, int t, int oldl, int oldt) {
        updateScrollArrows();
    }

    private void updateScrollArrows() {
        // get the x-position of the right edge by looking at the last child
        View lastChild = attachmentScrollView.getChildAt(attachmentScrollView.getChildCount() - 1);
        if (lastChild.getRight() <= attachmentScrollView.getWidth() + attachmentScrollView.getScrollX()) {
            // the right edge of the last child is visible, so hide the right arrow
            attachmentRightArrow.setVisibility(View.INVISIBLE);
        } else {
            attachmentRightArrow.setVisibility(View.VISIBLE);
        }


        // get the x-position of the left edge by looking at the first child
        View firstChild = attachmentScrollView.getChildAt(0);
        if (firstChild.getLeft() == attachmentScrollView.getScrollX()) {
            // when the view is scrolled as far left as it can go, hide the left arrow
            attachmentLeftArrow.setVisibility(View.INVISIBLE);
        } else {
            attachmentLeftArrow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates an attachment from the retrieved file.
     *
     * @param attachmentToConvert the file used to create the attachment
     * @return new attachment
     */
    private Attachment createAttachment(ImageAttachment attachmentToConvert) {
        return new Attachment(this, attachmentToConvert);
    }

    private void onAttachmentThumbnailClicked(ImageView attachment, View view) {
        // Tags below the attachment count are thumbnails and open the options dialog titled with
        // their description; the placeholder's tag equals the count and opens the file chooser.
        if (((int) attachment.getTag()) < attachments.size()) {
            currentAttachmentIndex = (int) attachment.getTag();
            String attachmentDescription = getAttachmentDescription(currentAttachmentIndex);
            attachmentOptionsDialog.setTitle(attachmentDescription);
            attachmentOptionsDialog.show();
        } else {
            chooseFile(); // clicked on the plus button - will add a new attachment
        }
    }

    private void onAttachClicked(View view) {
        chooseFile();
    }

    private void onAttachmentOptionSelected(DialogInterface dialogInterface, int index) {
        // index is the position in the options list built in showAttachmentDialogs.
        Attachment attachment = attachments.get(currentAttachmentIndex);
        switch (index) {
            case 0:
                // preview
                String fileExtension = attachment.getFileExtension();
                // Preview opens the file through a URI typed by the MIME type of its extension; a
                // null extension is treated as empty.
                String attachmentFileType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(StringUtil.nullToEmpty(fileExtension));
                AppModeUtil.openUri(this,
                        ImageCropUtil.buildFileUri(attachment.getFilePath(), attachmentFileType),
                        null, false, 0, CustomFeature.WPFeatureType.APP);
                break;
            case 1:
                // change the label - start label name edit again
                updateAttachmentLabel();
                attachmentLabelDialog.setTitle(R.string.wp_attach_changelabeltitle);
                attachmentLabelDialog.show();
                break;
            case 2:
                // remove this attachment
                removeCurrentAttachment();
                break;
        }

    }

    /**
     * This removes the currently selected attachment from the carousel.
     */
    private void removeCurrentAttachment() {
        // Thumbnails from the removed position up to the new count are redrawn, the last as the
        // placeholder. The trailing view is removed only if a placeholder existed before; at the
        // maximum there was none, so the freed last view becomes it. With a maximum of 3, removing
        // one of 2 attachments leaves 2 views, and removing one of 3 keeps 3.
        attachments.remove(currentAttachmentIndex);

        // update the thumbnails since we removed one - start from current index
        for (int i = currentAttachmentIndex; i <= attachments.size(); ++i) {
            updateAttachmentThumbnail(i);
        }

        // remove the last (now invalid) image
        if (attachments.size() + 1 < attachmentSettings.getMaxAttachmentCount()) {
            attachmentList.removeViewAt(attachments.size() + 1);
        }

        updateAttachmentViews();
    }

    private Context getEnglishContext() {
        // Copies the current configuration with the English locale and builds a context from the
        // copy; the activity's own configuration is left as it is.
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(Locale.ENGLISH);
        return createConfigurationContext(configuration);
    }

    private void addTextWatcher(EditText v, final boolean shouldSync) {
        // With shouldSync, used for the subject box, key presses and text changes refresh the
        // title; every text change in either box is tracked with Analytics.
        if (shouldSync) {
            v.setOnKeyListener(this::onMessageKey);
        }

        v.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence queryText, int start, int before,
                                          int count) {
            }

            @Override
            public void onTextChanged(CharSequence queryText, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable queryText) {
                if (shouldSync) {
                    updateTitle();
                }

                Analytics.trackEvent();
            }
        });
    }

    private boolean onMessageKey(View view, int keyCode, KeyEvent keyEvent) {
        // keep the title in sync with the subject
        updateTitle();
        // Returning false lets the key event continue through normal handling.
        return false;
    }

    private void sendMessage() {
        // check for bad entries first
        if (!canSend(true)) {
            return;
        }

        CustomAsyncTask<String> msgSend = new CustomAsyncTask<>(ComposeActivity.this, getString(R.string.wp_compose_sending), new AsyncCallback<String>() {
            @Override
            public void onSuccess(String result) {
                String nullSafeResult = StringUtil.nullToEmpty(result);
                // check if result was true
                if (nullSafeResult.contains(">true</")) {
                    AlertDialogHelper.showDialog(ComposeActivity.this, R.string.wp_compose_title_messagesent, R.string.wp_compose_alert_messagesent, R.string.wp_compose_alert_messagesent_ok, new AlertDialogHelper.DialogDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            Intent intent = new Intent("epic.mychart.android.library.messages.ComposeActivity#MESSAGE_SENT");
                            LocalBroadcastManager.getInstance(ComposeActivity.this).sendBroadcast(intent);
                            ComposeActivity.this.finish();
                        }

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                } else {
                    if (messageType == Message.MessageType.kMessageTypeCustomerService) {
                        AuditLogItem auditLogItem = new AuditLogItem(AuditLogItem.LogType.CustomerServiceRequest, AuditLogItem.CommandActionType.Put, "failed sending a message");
                        AppModeUtil.logAuditItem(auditLogItem);
                    } else {
                        AuditLogItem auditLogItem = new AuditLogItem(AuditLogItem.LogType.MedicalAdviceRequest, AuditLogItem.CommandActionType.Put, "failed sending a message");
                        AppModeUtil.logAuditItem(auditLogItem);
                    }

                    if (isReply) {
                        // if the reply send fails hide the send menu action.
                        sendEnabled = false;
                    }

                    // false means the server did answer, so a failed reply gets the no-reply text.
                    sendFailedNoReply = false;
                    showSendError();
                }
            }

            @Override
            public void onError(ServiceError error) {
                if (messageType == Message.MessageType.kMessageTypeCustomerService) {
                    AuditLogItem auditLogItem = new AuditLogItem(AuditLogItem.LogType.CustomerServiceRequest, AuditLogItem.CommandActionType.Put, "failed sending a message");
                    AppModeUtil.logAuditItem(auditLogItem);
                } else {
                    AuditLogItem auditLogItem = new AuditLogItem(AuditLogItem.LogType.MedicalAdviceRequest, AuditLogItem.CommandActionType.Put, "failed sending a message");
                    AppModeUtil.logAuditItem(auditLogItem);
                }

                if (isReply) {
                    // if the reply send fails hide the send menu action.
                    sendEnabled = false;
                }
                sendFailedNoReply = true;
                showSendError();
            }
        });
        setupTaskForSend(msgSend);
    }

    private void showSendError() {
        int errorMsg;
        AlertDialogHelper.DialogDismissListener dismissListener = null;
        // A reply that reached the server but failed gets the no-reply text, and on dismiss the
        // result becomes RESULT_CANCELED with an extra asking the caller to disable reply. Every
        // other case shows the general sending error.
        if (isReply && !sendFailedNoReply) {
            errorMsg = R.string.wp_compose_sendingnoreply;
            dismissListener = new AlertDialogHelper.DialogDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    Intent result = new Intent();
                    result.putExtra("epic.mychart.android.library.messages.MessageFragment#ExtraShouldDisableReply", true);
                    setResult(RESULT_CANCELED, result);
                }

                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            };
        } else {
            errorMsg = R.string.wp_compose_sendingerror;
        }
        AlertDialogHelper.showDialog(this, 0, errorMsg, 0, dismissListener);
    }

    private static void onDialogCancel(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    private boolean canSend(boolean shouldAlertError) {
        // must include the original message length
        int messageLength = messageEditText.getText().length();

        // Customer service has no recipient; otherwise either the single fixed recipient or a
        // picked one is required.
        if (messageType != Message.MessageType.kMessageTypeCustomerService && (!recipientSelected && providerSelector.getSelectedIndex() < 0)) {
            if (shouldAlertError) {
                showMessageNoFinish(R.string.wp_compose_alert_recipient);
            }
            return false;
        }

        if (topicSelector != null) {
            selectedTopicIndex = topicSelector.getSelectedIndex();
        }

        if (messageType == Message.MessageType.kMessageTypeCustomerService && (topics.size() > 0) && selectedTopicIndex < 0) {
            if (shouldAlertError) {
                showMessageNoFinish(R.string.wp_compose_alert_choosetopic);
            }
            return false;
        }

        if (!customSubject && subjectSelector.getSelectedIndex() < 0) {
            if (shouldAlertError) {
                showMessageNoFinish(R.string.wp_compose_alert_choosesubject);
            }
            return false;
        }

        if (customSubject && (subjectEditText.getText().length() == 0)) {
            if (shouldAlertError) {
                showMessageNoFinish(R.string.wp_compose_alert_entersubject);
            }
            return false;
        }

        // The length check above rejects an empty subject; this one also rejects one made of
        // spaces.
        if (customSubject && StringUtils.isBlankText(subjectEditText.getText())) {
            if (shouldAlertError) {
                showMessageNoFinish(R.string.wp_compose_alert_entersubject);
            }
            return false;
        }

        // For a new message originalMessageLength is 0, so this rejects an empty editor.
        if (messageLength == originalMessageLength & !isReply) {
            if (shouldAlertError) {
                showMessageNoFinish(R.string.wp_compose_alert_nomessage);
            }
            return false;
        }

        if (StringUtils.isBlankText(messageEditText.getText())) {
            if (shouldAlertError) {
                showMessageNoFinish(R.string.wp_compose_alert_messagewhitespace);
            }
            return false;
        }

        // A reply shorter than its quote means part of the quote was deleted.
        if (isReply && messageLength < originalMessageLength) {
            if (shouldAlertError) {
                showMessageNoFinish(R.string.wp_compose_alert_nomessage);
            }
            return false;
        }

        // Checks the user's part of a reply plus one character. Typing Hi before a 42-character
        // quote gives 44 characters and checks Hi plus a newline, which passes; typing nothing
        // gives 42 and checks a lone newline, which is blank.
        if (isReply && StringUtils.isBlankText(messageEditText.getText().toString().substring(0, messageLength - originalMessageLength + 1))) {
            if (shouldAlertError) {
                showMessageNoFinish(R.string.wp_compose_alert_messagewhitespace);
            }
            return false;
        }

        // Rejects text identical to the blurb plus any quote, such as a test result question sent
        // unchanged.
        if (messageLength == blurbLength + originalMessageLength && messageEditText.getText().toString().equals(addedBlurb + originalMessageSuffix)) {
            if (shouldAlertError) {
                showMessageNoFinish(R.string.wp_compose_alert_nomessage);
            }
            return false;
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();

        // Inflates the send menu only once, even when this runs again for the same menu.
        if (menu.findItem(R.id.ComposeMenu_Send) == null) {
            inflater.inflate(R.menu.wp_compose, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        if (item.getItemId() == R.id.ComposeMenu_Send) {
            // Before loading finishes, or after a failed reply, the send action only shows the
            // error.
            if (dataLoaded && sendEnabled) {
                sendMessage();
            } else {
                showSendError();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] deniedPermissions, int[] grantResults) {
        // Permission results are passed to FileUtil only when a user context exists for the
        // current server and user.
        SessionStore sessionStore = SessionStore.getInstance();
        UserContext userContext = sessionStore.getUserContext(Session.getWebServer(), Session.getUser());
        if (userContext != null) {
            FileUtil.onRequestPermissionsResultForActivity(requestCode, deniedPermissions, grantResults, this, userContext);
        }

    }

    @Override
    protected void onDestroy() {
        if (attachmentLabelDialog != null) {
            attachmentLabelDialog.dismiss();
        }
        if (attachmentOptionsDialog != null) {
            attachmentOptionsDialog.dismiss();
        }

        // The image cache is cleared only when leaving compose, not when the activity is destroyed
        // to be recreated.
        if (isFinishing()) {
            //Clear the internal image cache if leaving compose
            DeviceUtil.clearImageCache(this);
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Runs on every finish, including the one after a successful send.
        if (shouldRefreshWebview) {
            Intent intent = new Intent("MyChartWebViewFragmentManager.ACTION_REFRESH");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }
        super.finish();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The arrows are recomputed 100 ms after the change rather than at once.
        attachmentScrollView.postDelayed(this::updateScrollArrows, 100L);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses log a cancel audit entry for reply, medical advice or customer service
        // before normal back handling; other types log nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // log that the message was cancelled
            Message.MessageType type = messageType;
            if (type == Message.MessageType.kMessageTypeReply) {
                AppModeUtil.logAuditItem(new AuditLogItem(AuditLogItem.LogType.Messaging, AuditLogItem.CommandActionType.Get, "reply-cancel"));
            } else if (type == Message.MessageType.kMessageTypeMedicalAdvice) {
                AppModeUtil.logAuditItem(new AuditLogItem(AuditLogItem.LogType.MedicalAdviceRequest, AuditLogItem.CommandActionType.Get, "Cancel med advice request"));
            } else if (type == Message.MessageType.kMessageTypeCustomerService) {
                AppModeUtil.logAuditItem(new AuditLogItem(AuditLogItem.LogType.CustomerServiceRequest, AuditLogItem.CommandActionType.Get, "Cancel customer service request"));
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the string that contains the original message information
     *
     * @param extras the intent extras
     * @return the template for the original message string
     */
    private String buildOriginalMessage(Bundle extras) {
        String message;
        // Fills the quote template with date sent, the first recipient's name, the To name,
        // subject and body; right-to-left locales use the English template.
        if (LocaleUtil.isRtl()) {
            message = getEnglishContext().getString(R.string.wp_compose_origmsgtemplate, extras.getString(EXTRAS_DATESENT), ViewerNameUtil.getRecipientName(recipients.get(0)), extras.getString(EXTRAS_TO_NAME), extras.getString(EXTRAS_SUBJECT), extras.getString(EXTRAS_BODY));
        } else {
            message = getString(R.string.wp_compose_origmsgtemplate, extras.getString(EXTRAS_DATESENT), ViewerNameUtil.getRecipientName(recipients.get(0)), extras.getString(EXTRAS_TO_NAME), extras.getString(EXTRAS_SUBJECT), extras.getString(EXTRAS_BODY));
        }
        return message;
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, ComposeActivity.class);
    }

    /**
     * Makes the intent for starting the compose activity for customer service.
     *
     * @param context the owning context.
     * @param encMessageInfo the encrypted message information.
     * @return the new intent for starting this activity.
     */
    public static Intent createIntentForCustomerService(Context context, String encMessageInfo) {
        Intent intent = createIntentForType(context, Message.MessageType.kMessageTypeCustomerService);
        // The value is passed through to both customer service requests.
        intent.putExtra(ComposeActivity.EXTRAS_ENCMSGINFO, encMessageInfo);
        return intent;
    }

    /**
     * Makes the intent for starting the compose activity.
     *
     * @param context the owning context.
     * @param type    the type of the message.
     * @return the new intent for starting this activity.
     */
    public static Intent createIntentForType(Context context, Message.MessageType type) {
        Intent intent = createIntent(context);
        intent.putExtra(EXTRAS_MESSAGETYPE, type.toString());
        return intent;
    }

    /**
     * Makes the intent for starting the compose activity for organization.
     *
     * @param context the owning context.
     * @param type    the type of the message.
     * @return the new intent for starting this activity.
     */
    public static Intent createIntentForOrganization(Context context, Message.MessageType type, OrganizationInfo organizationInfo) {
        // Unlike createIntentForType, it also carries the organization that readOrganization and
        // loadContent read.
        Intent intent = createIntent(context);
        intent.putExtra(EXTRAS_MSGORGANIZATION, organizationInfo);
        intent.putExtra(EXTRAS_MESSAGETYPE, type.toString());
        return intent;
    }

    /**
     * Creates the intent for a medical advice message to a specified provider.
     *
     * @param provider The provider to whom this message is addressed.
     * @return an intent for compose with the provider filled in.
     */
    public static Intent createIntentForProvider(Context context, MyChartComponent.ProviderInfo provider) {
        Intent intent = createIntentForType(context, Message.MessageType.kMessageTypeMedicalAdvice);
        putProviderExtras(intent, provider);
        return intent;
    }

    /**
     * Adds the extras for starting the compose activity with a provider already filled in.
     *
     * @param intent   An Intent with predefined extras.
     * @param provider the provider to which this is to be addressed
     * @return the new intent for starting this activity.
     */
    public static Intent putProviderExtras(Intent intent, MyChartComponent.ProviderInfo provider) {
        // A null provider leaves the intent unchanged; otherwise it becomes a one-recipient
        // medical advice launch with FROM_ACTIVITY 3 and the provider's organization.
        if (provider != null) {
            MessageRecipient message_recipient = new MessageRecipient(provider);
            ArrayList<MessageRecipient> providerList = new ArrayList<>(1);
            providerList.add(message_recipient);

            intent.putParcelableArrayListExtra(ComposeActivity.EXTRAS_PROVIDERS, providerList);

            intent.putExtra(EXTRAS_MESSAGETYPE, Message.MessageType.kMessageTypeMedicalAdvice.toString());
            intent.putExtra(ComposeActivity.FROM_ACTIVITY, 3);
            // Also adding the organization information coming from the provider
            intent.putExtra(EXTRAS_MSGORGANIZATION, new OrganizationInfo(provider.getPEOrganizationForMessage()));
        }
        return intent;
    }

    /**
     * Adds the extras for a medical advice message with a prefilled subject.
     *
     * @param resultIntent the intent to fill in
     * @param subject      the subject of the message
     * @param fromActivity the activity from which this is being called, will be saved with the intent for later reference
     */
    /**
     * Makes a compose intent a medical advice message to the provider a deep link names.
     */
    public static Intent putProvider(Intent intent, Provider provider) {
        // Same as putProviderExtras without the organization, so the activity falls back to a
        // non-external organization.
        if (provider != null) {
            ArrayList<MessageRecipient> providerList = new ArrayList<>(1);
            providerList.add(new MessageRecipient(provider));
            intent.putParcelableArrayListExtra(ComposeActivity.EXTRAS_PROVIDERS, providerList);
            intent.putExtra(EXTRAS_MESSAGETYPE, Message.MessageType.kMessageTypeMedicalAdvice.toString());
            intent.putExtra(ComposeActivity.FROM_ACTIVITY, 3);
        }
        return intent;
    }

    /**
     * Makes a compose intent a medical advice message with the given subject.
     */
    public static Intent putSubject(Intent intent, String subject, int fromActivity) {
        // putSubject and putSubjectExtras behave the same.
        return putSubjectExtras(intent, subject, fromActivity);
    }

    public static Intent putSubjectExtras(Intent resultIntent, String subject, int fromActivity) {
        resultIntent.putExtra(EXTRAS_MESSAGETYPE, Message.MessageType.kMessageTypeMedicalAdvice.toString());
        resultIntent.putExtra(EXTRAS_SUBJECT, subject);
        resultIntent.putExtra(ComposeActivity.FROM_ACTIVITY, fromActivity);
        return resultIntent;
    }

    /**
     * Create an intent for the compose screen where the test results and the originating provider are pre-specified.
     *
     * @param context    the context which will request the activity, likely a show details activity
     * @param testResult the test result from which details will be derived for the message blurb
     * @return the new intent for starting this activity with the test result and the originating provider
     */
    public static Intent createIntentForTestResult(Context context, TestResultDetail testResult) {

        // start an intent to compose a medical advice message from the context which has created us.
        Intent intent = createIntentForType(context, Message.MessageType.kMessageTypeMedicalAdvice);

        // pull the listing of providers from who ordered the test result, if any
        ArrayList<MessageRecipient> recipients = null;
        // Recipients come from the test result's recipient info when present; otherwise no
        // providers extra is set.
        if (testResult.getRecipientInfo() != null) {
            recipients = testResult.getRecipientInfo().getRecipients();
        }

        String testResultName = testResult.getName();
        String testResultDate = DateUtil.formatDate(context, testResult.getResultDate());
        String messageSubject = String.format(context.getString(R.string.wp_testdetail_composesubject), testResultName);
        String messageBlurb;

        // The blurb depends on the date: an empty formatted date gives the no-date text, a
        // date-only result gives name and date, otherwise name, date and time.
        if (testResultDate.length() == 0) {
            messageBlurb = context.getString(R.string.wp_testdetail_composebodynodate, testResultName);
        } else if (testResult.isDateOnly()) {
            messageBlurb = context.getString(R.string.wp_testdetail_composebodydateonly, testResultName, testResultDate);
        } else {
            String testResultTime = DateUtil.formatTime(context, testResult.getResultDate(), DateUtil.DateFormatType.TIME);
            messageBlurb = context.getString(R.string.wp_testdetail_composebody, testResult.getName(), testResultDate, testResultTime);
        }

        // set up intent extras for the compose screen
        if (recipients != null) {
            intent.putParcelableArrayListExtra(ComposeActivity.EXTRAS_PROVIDERS, recipients);
        }
        intent.putExtra(ComposeActivity.FROM_ACTIVITY, 2);
        intent.putExtra(ComposeActivity.EXTRAS_BODY, messageBlurb);
        intent.putExtra(ComposeActivity.EXTRAS_SUBJECT, messageSubject);

        // The result's organization is passed only when community is on.
        if (Session.isCommunityEnabled()) {
            intent.putExtra(ComposeActivity.EXTRAS_MSGORGANIZATION, testResult.getOrganization());
        }
        return intent;
    }

    /**
     * After the data has loaded from the service responses, finish the remaining UI and text updates.
     */
    @Override
    @SuppressLint("SetTextI18n")
    protected void onDataLoaded() {
        // Handle recipient selection
        if (pendingRecipientSelection) {
            // Narrowing the recipients must come before setupComposeFields, so a matched provider
            // is shown as the single fixed recipient.
            selectMatchingRecipient();
            pendingRecipientSelection = false;
        }

        // restore any message text saved with the state
        messageEditText.setText(messageEditText.getText() + savedMessageText);

        // Same customer service test that setupComposeFields makes.
        boolean hasMessageTopics = messageType == Message.MessageType.kMessageTypeCustomerService;

        // Saved text is already in the editor, so a reply's quote lands after it and a test result
        // blurb before it. A reply appends its quote before setupComposeFields, so the length
        // filter is built from the quote's length. Each branch logs its own audit entry.
        if (isReply) {
            appendOriginalMessage();
            setupComposeFields();

            AuditLogItem auditLogItem = new AuditLogItem(AuditLogItem.LogType.Messaging, AuditLogItem.CommandActionType.Get, "new reply to message");
            AppModeUtil.logAuditItem(auditLogItem);
        } else if (isResultQuestion) {
            setupComposeFields();
            // The blurb is added only when nothing was restored, so recreating the screen does not
            // add it twice.
            if (dataLoaded && StringUtil.isNullOrEmpty(savedMessageText)) {
                messageEditText.setText(addedBlurb + messageEditText.getText());
            }

            AuditLogItem auditLogItem = new AuditLogItem(AuditLogItem.LogType.MedicalAdviceRequest, AuditLogItem.CommandActionType.Get, "new test result message");
            AppModeUtil.logAuditItem(auditLogItem);
        } else if (hasMessageTopics) {
            setupComposeFields();
            AuditLogItem auditLogItem = new AuditLogItem(AuditLogItem.LogType.CustomerServiceRequest, AuditLogItem.CommandActionType.Get, "custsvc-form");
            AppModeUtil.logAuditItem(auditLogItem);
        } else {
            setupComposeFields();
            AuditLogItem auditLogItem = new AuditLogItem(AuditLogItem.LogType.MedicalAdviceRequest, AuditLogItem.CommandActionType.Get, "medAdvice-form");
            AppModeUtil.logAuditItem(auditLogItem);
        }

        // Saved indices go back only to pickers that exist: the subject picker when the subject is
        // not typed, the provider picker when no single recipient is fixed, the topic picker for
        // customer service.
        if (!customSubject) {
            subjectSelector.select(savedSubjectIndex);
        }

        if (!recipientSelected && !hasMessageTopics) {
            providerSelector.select(savedProviderIndex);
        }

        if (hasMessageTopics && topicSelector != null) {
            topicSelector.select(selectedTopicIndex);
        }

        applyInitialFocus();
        updateTitle();
        setupAccessibility();

        // finished with editing of options in general
        initialized = true;
    }

    private void selectMatchingRecipient() {
        // First looks for a loaded recipient whose provider ID equals the given recipient's ID,
        // copying the given organization over when the match has none; failing that, takes the
        // first recipient for which matches is true. The list is cut down to the match; with no
        // match it stays as loaded.
        for (MessageRecipient r : recipients) {
            if (selectedRecipient.getRecipientId().equals(r.getProviderId())) {
                // Keep the selected recipient's organization if this one has none.
                if (r.getOrganization() == null) {
                    r.setOrganization(selectedRecipient.getOrganization());
                }
                recipients.clear();
                recipients.add(r);
                return;
            }
        }
        for (MessageRecipient r : recipients) {
            if (selectedRecipient.matches(r)) {
                recipients.clear();
                recipients.add(r);
                break;
            }
        }
    }

    /**
     * Select the correct component to be focused on.
     */
    private void applyInitialFocus() {
        // Picker dialogs are reopened, text fields get focus, and the viewer row is clicked to
        // reopen its dialog; the topic picker reopens only for customer service.
        switch (initialFocus) {
            case ProviderSelection:
                providerSelector.showDialog(this, providerSelector.getTextView());
                break;
            case SubjectSelection:
                subjectSelector.showDialog(this, subjectSelector.getTextView());
                break;
            case SubjectBox:
                subjectEditText.requestFocus();
                break;
            case MessageBox:
                messageEditText.requestFocus();
                break;
            case RegardingBox:
                if (messageType == Message.MessageType.kMessageTypeCustomerService) {
                    topicSelector.showDialog(this, topicSelector.getTextView());
                }
                break;
            case ViewerBox:
                viewerListLabel.callOnClick();
                break;
            default:
                // do nothing
        }
    }

    /**
     * Applies the attachment settings returned by the server.
     *
     * @param attachmentSettings the settings to apply, or null if none were returned
     */
    private void applyAttachmentSettings(AttachmentSettings attachmentSettings) {
        // Gates run in order and the first that fails turns attachments off: customer service, a
        // reply whose original disallows them, missing upload rights for a non-external
        // organization, then missing settings. Only with settings are the type flags set and the
        // final value taken from storage, a positive maximum count and at least one allowed type.
        allowAttachments = true;
        if (messageType != null && messageType == Message.MessageType.kMessageTypeCustomerService) {
            allowAttachments = false;
            return; // don't care about the rest
        }

        if (isReply && !originalAllowsAttachments) {
            allowAttachments = false;
            return; // don't care about the rest
        }

        if (!organizationInfo.isExternal()) {
            // must have proper flag for the context
            boolean isEvisit = originalMessageType == Message.MessageType.kMessageTypeEvisit;
            boolean canEvisitUpload = Session.hasSecurityPoint("IMAGEUPLOADEVISIT");

            boolean canLegacyUpload = Session.hasSecurityPoint("IMAGEUPLOAD");
            // recalculate value
            if (isEvisit) {
                allowAttachments = canEvisitUpload;
            } else {
                allowAttachments = canLegacyUpload;
            }
            // must have setting
            if (!allowAttachments) {
                // don't care about the rest
                return;
            }
        }

        if (attachmentSettings != null) {
            this.attachmentSettings = attachmentSettings;

            allowPhotos = attachmentSettings.allowsPhotos();
            allowVideos = attachmentSettings.allowsVideos();
            // Capture needs both a camera and capture support.
            allowCapture = DeviceUtil.hasCamera(getApplicationContext()) && DeviceUtil.isCaptureSupported();
            allowAttachments = DeviceUtil.isExternalStorageAvailable() && (attachmentSettings.getMaxAttachmentCount() > 0) && (allowPhotos || allowVideos);
        } else {
            allowAttachments = false; // no attachment settings returned
        }
    }

    public static boolean isMedicalAdviceEnabled() {
        // Gated by the MEDICALADVICE security point.
        return Session.hasSecurityPoint("MEDICALADVICE");
    }

    private static String buildRecipientsRequest(OrganizationInfo organizationInfo) throws IOException {
        // IsExternal and OrgID are always written here, unlike in the customer service request.
        XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2019_Service);
        builder.startDocument();
        builder.startElement("GetMedicalAdviceRecipientsRequest");
        builder.writeElement("IsExternal", String.valueOf(organizationInfo.isExternal()));
        builder.writeElement("OrgID", organizationInfo.getOrganizationId());
        builder.endElement("GetMedicalAdviceRecipientsRequest");
        builder.endDocument();
        return builder.toString();
    }

    private static String buildReplySettingsRequest(OrganizationInfo organizationInfo, String messageId) throws IOException {
        // Adds the original message ID to the same organization fields.
        XmlRequestBuilder builder = new XmlRequestBuilder(CustomAsyncTask.Namespace.MyChart_2019_Service);
        builder.startDocument();
        builder.startElement("GetMessageReplySettingsRequest");
        builder.writeElement("IsExternal", String.valueOf(organizationInfo.isExternal()));
        builder.writeElement("OrgID", organizationInfo.getOrganizationId());
        builder.writeElement("OriginalMessageID", messageId);
        builder.endElement("GetMessageReplySettingsRequest");
        builder.endDocument();
        return builder.toString();
    }

    /**
     * Returns the correct message type code based off a message type object.
     *
     * @param messageType The message type to obtain the code for.
     * @param isReply     If obtaining the code is a reply, this should be true.
     * @return The message type code.
     */
    private String getMessageTypeCode(Message.MessageType messageType, boolean isReply) {
        // A reply is coded -1 whatever its type; new customer service messages are 14 and all
        // other new messages 11. populateMessageRequest checks for 14 to skip the recipient and
        // add the topic.
        if (isReply) {
            return "-1";
        } else if (messageType == Message.MessageType.kMessageTypeCustomerService) {
            return "14";
        }
        return "11";
    }

    private String getAttachmentLabel(int index) {
        // Numbers attachments per type in list order: for image, video, image, index 2 counts one
        // earlier image and is formatted with 2. Types other than image, video and PDF get an
        // empty label.
        Attachment.AttachmentType thisType = attachments.get(index).getAttachmentType();
        int count = 1;
        for (int i = 0; i < index; ++i) {
            if (attachments.get(i).getAttachmentType() == thisType) {
                count++;
            }
        }
        switch (thisType) {
            case IMAGE:
                return getString(R.string.wp_attach_image, count);
            case VIDEO:
                return getString(R.string.wp_attach_video, count);
            case PDF:
                return getString(R.string.wp_attach_pdf, count);
            default:
                return "";
        }
    }

    /**
     * Retrieves the description for a given attachment in the carousel. If the user gave the thumbnail a label, use
     * that; otherwise, give the thumbnail a default name based on its attachment type and its index.
     *
     * @param index index of the attachment within the carousel
     * @return a description of the attachment
     */
    private String getAttachmentDescription(int index) {
        String attachmentLabel = attachments.get(index).getLabel();

        return StringUtils.isBlankText(attachmentLabel) ? getAttachmentLabel(index) : attachmentLabel;
    }

    private String getMessageText() {
        // Returns the user's text without the quote. With Hi before a 42-character quote, 44
        // characters give index 2, and the four characters up to index plus 2 end in two newlines,
        // so Hi is returned. Without a quote the whole text is returned; an empty editor or one
        // holding only the quote returns empty.
        String message = "";
        if (messageEditText != null) {
            String messageCopy = messageEditText.getText().toString();
            // The user's text is everything before the original message.
            int index = messageCopy.length() - originalMessageLength;
            if (0 < index && index <= messageCopy.length()) {
                if (isReply) {
                    if (index + 2 > messageCopy.length()) {
                        return "";
                    }
                    // A reply's original message starts with two new lines; if they are
                    // not where expected, keep one more character.
                    message = messageCopy.substring(0, index + 2);
                    if (!message.endsWith("\n\n")) {
                        message = messageCopy.substring(0, index + 1);
                    } else {
                        message = messageCopy.substring(0, index);
                    }
                } else {
                    message = messageCopy.substring(0, index);
                }
            }
        }
        return message;
    }

    /**
     * Names the control to restore after recreation; saveState decides the priority and stores the
     * constant's name.
     */
    private enum FocusOn {
        ProviderSelection,
        SubjectSelection,
        RegardingBox,
        SubjectBox,
        ViewerBox,
        MessageBox,
        Nothing
    }
}
