/*
 * Routes touches on a Google map to a custom info window view. setMapAndOffset stores the map and
 * a vertical offset, and setMarkerInfoWindow stores the marker and the window view.
 * dispatchTouchEvent reads all four. Until both setters have been given non-null values, or while
 * the marker's info window is hidden, touches go only to the normal children.
 */
package ae.gov.jallanor.flagship.Utils;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MapWrapperLayout extends RelativeLayout {
    private GoogleMap map;

    private Marker marker;

    private View infoWindow;

    private int offsetY;

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setMapAndOffset(GoogleMap mapa, int yOffset) {
        map = mapa;
        offsetY = yOffset;
    }

    public void setMarkerInfoWindow(Marker marker, View inflatedWindow) {
        this.marker = marker;
        infoWindow = inflatedWindow;
    }

    // Forwards the touch to the info window, shifted to the marker's screen position
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        boolean infoW = false;
        if (marker != null && marker.isInfoWindowShown() && map != null) {

            if (infoWindow != null) {

                Point p = map.getProjection().toScreenLocation(marker.getPosition());

                MotionEvent copy = MotionEvent.obtain(ev);
                // Makes the copy's coordinates relative to the window's top-left, with the window
                // centred above the marker point and its bottom offsetY above it. Example: marker
                // at (500, 800), window 200×100, offsetY 20. The shift is (-400, -680), so a touch
                // at (450, 750) becomes (50, 70).
                copy.offsetLocation( -p.x + infoWindow.getWidth()/2, -p.y + infoWindow.getHeight() + offsetY);

                infoW = infoWindow.dispatchTouchEvent(copy);
            }
        }
        // If the info window consumes the copy, the original event is not dispatched to the map or
        // other children. Otherwise it is dispatched as usual.
        return infoW || super.dispatchTouchEvent(ev);
    }
}
