/*
 * Shows the videos of one media category, titled with the category name. newInstance puts the name
 * in the arguments and assigns the category's items to videos. onActivityCreated binds the views,
 * reads the title, sets up the toolbar and the list, then adds a touch listener. A row tap opens
 * that video's link in an external viewer, or shows a toast when the link cannot be opened.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.media;

import ae.gov.jallanor.flagship.MVP.model.MediaVideoCategory;
import ae.gov.jallanor.flagship.MVP.model.MediaVideoItem;
import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.RecyclerTouchListener;
import ae.gov.jallanor.flagship.adapters.MediaVideoAdapter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

public class MediaVideosFragment extends ToolBarFragment {

    /**
     * Filled from the "TITLE_PARAM" argument in onActivityCreated. It is still null if no
     * arguments were set.
     */
    private String title;

    MediaVideoAdapter adapter;
    @BindView(R.id.videos_recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.title_text)
    TextView titleText;

    /**
     * Replaced in newInstance by the category's items. The adapter and the tap handler both read
     * this same field, so row positions line up with list indexes.
     */
    List<MediaVideoItem> videos = new ArrayList<>();

    /**
     * Must run after the title is read from the arguments, or the title text is set to null.
     */
    private void setupToolbar() {
        applyStyle(ToolBarFragment.STYLE_BACK);
        dhaLogoImage.setVisibility(View.VISIBLE);
        setLeftButtonVisibility(View.VISIBLE);
        setRightButtonVisibility(View.GONE);
        titleText.setText(title);
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);

        // The adapter is handed the current videos list, which is the same one the tap handler
        // indexes.
        adapter = new MediaVideoAdapter(videos);

        //Animate Layout
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_from_bottom);
        recyclerView.setLayoutAnimation(controller);


        recyclerView.setAdapter(adapter);

    }




    /**
     * The category must be non-null because getName and getItems are called on it. Only the name
     * travels in the arguments bundle, while the items are set directly on the fragment.
     */
    public static MediaVideosFragment newInstance(MediaVideoCategory category) {
        MediaVideosFragment fragment = new MediaVideosFragment();
        Bundle args = new Bundle();

        args.putString("TITLE_PARAM", category.getName());
        fragment.setArguments(args);
        fragment.videos = category.getItems();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_media_videos, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Binding comes before the title is read and before the setup calls, because both setup
        // methods use bound views.
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        if (getArguments() != null) {
            title = getArguments().getString("TITLE_PARAM");
        }
        setupToolbar();
        setupRecyclerView();
        // Added once per onActivityCreated, after setupRecyclerView has attached the adapter.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new RecyclerTouchListener.ItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Open the video link in an external viewer
                try{
                    // A missing link or no app able to open it throws here. The user is
                    // then told the video cannot be opened.
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(videos.get(position).getLink()));
                    startActivity(browserIntent);
                }catch (Exception ex){
                    Toast.makeText(getActivity(), "Unable to open this video", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onItemLongPress(View view, int position) {
            }
        }));
    }



    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

}
