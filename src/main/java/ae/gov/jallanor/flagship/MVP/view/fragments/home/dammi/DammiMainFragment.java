/*
 * Shows the main menu as a two-column grid of cards and opens a screen for whichever card is
 * tapped. onActivityCreated binds the views, styles the toolbar, runs loadQrCode and then
 * setupRecyclerView. setupRecyclerView installs the grid, spacing and tap handler and asks the
 * presenter for cards; setCards puts a list on screen with an entry animation. Whether
 * DammiManager's generatedQRBitmap is set decides which cards span a full row and how a tapped
 * position maps to a screen, so loadQrCode runs before the grid is set up. While the fragment is
 * started, a refresh event reloads both the QR state and the cards.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.model.DammiMainCard;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.managers.CacheManager;
import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.fragments.common.PDFViewerFragment;
import ae.gov.jallanor.flagship.MVP.view.items.SpaceItemDecoration;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.presenters.DammiMainPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.navigation.ServiceEndpoints;
import ae.gov.jallanor.flagship.adapters.DammiMainCardAdapter;

import android.os.Bundle;
import android.text.format.DateUtils;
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

import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DammiMainFragment extends ToolBarFragment {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.title_text)
    TextView titleText;
    /**
     * Given this fragment when the constructor creates it.
     */
    DammiMainPresenter presenter;

    public DammiMainFragment() {

        presenter = new DammiMainPresenter(this);
    }


    private void setupHeader() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.dammi_main_title));
    }

    private void setupRecyclerView() {
        // Two spans per row: a card whose span size is 2 fills a row, and cards of size 1 sit in
        // pairs.
        GridLayoutManager layoutManager = new GridLayoutManager(getHostActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // Some cards take the full row; which ones depends on whether a QR card is shown.
                if (DammiManager.getInstance(getHostActivity()).generatedQRBitmap != null) {
                    // The bitmap is read each time a span is asked for, so a change in QR state
                    // changes the layout on the next pass. With a QR bitmap, positions 0, 1, 2 and
                    // 7 fill a row, 3 pairs with 4, and 5 pairs with 6. Without one, positions 0,
                    // 1 and 6 fill a row, 2 pairs with 3, and 4 pairs with 5.
                    return position == 0 || position == 1 || position == 7 || position == 2 ? 2 : 1;
                } else {
                    return position == 0 || position == 1 || position == 6 ? 2 : 1;
                }
            }
        });
        // The layout manager is set before cards are requested, because a RecyclerView lays out
        // nothing without one.
        recyclerView.setLayoutManager(layoutManager);

        SpaceItemDecoration decoration = new SpaceItemDecoration(getHostActivity(), R.dimen.item_offset);

        recyclerView.addItemDecoration(decoration);
        presenter.loadMainCards();
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getHostActivity(), recyclerView, new RecyclerTouchListener.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a QR card the list starts one item later.
                if (DammiManager.getInstance(getHostActivity()).generatedQRBitmap == null) {
                    position++;
                }

                // Cases use the with-QR numbering after the shift. Without a QR card, a tap on
                // position 2 becomes 3 and opens DammiCenterFragment; with one, position 2 opens
                // the PDF. Position 1 has no case, so a tap there with a QR card, or on position 0
                // without one, opens nothing.
                switch (position) {
                    case 3:
                        DashboardNavigator.getInstance(getHostActivity()).showFragment(DammiCenterFragment.newInstance("", ""));
                        break;
                    case 2:
                        DashboardNavigator.getInstance(getHostActivity()).showOverlay(PDFViewerFragment.newInstance(ServiceEndpoints.filesBaseUrl + getString(R.string.pdf_dammi_file), ""));
                        break;
                    case 0:
                        // Opens the QR questionnaire under a tag made of
                        // DammiQuestionnaireFragment's class name plus "tag1".
                        DashboardNavigator.getInstance(getHostActivity()).showFragmentWithTag(DammiQRGenerateQuestionnaireFragment.newInstance(null, ""), DammiQuestionnaireFragment.class.getName() + "tag1");
                        break;
                    case 4:
                        DashboardNavigator.getInstance(getHostActivity()).showFragment(DammiAboutFragment.newInstance("", ""));
                        break;
                    case 5:
                        Utils.pendingFlag = false;
                        DashboardNavigator.getInstance(getHostActivity()).showFragment(DammiPreQuestionnaireFragment.newInstance("", ""));
                        break;
                    case 6:
                        DashboardNavigator.getInstance(getHostActivity()).showFragment(DammiVolunteerStepOneFragment.newInstance("", ""));
                        break;
                    case 7:
                        DashboardNavigator.getInstance(getHostActivity()).showFragment(DammiCampaignFragment.newInstance("", ""));
                        break;
                }
            }

            @Override
            public void onItemLongPress(View view, int position) {

            }
        }));
    }

    public static DammiMainFragment newInstance(String param1, String param2) {
        DammiMainFragment fragment = new DammiMainFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // Restores the cached QR bitmap only if it was generated today.
    private void loadQrCode() {
        // The bitmap is cleared first, so an earlier bitmap is dropped when there is no stored
        // date or the date is not today. For example, a QR made yesterday leaves the field null,
        // and the grid uses the no-QR spans and shifted taps.
        DammiManager.getInstance(getHostActivity()).generatedQRBitmap = null;
        Date qrGeneratedDate = CacheManager.getInstance(getHostActivity()).getDammiQRDate();
        if (qrGeneratedDate != null) {
            boolean isQrCodeDateToDay = DateUtils.isToday(qrGeneratedDate.getTime());

            if (isQrCodeDateToDay) {
                DammiManager.getInstance(getHostActivity()).generatedQRBitmap = CacheManager.getInstance(getHostActivity()).getDammiQRBitmap();
            }
        }

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            String mParam1 = getArguments().getString(ARG_PARAM1);
        }


        setupHeader();
        // Runs before setupRecyclerView so the first spans and tap mapping see today's QR state.
        loadQrCode();
        setupRecyclerView();


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dammi_main, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registering in onStart and unregistering in onStop means refresh events arrive only
        // while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, where view changes must happen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event.key == MessageEvent.EVENT_REFRESH_DAMMI_KEY) {
            // The QR state is reloaded before the cards, so the spans and tap shift agree with the
            // new list.
            loadQrCode();
            presenter.loadMainCards();

        }

    }

    public void setCards(List<DammiMainCard> cards) {
        // Each list gets a new adapter. The layout animation is set before setAdapter, so the new
        // items animate in on the next layout pass.
        DammiMainCardAdapter adapter = new DammiMainCardAdapter(getHostActivity(), cards);
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getHostActivity(), R.anim.grid_layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.setAdapter(adapter);

    }

}
