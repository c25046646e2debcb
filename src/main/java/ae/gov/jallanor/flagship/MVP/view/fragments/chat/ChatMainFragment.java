/*
 * Shows a two-column grid of cards and turns card taps into navigation to FAQ, chat, feedback or
 * contact screens, or into external links. The toolbar and grid are set up in onActivityCreated,
 * which also asks ChatMainPresenter to load cards; showCards then installs a card list together
 * with its click listeners. The standalone flag, restored from the arguments in onCreate, chooses
 * the toolbar layout and stops the notification and SOS refreshes. Between onStart and onStop the
 * fragment is registered on the default EventBus so toolbar refresh events can reach it.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.chat;

import ae.gov.jallanor.flagship.MVP.model.ChatMainCard;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.items.SpaceItemDecoration;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.ValueCallback2;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.adapters.ChatMainAdapter;
import ae.gov.jallanor.flagship.presenters.ChatMainPresenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ChatMainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ChatMainFragment extends ToolBarFragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Key for the standalone flag; onCreate reads it back so a fragment recreated from its
     * arguments keeps the same toolbar mode.
     */
    private static final String ARG_STANDALONE = "standalone";
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    @BindView(R.id.title_text)
    TextView titleText;
    /**
     * Set directly by newInstance and again from the arguments in onCreate, because the system
     * recreates fragments through the empty constructor and only the arguments survive.
     */
    boolean standalone = false;
    ChatMainPresenter presenter = new ChatMainPresenter(this);
    /**
     * Maps a tapped card's position to a destination. Positions 0 and 1 open FAQ and chat only
     * when getMainActivity().verifyUser() returns true, and 2 and 3 open the feedback and contact
     * screens with no check. Position 4 opens the URL from ServiceEndpoints with ACTION_VIEW, and
     * any other position does nothing.
     */
    ValueCallback2 menuListener = new ValueCallback2() {
        @Override
        public void onValue(int position) {
            switch (position) {
                case 0://FAQ
                    if (!getMainActivity().verifyUser())
                        return;
                    DashboardNavigator.getInstance(getActivity()).showFragment(FaqFragment.newInstance("", ""));

                    break;
                case 1://Chat
                    if (!getMainActivity().verifyUser())
                        return;
                    DashboardNavigator.getInstance(getActivity()).showFragment(ChatFragment.newInstance("", ""));

                    break;
                case 2://Give us Feedback
                    DashboardNavigator.getInstance(getActivity()).showFragment(FeedbackFragment.newInstance("", ""));
                    break;
                case 3://Contact Us
                    DashboardNavigator.getInstance(getActivity()).showFragment(ContactUsFragment.newInstance("", ""));
                    break;
                case 4://Whatsapp
                    // Any exception from starting the activity, such as no app handling the URL,
                    // is caught and ignored, so the tap then has no visible effect.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ServiceEndpoints.whatsappUrl));
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                    break;
            }
        }
    };

    public ChatMainFragment() {
        // Required empty public constructor
    }

    /**
     * Both branches use the back style and show dhaLogoImage. The standalone branch shows the left
     * button and hides the happiness, badge and right buttons. The embedded branch hides the left
     * button, shows the happiness and search buttons and sets up the SOS button.
     */
    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.cont_us));
        if (standalone) {
            happinessButton.setVisibility(View.GONE);
            notifBadge.setVisibility(View.GONE);
            setLeftButtonVisibility(View.VISIBLE);
            rightButton.setVisibility(View.GONE);
        } else {
            setLeftButtonVisibility(View.GONE);
            happinessButton.setVisibility(View.VISIBLE);
            searchButton.setVisibility(View.VISIBLE);

            setupSosButton();
        }
    }

    private void setupRecyclerView() {
        // The lookup returns 1 for every position, so each card takes one of the 2 spans and cards
        // fill rows in pairs; for example, 5 cards make 3 rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return 1;
            }
        });
        recyclerView.setLayoutManager(gridLayoutManager);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(getActivity(),R.dimen.space_large);
        recyclerView.addItemDecoration(itemDecoration);
        // Loading starts only after the layout manager and spacing decoration are in place.
        presenter.loadChatCards();
    }

    /**
     * standalone goes both onto the instance and into the bundle, while param2 goes only into the
     * bundle.
     */
    public static ChatMainFragment newInstance(boolean standalone, String param2) {
        ChatMainFragment fragment = new ChatMainFragment();
        Bundle args = new Bundle();
        fragment.standalone = standalone;
        args.putBoolean(ARG_STANDALONE, standalone);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here because getView() returns the layout inflated in onCreateView, and
        // the toolbar and grid setup below need the bound fields.
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
        }
        setupToolbar();
        setupRecyclerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            standalone = getArguments().getBoolean(ARG_STANDALONE, standalone);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_chat_main, container, false);

        return v;
    }

    /**
     * Runs on the main thread while registered. A notification update calls updateNotifications
     * and a profile update calls setupSosButton; both are skipped in standalone mode, where the
     * toolbar uses the standalone layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.key == MessageEvent.EVENT_NOTIFICATION_UPDATE_KEY) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (standalone) {
                        return;
                    }
                    updateNotifications();
                }
            });

        }
        if (event.key == MessageEvent.EVENT_UPDATE_PROFILE_KEY) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (standalone) return;
                    setupSosButton();
                }
            });

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Embedded screens refresh notifications each time they resume.
        if (standalone) return;
        updateNotifications();
    }

    @Override
    public void onStart() {
        super.onStart();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Unregistering here, paired with the register call in onStart, keeps events from reaching
        // a stopped fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each call replaces the adapter with a new one built from cards. The fall-down animation is
     * set before setAdapter so that it plays for the new items. Link taps inside a card open their
     * URL with ACTION_VIEW, and card taps go to menuListener by position.
     */
    public void showCards(List<ChatMainCard> cards) {
        ChatMainAdapter adapter = new ChatMainAdapter(cards);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.setAdapter(adapter);
        adapter.setLinkListener(new ChatMainAdapter.LinkListener() {
            @Override
            public void onLinkSelected(String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });
        adapter.setItemClickListener(menuListener);
    }

}
