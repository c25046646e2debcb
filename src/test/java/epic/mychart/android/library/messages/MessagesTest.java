package epic.mychart.android.library.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import epic.mychart.android.library.R;
import epic.mychart.android.library.api.messages.WPAPIMessages;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.customobjects.WebServerResult;
import epic.mychart.android.library.sharedmodel.IncrementalLoadingTracker;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.springboard.BaseFeatureType;
import epic.mychart.android.library.springboard.SpringboardFeatureEntry;

/**
 * The message center against the portal server replacement: a medical advice message written on
 * the compose screen (as the "ask a question" feature opens it) is sent, then found in the sent
 * folder with the time it was sent, and read; a reply to an inbox message opened in the message center is sent (and Back shows one list a tab); a new
 * message from the list's button is sent, and the list's inbox and Sent tabs show each message once
 * (Back from the sent message opened there shows the Sent tab again, only its icon in the selected colour);
 * a customer-service message with its topic is sent; a question about a test result keeps its text
 * once when its screen is recreated.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    @Rule
    public final LibrarySession session = new LibrarySession();

    @Test
    public void messageSentThenListedAndRead() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = SpringboardFeatureEntry.getFeatureIntent(context, BaseFeatureType.GET_MEDICAL_ADVICE);
        ComposeActivity compose = Robolectric.buildActivity(ComposeActivity.class, intent).setup().get();
        View toButton = compose.findViewById(R.id.Compose_ToButton);
        assertTrue("recipients loaded", LibrarySession.await(() -> toButton.getVisibility() == View.VISIBLE));

        toButton.performClick();
        AlertDialog recipientDialog = (AlertDialog) ShadowDialog.getLatestDialog();
        recipientDialog.getListView().performItemClick(null, 0, 0);
        ((EditText) compose.findViewById(R.id.Compose_SubjectNone)).setText("Vitamin D dose");
        ((EditText) compose.findViewById(R.id.Compose_Message)).setText("Should I take the supplement with food?");
        compose.onOptionsItemSelected(new RoboMenuItem(R.id.ComposeMenu_Send));

        Message sent = awaitMessage(MessageService.MessageFolder.SENT, "Vitamin D dose");
        assertNotNull("the sent message is listed", sent);
        // It carries the time it was sent (within the seconds the test took).
        assertTrue(sent.getDate().toString(), Math.abs(System.currentTimeMillis() - sent.getDate().getTime()) < 60_000);

        AtomicReference<Message> read = new AtomicReference<>();
        MessageService.getMessage(sent.getId(), "", false, false, MessageService.MessageFolder.SENT, new MessageService.MessageListener() {
            @Override
            public void onMessageLoaded(Message message) {
                read.set(message);
            }

            @Override
            public void onFailure(ServiceError error) {
            }
        });
        assertTrue(LibrarySession.await(() -> read.get() != null));
        // A message written for another patient starts with the proxy notice, so only the end is fixed.
        assertTrue(read.get().getBody(), read.get().getBody().endsWith("Should I take the supplement with food?"));
    }

    @Test
    public void replySentToAnInboxMessage() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = SpringboardFeatureEntry.getFeatureIntent(context, BaseFeatureType.MESSAGES_LIST);
        MessagesActivity.putMessageExtras(intent, "MSG1", false);
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
        assertTrue("the message is shown", LibrarySession.await(() -> {
            TextView subject = messages.findViewById(R.id.MessageBody_Subject);
            return subject != null && "Your vitamin D result".contentEquals(subject.getText());
        }));

        View reply = messages.findViewById(R.id.wp_message_reply);
        assertTrue(LibrarySession.await(() -> reply.getVisibility() == View.VISIBLE));
        reply.performClick();
        AtomicReference<Intent> composeIntent = new AtomicReference<>();
        assertTrue("compose opened for the reply", LibrarySession.await(() -> {
            Intent next = shadowOf(messages).getNextStartedActivity();
            if (next != null) {
                composeIntent.set(next);
            }
            return composeIntent.get() != null;
        }));

        ComposeActivity compose = Robolectric.buildActivity(ComposeActivity.class, composeIntent.get()).setup().get();
        EditText text = compose.findViewById(R.id.Compose_Message);
        assertTrue("the original message is quoted", LibrarySession.await(() -> text.getText().length() > 0));
        text.getText().insert(0, "Thank you, I started it today.");
        compose.onOptionsItemSelected(new RoboMenuItem(R.id.ComposeMenu_Send));

        Message sent = awaitMessage(MessageService.MessageFolder.SENT, "Your vitamin D result");
        assertNotNull("the reply is in the sent folder", sent);

        // Back from the message, each tab shows its one list.
        messages.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup lists = messages.findViewById(R.id.wp_msg_list_container);
        assertTrue(LibrarySession.await(() -> subjects(messages).equals(List.of("Your vitamin D result", "Test preparation"))));
        assertEquals(1, lists.getChildCount());
        ((ViewGroup) messages.findViewById(R.id.wp_messages_navigation)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, lists.getChildCount());
    }

    /**
     * The list's new-message button: the type chosen (medical advice), the organization choice
     * asks the server for the organizations (one, so compose opens for it) and the message
     * written there is sent.
     */
    @Test
    public void newMessageFromTheListGoesThroughTheOrganizationChoice() {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = SpringboardFeatureEntry.getFeatureIntent(context, BaseFeatureType.MESSAGES_LIST);
        MessagesActivity messages = Robolectric.buildActivity(MessagesActivity.class, intent).setup().get();
        assertTrue("the new-message button", LibrarySession.await(() -> {
            View button = messages.findViewById(R.id.wp_message_new);
            return button != null && button.getVisibility() == View.VISIBLE;
        }));
        messages.findViewById(R.id.wp_message_new).performClick();
        android.app.AlertDialog types = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        types.getListView().performItemClick(null, 0, 0);

        AtomicReference<Intent> composeIntent = new AtomicReference<>();
        assertTrue("compose opened after the organization choice", LibrarySession.await(() -> {
            Intent next = shadowOf(messages).getNextStartedActivity();
            if (next != null) {
                composeIntent.set(next);
            }
            return composeIntent.get() != null;
        }));
        ComposeActivity compose = Robolectric.buildActivity(ComposeActivity.class, composeIntent.get()).setup().get();
        View toButton = compose.findViewById(R.id.Compose_ToButton);
        assertTrue("recipients loaded", LibrarySession.await(() -> toButton.getVisibility() == View.VISIBLE));
        toButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        ((EditText) compose.findViewById(R.id.Compose_SubjectNone)).setText("Inhaler refill");
        ((EditText) compose.findViewById(R.id.Compose_Message)).setText("Can I get a new inhaler?");
        compose.onOptionsItemSelected(new RoboMenuItem(R.id.ComposeMenu_Send));

        assertNotNull("the new message is in the sent folder", awaitMessage(MessageService.MessageFolder.SENT, "Inhaler refill"));

        // The list's inbox holds each message once; its Sent tab, a labelled tab of the bar, lists the new message.
        assertEquals(List.of("Your vitamin D result", "Test preparation"), subjects(messages));
        ViewGroup tabs = messages.findViewById(R.id.wp_messages_navigation);
        TextView sentLabel = tabs.getChildAt(1).findViewById(R.id.wp_label);
        assertEquals("Sent", sentLabel.getText().toString());
        assertTrue(sentLabel.getWidth() > tabs.getWidth() / 3);
        int selectedColor = ((TextView) tabs.getChildAt(0).findViewById(R.id.wp_label)).getCurrentTextColor();
        tabs.getChildAt(1).performClick();
        assertTrue("the Sent tab lists the message", LibrarySession.await(() -> subjects(messages).contains("Inhaler refill")));
        ColorFilter inboxIcon = iconColor(tabs, 0);
        ColorFilter sentIcon = iconColor(tabs, 1);

        // A sent message opened from the Sent tab: Back returns to the Sent tab.
        ViewGroup list = messages.findViewById(R.id.wp_Messages);
        list.getChildAt(subjects(messages).indexOf("Inhaler refill")).performClick();
        assertTrue("the sent message is shown", LibrarySession.await(() -> {
            TextView subject = messages.findViewById(R.id.MessageBody_Subject);
            return subject != null && "Inhaler refill".contentEquals(subject.getText());
        }));
        messages.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup tabsAfterBack = messages.findViewById(R.id.wp_messages_navigation);
        assertEquals(selectedColor, ((TextView) tabsAfterBack.getChildAt(1).findViewById(R.id.wp_label)).getCurrentTextColor());
        assertEquals("the Inbox icon as after a tap", inboxIcon, iconColor(tabsAfterBack, 0));
        assertEquals(sentIcon, iconColor(tabsAfterBack, 1));
        assertTrue("Back shows the Sent list", LibrarySession.await(() -> subjects(messages).contains("Inhaler refill")));
    }

    /** The colour filter of the icon of the tab at index. */
    private static ColorFilter iconColor(ViewGroup tabs, int index) {
        ViewGroup icon = tabs.getChildAt(index).findViewById(R.id.wp_icon);
        return ((ImageView) icon.getChildAt(0)).getDrawable().getColorFilter();
    }

    /** The subjects of the message rows that the list shows. */
    private static List<String> subjects(MessagesActivity messages) {
        List<String> subjects = new ArrayList<>();
        ViewGroup list = messages.findViewById(R.id.wp_Messages);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView subject = list.getChildAt(i).findViewById(R.id.wp_message_cell_subject);
            if (subject != null) {
                subjects.add(subject.getText().toString());
            }
        }
        return subjects;
    }

    /**
     * A customer-service message from the host's call (WPAPIMessages): with a topic chosen and no
     * recipient, it is sent and kept in the sent folder, addressed to customer service.
     */
    @Test
    public void customerServiceMessageWithATopicIsSent() {
        Intent intent = WPAPIMessages.makeComposeCustomerServiceMessageIntent(RuntimeEnvironment.getApplication());
        assertNotNull("the patient may write to customer service", intent);
        assertEquals(ComposeActivity.class.getName(), intent.getComponent().getClassName());
        ComposeActivity compose = Robolectric.buildActivity(ComposeActivity.class, intent).setup().get();
        TextView topic = compose.findViewById(R.id.Compose_TopicText);
        assertTrue("topics loaded", LibrarySession.await(() -> topic.getVisibility() == View.VISIBLE));
        topic.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((EditText) compose.findViewById(R.id.Compose_SubjectNone)).setText("App will not open");
        ((EditText) compose.findViewById(R.id.Compose_Message)).setText("The app closes when I open my bills.");
        compose.onOptionsItemSelected(new RoboMenuItem(R.id.ComposeMenu_Send));

        Message sent = awaitMessage(MessageService.MessageFolder.SENT, "App will not open");
        assertNotNull("the message is in the sent folder", sent);
        assertEquals("Customer service", sent.getRecipientName());
    }

    /**
     * A question about a test result (as the result's screen opens it) starts with the result's
     * text, and keeps it once when the screen is recreated, e.g. by a rotation.
     */
    @Test
    public void testResultQuestionKeepsItsTextOnceWhenRecreated() {
        String blurb = "Question about my Vitamin D result.";
        Intent intent = ComposeActivity.createIntentForType(RuntimeEnvironment.getApplication(), Message.MessageType.kMessageTypeMedicalAdvice);
        intent.putExtra(ComposeActivity.FROM_ACTIVITY, 2);
        intent.putExtra(ComposeActivity.EXTRAS_BODY, blurb);
        intent.putExtra(ComposeActivity.EXTRAS_SUBJECT, "Vitamin D");
        ActivityController<ComposeActivity> compose = Robolectric.buildActivity(ComposeActivity.class, intent).setup();
        assertTrue("the question is filled in", LibrarySession.await(() -> messageText(compose.get()).length() > 0));
        assertEquals(blurb, messageText(compose.get()));

        compose.recreate();
        assertTrue("the question is filled in again", LibrarySession.await(() -> messageText(compose.get()).length() > 0));
        assertEquals(blurb, messageText(compose.get()));
    }

    private static String messageText(ComposeActivity compose) {
        return ((EditText) compose.findViewById(R.id.Compose_Message)).getText().toString();
    }

    /** Lists a folder until a message whose subject contains the text shows (or the wait ends). */
    private static Message awaitMessage(MessageService.MessageFolder folder, String subject) {
        AtomicReference<Message> found = new AtomicReference<>();
        LibrarySession.await(() -> {
            List<Message> page = loadFolder(folder);
            for (Message m : page) {
                if (m.getSubject().contains(subject)) {
                    found.set(m);
                }
            }
            return found.get() != null;
        });
        return found.get();
    }

    private static List<Message> loadFolder(MessageService.MessageFolder folder) {
        AtomicReference<List<Message>> page = new AtomicReference<>();
        MessageService.loadMessages(null, null, folder, new MessageService.MessageLoadListener() {
            @Override
            public void onError(ServiceError error) {
                page.set(new ArrayList<>());
            }

            @Override
            public void onLoaded(WebServerResult<Message> pageData, List<IncrementalLoadingTracker> loadingTrackers,
                                 List<OrganizationInfo> cachedOrganizations) {
                page.set(pageData.getResults());
            }
        });
        LibrarySession.await(() -> page.get() != null);
        return page.get() == null ? new ArrayList<>() : page.get();
    }
}
