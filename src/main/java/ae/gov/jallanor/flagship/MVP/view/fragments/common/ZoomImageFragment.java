/*
 * Shows an image in a pinch-zoomable view inside an overlay, and pops the overlay when the close
 * button is tapped. The image comes from the resource id in the arguments, or from a bitmap handed
 * in through setBitmap, which takes priority.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jsibbold.zoomage.ZoomageView;

public class ZoomImageFragment extends BaseFragment {

    /**
     * Read from the "image_id" argument in onCreate. It stays 0 when there are no arguments.
     */
    private int imageId;
    /**
     * When set, this replaces the resource image once the view is created.
     */
    private Bitmap bitmap;

    @BindView(R.id.zi_imageView)
    ZoomageView imageView;

    /**
     * imageId is read back in onCreate under the "image_id" key.
     */
    public static ZoomImageFragment newInstance(int imageId, String param2) {
        ZoomImageFragment fragment = new ZoomImageFragment();
        Bundle args = new Bundle();
        args.putInt("image_id", imageId);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @OnClick
    void closeClicked() {
        DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
    }

    /**
     * Must be called before onActivityCreated for the bitmap to appear; setting it later does not
     * update the view.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        // The resource is applied first and then overwritten when a bitmap is present, so the
        // bitmap wins whenever both exist.
        imageView.setImageResource(imageId);
        if(bitmap != null){
            imageView.setImageBitmap(bitmap);

        }
    }

    /**
     * Runs before onActivityCreated, so imageId is ready when the image is set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageId = getArguments().getInt("image_id");
            String mParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zoom_image, container, false);
        return view;
    }
    
}
