/*
 * Map fragment that lays a transparent, full-size FrameLayout over the map view to observe touches
 * and tell a MapTouchListener on each finger down and up. The overlay passes each event on
 * unconsumed, so the map still pans and zooms. onMapTouch is called without a null check, so
 * setTouchListener must be called before the map can be touched.
 */
package ae.gov.jallanor.flagship.MVP.view.customViews;

import ae.gov.jallanor.flagship.R;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.maps.SupportMapFragment;

public class ScrollableMapFragment extends SupportMapFragment {

    private MapTouchListener touchListener;

    /**
     * Plain factory with no arguments or bundle.
     */
    public static ScrollableMapFragment newInstance() {
        return new ScrollableMapFragment();
    }


    public void setTouchListener(MapTouchListener listener) {
        this.touchListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = super.onCreateView(inflater, container, savedInstanceState);
        // Added last, so it sits on top of the map's own views and receives touches first.
        FrameLayout frameLayout = new TouchableWrapper(getActivity());
        frameLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        ((ViewGroup) mView).addView(frameLayout,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        return mView;
    }

    public class TouchableWrapper extends FrameLayout {
        public TouchableWrapper(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {

            // getAction is not masked, so secondary-finger down and up events carry pointer bits
            // and do not match; only the first finger down and the final finger up notify.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchListener.onMapTouch();
                    break;

                case MotionEvent.ACTION_UP:
                    touchListener.onMapTouch();
                    break;
            }
            // A childless, non-clickable FrameLayout returns false here, so the event falls
            // through to the map beneath.
            return super.dispatchTouchEvent(event);
        }
    }


    public interface MapTouchListener {
        void onMapTouch();
    }
}
