/*
 * Shows an inbox message on top of MessageBodyFragment, adding a task list, a links area and the
 * reply button. After the base class displays the body, displayBody renders either individual task
 * rows or a single task note. onBodyDisplayed then either wires a ReplyClickListener or shows why
 * replying is disabled. Task rows start scheduling or questionnaire activities with request codes
 * 1 or 2, and a compose reply uses code 3; onPostLoginActivityResult handles all three codes. The
 * hosting context must implement MessageBodyListener, and replyInProgress is shared with
 * ReplyClickListener and ReplyResultListener so that only one reply check runs at a time.
 */
package epic.mychart.android.library.messages;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.core.utilities.UiThemeUtils;
import com.google.android.material.snackbar.Snackbar;

import epic.mychart.android.library.R;
import epic.mychart.android.library.alerts.AlertsManager;
import epic.mychart.android.library.appointments.WebSchedulingActivity;
import epic.mychart.android.library.customobjects.ServiceError;
import epic.mychart.android.library.dialogs.AlertDialogHelper;
import epic.mychart.android.library.general.AuthenticateResponse.Available2017Features;
import epic.mychart.android.library.messages.MessageService.MessageFolder;
import epic.mychart.android.library.messages.MessageService.MoveListener;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.utilities.CompatUtil;
import epic.mychart.android.library.utilities.DateUtil;
import epic.mychart.android.library.utilities.Session;
import epic.mychart.android.library.webapp.JumpTokenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MessageFragment extends MessageBodyFragment {
    // View for links section
    protected View linksContainer;
    // Link text for message w/ a task
    protected TextView linkText;
    // Container for message tasks
    protected LinearLayout tasksContainer;

    // Listener
    private MessageBodyListener listener;

    // State variables
    final AtomicBoolean replyInProgress = new AtomicBoolean(); // Prevents repeated reply clicks while a reply check is in progress
    /**
     * Captured from the message's read state in onViewCreated and read by displayBody to decide
     * whether to run its mark-read block.
     */
    private boolean isMarkedRead;

    /**
     * Gets the description for why a message is not replyable.
     * @param m The message.
     * @return The descriptive reason why the message is not replyable.
     */
    final String getCannotReplyMessage(Message m) {
        // Zero is the sentinel for using the text held in string instead of a resource; every
        // named reason assigns a nonzero resource, so only the default branch can produce zero.
        final int errorResId;
        String string = null;

        switch (m.getNoReplyReason()) {
            case kNoReplyReasonWebMessage:
                errorResId = R.string.wp_messagebody_cannotReplyReasonWebMessage;
                break;
            case kNoReplyReasonMarkedNoReply:
                errorResId = R.string.wp_messagebody_cannotReplyMarkedNoReply;
                break;
            case kNoReplyReasonAutomatedMessage:
                errorResId = R.string.wp_messagebody_cannotReplyAutomatedMessage;
                break;
            case kNoReplyReasonExpired:
                errorResId = R.string.wp_messagebody_cannotReplyReasonExpired;
                break;
            case kNoReplyReasonMaintenance:
                errorResId = R.string.wp_messagebody_cannotReplyMaintenance;
                break;
            // Closed-encounter and cross-deployment reasons share the generic wording rather than
            // having their own strings.
            case kNoReplyReasonClosedEncounter:
            case kNoReplyReasonCrossDeployment:
                errorResId = R.string.wp_messagebody_cannotReplyGenericMessage;
                break;

            default:
                // No reason defined; try to just get the text.
                string = m.getNoReplyText();
                if (StringUtils.isEmptyString(string)) {
                    errorResId = R.string.wp_messagebody_cannotReplyGenericMessage;
                } else {
                    errorResId = 0;
                }
                break;
        }

        return (errorResId != 0) ? getString(errorResId) : string;
    }

    /**
     * Opens the compose activity to compose a reply to the specified message.
     * @param m The message.
     */
    final void openComposeReply(Message m)
    {
        // The reply is addressed to the original sender only, as a one-element list passed as the
        // providers extra.
        ArrayList<MessageRecipient> providerIds = new ArrayList<>(1);
        providerIds.add(m.getSender());
        ArrayList<Object> viewers = new ArrayList<>(m.getViewers());

        Intent composeMessageIntent = new Intent(getContext(), ComposeActivity.class);
        composeMessageIntent.putExtra("extras_messagetype", Message.MessageType.kMessageTypeReply.toString());
        composeMessageIntent.putExtra("fromActivity", 1);
        composeMessageIntent.putExtra("extras_body", m.getBody());
        composeMessageIntent.putExtra("extras_providers", providerIds);
        composeMessageIntent.putExtra("extras_to_name", NameFormatter.formatName(m.getRecipientName()));
        composeMessageIntent.putExtra("extras_subject", m.getSubject());
        // The sent date is formatted here as date-time display text, so the compose screen
        // receives a ready string rather than a date value.
        composeMessageIntent.putExtra("extras_datesent", DateUtil.formatDate(getContext(), m.getSentDate(), DateUtil.DateFormatType.DATETIME));
        composeMessageIntent.putExtra("extras_original", m.getId());
        composeMessageIntent.putExtra("extras_allow_attachments", m.allowsAttachments());
        composeMessageIntent.putExtra("extras_viewers", viewers);
        composeMessageIntent.putExtra("extras_msgOrganization", m.getOrganization());
        composeMessageIntent.putExtra("extras_viewers_userwpr", m.getUserWprViewers());
        composeMessageIntent.putExtra("extras_viewers_patientwpr", m.getPatientWprViewers());
        if (m.getOriginalMessageType() != null) {
            composeMessageIntent.putExtra("extras_original_message_type", m.getOriginalMessageType().getValue());
        }

        // Request code 3 is matched in onPostLoginActivityResult, where a cancelled compose can
        // carry a flag that turns off replies for this message.
        startActivityForResult(composeMessageIntent, 3);
    }

    /**
     * The message travels as a Parcelable in the fragment arguments, so it is kept when the
     * framework recreates the fragment.
     */
    public static MessageFragment newInstance(Message message) {
        MessageFragment fragment = new MessageFragment();

        Bundle params = new Bundle();
        params.putParcelable(".messages.MessageService#KEY_MESSAGE", message);
        fragment.setArguments(params);

        return fragment;
    }

    /**
     * Builds a fragment that knows only the message id; onCreate copies the id, the useCache flag
     * and the optional organization id into fallbackId, useCache and fallbackName. The useCache
     * flag is stored under the ENCRYPTED key and read back from that same key, so both key strings
     * must stay in step.
     */
    public static MessageFragment newInstanceForId(String messageId, boolean useCache, String orgId) {
        MessageFragment fragment = new MessageFragment();

        Bundle params = new Bundle();
        params.putString(".messages.MessageService#KEY_MESSAGE_ID", messageId);
        params.putBoolean(".messages.MessageService#KEY_MESSAGE_ID_ENCRYPTED", useCache);
        // An empty or null org id is left out of the bundle, so onCreate's containsKey check
        // leaves fallbackName unchanged.
        if (!StringUtils.isEmptyString(orgId)) {
            params.putString(".messages.MessageService#KEY_ORG_ID_", orgId);
        }
        fragment.setArguments(params);

        return fragment;
    }

    /**
     * Maps a task type to the questionnaire name passed to WebMessageTasksActivity; types other
     * than 2 and 3 yield null.
     */
    private String getTaskTypeName(MessageTask task) {
        switch (task.getType()) {
            case 2: {
                return "Questionnaire";
            }
            case 3: {
                return "HistoryQuestionnaire";
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Builds the intent for a task the click handler found available and starts it with the code
     * from getTaskRequestCode, so the result returns to onPostLoginActivityResult.
     */
    private void launchTaskActivity(MessageTask task, OrganizationInfo currentOrganization) {
        Intent intent = null;
        if (task.getType() == 1) {
            // The ticket id is used only when the ticket-scheduling feature is on; otherwise the
            // scheduling screen is opened from the message and task ids alone.
            if (task.getTicketId() != null && Session.hasFeature2017(Available2017Features.TICKET_SCHEDULING)) {
                intent = WebSchedulingActivity.createSchedulingIntent(getContext(), task.getTicketId(), message.getId(), task.getTaskId(), currentOrganization);
            } else {
                intent = WebSchedulingActivity.createMessageIntent(getContext(), message.getId(), task.getTaskId(), currentOrganization);
            }
        } else {
            // Reached for every type other than 1; because the click handler only launches
            // available tasks and isTaskAvailable is true only for types 1 to 3, this path sees
            // types 2 and 3 in practice.
            String questionnaireType = getTaskTypeName(task);
            intent = WebMessageTasksActivity.createIntent(getContext(), questionnaireType, message.getId(), task.getTaskId(), currentOrganization);
        }

        int requestCode = getTaskRequestCode(task);
        // A request code of 0 marks a type with no known result handling, so a snackbar error is
        // shown instead of starting anything.
        if (intent != null && requestCode != 0) {
            startActivityForResult(intent, requestCode);
        } else {
            // The intent was null or the task had an invalid type; show an error
            View view = getView();
            // getView is null once the view is gone, and the error is then dropped without any
            // message.
            if (view != null) {
                Snackbar.make(view, getString(R.string.wp_generic_servererror), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Scheduling returns 1 and both questionnaire types share 2, so onPostLoginActivityResult
     * treats the two questionnaire kinds alike; any other type returns 0.
     */
    private int getTaskRequestCode(MessageTask task) {
        switch (task.getType()) {
            case 1:
                return 1;

            case 2:
            case 3:
                return 2;

            default:
                return 0;
        }
    }

    /**
     * Availability depends only on the current patient's session flags: type 1 needs MSGAPPT
     * present and MOBSCHED absent, types 2 and 3 each need their own questionnaire flag, and any
     * other type, including -1, is never available.
     */
    private boolean isTaskAvailable(MessageTask task) {
        switch (task.getType()) {
            case 1:
                return (Session.hasCurrentPatientFlag("MSGAPPT") && !Session.hasCurrentPatientFlag("MOBSCHED"));
            case 2:
                return (Session.hasCurrentPatientFlag("GENERALQUESTIONNAIRE"));
            case 3:
                return (Session.hasCurrentPatientFlag("HISTORYQUESTIONNAIRE"));
            default:
                return false;
        }

    }

    /**
     * Shows the task header and container, then rebuilds every row from scratch after
     * removeAllViews, so repeated calls from displayBody never duplicate rows.
     */
    private void renderTasks(final Message message) {
        linksContainer.setVisibility(View.VISIBLE);
        linksContainer.findViewById(R.id.wp_Messagebody_Tasks_Header).setVisibility(View.VISIBLE);
        tasksContainer.setVisibility(View.VISIBLE);

        LayoutInflater inflater = getActivity().getLayoutInflater();

        tasksContainer.removeAllViews();

        List<MessageTask> completedTasks = new ArrayList<>();
        List<MessageTask> unavailableTasks = new ArrayList<>();
        List<MessageTask> schedulingTasks = new ArrayList<>();
        List<MessageTask> questionnaireTasks = new ArrayList<>();

        // Separate the tasks
        for (final MessageTask task : message.getTasks()) {
            // Completion is checked first, so a completed task is always grouped as completed even
            // when it would now count as unavailable or has type -1.
            if (task.isCompleted()) {
                completedTasks.add(task);
            } else {
                final boolean available = isTaskAvailable(task);
                final int type = task.getType();
                // Example: an open type 2 task goes to unavailableTasks when the patient lacks
                // GENERALQUESTIONNAIRE, and to questionnaireTasks when the flag is present.
                if (!available || type == -1) {
                    unavailableTasks.add(task);
                } else if (type == 1) {
                    schedulingTasks.add(task);
                } else {
                    questionnaireTasks.add(task);
                }
            }
        }

        // Put all the tasks back together
        final List<MessageTask> taskList = new ArrayList<>();
        // Rows appear as scheduling, then questionnaires, then completed, then unavailable, and
        // each group keeps the message's own order.
        taskList.addAll(schedulingTasks);
        taskList.addAll(questionnaireTasks);
        taskList.addAll(completedTasks);
        taskList.addAll(unavailableTasks);

        for (final MessageTask task : taskList) {
            // Availability is worked out again per row because the grouped lists hold only the
            // tasks, not the values computed while sorting.
            final boolean available = isTaskAvailable(task);
            final boolean completed = task.isCompleted();
            final int type = task.getType();
            View taskRow = inflater.inflate(R.layout.wp_msg_task_row, tasksContainer, false);

            TextView name = (TextView) taskRow.findViewById(R.id.wp_MessageTask_Name);
            String taskName = task.getName();

            // A completed task keeps its own name even when unavailable; only open unavailable
            // tasks are replaced by a generic label and grayed out.
            if (!available && !completed) {
                //If task is unavailable, gray out task name
                name.setText(type == 1 ? R.string.wp_messagebody_tasks_unavailable_scheduling : R.string.wp_messagebody_tasks_unavailable_questionnaire);
                name.setTextColor(CompatUtil.getResourceColor(getResources(), R.color.wp_message_task_unavailable));
            } else {
                name.setText(taskName);
            }

            // Choose the icon and button text for the task's state
            int buttonResId;
            int iconResId;
            boolean tintIcon = false;

            // Completed and unavailable rows get no button text (resource 0), and only open
            // available rows are tinted unless the H2G check below turns tinting off.
            if (completed) {
                iconResId = R.drawable.wp_messagetask_complete;
                buttonResId = 0;
            } else if (available && type != -1) {
                if (type == 1) {
                    iconResId = R.drawable.wp_messagetask_appointment;
                    buttonResId = R.string.wp_message_tasks_schedule;

                } else {
                    iconResId = R.drawable.wp_messagetask_questionnaire;
                    buttonResId = R.string.wp_message_tasks_answer;
                }
                tintIcon = true;
            } else {
                iconResId = R.drawable.wp_messagetask_unavailable;
                buttonResId = 0;
            }

            // Don't tint the icon if this organization has H2G enabled and the current patient does not have H2G actions
            if (Session.hasFeature2017(Available2017Features.H2G_ENABLED) && message.getOrganization().isH2gEnabled() && !Session.hasH2GActions()) {
                tintIcon = false;
            }

            ImageView icon = (ImageView) taskRow.findViewById(R.id.wp_message_task_icon);
            if (tintIcon) {
                // The drawable is fetched and tinted with the session theme before it is set;
                // untinted rows use the resource directly.
                Drawable drawable = getContext().getDrawable(iconResId);
                UiThemeUtils.tintDrawableWithTheme(getContext(), drawable);
                icon.setImageDrawable(drawable);
            } else {
                icon.setImageResource(iconResId);
            }

            if (buttonResId != 0) {
                TextView buttonText = taskRow.findViewById(R.id.wp_message_task_button_text);
                buttonText.setText(buttonResId);

                // If the organization is hybrid and we lack H2G actions, this should be grayed out
                if (Session.hasFeature2017(Available2017Features.H2G_ENABLED) && message.getOrganization().isH2gEnabled() && !Session.hasH2GActions()) {
                    buttonText.setTextColor(CompatUtil.getResourceColor(getResources(), R.color.wp_DisabledButtonColor));
                } else {
                    // Set the button text color to match the theme
                    IPETheme theme = SessionStore.getTheme();
                    // With no stored theme, the button text keeps the color from the row layout.
                    if (theme != null) {
                        buttonText.setTextColor(theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR));
                    }
                }

                buttonText.setVisibility(View.VISIBLE);
            }

            tasksContainer.addView(taskRow);

            // The listener keeps the available, completed and type values computed for this row,
            // so a change in patient flags only shows after renderTasks runs again.
            taskRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Session.hasFeature2017(Available2017Features.H2G_ENABLED) && message.getOrganization().isH2gEnabled() && !Session.hasH2GActions()) {
                        // If the organization is hybrid, and this current patient can't perform H2G tasks, show an alert
                        AlertDialogHelper.showMessage(getContext(), getString(R.string.wp_messagebody_external_task_body, message.getOrganization().getName()));
                    } else if (completed) {
                        Snackbar.make(v, R.string.wp_messagebody_tasks_completed, Snackbar.LENGTH_SHORT).show();
                    } else if (!available || type == -1) {
                        AlertDialogHelper.showAlert(getContext(), R.string.wp_messagebody_unavailable_alert_title, R.string.wp_messagebody_tasks_unavailable);
                    } else {
                        launchTaskActivity(task, message.getOrganization());
                    }
                }
            });
        }
    }

    @Override
    protected void displayBody() {
        // The base display runs first; this override then fills the links area, which needs the
        // message and the task views bound in onViewCreated.
        super.displayBody();

        // With mobile-optimized web on, tasks are listed one by one; otherwise a single note is
        // shown when the message has tasks, and with no tasks the links area is hidden in either
        // case.
        if (JumpTokenHelper.isMobileOptimizedWebEnabled()) {
            if (!message.getTasks().isEmpty()) {
                renderTasks(message);
            } else {
                hideLinks();
            }
        } else {
            if (message.hasTasks()) {
                linksContainer.setVisibility(View.VISIBLE);
                linkText.setVisibility(View.VISIBLE);
                linkText.setText(R.string.wp_messagebody_hastask);
            } else {
                hideLinks();
            }
        }

        if (!isMarkedRead) {
            AlertsManager alertsManager = AlertsManager.getInstance();
            alertsManager.markRead(getContext(), Session.getCurrentPatientAccess());
            listener.onMessageDeleted(message);
        }

        // Notify the listener once every task of the message is completed
        boolean allTasksCompleted = true;
        // An empty task list leaves allTasksCompleted true, so a message with no tasks also
        // reaches the listener call below.
        for (MessageTask task : message.getTasks()) {
            if (!task.isCompleted()) {
                allTasksCompleted = false;
                break;
            }
        }

        if (allTasksCompleted) {
            listener.onMessageLoaded(message);
        }
    }

    private void hideLinks() {
        linksContainer.setVisibility(View.GONE);
    }

    @Override
    protected void onDeleteMessage(final Message m) {
        // MessageService performs the move asynchronously with the INBOX folder, and the outcome
        // arrives in the listener below.
        MessageService.moveMessage(getContext(), m, MessageFolder.INBOX, new MoveListener() {
            @Override
            public void onSuccess(String location) {
                // A null listener means the fragment was detached while the move ran, so the
                // fragment manager is not touched.
                if (listener == null) {
                    return;
                }
                // With no back stack entry this fragment is the only screen in its activity, so
                // the activity is finished; otherwise the listener is told of the folder change
                // and the back stack is popped.
                if (getFragmentManager().getBackStackEntryCount() == 0) {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    listener.onMessageFolderChanged(message, MessageService.MessageFolder.INBOX);
                    getFragmentManager().popBackStack();
                }
            }

            @Override
            public void onError(ServiceError wpError) {
            }
        });
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // Fails at once with IllegalArgumentException when the host does not implement
        // MessageBodyListener, because displayBody calls the listener without a null check.
        if (activity instanceof MessageBodyListener) {
            listener = (MessageBodyListener) activity;
        } else {
            throw new IllegalArgumentException(activity.toString() + " must implement " + MessageBodyListener.class.getName());
        }
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        // The folder is set to INBOX before any other step of the fragment reads it.
        folder = MessageFolder.INBOX;

        Bundle args = getArguments();
        // For a fragment made by newInstance there is no id key, so fallbackId becomes null and
        // useCache false.
        if (args != null) {
            fallbackId = args.getString(".messages.MessageService#KEY_MESSAGE_ID");
            useCache = args.getBoolean(".messages.MessageService#KEY_MESSAGE_ID_ENCRYPTED");
            if (args.containsKey(".messages.MessageService#KEY_ORG_ID_")) {
                fallbackName = args.getString(".messages.MessageService#KEY_ORG_ID_");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the listener here is what the move callback's null check depends on.
        listener = null;
    }

    // post login activity
    @Override
    protected void onPostLoginActivityResult(int requestCode, int resultCode, Intent data) {
        // Codes 1 and 2 come from task activities; on success the reply button and content are
        // hidden and loadMessage fetches the message again, so its tasks are shown anew.
        switch (requestCode) {
            case 1:
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    if (replyButton != null) {
                        replyButton.setVisibility(View.INVISIBLE);
                    }
                    scrollView.setVisibility(View.INVISIBLE);
                    loadMessage();
                }

                break;

            case 3:
                // Returned from composing a reply
                if (resultCode == Activity.RESULT_CANCELED && data != null && data.getBooleanExtra("epic.mychart.android.library.messages.MessageFragment#ExtraShouldDisableReply", false)) {
                    message.setCanReply(false);
                    showReplyDisabledMessage(message);
                }
                break;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);

        // Link views
        linksContainer = rootView.findViewById(R.id.MessageBody_Links);
        // These views are bound only here, so displayBody and renderTasks depend on this having
        // run first.
        linkText = (TextView) rootView.findViewById(R.id.MessageBody_LinkText);
        tasksContainer = (LinearLayout) rootView.findViewById(R.id.wp_Messagebody_Tasks_Container);

        // The message may not be loaded yet when the view is created, in which case isMarkedRead
        // stays false.
        if (message != null) {
            isMarkedRead = message.isRead();
        }
    }

    @Override
    protected void onBodyDisplayed() {
        final Message m = message;

        // For an H2G-enabled organization, offering a reply needs both H2G actions and canReply;
        // elsewhere canReply alone decides. Example: an H2G organization whose message can be
        // replied to, but whose patient has no H2G actions, gets the disabled message.
        if (Session.hasFeature2017(Available2017Features.H2G_ENABLED) && m.getOrganization().isH2gEnabled()) {
            // This organization has H2G enabled.
            if (Session.hasH2GActions() && m.canReply()) {
                // Patient has H2G actions and replying is enabled.  Go ahead and set up the reply button.
                setupReplyButton(m);
            } else {
                // Patient doesn't have H2G actions, or they do but replying is disabled.  Need to let the patient know
                // why they can't reply.
                showReplyDisabledMessage(m);
            }
        } else if (m.canReply()) {
            setupReplyButton(m);
        } else {
            showReplyDisabledMessage(m);
        }
    }

    private void setupReplyButton(Message m) {
        // Without a reply button nothing is wired; otherwise each click goes through a new
        // ReplyClickListener bound to this message.
        if (replyButton == null) {
            return;
        }

        replyButton.setVisibility(View.VISIBLE);
        replyButton.setOnClickListener(new ReplyClickListener(this, m));
    }

    /**
     * Shows an alert snackbar to display the reason why a patient cannot reply.
     *
     * @param m The Message object
     */
    protected void showReplyDisabledMessage(final Message m) {
        // Catch the reply button reference to make sure it's initialized before using it.
        if (replyButton == null) {
            // Returning here also skips the snackbar, so with no reply button the reason is never
            // shown.
            return;
        }

        // Hide the reply button.
        replyButton.setVisibility(View.GONE);

        // Show a snackbar describing why the reply button is disabled.
        final View view = getView();
        // The view is captured now, and after 500 ms on the main looper an indefinite snackbar,
        // which stays until dismissed, shows the text from getCannotReplyMessage.
        if (view != null) {
            // Show the snackbar after a 500ms delay
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Snackbar.make(view, getCannotReplyMessage(m), Snackbar.LENGTH_INDEFINITE).show();
                }
            }, 500);
        }
    }
}
