/*
 * Hosts the message screens in one container: loadContent puts the folder tabs there, and each
 * opened message replaces them on the back stack, so Back returns to the lists. Static helpers put
 * extras on the launching intent, which loadContent later reads to open compose or a given
 * message. The message fragments and the tabs call back through the listener interfaces. The
 * activity relays read and folder changes to the tab fragment, which it finds by its tag.
 */
package epic.mychart.android.library.messages;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import epic.mychart.android.library.R;
import epic.mychart.android.library.customactivities.TitledMyChartActivity;

/**
 * The message center: the inbox and sent folders (MessagesTabFragment) and, over them, a message
 * opened from a list or named by a deep link. Opening an unread inbox message marks it read in
 * the list; deleting one takes it out of its folder.
 */
public class MessagesActivity extends TitledMyChartActivity implements MessageService.MessageActionListener,
        MessagesTabFragment.FolderListener, MessageBodyFragment.MessageBodyListener {

    /** Extra: open the compose screen on top of the list (the "ask a question" entry). */
    public static final String EXTRA_OPEN_COMPOSE = ".messages.MessagesActivity#EXTRA_OPEN_COMPOSE";
    /**
     * These keys are private, so only putMessageExtras sets these extras.
     */
    private static final String EXTRA_MESSAGE_ID = ".messages.MessagesActivity#EXTRA_MESSAGE_ID";
    private static final String EXTRA_MESSAGE_ENCRYPTED = ".messages.MessagesActivity#EXTRA_MESSAGE_ENCRYPTED";
    private static final String TAG_TABS = "MessagesTabFragment";
    private static final String TAG_MESSAGE = "MessageFragment";

    /**
     * Makes a messages intent open the compose screen once the list shows.
     */
    public static void prepareAskQuestionIntent(Intent intent) {
        intent.putExtra(EXTRA_OPEN_COMPOSE, true);
    }

    /**
     * Makes a messages intent open the message with the given id.
     */
    public static void putMessageExtras(Intent intent, String messageId, boolean isEncrypted) {
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        intent.putExtra(EXTRA_MESSAGE_ENCRYPTED, isEncrypted);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.wp_msg_messages_activity;
    }

    @Override
    protected void initViews() {
        setTitle(R.string.wp_messages_component_title);
    }

    @Override
    protected void loadContent() {
        // When the tabs fragment already exists, as after the activity is recreated and the
        // fragment manager restores it, nothing is added again. A deep-linked message is then not
        // opened a second time.
        if (getSupportFragmentManager().findFragmentByTag(TAG_TABS) != null) {
            return;
        }
        Intent intent = getIntent();
        MessagesTabFragment tabs = new MessagesTabFragment();
        Bundle args = new Bundle();
        if (intent != null && intent.getBooleanExtra(EXTRA_OPEN_COMPOSE, false)) {
            args.putBoolean(EXTRA_OPEN_COMPOSE, true);
        }
        tabs.setArguments(args);
        // commitNow puts the tabs in place at once, so the message transaction below is stacked
        // over them and Back leads to the list.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wp_messages_container, tabs, TAG_TABS)
                .commitNow();
        setDataLoaded(true);

        String messageId = intent == null ? null : intent.getStringExtra(EXTRA_MESSAGE_ID);
        // An empty id is treated like no id, and the encrypted flag defaults to false when absent.
        if (messageId != null && !messageId.isEmpty()) {
            showMessage(MessageFragment.newInstanceForId(messageId, intent.getBooleanExtra(EXTRA_MESSAGE_ENCRYPTED, false), null));
        }
    }

    /**
     * Replaces whatever the container shows and records the change on the back stack, so Back
     * restores the previous fragment.
     */
    private void showMessage(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.wp_messages_container, fragment, TAG_MESSAGE)
                .addToBackStack(TAG_MESSAGE)
                .commit();
    }

    private MessagesTabFragment getTabs() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_TABS);
        // Null when no fragment has the tag or it is of another type; callers then skip the list
        // update.
        return fragment instanceof MessagesTabFragment ? (MessagesTabFragment) fragment : null;
    }

    @Override
    public void onMessageSelected(Message message, MessageService.MessageFolder folder, MessageCellViewHolder viewHolder) {
        if (message == null) {
            return;
        }
        // Only the SENT folder opens the sent-message view; every other folder, including a null
        // folder, opens the ordinary message view.
        if (folder == MessageService.MessageFolder.SENT) {
            showMessage(SentMessageFragment.newInstance(message));
        } else {
            showMessage(MessageFragment.newInstance(message));
        }
    }

    /**
     * Offers the options of a message of a list (opening or deleting it).
     */
    public void showMessageOptions(MessageService.MessageFolder folder, Message message, View anchorView) {
        String[] options = {getString(R.string.wp_msg_option_open), getString(R.string.wp_msg_option_delete)};
        new AlertDialog.Builder(this)
                .setItems(options, (dialog, which) -> {
                    // Index 0 is Open and any other index is Delete. Delete moves the message on
                    // the server and updates the list only after the call succeeds.
                    if (which == 0) {
                        onMessageSelected(message, folder, null);
                    } else {
                        MessageService.moveMessage(this, message, folder, new MessageService.MoveListener() {
                            @Override
                            public void onSuccess(String location) {
                                onMessageFolderChanged(message, folder);
                            }

                            @Override
                            public void onError(epic.mychart.android.library.customobjects.ServiceError error) {
                                // The message stays in the list.
                            }
                        });
                    }
                })
                .show();
    }

    @Override
    public void onFolderSelected(MessageService.MessageFolder selectedNavItem) {
        // The tab fragment shows the folder itself.
    }

    @Override
    public void onMessageLoaded(Message message) {
        MessagesTabFragment tabs = getTabs();
        // Only unread messages are passed on, so reopening a read one leaves the list as it is.
        if (tabs != null && message != null && !message.isRead()) {
            tabs.markMessageRead(message);
        }
    }

    @Override
    public void onMessageFolderChanged(Message message, MessageService.MessageFolder newFolder) {
        MessagesTabFragment tabs = getTabs();
        if (tabs != null) {
            tabs.removeMessage(message, newFolder);
        }
    }

    @Override
    public void onMessageDeleted(Message message) {
        MessagesTabFragment tabs = getTabs();
        if (tabs != null) {
            tabs.markMessageRead(message);
        }
    }
}
