/*
 * Lays out appointment lists as a LinearLayoutManager, but reports that predictive item animations
 * are unsupported; both constructors otherwise keep the parent's behavior.
 */
package epic.mychart.android.library.appointments;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

public class AppointmentListLayoutManager extends LinearLayoutManager {

    public AppointmentListLayoutManager(Context context) {
        super(context);
    }

    public AppointmentListLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
