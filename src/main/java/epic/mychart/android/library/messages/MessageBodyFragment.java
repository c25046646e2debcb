/*
 * Shows one message in full. onCreate reads an optional Message from the arguments, onCreateView
 * looks up the header and body views, and onViewCreated fills the header from what is already
 * known before loadMessage fetches the full message through MessageService. On success, the result
 * is marked opened, stored in the message field, and rendered by displayBody: sender or recipient,
 * date, subject, viewers, an HTML or linkified text body, and a tap-to-load attachments row.
 * Attachments are fetched only when that row is tapped. The attachment last opened is remembered
 * so that saveAttachmentToUri can later write its bytes to a URI the user picks.
 */
package epic.mychart.android.library.messages;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.BottomButton;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.ToastUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customviews.InlineWebViewContainer;
import epic.mychart.android.library.customviews.ProviderImageView;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.fragments.BaseFragment;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.DeepLinkManager;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.AccountColors;
import epic.mychart.android.library.utilities.CommunityUtil;
import epic.mychart.android.library.utilities.CompatUtil;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.DeviceUtil;
import epic.mychart.android.library.utilities.NetworkUtil;
import epic.mychart.android.library.utilities.NotificationHelper;
import epic.mychart.android.library.utilities.Session;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment for displaying the body of a message
 *
 * @see BaseFragment
 */
public abstract class MessageBodyFragment extends BaseFragment {

    /**
     * The message being displayed
     */
    protected Message message;

    /**
     * Remote message ID and external organization ID, used to load the message when the full
     * message ({@link #message}) has not been loaded yet.
     */
    protected String fallbackId, fallbackName;

    /**
     * A flag to specify if the service should attempt to first load the message from a cache
     */
    protected boolean useCache = false;

    /**
     * Layout inflated in onCreateView. Every later findViewById in this class goes through it, so
     * populateViewers, displayBody and loadAttachments can only run after onCreateView.
     */
    protected View rootView;

    /**
     * Folder the message is viewed from. updateHeader shows the sender only for INBOX and the
     * recipient for any other value, including null. The value is also passed to
     * MessageService.getMessage.
     */
    protected MessageService.MessageFolder folder;

    /**
     * Made visible by loadMessage while the request runs, and hidden again by displayBody on
     * success or by the failure callback.
     */
    protected View loadingView;
    protected NestedScrollView scrollView;
    protected ProviderImageView providerImage;
    private TextView subjectView;
    protected TextView senderView;
    private TextView dateView;
    private FrameLayout bodyContainer;
    /**
     * Stays null unless the session has the INBOX security point (see onCreateView), which is why
     * every use of it is null-checked.
     */
    protected BottomButton replyButton;
    private ImageView externalDataIcon;
    /**
     * Badge views for messages from an external organization, shown or hidden by updateHeader.
     */
    private TextView externalDataText;

    /**
     * Attachments fields
     */
    private ProgressBar attachmentsProgressBar;
    /**
     * Assigned in displayBody only when the message has attachments; loadAttachments depends on
     * these being set.
     */
    private TextView attachmentsText;
    private ImageView attachmentsIcon;
    /**
     * Guards loadAttachments against repeat taps. It is set true as soon as a load starts and
     * reset to false each time displayBody runs.
     */
    private boolean attachmentsLoaded = false;
    /**
     * The attachment the user last tapped. It is kept so saveAttachmentToUri knows which bytes to
     * write once the destination URI comes back later.
     */
    private Attachment selectedAttachment;

    /**
     * Set message and set "opened" to true.
     */
    private void setMessage(Message message){
        // The message is flagged opened before it is stored, so any code that reads the field
        // afterwards sees it as opened.
        message.setOpened(true);
        this.message = message;
    }

    private void populateViewers(Message message) {
        // Both views come from rootView, so this must run after onCreateView; displayBody calls it
        // once a full message is loaded.
        LinearLayout viewersContainer = rootView.findViewById(R.id.wp_message_body_viewers);
        TextView viewers = rootView.findViewById(R.id.wp_message_body_viewers_text);

        // Hide viewers section if the message viewers feature is not available
        if (!Session.hasFeature2017(AuthenticateResponse.Available2017Features.MESSAGE_VIEWERS)) {
            viewersContainer.setVisibility(View.GONE);
            return;
        }

        // Get viewers for the message
        ArrayList<MessageViewer> viewerList = MessageUtil.buildViewerList(getHostActivity(),
                message.getViewers(),
                message.getSenderViewer(),
                message.getRecipientViewers(),
                message.getAdditionalViewers());

        // Hide viewers section if there are no viewers
        if (viewerList.size() == 0) {
            viewersContainer.setVisibility(View.GONE);
            return;
        }

        // The formatted viewer names fill the placeholder of a localized section string. The
        // container is made visible here because both earlier exits hide it.
        viewersContainer.setVisibility(View.VISIBLE);
        String viewerString = MessageViewerUtil.formatViewers(getHostActivity(), viewerList);
        viewers.setText(getString(R.string.wp_message_body_viewers_section, viewerString));
    }

    /**
     * Update the header in the fragment with the information from the message
     */
    private void updateHeader() {
        // Runs twice: from onViewCreated with the argument message, and from displayBody after the
        // full load. It changes nothing while message is still null, which is the case when only
        // fallbackId was supplied.
        if (message != null) {
            // Set sender label based on the folder we are viewing this message in
            if (folder == MessageService.MessageFolder.INBOX) {
                // In INBOX the header names who sent the message; in any other folder it names the
                // recipient.
                senderView.setText(message.getSender().getFormattedName(getContext()));
            } else {
                // Set sender to recipient
                senderView.setText(message.getRecipient().getFormattedName(getContext()));
            }
            // Without a date the text is set to empty, so a date shown by an earlier call does not
            // linger.
            if (message.getDate() != null) {
                dateView.setText(DateUtil.formatDate(getContext(), message.getDate(),
                                                                       DateUtil.DateFormatType.DATETIME));
            } else {
                dateView.setText("");
            }

            // Show the provider image if there is one
            if (ProviderImageView.hasProviderImage(message)) {
                // An empty string is passed as the second argument to loadProviderImage;
                // RecipientListAdapter passes the recipient name in that position.
                providerImage.setVisibility(View.VISIBLE);
                providerImage.loadProviderImage(message, "");
            }

            // Displaying the Subject in the Header
            if (message.getSubject() != null && message.getSubject().length() != 0) {
                // A null or zero-length subject falls through to the localized "no subject" text.
                subjectView.setText(message.getSubject());
            } else {
                subjectView.setText(R.string.wp_messages_no_subject);
            }

            // The organization badge appears only when the H2G feature is on and the message
            // belongs to an external organization. Otherwise both badge views are hidden, so a
            // badge from an earlier call is removed.
            if (Session.hasFeature2017(AuthenticateResponse.Available2017Features.H2G_ENABLED) &&
                    message.getOrganization() != null &&
                    message.getOrganization().isExternal()) {
                CommunityUtil.loadOrganizationLogo(
                getContext(), message.getOrganization(), externalDataIcon);
                externalDataIcon.setVisibility(View.VISIBLE);
                externalDataText.setText(message.getOrganization().getOrganizationName());
                externalDataText.setVisibility(View.VISIBLE);
            } else {
                externalDataIcon.setVisibility(View.GONE);
                externalDataText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Load the attachments for a message
     */
    private void loadAttachments() {
        // Only the first tap starts a request; the flag is raised immediately, so taps during the
        // request do nothing.
        if (!attachmentsLoaded) {
            attachmentsLoaded = true;
            attachmentsProgressBar.setVisibility(ProgressBar.VISIBLE);
            attachmentsText.setText(R.string.wp_message_body_attachments_load);
            // The loading text is both sent as an announcement event and announced directly, so
            // screen readers report that loading began.
            attachmentsText.sendAccessibilityEvent(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            attachmentsText.announceForAccessibility(attachmentsText.getText());

            // Without an organization, the request uses an empty org id and treats the message as
            // internal.
            String orgId = "";
            boolean isH2g = false;
            if (message.getOrganization() != null) {
                orgId = message.getOrganization().getOrganizationId();
                isH2g = message.getOrganization().isExternal();
            }
            // Copied into an effectively final local so the anonymous listener below can read it.
            boolean isH2gFinal = isH2g;
            // Results arrive through the listener. Views are touched only inside its callbacks,
            // which assume they run on the UI thread.
            MessageService.getAttachments(message.getId(), orgId, isH2g, new MessageService.AttachmentsListener() {
                @Override
                public void onFailure(ServiceError error) {
                    String errorText;
                    // Error text is chosen in priority order: an external organization with a
                    // non-blank name, then an OutOfMemoryError cause, then the generic text.
                    // isH2gFinal is true only when the organization was non-null, so
                    // getOrganization() is not null here.
                    if (isH2gFinal && !StringUtils.isBlankText(message.getOrganization().getOrganizationName())) {
                        errorText = getString(R.string.wp_message_body_attachments_failed_h2g, message.getOrganization().getOrganizationName());
                    } else if (error.getException() instanceof OutOfMemoryError) {
                        errorText = getString(R.string.wp_message_body_attachments_failed_out_of_memory, Session.getApplicationName());
                    } else {
                        errorText = getString(R.string.wp_message_body_attachments_failed, Session.getApplicationName());
                    }
                    // Show load attachments failed
                    attachmentsText.setText(errorText);
                    // INVISIBLE keeps the spinner's space so the error text does not shift.
                    attachmentsProgressBar.setVisibility(ProgressBar.INVISIBLE);
                    IPETheme theme = SessionStore.getTheme();
                    // Update text colors
                    if (theme != null) {
                        attachmentsText.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.HEADER_TEXT_COLOR));
                    }
                }

                @Override
                public void onAttachmentsLoaded(final List<Attachment> attachments) {
                    // On success the whole "load attachments" row content is removed from view and
                    // replaced by the scrolling list below.
                    attachmentsProgressBar.setVisibility(ProgressBar.GONE);
                    attachmentsIcon.setVisibility(ImageView.GONE);
                    attachmentsText.setVisibility(TextView.GONE);
                    attachmentsLoaded = true;

                    // Stores the list on the message so the loop below and later reads of
                    // getAttachments see the loaded items.
                    message.setAttachments(attachments);

                    // Load the thumbnails before displaying the list
                    for (Attachment attachment : message.getAttachments()) {
                        // Thumbnails are loaded before any row is built so that getThumbnail in
                        // the switch can return them.
                        attachment.loadThumbnail(getContext());
                    }

                    HorizontalScrollView hscroll = rootView.findViewById(R.id.wp_message_body_attachments_scrollview);
                    final LinearLayout attachmentsLinearLayout = rootView.findViewById(R.id.wp_message_body_attachments_linearlayout);

                    // Each row's width comes from AccountColors.getItemWidth using the screen
                    // width in pixels, the base width from the dimension resource and the
                    // attachment count, rounded to whole pixels.
                    int attachmentWidth = Math.round(AccountColors.getItemWidth(
                            getResources().getDisplayMetrics().widthPixels,
                            getResources().getDimension(R.dimen.wp_message_view_attachment_width), attachments.size(),
                            false));

                    // Add each attachment to the list
                    for (final Attachment attachment : attachments) {
                        // hscroll is given as the parent only so layout params are created; with
                        // attachToRoot false, the row is added to the inner linear layout further
                        // down.
                        LinearLayout linearLayout = (LinearLayout) getHostActivity().getLayoutInflater().inflate(R.layout.wp_msg_view_attachments_list_item, hscroll, false);
                        linearLayout.getLayoutParams().width = attachmentWidth;
                        // Sets attachment filename
                        TextView filename = linearLayout.findViewById(R.id.wp_view_attachments_label);
                        filename.setText(attachment.getFileName());
                        // Sets attachment thumbnail
                        ImageView thumbnailImageView = linearLayout.findViewById(R.id.wp_view_attachments_thumbnail);
                        // IMAGE and VIDEO use the loaded thumbnail and fall back to a
                        // type-specific placeholder when it is null. PDF and UNKNOWN always use
                        // fixed icons.
                        switch (attachment.getType()) {
                            case IMAGE:
                            case VIDEO:
                                Bitmap thumbnail = attachment.getThumbnail(getContext());
                                if (thumbnail != null) {
                                     thumbnailImageView.setImageBitmap(thumbnail);
                                } else {
                                    if (attachment.getType() == Attachment.AttachmentType.VIDEO) {
                                        thumbnailImageView.setImageResource(R.drawable.wp_no_thumbnail_video);
                                    } else {
                                        thumbnailImageView.setImageResource(R.drawable.wp_no_thumbnail_image);
                                    }
                                }
                                break;
                            case PDF:
                                thumbnailImageView.setImageResource(R.drawable.wp_pdf_icon);
                                break;
                            case UNKNOWN:
                                thumbnailImageView.setImageResource(R.drawable.wp_unsupported_attachment);
                                break;
                        }
                        // Each row's listener captures its own attachment through the final loop
                        // variable.
                        linearLayout.setOnClickListener(view -> openAttachment(attachment, view));
                        attachmentsLinearLayout.addView(linearLayout);
                    }
                    hscroll.setVisibility(View.VISIBLE);
                    // The list fades from fully transparent to opaque over 500 milliseconds once
                    // it is made visible.
                    AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f); // 0 - transparent, 1 - opaque
                    animation.setDuration(500);
                    attachmentsLinearLayout.startAnimation(animation);
                }

                private void openAttachment(Attachment attachment, View view) {
                    // Store a reference, then open
                    selectedAttachment = attachment;
                    MessageUtil.openAttachment(attachment, getHostActivity(), null);
                }
            });
        }
    }

    /**
     * Method called when the user selects a destination file in response to a download action
     *
     * @param result The URI representing the destination file selected by the user
     */
    public void saveAttachmentToUri(Uri result) {
        // Does nothing unless a URI was chosen, the fragment has a host activity, an attachment
        // was opened, and that attachment has data.
        if (result != null && getHostActivity() != null && selectedAttachment != null && selectedAttachment.getData() != null) {
            try {
                // Opened in "w" mode. A FileNotFoundException from here or from the write is
                // caught below and reported with an error toast.
                ParcelFileDescriptor pfd = getHostActivity().getContentResolver().openFileDescriptor(result, "w");
                // We're writing to the file exposed as a ParcelFileDescriptor.
                DeviceUtil.writeToDescriptor(pfd, selectedAttachment.getData());

                ToastUtils.makeToast(getHostActivity(), R.string.wp_file_download_success_message, Toast.LENGTH_SHORT).show();
                // After a successful write, a toast and a general notification are shown. Tapping
                // the notification fires a VIEW_DOWNLOADS intent, and FLAG_UPDATE_CURRENT updates
                // a matching pending intent.
                NotificationHelper.notifyGeneral(getHostActivity(), getString(R.string.app_name), getString(R.string.wp_file_download_success_message), 50001, new Intent("android.intent.action.VIEW_DOWNLOADS"), PendingIntent.FLAG_UPDATE_CURRENT);
            } catch (FileNotFoundException ex) {
                ToastUtils.makeToast(getHostActivity(), R.string.wp_file_download_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Show the different parts of the message based on data loaded
     */
    protected void displayBody() {
        // Reads the field once into a local, which the rest of the method uses. The method assumes
        // the field is non-null, so it is only called after setMessage.
        final Message message = this.message;
        updateHeader();
        populateViewers(message);

        // If there's no body ...
        if (StringUtils.isBlankText(message.getBody())
                && StringUtils.isBlankText(message.getHtmlBody())) {
            // With neither a text nor an HTML body, the container is emptied and made INVISIBLE,
            // which keeps its layout space.
            bodyContainer.removeAllViews();
            bodyContainer.setVisibility(View.INVISIBLE);
        }
        else {
            // If there is HTML ...
            if (!StringUtils.isBlankText(message.getHtmlBody())) {
                // HTML wins when both bodies exist. For an external organization, its name is
                // given to the web container.
                InlineWebViewContainer inWebContainer;
                if (message.getOrganization() != null && message.getOrganization().isExternal()) {
                    inWebContainer = new InlineWebViewContainer(getContext(), true, message.getOrganization().getOrganizationName());
                } else {
                    inWebContainer = new InlineWebViewContainer(getContext(), true);
                }
                bodyContainer.addView(inWebContainer,FrameLayout.LayoutParams.MATCH_PARENT,
                                                                                  FrameLayout.LayoutParams.WRAP_CONTENT);
                inWebContainer.loadHtml(message.getHtmlBody());
            }
            else {
                // Text body with clickable links
                SpannableString text = MessageService.getLinkifiedBody(getContext(), message.getBody(), new MessageService.LinkClickListener() {
                    @Override
                    public void onLinkClicked(String url) {
                        // Reads the field rather than the local. Links in messages from an
                        // external organization are not followed; an alert naming the app and the
                        // organization is shown instead. Other links go to DeepLinkManager.
                        if (MessageBodyFragment.this.message.getOrganization() != null && MessageBodyFragment.this.message.getOrganization().isExternal()) {
                            AlertDialogHelper.showAlert(getContext(), getString(R.string.wp_shared_h2g_deeplink_error_message, Session.getApplicationName(), MessageBodyFragment.this.message.getOrganization().getOrganizationName()));
                        } else {
                            DeepLinkManager.handleUrl(getContext(), url);
                        }
                    }
                });
                TextView txtBody = new TextView(getContext());
                txtBody.setTextAppearance(getContext(), R.style.WP_Text_Body);
                txtBody.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                // LinkMovementMethod is what makes the link spans respond to taps.
                txtBody.setMovementMethod(LinkMovementMethod.getInstance());
                txtBody.setText(text);
                if (MessageService.hasLinks(message.getBody())) {
                    // When the body has links, the content description is the accessibility prefix
                    // followed by the body text, so screen readers say that links are present.
                    txtBody.setContentDescription(getString(R.string.wp_message_body_has_links_accessibility_text)
                                                                  + text);
                }
                bodyContainer.addView(txtBody, FrameLayout.LayoutParams.MATCH_PARENT,
                                                       FrameLayout.LayoutParams.WRAP_CONTENT);
            }
            bodyContainer.setVisibility(View.VISIBLE);
        }

        // Show reply button
        if (replyButton != null) {
            // Shown only when it exists, which depends on the INBOX security point checked in
            // onCreateView.
            replyButton.setVisibility(View.VISIBLE);
        }

        // Finally, hide loadingView.
        loadingView.setVisibility(View.GONE);
        // Subclasses are notified after the body and header are visible but before the attachments
        // row is prepared.
        onBodyDisplayed();

        // If the message has attachments, show the "Load attachments" text that loads them on click
        attachmentsLoaded = false;
        if (message.hasAttachments()) {
            LinearLayout llattachments = rootView.findViewById(R.id.wp_message_body_attachments);
            attachmentsIcon = rootView.findViewById(R.id.wp_message_body_attachments_imageview);
            attachmentsText = (TextView) rootView.findViewById(R.id.wp_message_body_attachments_text);
            // A count of 0 (a message flagged as having attachments but with no count) gets the
            // generic text; a count of 3 fills the count template with "3".
            if (message.getAttachmentCount() == 0) {
                attachmentsText.setText(R.string.wp_message_body_load_attachments);
            }
            else {
                attachmentsText.setText(getString(R.string.wp_message_body_load_attachments_count, String.valueOf(message.getAttachmentCount())));
            }
            // Setting up the color
            IPETheme theme = SessionStore.getTheme();
            if (theme != null) {
                attachmentsText.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
            }

            // The progress bar is only found here, so loadAttachments, which uses it, works only
            // after displayBody has run for a message with attachments.
            attachmentsProgressBar = (ProgressBar) rootView.findViewById(R.id.wp_message_body_attachments_progress_bar);
            attachmentsProgressBar.setVisibility(ProgressBar.INVISIBLE);
            llattachments.setVisibility(LinearLayout.VISIBLE);
            attachmentsIcon.setImageResource(R.drawable.wp_attachments_paperclip);
            UiThemeUtils.tintDrawableWithTheme(getContext(), attachmentsIcon.getDrawable());
            // Tapping anywhere on the row starts loadAttachments; repeat taps are ignored by its
            // flag.
            llattachments.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadAttachments();
                }
            });
        }
    }

    /**
     * Load the full message from the server
     */
    protected void loadMessage() {
        String remoteId;
        String orgId;
        boolean isH2g;
        OrganizationInfo orgInfo;
        // A loaded message supplies its own id and organization; otherwise fallbackId is used and
        // no organization is known.
        if (message != null) {
            remoteId = message.getId();
            orgInfo = message.getOrganization();
        }
        else {
            remoteId = fallbackId;
            orgInfo = null;
        }
        // Org resolution order: the message's organization first, then a non-blank fallbackName
        // used as an external org id, then an empty id with isH2g false. Example: no message and
        // fallbackName "org1" gives orgId "org1" and isH2g true.
        if (orgInfo != null) {
            orgId = orgInfo.getOrganizationId();
            isH2g = orgInfo.isExternal();
        } else if (!StringUtils.isBlankText(fallbackName)) {
            orgId = fallbackName;
            isH2g = true;
        } else {
            orgId = "";
            isH2g = false;
        }
        // The loading view covers the content until one of the callbacks hides it.
        loadingView.setVisibility(View.VISIBLE);
        // Kept final for the callback. When the load was started from a message with an
        // organization, that organization overrides the one on the result.
        final OrganizationInfo finalOrgInfo = orgInfo;
        MessageService.getMessage(remoteId, orgId, isH2g, useCache, folder,
                new MessageService.MessageListener() {
                    // On success, show the body
                    @Override
                    public void onMessageLoaded(Message result) {
                        // The scroll view is made visible before displayBody fills it.
                        scrollView.setVisibility(View.VISIBLE);
                        // Set the org info from the item we used to trigger the load
                        if (finalOrgInfo != null) {
                            result.setOrganization(finalOrgInfo);
                        }
                        setMessage(result);
                        displayBody();
                    }

                    // On fail, show the failed state
                    @Override
                    public void onFailure(ServiceError e) {
                        // A network alert is shown only when the host activity exists and no
                        // network is available. Other failures just reveal whatever header content
                        // is already present.
                        if (getHostActivity() != null && !NetworkUtil.isNetworkAvailable(getHostActivity())) {
                            displayOkAlertForFragment(getString(R.string.wp_generic_networkerror),
                                                                     getString(R.string.wp_generic_networkerrortitle), true);
                        }
                        loadingView.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        // Show reply button
                        if (replyButton != null) {
                            replyButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
        // Pull in arguments
        Bundle args = getArguments();
        if (args != null) {
            // The argument message is optional. When it is absent, loadMessage relies on
            // fallbackId and fallbackName set by the caller.
            message = args.getParcelable(".messages.MessageService#KEY_MESSAGE");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // If the menu hasn't been inflated yet
        if (menu.findItem(R.id.MessageBodyMenu_Delete) == null) {
            inflater.inflate(R.menu.wp_message_body, menu);
        }
        // Tint the menu icons
        IPETheme theme = SessionStore.getTheme();
        // The current theme is passed as is and may be null.
        UiThemeUtils.tintMenuIcons(getContext(), menu, theme);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All view lookups happen here once; later methods reuse the fields instead of searching
        // again.
        rootView = inflater.inflate(R.layout.wp_msg_body, container, false);
        loadingView = rootView.findViewById(R.id.wp_loading_dialog);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.MessageBody_MessageScroll);
        subjectView = (TextView) rootView.findViewById(R.id.MessageBody_Subject);
        senderView = (TextView) rootView.findViewById(R.id.MessageBody_Sender);
        dateView = (TextView) rootView.findViewById(R.id.MessageBody_Date);
        providerImage = (ProviderImageView) rootView.findViewById(R.id.wp_provider_image);
        externalDataIcon = (ImageView) rootView.findViewById(R.id.wp_external_data_icon);
        externalDataText = (TextView) rootView.findViewById(R.id.wp_external_data_text);
        bodyContainer = (FrameLayout) rootView.findViewById(R.id.MessageBody_BodyContainer);

        // The loading view gets the general background color so it hides the content underneath
        // while loading.
        loadingView.setBackgroundColor(CompatUtil.getResourceColor(getResources(), R.color.wp_general_background));

        // Without the INBOX security point, replyButton stays null and the reply view is never
        // configured.
        if (Session.hasSecurityPoint("INBOX")) {
            replyButton = rootView.findViewById(R.id.wp_message_reply);
            replyButton.setScrollView(scrollView);
        }
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // When the user selects the delete button ...
        if (item.getItemId() == R.id.MessageBodyMenu_Delete) {
            // Delete is handled only once a message is present; otherwise the selection falls
            // through to the superclass.
            if (message != null) {
                onDeleteMessage(message);
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Define what actions should be taken when the user selects to delete this message.
     */
    abstract protected void onDeleteMessage(Message message);

    @Override
    public void onViewCreated(View view, final Bundle savedInstanceState) {
        // The header is filled first from the argument message so it shows immediately. The full
        // load then refreshes it through displayBody.
        updateHeader();
        loadMessage();
    }

    /**
     * Called when the message body has been displayed to let subclasses know that the message is
     * present, and they can fill other views if needed.
     */
    protected void onBodyDisplayed() {
    }

    /**
     * An interface to represent various events that come from our fragment that a parent would
     * need to know about.
     */
    public interface MessageBodyListener {
        void onMessageLoaded(Message message);
        void onMessageFolderChanged(final Message message, final MessageService.MessageFolder newFolder);
        void onMessageDeleted(Message message);
    }
}
