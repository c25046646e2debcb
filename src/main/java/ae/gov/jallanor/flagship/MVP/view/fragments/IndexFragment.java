/*
 * Container screen for one dashboard tab. It inflates a layout holding index_container and, on
 * first creation only, asks DashboardNavigator to load the tab's content into that container. The
 * tab index arrives through the arguments written by newInstance; when the fragment is rebuilt
 * with saved state, the navigator is not called again.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments;

import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class IndexFragment extends BaseFragment {

    /**
     * Set from the arguments only on first creation; after a restore the early return skips it and
     * the field stays 0.
     */
    private int currentIndex;

    /**
     * Both indexes go into the arguments so they survive recreation, e.g. newInstance(2, 0) stores
     * CURRENT_INDEX=2 and PREVIOUS_INDEX=0.
     */
    public static IndexFragment newInstance(int currentIndex, int previousIndex) {
        IndexFragment fragment = new IndexFragment();
        Bundle args = new Bundle();
        args.putInt("CURRENT_INDEX", currentIndex);
        args.putInt("PREVIOUS_INDEX", previousIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Exposes the id of the container inside fragment_index that loadTabFragment fills.
     */
    public static int getContainerId(){
        return R.id.index_container;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // we got saved state of this tab fragment, don't recreate

            return;
        }

        if (getArguments() != null) {
            //To set current fragment (related to the tab being opened)
            currentIndex = getArguments().getInt("CURRENT_INDEX");
            int previousIndex = getArguments().getInt("PREVIOUS_INDEX");
            // Runs in onActivityCreated, after onCreateView, so the view holding index_container
            // already exists when content is placed into it.
            DashboardNavigator.getInstance(getActivity()).loadTabFragment(this,R.id.index_container,currentIndex);

        }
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
        return inflater.inflate(R.layout.fragment_index, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
