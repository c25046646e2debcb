package epic.mychart.android.library.messages;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.ui.BottomNavigationView;
import com.brivitra.patientengagement.core.ui.OnIndexSelectedListener;

import epic.mychart.android.library.R;
import epic.mychart.android.library.alerts.AlertManager;
import epic.mychart.android.library.alerts.AlertType;
import epic.mychart.android.library.alerts.models.AlertModel;
import epic.mychart.android.library.fragments.BaseFragment;
import epic.mychart.android.library.general.AuthenticateResponse;
import epic.mychart.android.library.utilities.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment hosting the user's message folders
 */
public class MessagesTabFragment extends BaseFragment implements OnIndexSelectedListener {

    /**
     * Class representing an object that handles what to do when notified of a folder selection
     */
    public interface FolderListener {
        /**
         * Handles the response to a folder being selected
         * @param selectedNavItem The folder selected
         */
        void onFolderSelected(MessageService.MessageFolder selectedNavItem);
    }

    /**
     * Bundle key for the shown flag across recreation.
     */
    private static String askedQuestionKey = "SHOWED_ASKED_QUESTION";
    private MessageListFragment inboxFragment;
    private MessageListFragment sentFragment;
    private MessageListFragment noListFragment;

    private BottomNavigationView bottomNavigation;
    private View navigationLayout;
    private FolderListener listener;
    /**
     * Null until the first showFolder, so that first call always runs its transaction.
     */
    private MessageService.MessageFolder folder;
    /**
     * True once the request to open compose has been handled, or when none was made.
     */
    private boolean shown = false;
    /**
     * Kept in step with the inbox badge.
     */
    private int unreadCount;

    //region View Lifecycle
    /**
     * Constructor for an instance of the messagebox fragment
     */
    public MessagesTabFragment() {

    }

    /**
     * Enables the options menu for the fragment
     *
     * @param savedInstanceState The bundle containing saved data, if any
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Retrieves the layout for the view
     * @param inflater The layout inflater for the fragment
     * @param container The containing view for the fragment
     * @param savedInstanceState The bundle containing saved data, if any
     * @return The view containing the fragment layout
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.wp_msg_tabbar_fragment, container, false);

        View parentView = view.findViewById(R.id.wp_message_layout_root);
        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            parentView.setBackgroundColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.BACKGROUND_COLOR));
        }

        bottomNavigation = view.findViewById(R.id.wp_messages_navigation);
        navigationLayout = view.findViewById(R.id.wp_messages_bottom_navigation_layout);

        return view;
    }

    /**
     * Unsets the listener when the fragment is detached
     */
    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so nothing calls back into a detached host.
        listener = null;
    }

    /**
     * Requests to open the compose activity if it should be open on resume
     */
    @Override
    public void onResume() {
        super.onResume();

        // Compose is opened through the first list that exists: inbox, then sent, then the NO_LIST
        // fragment.
        if (inboxFragment != null) {
            maybeOpenCompose(getArguments(), inboxFragment);
        } else if (sentFragment != null) {
            maybeOpenCompose(getArguments(), sentFragment);
        } else if (noListFragment != null) {
            maybeOpenCompose(getArguments(), noListFragment);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so recreating the fragment does not open compose a second time.
        outState.putBoolean(askedQuestionKey, shown);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The inbox needs the INBOX patient flag; the sent folder needs both the 2018 feature and
        // the OUTBOX flag. Back from a message recreates only the view: the lists made before stay.
        if (inboxFragment == null && Session.hasCurrentPatientFlag("INBOX")) {
            inboxFragment = MessageListFragment.newInstance(MessageService.MessageFolder.INBOX);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.add(R.id.wp_msg_list_container, inboxFragment);
            transaction.commit();
        }

        if(sentFragment == null && Session.hasFeature2018(AuthenticateResponse.Available2018Features.SENT_MESSAGES) && Session.hasCurrentPatientFlag("OUTBOX")) {
            sentFragment = MessageListFragment.newInstance(MessageService.MessageFolder.SENT);
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // Both lists go into the same container; showFolder detaches the one not in view.
            transaction.add(R.id.wp_msg_list_container, sentFragment);
            transaction.commit();
        }

        // Restored after the lists exist but before onResume reads it in maybeOpenCompose.
        shown = savedInstanceState != null && savedInstanceState.containsKey(askedQuestionKey) && savedInstanceState.getBoolean(askedQuestionKey);

        if (inboxFragment != null && sentFragment != null) {
            // Back from a message rebuilds the view: the folder shown before stays shown.
            showFolder(folder == null ? MessageService.MessageFolder.INBOX : folder);
            bottomNavigation.setListener(this);
            List<BottomNavigationView.TabItem> buttons = new ArrayList<>();
            // Tab ids are folder values, so onIndexSelected can turn an index back into a folder.
            buttons.add(new BottomNavigationView.TabItem(MessageService.MessageFolder.INBOX.getValue(), getContext().getDrawable(R.drawable.wp_inbox_messages), getString(R.string.wp_messages_tabbar_inbox_title), 0));
            buttons.add(new BottomNavigationView.TabItem(MessageService.MessageFolder.SENT.getValue(), getContext().getDrawable(R.drawable.wp_sent_messages), getString(R.string.wp_messages_tabbar_sent_title), 0));

            bottomNavigation.addItems(buttons, folder.getValue(), SessionStore.getTheme().getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
            // Badges start at 0 and are filled in from the current alerts.
            updateUnreadCount();
        } else if (inboxFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // The fragment was already added above; attaching it shows it on its own with no tabs.
            transaction.attach(inboxFragment);
            transaction.commit();

            // Hide the tab bar.
            navigationLayout.setVisibility(View.GONE);
        } else if (sentFragment != null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.attach(sentFragment);
            transaction.commit();

            // Hide the tab bar.
            navigationLayout.setVisibility(View.GONE);
        } else if (MessageListFragment.isComposeEnabled()) {
            // With compose allowed but no folder, a NO_LIST fragment still supplies the compose
            // button.
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (noListFragment == null) {
                noListFragment = MessageListFragment.newInstance(MessageService.MessageFolder.NO_LIST);
                transaction.add(R.id.wp_msg_list_container, noListFragment);
            }
            transaction.attach(noListFragment);
            transaction.commit();

            // Hide the tab bar.
            navigationLayout.setVisibility(View.GONE);
        } else {
            // If we don't have any folders, then they shouldn't be here.
            getActivity().finish();
        }
    }

    //endregion

    //region Message Management

    /**
     * Instructs the inbox fragment to mark the message selected as read
     */
    public void markMessageRead(Message message) {
        if(inboxFragment != null) {
            inboxFragment.markRead(message);
            // The badge is lowered locally without reading the alerts again.
            unreadCount--;
            bottomNavigation.setBadgeCount(MessageService.MessageFolder.INBOX.getValue(), unreadCount);
        }
    }

    /**
     * Instructs the inbox fragment to mark the message selected as unread
     */
    public void markMessageUnread(Message message) {
        if(inboxFragment != null) {
            inboxFragment.markUnread(message);
        }
    }

    /**
     * Instructs the fragment of the given folder to remove the message selected
     */
    public void removeMessage(Message message, MessageService.MessageFolder folder) {
        // Only the fragment for the message's folder is touched; a folder that is not shown is a
        // no-op.
        if (folder == MessageService.MessageFolder.INBOX && inboxFragment != null) {
            inboxFragment.removeMessage(message);
        }

        if (folder == MessageService.MessageFolder.SENT && sentFragment != null) {
            sentFragment.removeMessage(message);
        }
    }

    /**
     * Instructs the fragment of the given folder to refresh the selected message
     */
    public void refreshMessage(Message message, MessageService.MessageFolder folder, MessageCellViewHolder viewHolder) {
        if (folder == MessageService.MessageFolder.INBOX && inboxFragment != null) {
            inboxFragment.refreshMessage(message, viewHolder);
        }

        if (folder == MessageService.MessageFolder.SENT && sentFragment != null) {
            sentFragment.refreshMessage(message, viewHolder);
        }
    }

    /**
     * Gets whether the request to open compose has already been handled
     * @return Whether the request to open compose has already been handled
     */
    public boolean isShown() {
        return shown;
    }

    //endregion

    //region Logic helpers

    /**
     * Determines whether compose message should open when viewing the messagebox
     *
     * @param args The bundle containing arguments tied to how the activity was opened, if any
     * @param messageFragment The fragment showing the messages we are opening compose with.
     */
    private void maybeOpenCompose(Bundle args, MessageListFragment messageFragment) {
        // If we have some arguments, and they include the MessagesActivity.EXTRA_OPEN_COMPOSE and we haven't already showed it,
        // then we can show it now.  If they weren't passed in, then we can never show it.
        if (args != null && args.containsKey(MessagesActivity.EXTRA_OPEN_COMPOSE) && !shown) {
            // When the extra is missing, shown becomes true at once and compose can never open
            // later; when it is present but false, shown stays false and each resume checks again
            // without effect.
            if (args.getBoolean(MessagesActivity.EXTRA_OPEN_COMPOSE, false) && !shown) {
                // Open compose.
                messageFragment.startCompose(getContext());
                // Set only after startCompose, so compose opens at most once per saved state.
                shown = true;
            }
        } else {
            // Always set to true if it wasn't passed in.
            shown = true;
        }
    }

    private void updateUnreadCount() {
        List<AlertModel> alerts = AlertManager.getInstance().getAlerts(Session.getCurrentPatientAccess());

        // Counts from all NEW_MESSAGE alerts are summed, so alerts with counts 2 and 3 give a
        // badge of 5.
        unreadCount = 0;
        for (AlertModel alert : alerts) {
            if (alert.getType().equals(AlertType.NEW_MESSAGE)) {
                unreadCount += alert.getCount();
            }
        }

        bottomNavigation.setBadgeCount(MessageService.MessageFolder.INBOX.getValue(), unreadCount);
    }

    /**
     * Change to a new folder
     *
     * @param newFolder The new folder to change to
     */
    private void showFolder(MessageService.MessageFolder newFolder) {
        // Picking the folder already shown runs no transaction.
        if (folder != newFolder) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (newFolder == MessageService.MessageFolder.INBOX) {
                transaction.attach(inboxFragment);
                transaction.detach(sentFragment);
                transaction.commit();
            } else if (newFolder == MessageService.MessageFolder.SENT) {
                transaction.attach(sentFragment);
                transaction.detach(inboxFragment);
                transaction.commit();
            }
            // Recorded even for folders other than INBOX and SENT, which have no transaction.
            folder = newFolder;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof FolderListener) {
            this.listener = (FolderListener) context;
        } else {
            // The host must implement FolderListener, or attaching fails.
            throw new IllegalArgumentException(context.toString()
                    + " must implement " + FolderListener.class.getName());
        }
    }

    @Override
    public void onIndexSelected(int index) {
        MessageService.MessageFolder selectedFolder = MessageService.MessageFolder.getEnum(index);
        if (selectedFolder == MessageService.MessageFolder.INBOX) {
            showFolder(MessageService.MessageFolder.INBOX);
        } else if (selectedFolder == MessageService.MessageFolder.SENT) {
            showFolder(MessageService.MessageFolder.SENT);
        }

        // The host is told about every tab selection, including folders that showFolder ignores.
        listener.onFolderSelected(selectedFolder);
    }
    //endregion
}
