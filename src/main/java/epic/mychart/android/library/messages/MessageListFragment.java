package epic.mychart.android.library.messages;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.BottomButton;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.WebServerResult;
import epic.mychart.android.library.customviews.GrowableRecyclerView;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.community.CommunityManager;
import epic.mychart.android.library.community.OrganizationPickerDialog;
import epic.mychart.android.library.dialogs.OrganizationInfoDialog;
import epic.mychart.android.library.fragments.BaseFragment;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.general.CustomStrings;
import epic.mychart.android.library.sharedmodel.IncrementalLoadingTracker;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.utilities.AccountColors;
import epic.mychart.android.library.utilities.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment that shows a list of messages
 */
public class MessageListFragment extends BaseFragment {

    /**
     * Set only in onCreate from the arguments; when the folder key is missing it falls back to
     * INBOX.
     */
    private MessageService.MessageFolder folder;
    private SwipeRefreshLayout refreshLayout;
    private TextView emptyText;
    private GrowableRecyclerView recyclerView;
    private LinearLayout errorBanner;
    private TextView errorText;
    private BottomButton newButton;
    private View loadingView;

    /**
     * After a load this may end with one null entry standing for an extra row after the real
     * messages; anything reading this list has to allow for that null.
     */
    private final List<Message> messages = new ArrayList<>();
    private final List<IncrementalLoadingTracker> loadingTrackers = new ArrayList<>();
    private String positionInfo;
    private boolean hasMore;
    /**
     * True while a request started by reload or loadMore is outstanding; loadMore will not start
     * another while it is set.
     */
    private boolean loading;
    /**
     * Bumped by reload so that a page request started before it is ignored when it returns.
     */
    private int loadGeneration;
    private MessageListAdapter adapter;
    private AlertDialog dialog;

    /**
     * positionInfo and hasMore are read here while still null and false, so later values reach the
     * pager only through the setters called in onMessagesLoaded.
     */
    private final MessageList pager = new MessageList(messages, positionInfo, hasMore, loadingTrackers);

    /**
     * Replaced, not merged, on every load; when non-empty it drives the error banner.
     */
    private final List<OrganizationInfo> organizations = new ArrayList<>();
    private View communityLoadingView;

    /**
     * Reloads the list when the compose activity reports that a message was sent
     */
    private BroadcastReceiver sentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            reload();
        }
    };

    //region View lifecycle

    /**
     * Reads the folder from the arguments and registers for sent message broadcasts when showing the sent folder
     *
     * @param savedInstanceState The bundle containing saved data, if any
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If we have a folder passed in, then use that, otherwise default to the inbox folder.
        Bundle arguments = getArguments();
        if (arguments != null) {
            // This key must match the one written in newInstance, or every list opens as the
            // inbox.
            folder = MessageService.MessageFolder.getEnum(
                    arguments.getInt(".messages.MessageService#KEY_MESSAGE_FOLDER", MessageService.MessageFolder.INBOX.getValue()));

            // If we are for the sent folder, then we should register for updates from compose.
            if (folder == MessageService.MessageFolder.SENT) {
                // Only the sent folder listens for sent messages; onDestroy unregisters under the
                // same check, so both conditions must stay identical.
                LocalBroadcastManager.getInstance(getContext())
                        .registerReceiver(sentReceiver, new IntentFilter("epic.mychart.android.library.messages.ComposeActivity#MESSAGE_SENT"));
            }
        }
    }

    /**
     * Creates the view for the fragment
     *
     * @param inflater The layout inflater for the fragment
     * @param container The containing view for the fragment
     * @param savedInstanceState The bundle containing saved data, if any
     * @return The view containing the fragment layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_msg_list_fragment, container, false);
        loadingView = view.findViewById(R.id.wp_messages_Loading);
        refreshLayout = view.findViewById(R.id.wp_messages_root);
        recyclerView = view.findViewById(R.id.wp_Messages);
        emptyText = view.findViewById(R.id.wp_Messages_Empty);
        errorBanner = view.findViewById(R.id.wp_msg_h2g_error_banner_container);
        errorText = view.findViewById(R.id.wp_msg_h2g_error_banner);
        newButton = view.findViewById(R.id.wp_message_new);
        communityLoadingView = view.findViewById(R.id.wp_community_list_loading);

        // Add the listener for the swipe refresh layout
        refreshLayout.setOnRefreshListener(this::reload);

        // Add the listener for the new message button.
        if(isComposeEnabled()) {
            newButton.setVisibility(View.VISIBLE);
            newButton.setRecyclerView(recyclerView);
            newButton.setOnClickListener(this::onNewMessageClick);
        }

        IPETheme theme = SessionStore.getTheme();
        // Without a theme the refresh spinner keeps its default colors.
        if (theme != null) {
            int tintColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);

            refreshLayout.setColorSchemeColors(tintColor);
        }

        return view;
    }


    /**
     * Cleans up the broadcast receiver if there is one
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Mirrors the registration check in onCreate so only a registered receiver is removed.
        if (folder == MessageService.MessageFolder.SENT) {
            // Deregister so there are no leaks.
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(sentReceiver);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter must exist before reload, because the load callbacks notify it.
        initRecyclerView();
        reload();
    }

    //endregion

    //region Message management

    /**
     * marks a message as read in the list
     * @param message The message to be marked
     */
    public void markRead(Message message) {
        int messageIndex = messages.indexOf(message);

        // Lookup goes through equals; an unknown message is a no-op. The list index is used as the
        // adapter position, so the two must stay in the same order.
        if(messageIndex >= 0) {
            messages.get(messageIndex).setRead(true);
            adapter.notifyItemChanged(messageIndex);
        }
    }

    /**
     * marks a message as unread in the list
     * @param message The message to be marked
     */
    public void markUnread(Message message) {
        int messageIndex = messages.indexOf(message);

        if(messageIndex >= 0) {
            messages.get(messageIndex).setUnread(true);
            adapter.notifyItemChanged(messageIndex);
        }
    }

    /**
     * removes a message from the list
     * @param message The message to be removed
     */
    public void removeMessage(Message message) {
        int messageIndex = messages.indexOf(message);

        if(messageIndex >= 0) {
            // The entry is removed before the adapter is told, so the adapter sees the new size.
            messages.remove(messageIndex);
            adapter.notifyItemRemoved(messageIndex);
        }
    }

    /**
     * resets the viewHolder and notifies the adapter that message data has changed
     *
     * @param message The message to be refreshed
     * @param viewHolder The viewholder rendering the message
     */
    public void refreshMessage(Message message, MessageCellViewHolder viewHolder) {
        // The view holder is reset even when the message is no longer in the list.
        viewHolder.resetState();
        int messageIndex = messages.indexOf(message);

        if(messageIndex >= 0) {
            adapter.notifyItemRemoved(messageIndex);
            adapter.notifyDataSetChanged();
        }
    }

    //endregion

    //region Message retrieval

    /**
     * Clears the messages from the list and refreshes the list
     */
    public void reload() {
        // If no list exists to load, stop.
        if (folder == MessageService.MessageFolder.NO_LIST) {
            // A NO_LIST fragment never requests anything; this only hides the loading view and
            // settles the empty state.
            updateEmptyState();
            return;
        }

        // Clear any existing scroll state we may have.
        recyclerView.clearScrollState();
        // Set without checking for a request in flight, so a refresh can overlap a running
        // loadMore.
        loading = true;
        loadGeneration++;

        // Null position info and trackers ask for the first page.
        MessageService.loadMessages(null, null, folder, new MessageService.MessageLoadListener() {
            @Override
            public void onError(ServiceError error) {
                loading = false;
                AlertDialogHelper.showDialog(getContext(), 0, R.string.wp_generic_servererror, 0, new AlertDialogHelper.DialogDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Failing to load the first page closes the whole activity once the dialog
                        // is dismissed.
                        getActivity().finish();
                    }

                    @Override
                    public void onButtonClick(DialogInterface dialogInterface, int i){
                        // No Action to perform
                    }
                });
            }

            @Override
            public void onLoaded(WebServerResult<Message> pageData, List<IncrementalLoadingTracker> loadingTrackers, List<OrganizationInfo> cachedOrganizations) {
                // Clearing here also drops the trailing null row from the previous load.
                messages.clear();
                organizations.clear();

                if (cachedOrganizations != null && !cachedOrganizations.isEmpty()) {
                    organizations.addAll(cachedOrganizations);
                }

                onMessagesLoaded(pageData, loadingTrackers);

                // Keeps fetching pages until 25 entries are held or the server reports no more.
                if (canLoadMore()) {
                    loadMore();
                }

            }
        });
    }

    /**
     * Loads additional messages into the list
     */
    private void loadMore() {
        // The scroll listener can ask for more repeatedly; this guard keeps a single page request
        // in flight.
        if (loading) {
            return;
        }

        loading = true;
        final int generation = loadGeneration;

        MessageService.loadMessages(positionInfo, loadingTrackers, folder, new MessageService.MessageLoadListener() {
            @Override
            public void onError(ServiceError error) {
                if (generation != loadGeneration) {
                    return;
                }
                // The list and its trailing null row are kept, and clearing loading lets a later
                // scroll try again.
                AccountColors.showError(recyclerView);
                loading = false;
            }

            @Override
            public void onLoaded(WebServerResult<Message> pageData, List<IncrementalLoadingTracker> loadingTrackers, List<OrganizationInfo> cachedOrganizations) {

                if (generation != loadGeneration) {
                    return;
                }
                // The trailing null row is removed so the new page goes before it; a new one is
                // appended in onMessagesLoaded if still needed. This assumes the list is not
                // empty.
                if (messages.get(messages.size() - 1) == null) {
                    messages.remove(messages.size() - 1);
                }

                organizations.clear();

                if (cachedOrganizations != null && !cachedOrganizations.isEmpty()) {
                    organizations.addAll(cachedOrganizations);
                }
                onMessagesLoaded(pageData, loadingTrackers);

                if (canLoadMore()) {
                    loadMore();
                }
            }
        });
    }

    /**
     * Deals with loading the messages for the service
     * @param pageData The data from the web service about the messages to load
     */
    private void onMessagesLoaded(WebServerResult<Message> pageData, List<IncrementalLoadingTracker> loadingTrackers) {
        // Each message is stamped with this fragment's folder before it is added.
        for (Message message : pageData.getResults()) {
            message.setFolder(folder);
        }
        messages.addAll(pageData.getResults());

        // With H2G paging is tracked per organization through the trackers; otherwise a single
        // position token is used.
        if (Session.hasFeature2017(AuthenticateResponse.Available2017Features.H2G_ENABLED)) {
            this.loadingTrackers.clear();
            this.loadingTrackers.addAll(loadingTrackers);
            pager.setLoadingTrackers(this.loadingTrackers);
            // Boolean.valueOf gives true only for "true" in any case; a missing extra gives false
            // and ends paging.
            hasMore = Boolean.valueOf(pageData.getProperties().get(".messages.MessageService#KEY_LOAD_MORE_FOR_ALL_ORGS"));
        } else {
            positionInfo = pageData.getProperties().get("PositionInfo");
            pager.setPositionInfo(positionInfo);
            hasMore = Boolean.valueOf(pageData.getProperties().get("LoadMore"));
        }

        // The pager holds its own copy of hasMore, so it is pushed on every load.
        pager.setHasMore(hasMore);
        // The extra null row is added when more pages exist or the patient has the medical advice
        // flag, even with no more pages.
        if (hasMore || Session.hasCurrentPatientFlag("MEDICALADVICE")) {
            messages.add(null);
        }
        adapter.notifyDataSetChanged();
        loading = false;

        // Also hides the loading view and stops the refresh spinner.
        updateEmptyState();
    }
    //endregion

    //region UI specific methods

    /**
     * Update the empty state for the table view.  If no messages exist, it will show a message.
     * If there are messages, then it shows the message list.
     */
    protected void updateEmptyState() {
        loadingView.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);

        // Determine whether to show the table list or empty message.
        if (isListEmpty()) {
            refreshLayout.setVisibility(View.GONE);

            // If we have no folder, then don't display anything.
            if (folder == MessageService.MessageFolder.NO_LIST) {
                // With no folder the empty text stays hidden too, leaving just the compose button.
                emptyText.setVisibility(View.GONE);
            } else {
                emptyText.setVisibility(View.VISIBLE);
            }
        } else {
            emptyText.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }

        updateErrorBanner();
    }

    /**
     * Initializes the recycler view of the fragment by adding a listener for messages being clicked,
     * adding a listener for scrolling and adding an item swipe listener to open message options
     */
    private void initRecyclerView() {
        // The adapter reads from the pager, which shares the messages list, rather than from this
        // fragment.
        adapter = new MessageListAdapter(getContext(), pager, folder, new MessageService.MessageCellListener() {
            /**
             * Handles the response of a message being opened
             * @param message The message that was opened
             * @param viewHolder The viewHolder used to render the message
             */
            @Override
            public void onMessageClick(Message message, MessageCellViewHolder viewHolder) {
                FragmentActivity activity = getActivity();

                // Taps on a message that has since left the list are ignored.
                if (activity instanceof MessageService.MessageActionListener && messages.indexOf(message) >= 0) {
                    ((MessageService.MessageActionListener)activity).onMessageSelected(message, folder, viewHolder);
                }
            }

            /**
             * Handles the response of options being requested for a message
             * @param message The message the options will apply to
             * @param anchorView The view used in the options dialog
             */
            @Override
            public void onMessageOptions(Message message, View anchorView) {
                FragmentActivity activity = getActivity();
                if(activity instanceof MessagesActivity && messages.indexOf(message) >= 0){
                    ((MessagesActivity)activity).showMessageOptions(folder, message, anchorView);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Add the scroll listener for when scrolling starts and stops
        recyclerView.setScrollStateListener(new GrowableRecyclerView.ScrollListener() {
            @Override
            public void onScrollStarted() {
                // Pull to refresh is off while the list scrolls so the two gestures do not
                // compete.
                refreshLayout.setEnabled(false);
            }

            @Override
            public void onScrollStopped() {
                refreshLayout.setEnabled(true);
            }

            @Override
            public void onLoadMore() {
                loadMore();
            }
        });

        // Add the gesture to show message options
        ItemTouchHelper.SimpleCallback swipeOptionsCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Drag directions are 0, so rows are never reordered.
                return false;
            }

            /**
             * When a swipe has completed
             * @param viewHolder The viewHolder used to render the message
             * @param direction The direction to open the options
             */
            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                FragmentActivity activity = getActivity();
                if(activity instanceof MessageService.MessageActionListener && viewHolder instanceof MessageCellViewHolder) {
                    // A swipe either way goes through the same selection path as a tap.
                    int adapterPosition = viewHolder.getAdapterPosition();
                    ((MessageService.MessageActionListener) activity).onMessageSelected(messages.get(adapterPosition), folder, (MessageCellViewHolder)viewHolder);
                }
            }

            /**
             * When a swipe is running
             * @param c The canvas to draw on
             * @param recyclerView The recycler view containing this message
             * @param viewHolder The viewHolder used to render the message
             * @param isCurrentlyActive Whether a swipe is actively being performed
             */
            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                if (viewHolder instanceof MessageCellViewHolder) {
                    // dX of 0 keeps the current state; a negative dX, a swipe to the left, marks
                    // the row open.
                    if(dX != 0){
                        ((MessageCellViewHolder) viewHolder).setSwipeOpen(dX < 0);
                    }
                    // Only the content view is moved, so whatever lies beneath it stays in place;
                    // other kinds of rows are not drawn moved at all.
                    ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(c, recyclerView, ((MessageCellViewHolder) viewHolder).getContentView(), dX, dY, actionState, isCurrentlyActive);
                }
            }
        };

        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeOptionsCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Gets whether the list being shown is empty
     * @return Whether it's empty
     */
    private boolean isListEmpty() {
        // A list holding only the null row counts as empty.
        return messages.isEmpty() || (messages.size() == 1 && messages.get(0) == null);
    }

    /**
     * Gets whether the list can have more messages loaded
     * @return Whether more messages can be loaded
     */
    private boolean canLoadMore() {
        // The count includes the null row: 10 messages plus the null row is 11, so another page
        // loads; 24 plus the null row is 25, so loading stops.
        return hasMore && messages.size() < 25;
    }

    private void updateErrorBanner() {
        // The banner is shown and hidden only here.
        if (organizations.isEmpty()) {
            errorBanner.setVisibility(View.GONE);
            return;
        }

        errorBanner.setVisibility(View.VISIBLE);
        errorText.setText(getString(R.string.wp_community_msg_error));
        errorBanner.setOnClickListener(this::showOrganizationPopup);

        // Right-to-left layouts align the banner text to the end.
        if (getResources().getBoolean(R.bool.wp_is_right_to_left)) {
            errorText.setGravity(Gravity.END);
            errorText.setTextAlignment(TextView.TEXT_ALIGNMENT_GRAVITY);
        }
    }

    private void showOrganizationPopup(View anchorView) {
        String popupTitle = getString(R.string.wp_community_msg_popup_title);
        OrganizationInfoDialog.newInstance(organizations, popupTitle)
                .show(getActivity().getSupportFragmentManager(), "OrganizationInfoPopup");
    }


    /**
     * Handles when the new message button has been clicked
     * @param view The view requesting the new message button to be clicked
     */
    private void onNewMessageClick(View view) {
        startCompose(getContext());
    }

    /**
     * Starts the compose flow, showing the dialog to select which type of compose message or starts
     *  an individual type message if only one is present
     * @param context The context (generally the activity or fragment) the compose message
     *                will be tied to
     */
    public void startCompose(Context context) {
        boolean canSendMessageToService = BaseFeatureType.GET_CUSTOMER_SERVICE.isFeatureEnabled();
        boolean canSendMessageToProvider = Session.hasCurrentPatientFlag("MEDICALADVICE");

        // When neither kind of message is allowed, nothing happens.
        if (canSendMessageToProvider && canSendMessageToService) {
            showComposeTypeDialog(context);
        } else if (canSendMessageToService) {
            // If both are disabled, then we never do anything.
            startActivity(ComposeActivity.createIntentForType(context, Message.MessageType.kMessageTypeCustomerService));
        } else if (canSendMessageToProvider) {
            // With H2G actions medical advice first goes through the organization choice.
            if (Session.hasH2GActions()) {
                chooseOrganization();
            } else {
                startActivity(ComposeActivity.createIntentForType(context, Message.MessageType.kMessageTypeMedicalAdvice));
            }
        }
    }

    /**
     * Opens a dialog showing a list of organization choices to choose from before opening the compose activity
     * using that organization if there are multiple organizations available. If there is only
     * one organization option, opens the compose without showing the dialog.
     */
    public void chooseOrganization() {
        // The loading view is hidden only when the organizations load.
        communityLoadingView.setVisibility(View.VISIBLE);
        CommunityManager.fetchOrganizations(new CommunityManager.CommunityListener() {
            @Override
            public void onError() {
                AlertDialogHelper.showDialog(getContext(), 0, R.string.wp_generic_servererror, 0, new AlertDialogHelper.DialogDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        getActivity().finish();
                    }

                    @Override
                    public void onButtonClick(DialogInterface dialogInterface, int i){
                        // No action to be performed
                    }
                });
            }

            @Override
            public void onOrganizationsLoaded(List<OrganizationInfo> availableOrganizations) {
                // Zero or one organization opens compose directly, without an organization.
                if (availableOrganizations.size() <= 1) {
                    startActivity(ComposeActivity.createIntentForType(getContext(), Message.MessageType.kMessageTypeMedicalAdvice));
                } else {
                    OrganizationPickerDialog dialogFragment = OrganizationPickerDialog.newInstance(availableOrganizations, getString(R.string.wp_msg_organization_select));

                    dialogFragment.setOnSelectListener((OrganizationInfo organization) -> onOrganizationPicked(dialogFragment, organization));

                    dialogFragment.show(getActivity().getSupportFragmentManager(), "OrganizationInfoFragment");
                }
                communityLoadingView.setVisibility(View.GONE);
            }

            private void onOrganizationPicked(OrganizationPickerDialog dialogFragment, OrganizationInfo organization) {
                startActivity(ComposeActivity.createIntentForOrganization(getContext(), Message.MessageType.kMessageTypeMedicalAdvice, organization));

                // Compose is started before the picker is dismissed.
                dialogFragment.dismiss();
            }
        }, "51");
    }

    /**
     * Shows a dialog for choosing the type of compose message
     * @param context The context the compose message will be tied to
     */
    public void showComposeTypeDialog(final Context context) {
        // The order is relied on by onComposeTypeSelected: index 0 is medical advice, index 1 is
        // customer service.
        CharSequence[] items = {
                CustomStrings.getCustomString(context, CustomStrings.StringType.MED_ADVICE_TYPE),
                CustomStrings.getCustomString(context, CustomStrings.StringType.CUST_SVC_TYPE)
        };

        // The dialog is kept in a field so cancelDialog can cancel it.
        dialog = null;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        builder.setTitle(R.string.wp_message_type_title);
        builder.setItems(items, (dialog, which) -> onComposeTypeSelected(context, dialog, which));
        builder.setNegativeButton(R.string.wp_generic_cancel, (dialog, which) -> cancelDialog(dialog, which));

        dialog = builder.create();
        dialog.show();
    }

    /**
     * Starts the compose activity of the type selected from the dialog
     * @param context The context the compose message will be tied to
     * @param dialog The dialog that handled the click action
     * @param index The index of the item selected among the options in the dialog
     */
    private void onComposeTypeSelected(Context context, DialogInterface dialog, int index) {
        switch(index) {
            case 0:
                if (Session.hasH2GActions()) {
                    chooseOrganization();
                } else {
                    startActivity(ComposeActivity.createIntentForType(context, Message.MessageType.kMessageTypeMedicalAdvice));
                }
                break;
            case 1:
                startActivity(ComposeActivity.createIntentForType(context, Message.MessageType.kMessageTypeCustomerService));
        }
    }

    /**
     * Closes the dialog
     * @param dialog The dialog to close
     * @param index The index of the item selected among the options in the dialog
     */
    private void cancelDialog(DialogInterface dialog, int index) {
        // Cancels the dialog kept in the field; both arguments are ignored.
        this.dialog.cancel();
    }

    //endregion

    //region Static Helpers

    /**
     * Returns a new instance of the MessageListFragment.
     * @param folder The folder for this message list fragment.
     * @return a new fragment used to hold a list of messages
     */
    public static MessageListFragment newInstance(MessageService.MessageFolder folder) {
        MessageListFragment fragment = new MessageListFragment();

        // Set the arguments to include the folder to show.
        Bundle args = new Bundle();
        // Written under the same key that onCreate reads.
        args.putInt(".messages.MessageService#KEY_MESSAGE_FOLDER", folder.getValue());
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Determines whether the logged-in user is allowed to write new messages.
     * @return Whether the logged-in user is allowed to write new messages
     */
    public static boolean isComposeEnabled() {
        boolean canSendMessageToService = BaseFeatureType.GET_CUSTOMER_SERVICE.isFeatureEnabled();
        boolean canSendMessageToProvider = Session.hasCurrentPatientFlag("MEDICALADVICE");

        return canSendMessageToProvider || canSendMessageToService;
    }

    //endregion
}
