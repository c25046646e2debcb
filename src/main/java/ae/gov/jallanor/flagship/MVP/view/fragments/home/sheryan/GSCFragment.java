/*
 * Shows a vertical list of cards and fills it in stages: setupRecyclerView asks the presenter for
 * the main cards, showCards installs the adapter and requests professional details,
 * setProfessionalDetails inserts one position card per position and requests total fees, and
 * showTotalFees attaches those fees to the last card. The submit card starts a reference-number
 * request. submitPayment builds a payment payload around a token for the presenter, and
 * navigateToPayment opens the payment screen with a link. Each of these entry points posts its
 * view work to the UI thread, and the toolbar's colour alpha follows how far the first visible
 * card has scrolled.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.model.GSCMainCard;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalDetails;
import ae.gov.jallanor.flagship.MVP.model.TotalFees;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.presenters.GscPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.GscCardsAdapter;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GSCFragment extends ToolBarFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Created with the fragment, before any view exists; its first request is loadMainCards from
     * setupRecyclerView, so presenter work starts only in onActivityCreated.
     */
    GscPresenter presenter = new GscPresenter(this);

    /**
     * Replaced wholesale by showCards; the adapter shares this same list, so insertions and fee
     * updates made here appear once notifyDataSetChanged runs. The code indexes the fees card as
     * the last card and the authorities card as the one just before it.
     */
    List<GSCMainCard> cards = new ArrayList<>();

    GscCardsAdapter cardAdapter;

    TotalFees totalFees;

    ProfessionalDetails professionalDetails;

    String paymentToken = null;

    public static GSCFragment newInstance(String param1, String param2) {
        GSCFragment fragment = new GSCFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing until showTotalFees has stored fees; otherwise puts them on the last card and
     * redraws the whole list.
     */
    private void applyTotalFees() {
        if (totalFees != null) {
            cards.get(cards.size() - 1).setTotalFees(totalFees);
            cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inserts positions at indexes 1, 2 and onward, so they keep their order right after the first
     * card and push the later cards back. For example, [A, Auth, Fees] with positions p0 and p1
     * becomes [A, p0, p1, Auth, Fees], which keeps the authorities and fees cards at size-2 and
     * size-1.
     */
    private void loadProfessionalPositions() {
        if (professionalDetails != null && professionalDetails.getProfessionalPositions() != null) {

            for (int i = 0; i < professionalDetails.getProfessionalPositions().size(); i++) {
                // card type 1: professional position
                GSCMainCard pos = new GSCMainCard(1);
                pos.setProfessionalPosition(professionalDetails.getProfessionalPositions().get(i));
                cards.add(i + 1, pos);
            }

            cardAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Derives alpha from how far the first visible child has moved up: top 0 gives 200/256 =
     * 0.78125, top 40 gives 0.625, and top -56 or further gives 256 or more and so full opacity 1.
     * An empty list also gives 1. The cast relies on the LinearLayoutManager set in
     * setupRecyclerView.
     */
    private void updateToolbarAlpha() {
        LinearLayoutManager llManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        View v = llManager.getChildAt(0);
        int alpha = 256;
        if (v != null) {
            alpha = -v.getTop() + 200;
        }
        float coloredAlpha = 1;
        if (alpha < 256) {
            coloredAlpha = alpha / 256.0f;
        }
        setColoredAlpha(coloredAlpha);
    }

    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_HOME);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        setTitle(getString(R.string.sheryan_gsc_title));
    }

    /**
     * The amount is service fee plus violation amount plus knowledge-innovation fee, for example
     * 100 + 50 + 10 = 160, and stays 0 if the fees have not arrived yet. The token and amount are
     * spliced into a fixed single-quoted template.
     */
    private String buildPaymentPayload() {
        int transactionAmount = 0;


        if (totalFees != null) {
            transactionAmount = totalFees.getServiceFee()
                    + totalFees.getViolationAmount()
                    +  totalFees.getKnowledgeInnovationFees();
        }

        String payload = "{" +
                "  'spCode': 'DHA'," +
                "  'servCode': 'SHN'," +
                "  'sptrn': '" + paymentToken + "'," +
                "  'amount': '" + transactionAmount + "'," +
                "  'currency': 'AED'," +
                "  'description': 'DHA SheryanPayment'," +
                "  'type': 'sale'," +
                "  'versionCode': '2.1'," +
                "  'paymentchannel': '100'" +
                "}";

        return payload;
    }

    /**
     * Fixed size tells RecyclerView that item changes don't resize the list view itself;
     * loadMainCards starts the loading chain that showCards continues.
     */
    private void setupRecyclerView() {

        // Init

        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Load cards

        presenter.loadMainCards();
    }

    /**
     * Builds the adapter over the passed list itself, so later edits to cards show through it.
     * setAdapter and the details request then run on the UI thread; the loading indicator shown
     * there stays until showTotalFees or showMessage hides it.
     */
    public void showCards(ArrayList<GSCMainCard> cards) {
        this.cards = cards;

        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(animation);

        // Submit shows loading and asks for a reference number; send-to-authority opens the
        // authorities overlay for the authorities card.
        cardAdapter = new GscCardsAdapter(getActivity(), this.cards, new GscCardsAdapter.GscCardListener() {
            @Override
            public void onSubmitClick() {
                getMainActivity().showLoading();
                presenter.generateReferenceNumber();
            }

            @Override
            public void onSendToAuthorityClick() {

                // With two position cards, the list is [A, p0, p1, Auth, Fees]; size 5 gives index
                // 3, which is the authorities card.
                DashboardNavigator.getInstance(getActivity()).showOverlay(

                        // The authorities' card (type 2) stands before the fees' card, after the position cards.
                        GSCAuthoritiesFragment.newInstance(GSCFragment.this.cards.get(GSCFragment.this.cards.size() - 2).getAuthorities(), ""));
            }
        });


        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                recyclerView.setAdapter(cardAdapter);
                getMainActivity().showLoading();
                presenter.fetchProfessionalDetails(SessionManager.getInstance(getActivity()).getUserSheryanId());
            }
        });

    }

    public void showMessage(String message) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().hideLoading();
                getMainActivity().showAlert(message);
            }
        });
    }

    /**
     * Binding must come first, because the scroll listeners, setupToolbar and setupRecyclerView
     * all use bound views. View.setOnScrollChangeListener exists only from API 23, so older
     * devices use the RecyclerView scroll listener; both just call updateToolbarAlpha.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
        }

        // Scroll listener

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    updateToolbarAlpha();
                }
            });
        } else {
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    updateToolbarAlpha();
                }
            });
        }

        // Init

        setupToolbar();
        setupRecyclerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gsc, container, false);
    }

    /**
     * For the refresh key, setting the same adapter again makes the RecyclerView drop and rebind
     * its item views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event){
        if (event.key == MessageEvent.EVENT_SHERYAN_GSC_REFRESH_KEY) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    recyclerView.setAdapter(cardAdapter);
                }
            });
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered only while started, so refresh events posted while the fragment is stopped
        // are not received.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides loading and navigates on the UI thread, passing the link as the first argument of
     * SheryanPaymentFragment.
     */
    public void navigateToPayment(String paymentLink) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().hideLoading();
                DashboardNavigator.getInstance(getActivity()).showFragment(
                        SheryanPaymentFragment.newInstance(paymentLink, ""));
            }
        });
    }

    /**
     * The token is stored first because buildPaymentPayload reads it from the field;
     * presenter.generateToken then receives the whole payload string.
     */
    public void submitPayment(String token) {
        paymentToken = token;

        String paymentPayload = buildPaymentPayload();
        presenter.generateToken(paymentPayload);

    }

    /**
     * Positions are inserted before fees are requested, so the fees later land on the card that
     * ends the list after the insertions.
     */
    public void setProfessionalDetails(ProfessionalDetails professionalDetails) {
        this.professionalDetails = professionalDetails;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadProfessionalPositions();
                presenter.fetchTotalFees(SessionManager.getInstance(getActivity()).getUserSheryanId());
            }
        });
    }

    /**
     * The field is assigned inside the UI runnable, so applyTotalFees reads it on the same thread
     * that changes the list.
     */
    public void showTotalFees(TotalFees totalFees) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getMainActivity().hideLoading();
                GSCFragment.this.totalFees = totalFees;
                applyTotalFees();
            }
        });

    }
}
