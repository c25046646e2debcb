/*
 * Lists the about-section titles of a donation area and opens a detail screen for the tapped row.
 * After ButterKnife binds views in onActivityCreated, setupHeader styles the toolbar and
 * setupRecyclerView prepares the list. It then asks the presenter to load titles and registers the
 * row-tap handler. populateList is the public method that turns a list of titles into the adapter,
 * and the presenter is built with this fragment when the fragment object is created.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.dammi;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener;
import ae.gov.jallanor.flagship.presenters.DammiAboutPresenter;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;
import ae.gov.jallanor.flagship.adapters.DammiAboutAdapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class DammiAboutFragment extends ToolBarFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    DammiAboutPresenter presenter = new DammiAboutPresenter(this);


    @BindView(R.id.titleText)
    TextView titleText;


    private void setupHeader() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(getString(R.string.dammi_about_us_title));
    }



    public DammiAboutFragment() {
    }

    public static DammiAboutFragment newInstance(String param1, String param2) {
        DammiAboutFragment fragment = new DammiAboutFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dammi_about, container, false);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");

        }
        setupHeader();
        setupRecyclerView();
    }



    private void setupRecyclerView(){
        // Fixed size lets the list skip re-measuring itself when items change; it assumes the
        // adapter's content never changes the RecyclerView's own size.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getHostActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        presenter.loadTitles();

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getHostActivity(), recyclerView, new RecyclerTouchListener.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Routing is by row position only: rows 0 to 3 open the educational material,
                // journey, post-donation information and donor card screens, and any other
                // position is ignored. The title order given to populateList must therefore follow
                // this mapping.
                switch (position)
                {
                    case 0:
                        // Each target is created with empty arguments and shown through the
                        // dashboard navigator obtained for the host activity.
                        DashboardNavigator.getInstance(getHostActivity()).showFragment(DammiEducationalMaterialFragment.newInstance("",""));
                        break;
                    case 1:
                        DashboardNavigator.getInstance(getHostActivity()).showFragment(DammiJourneyFragment.newInstance("",""));
                        break;
                    case 2:
                        DashboardNavigator.getInstance(getHostActivity()).showFragment(DammiPostDonationInfoFragment.newInstance("",""));
                        break;
                    case 3:
                        DashboardNavigator.getInstance(getHostActivity()).showFragment(DammiDonorCardFragment.newInstance("",""));
                        break;
                }
            }

            @Override
            public void onItemLongPress(View view, int position) {

            }
        }));

    }

    public void populateList(List<String> titles)
    {
        // A new adapter is made on every call, replacing any earlier list rather than merging into
        // it.
        DammiAboutAdapter adapter = new DammiAboutAdapter(titles);
        LayoutAnimationController animation = AnimationUtils.loadLayoutAnimation(getHostActivity(), R.anim.layout_animation_from_bottom);
        // The layout animation is set before the adapter, so it is already in place when the rows
        // are first laid out and they animate in from the bottom.
        recyclerView.setLayoutAnimation(animation);
        recyclerView.setAdapter(adapter);
    }


}
