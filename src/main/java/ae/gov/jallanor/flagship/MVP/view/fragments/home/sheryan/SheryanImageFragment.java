/*
 * Shows an image in a zoomable view, decoded from the Base64 text passed as the first newInstance
 * argument, and closes the overlay when the close button is tapped. onCreate reads the argument
 * before onActivityCreated binds the views and decodes it, so the string is in place when decoding
 * runs.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.view.fragments.BaseFragment;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.navigation.DashboardNavigator;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jsibbold.zoomage.ZoomageView;

public class SheryanImageFragment extends BaseFragment {

    @BindView(R.id.imageView)
    ZoomageView imageView;

    private static final String ARG_PARAM1 = "image_id";
    private static final String ARG_PARAM2 = "param2";

    // Base64-encoded image data
    private String imageId;

    public static SheryanImageFragment newInstance(String param1, String param2) {
        SheryanImageFragment fragment = new SheryanImageFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The binding attaches this handler to the view with id closeButton.
     */
    @OnClick
    void closeClicked() {

        DashboardNavigator.getInstance(getActivity()).popOverlayIfShown();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        // Base64.decode throws IllegalArgumentException on malformed text. Bytes that do not form
        // an image make decodeByteArray return null, which leaves the view empty.
        byte[] encodeByte = Base64.decode(imageId, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(encodeByte, 0, encodeByte.length);
        imageView.setImageBitmap(bitmap);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            imageId = getArguments().getString(ARG_PARAM1);
            String mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_zoom_image, container, false);
    }
}
