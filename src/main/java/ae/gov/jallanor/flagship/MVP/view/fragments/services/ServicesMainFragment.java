/*
 * Shows the services screen: a toolbar styled with STYLE_BACK above a two-column grid of service
 * cards, where the first card fills a whole row. The constructor pairs the fragment with its
 * presenter. Once the activity is created, the views are bound, the toolbar and grid are set up,
 * and the presenter is asked for cards. showServiceCards takes a card list and installs a fresh
 * adapter with a layout animation.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.services;

import ae.gov.jallanor.flagship.MVP.model.ServiceMainCard;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.MVP.view.items.SpaceItemDecoration;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.presenters.ServicesMainPresenter;
import ae.gov.jallanor.flagship.adapters.ServiceMainAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class ServicesMainFragment extends ToolBarFragment {
    /**
     * Created in the constructor with this fragment, so it exists before any lifecycle callback
     * can use it.
     */
    ServicesMainPresenter presenter;

    /**
     * Null until ButterKnife.bind runs in onActivityCreated, so no method that touches it may run
     * earlier.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    public ServicesMainFragment() {
        presenter = new ServicesMainPresenter(this);
    }


    private void configureToolBar() {

        applyStyle(STYLE_BACK);


        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);

        setRightButtonVisibility(View.GONE);

        setRightButtonVisibility(View.GONE);

    }

    private void setupRecyclerView() {
        // Two spans per row; the span size lookup below decides how many of them each position
        // takes.
        GridLayoutManager layoutManager=new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // The first card spans both columns
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                if(position==0){
                    return 2;
                }
                // Every later position takes one column. Positions 1 and 2 share the second row, 3
                // and 4 the third, and so on.
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        // Adds spacing taken from the offset dimension around each card.
        SpaceItemDecoration itemDecoration=new SpaceItemDecoration(getActivity(), R.dimen.offset);
        recyclerView.addItemDecoration(itemDecoration);

        // Requested last, after the grid and spacing are in place on the list.
        presenter.loadServiceCards();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_services_mani, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView is non-null here because onCreateView has already returned the inflated layout.
        // Binding must come before the three setup calls below, which use the bound views.
        ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            getArguments().getString("param1");
        }

        configureToolBar();
        setupSosButton();
        setupRecyclerView();
    }

    public void showServiceCards(List<ServiceMainCard> cards) {
        // A new adapter is built on each call and replaces any earlier one, so the whole list is
        // redrawn from the given cards.
        ServiceMainAdapter adapter=new ServiceMainAdapter(cards);
        LayoutAnimationController controller=AnimationUtils.loadLayoutAnimation(getActivity(),R.anim.card_layout_anim_from_bootom);
        // The animation is set before the adapter so that the first layout of the new items plays
        // it.
        recyclerView.setLayoutAnimation(controller);
        recyclerView.setAdapter(adapter);
    }
}
