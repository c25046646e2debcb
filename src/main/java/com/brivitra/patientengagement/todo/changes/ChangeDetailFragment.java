/*
 * Shows the details of one change: its reason text, one row per message-sent item and one row per
 * task found in its task sections. newInstance packs the change, patient context and viewed flag
 * into the arguments bundle. onCreateView reads the change back, tints the two headings from the
 * session theme and sets the reason. It then calls addMessageSentViews and addTaskViews, which
 * each filter the change's items by type and inflate rows into their own container. The patient
 * context is read from the arguments only when a message button is tapped.
 */
package com.brivitra.patientengagement.todo.changes;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.ComponentAPIKey;
import com.brivitra.patientengagement.core.component.ComponentRegistry;
import com.brivitra.patientengagement.core.component.IMyChartRefComponentAPI;
import com.brivitra.patientengagement.core.component.LinkComponentAPI;
import com.brivitra.patientengagement.core.session.IPETheme;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.CareProvider;
import com.brivitra.patientengagement.todo.models.ChangeItem;
import com.brivitra.patientengagement.todo.models.EncounterType;
import com.brivitra.patientengagement.todo.models.MessageSentChange;
import com.brivitra.patientengagement.todo.models.TaskSectionList;
import com.brivitra.patientengagement.todo.models.ToDoChange;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChangeDetailFragment extends Fragment {

    /**
     * Returns null when there are no arguments or the patient context key is absent; the message
     * button's click handler calls this at tap time.
     */
    private PatientContext getPatientContext() {
        PatientContext p = null;
        if (getArguments() != null && getArguments().containsKey("ToDo_PatientContext")) {
            p = getArguments().getParcelable("ToDo_PatientContext");
        }
        return p;
    }

    /**
     * Creates a new detail fragment for viewing the details of a change.
     *
     * @param patientContext The current patient
     * @param toDoChange Contains the metadata that needs to be displayed.
     * @param viewedByUser A flag designating whether or not the change has already been read by the user before.
     * @return A ChangeDetailFragment instance for viewing details of an item.
     */
    public static ChangeDetailFragment newInstance(PatientContext patientContext, ToDoChange toDoChange, boolean viewedByUser) {
        ChangeDetailFragment fragment = new ChangeDetailFragment();
        Bundle b = new Bundle();
        // These keys must match the ones read back in onCreateView and getPatientContext, or the
        // fragment finds no change and shows nothing.
        b.putParcelable("ToDoChangeDetailFragment.toDoChange", toDoChange);
        b.putParcelable("ToDo_PatientContext", patientContext);
        b.putBoolean("ToDoChangeDetailFragment.viewedByUser", viewedByUser);
        fragment.setArguments(b);
        return fragment;
    }

    /**
     * Collects the MessageSentChange items in the change's own order, then inflates one row for
     * each into the message-sent container, so a change with no such items adds no rows.
     */
    private void addMessageSentViews(View rootView, ToDoChange item) {
        List<MessageSentChange> messages = new ArrayList<>();
        for (ChangeItem c : item.getChangeItems()) {
            if (c instanceof MessageSentChange) {
                messages.add((MessageSentChange) c);
            }
        }

        LinearLayout container = rootView.findViewById(R.id.wp_todo_change_detail_message_sent_container);
        for (MessageSentChange message : messages) {
            // The row is inflated without a parent and is only attached to the container at the
            // end of each loop pass.
            LinearLayout messageContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.wp_todo_changes_details_message_action, null);
            TextView tv = messageContainer.findViewById(R.id.wp_todo_change_detail_message_sent);
            if (message.hasProvider()) {
                String providerName = message.getProvider().getProviderDisplayName(getContext()).toString();
                // A blank provider display name is replaced by a default recipient string, so the
                // label never reads with an empty name.
                if (StringUtils.isBlankText(providerName)) {
                    providerName = getContext().getResources().getString(R.string.wp_todo_change_message_sent_recipient_default_message);
                }
                tv.setText(getResources().getString(R.string.wp_todo_changes_details_message_sent_recipient, providerName));
                final CareProvider careProvider = message.getProvider();

                // The reference view is built from the provider's own fields, and its display and
                // specialty names are passed as strings.
                IMyChartRefComponentAPI myChartRefComponentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.MyChartRef, IMyChartRefComponentAPI.class);
                View providerView = myChartRefComponentAPI.createReferenceView(getContext(),
                        careProvider.getObjectId(),
                        careProvider.getName(),
                        careProvider.getPhotoUrl(),
                        careProvider.getRawDisplayName(),
                        careProvider.getOocEndDate(),
                        careProvider.canMessage(),
                        false,
                        careProvider.hasPhotoOnBlob(),
                        careProvider.isPcp(),
                        careProvider.getPcpType(),
                        careProvider.isDirectScheduleEnabled(),
                        careProvider.getProviderDisplayName(getContext()).toString(),
                        careProvider.getSpecialtyDisplayName().toString()
                );

                ((FrameLayout)messageContainer.findViewById(R.id.wp_todo_change_detail_message_sent_recipient_frame)).addView(providerView);
                TextView messageButton = messageContainer.findViewById(R.id.wp_todo_message_button);
                // For example, a provider with canMessage true and direct scheduling off gets a
                // visible button, while the same provider with direct scheduling on gets the
                // button hidden.
                if (careProvider.canMessage() && !careProvider.isDirectScheduleEnabled()) {
                    messageButton.setVisibility(View.VISIBLE);
                    messageButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Gson turns the provider into JSON, which is URL-encoded as UTF-8 and
                            // sent as the "provider" parameter of the "medadvice" link.
                            String encodedJson = new com.google.gson.Gson().toJson(careProvider);
                            HashMap<String, String> parameters = new HashMap<>();
                            try {
                                parameters.put("provider", URLEncoder.encode(encodedJson, "UTF-8"));
                            } catch (UnsupportedEncodingException ex) {
                                // The provider parameter is left out if it cannot be encoded.
                            }

                            LinkComponentAPI componentAPI = ComponentRegistry.getInstance().getComponent(ComponentAPIKey.Application, LinkComponentAPI.class);
                            // The link is opened only when an Application link component is
                            // registered; otherwise the tap does nothing.
                            if (componentAPI != null) {
                                componentAPI.openLink(getActivity(), getPatientContext().getProxy(), componentAPI.buildLinkUrl("medadvice", parameters), null);
                            }
                        }
                    });
                } else {
                    messageButton.setVisibility(View.GONE);
                }
            } else {
                // With no provider, the recipient view is hidden and the row shows the clinic text
                // instead of a named recipient.
                messageContainer.findViewById(R.id.wp_todo_change_detail_message_sent_recipient).setVisibility(View.GONE);
                tv.setText(getResources().getString(R.string.wp_todo_changes_details_message_sent_clinic));
            }

            container.addView(messageContainer);
        }
    }

    /**
     * Flattens the tasks of every TaskSectionList, skipping sections whose task list is null. For
     * example, sections with 2 and 3 tasks give 5 rows in section order.
     */
    private void addTaskViews(View rootView, ToDoChange item) {
        List<EncounterType> tasks = new ArrayList<>();
        for (ChangeItem task : item.getChangeItems()) {
            if (task instanceof TaskSectionList) {
                TaskSectionList taskSection = (TaskSectionList)task;
                if (taskSection.getTasks() != null) {
                    tasks.addAll(taskSection.getTasks());
                }
            }
        }

        LinearLayout container = rootView.findViewById(R.id.wp_todo_change_detail_task_container);

        // With no tasks, both the tasks heading and its container are hidden, so no empty section
        // shows.
        if (tasks.size() == 0) {
            rootView.findViewById(R.id.wp_todo_change_detail_tasks).setVisibility(View.GONE);
            container.setVisibility(View.GONE);
        } else {
            for (EncounterType taskItem : tasks) {
                // Each MedicalTaskChangeView inflates its own row; binding sets its icon and title
                // before the row is added.
                MedicalTaskChangeView changeView = new MedicalTaskChangeView(container.getContext());
                changeView.bind(taskItem);
                container.addView(changeView.getView());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here; the fragment framework attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.wp_todo_changes_detail_fragment, container, false);
        ToDoChange toDoChange;

        // If our arguments are null, or don't contain a ToDoChange, then we can't load a change
        if (getArguments() != null) {
            toDoChange = getArguments().getParcelable("ToDoChangeDetailFragment.toDoChange");
            getArguments().getBoolean("ToDoChangeDetailFragment.viewedByUser");
        } else {
            toDoChange = null;
        }

        // Returning null leaves this fragment without a view, so nothing is drawn when there is no
        // change to show.
        if (toDoChange == null) {
            return null;
        }

        // The branded tint is applied only when a session theme exists; otherwise the headings
        // keep their layout colors.
        IPETheme theme = SessionStore.getTheme();
        if (theme != null) {
            int tintColor = theme.getBrandedColor(getContext(), IPETheme.BrandedColor.TINT_COLOR);
            TextView tv = rootView.findViewById(R.id.wp_todo_change_why_change);
            tv.setTextColor(tintColor);
            tv = rootView.findViewById(R.id.wp_todo_change_next_steps);
            tv.setTextColor(tintColor);
        }
        TextView detailsTextView = rootView.findViewById(R.id.wp_todo_change_detail_why_the_change_details);
        detailsTextView.setText(toDoChange.getChangeReason());

        // Each helper fills its own container in the root layout, so the order of these two calls
        // does not change where rows appear.
        addMessageSentViews(rootView, toDoChange);
        addTaskViews(rootView, toDoChange);

        return rootView;
    }
}
