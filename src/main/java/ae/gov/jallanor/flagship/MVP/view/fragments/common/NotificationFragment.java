/*
 * Shows the user's notifications as a list under a back-style toolbar. When the activity is
 * created the fragment binds its views, styles the toolbar, gives the list a vertical linear
 * layout, shows the progress indicator and asks the presenter to load. showNotifications then
 * takes the list it is given, builds a fresh adapter over it and attaches it on the UI thread.
 * Tapping a row closes any overlay and posts that row's service id on the default EventBus, and
 * swiping a row left asks the presenter to delete it by notification id. Both handlers index into
 * the notifications field, so a position always refers to the list last passed to
 * showNotifications.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.NotificationItem;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import com.brivitra.patientengagement.questionnaires.R;
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener;
import ae.gov.jallanor.flagship.Utils.SwipeActionDecoration;
import ae.gov.jallanor.flagship.presenters.NotificationPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.NotificationAdapter;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class NotificationFragment extends ToolBarFragment {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.text_title)
    TextView titleText;

    /**
     * Built with this fragment at field initialisation and detached in onDestroy.
     */
    NotificationPresenter presenter = new NotificationPresenter(this);
    /**
     * Empty until showNotifications replaces the whole reference. Row clicks and swipes read
     * whatever list is current.
     */
    List<NotificationItem> notifications = new ArrayList<>();
    /**
     * Set only in showNotifications. A row can be swiped only after this adapter has been
     * attached, so onSwiped finds it set.
     */
    NotificationAdapter adapter;

    public NotificationFragment() {
        // Required empty public constructor
    }

    /**
     * Reads titleText, which is bound by ButterKnife, so this must run after the bind in
     * onActivityCreated. dhaLogoImage and titleView are inherited from ToolBarFragment.
     */
    private void setupToolbar(){
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.notifications_title));
        // Scaled pixels follow the user's system font-size setting, so 16 here grows or shrinks
        // with it.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
    }

    private void setupRecyclerView() {
        // Tells RecyclerView that adapter changes never resize the list view itself, which saves a
        // relayout of the parent.
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // The progress shown here is hidden again by showNotifications or showErrorMessage,
        // whichever runs.
        getMainActivity().showProgress();
        presenter.loadNotifications();
    }

    /**
     * param1 goes into the arguments Bundle under the key "param1", so the framework can hand it
     * back to a recreated instance.
     */
    public static NotificationFragment newInstance(String param1) {
        NotificationFragment fragment = new NotificationFragment();
        Bundle args = new Bundle();
        args.putCharSequence("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Hiding progress is skipped when no main activity is attached. runOnUiThread lets this run
     * from any thread, and on the UI thread it runs at once.
     */
    public void showErrorMessage(String message) {
        if (getMainActivity() != null) {
            getMainActivity().hideProgress();
        }
        getActivity().runOnUiThread( () -> {
            getMainActivity().showMessage(message);
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null only because onCreateView has already inflated the layout. The
        // toolbar and list setup below both read bound views, so they must come after this bind.
        ButterKnife.bind(this, getView());
        setupToolbar();
        setupRecyclerView();

        // Set up the touch listener
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
                // The row's service id is looked up in the current notifications list at the
                // tapped position.
                EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_NOTIFICATION_CLICK_KEY, notifications.get(position).getServiceId()));
            }

            @Override
            public void onItemLongPress(View view, int position) {

            }
        }));



        // The 0 and LEFT are handed to SwipeActionDecoration. The callback is given to
        // ItemTouchHelper below, and returning false from onMove means a drag never reorders rows.
        SwipeActionDecoration swipehandler = new SwipeActionDecoration(getActivity(), 0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                getMainActivity().showProgress();
                // getAdapterPosition gives the swiped row's position in the current adapter, and
                // that position is used to pick the notification id from the shared list.
                presenter.deleteNotification(notifications.get(viewHolder.getAdapterPosition()).getNotificationId());
                adapter.notifyDataSetChanged();




            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
            }
        };


        // The helper does nothing until it is attached to the list on the next line.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipehandler);

        itemTouchHelper.attachToRecyclerView(recyclerView);

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notification,container,false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the framework's own teardown so the presenter no longer holds this fragment.
        presenter.detach();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Unlike setupRecyclerView, this reload does not show the progress indicator first.
     */
    public void reloadNotifications() {
        presenter.loadNotifications();
    }

    public void showNotifications(List<NotificationItem> mnotifications) {

        if (getMainActivity() != null) {
            getMainActivity().hideProgress();
        }
        // Replaces the list rather than merging into it, so later click and swipe positions refer
        // to this new list.
        notifications = mnotifications;
        adapter = new NotificationAdapter(getActivity(), notifications);
        // The layout animation plays on the list's next layout, which follows the setAdapter call
        // below.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(controller);

        getActivity().runOnUiThread(() -> {
            recyclerView.setAdapter(adapter);

            // Posted only after the new adapter is set, inside the same UI-thread runnable.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_NOTIFICATION_MARK_READ_KEY));

        });
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
