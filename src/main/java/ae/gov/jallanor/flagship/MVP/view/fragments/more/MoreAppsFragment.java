/*
 * Shows a three-column grid of other apps and opens the Play Store page of the app the user taps.
 * onActivityCreated binds the views, styles the toolbar and calls setupRecyclerView. That method
 * sets the grid layout and spacing, asks the presenter to load the apps and installs the tap
 * handler. setApps takes the app list, keeps it in moreApps and attaches a new adapter with a
 * fall-down layout animation. The tap handler reads moreApps by position, so taps only resolve
 * once setApps has supplied the list.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.more;

import ae.gov.jallanor.flagship.MVP.model.MoreApp;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener;
import ae.gov.jallanor.flagship.presenters.MoreAppsPresenter;
import ae.gov.jallanor.flagship.adapters.MoreAppAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.List;

public class MoreAppsFragment extends ToolBarFragment {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.titleText)
    TextView titleText;


    /**
     * The presenter is built with a reference to this fragment. setApps is the public entry that
     * receives the loaded list.
     */
    MoreAppsPresenter presenter = new MoreAppsPresenter(this);
    /**
     * Holds the same list the adapter shows, in the same order, because onItemClick indexes it
     * with the tapped position. It stays null until setApps runs.
     */
    List<MoreApp> moreApps;
    private void setupToolbar() {
        applyStyle(STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);

        titleText.setText(getString(R.string.more_apps_title));
    }


    private void setupRecyclerView() {
        // Uses three spans per row. With vertical orientation, items fill left to right and new
        // rows stack downward.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // The dimension resource is turned into pixels once, when the decoration is built.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(getActivity(), R.dimen.more_apps_spacing);
        recyclerView.addItemDecoration(itemDecoration);
        // Loading starts before the touch listener is added. A tap only finds its app after
        // moreApps has been filled by setApps.
        presenter.loadMoreApps();

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(),
                recyclerView, new RecyclerTouchListener.ItemListener() {


            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + moreApps.get(position).getLink()));
                startActivity(intent);

            }

            @Override
            public void onItemLongPress(View view, int position) {

            }
        }));

    }


    /**
     * Puts both strings into the arguments bundle under the keys param1 and param2, which
     * onActivityCreated reads back.
     */
    public static MoreAppsFragment newInstance(String param1, String param2) {
        MoreAppsFragment fragment = new MoreAppsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens here, against the view returned by onCreateView, so that setupToolbar
        // and setupRecyclerView find their views bound.
        ButterKnife.bind(this, getView());
        setupToolbar();
        if (getArguments() != null) {
            getArguments().getString("param1");
        }

        setupRecyclerView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.release();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_more_apps, container, false);
    }

    /**
     * Adds the same horizontal padding to every grid cell. It is an inner class, so each instance
     * holds a reference to the enclosing fragment.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;
        public SpacingItemDecoration(Context context, int spacingDimenRes) {
            this(context.getResources().getDimensionPixelSize(spacingDimenRes));
        }

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                             RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Overwrites any offsets the superclass set: left and right get spacing, top and
            // bottom get zero. With spacing at 8 px, two neighbouring cells sit 16 px apart and
            // each outer column keeps 8 px from the edge.
            outRect.set(spacing, 0, spacing, 0);
        }
    }

    /**
     * Replaces the stored list and builds a fresh adapter on every call. The layout animation is
     * set before setAdapter, so the first layout of the new items plays it.
     */
    public void setApps(List<MoreApp> apps) {

        this.moreApps = apps;
        MoreAppAdapter adapter = new MoreAppAdapter(apps);
        // The animation is loaded from the layout_animation_fall_down resource and applies to each
        // child as it is first laid out.
        LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        recyclerView.setAdapter(adapter);

    }
}
