/*
 * A list row that forwards a tap to a Listener's onOpenVisitGuide. The listener comes from the
 * constructor and can be replaced through setListener.
 */
package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import epic.mychart.android.library.R;

/**
 * The row that opens the patient's visit guide.
 */
public class VisitGuideItemViewModel implements AppointmentListItemViewModel {

    /**
     * Told when the patient opens the visit guide.
     */
    public interface Listener extends SectionDelegate {
        void onOpenVisitGuide();
    }

    private Listener listener;

    public VisitGuideItemViewModel(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void setListener(Object listener) {
        // Objects that are not a Listener are ignored, so the constructor's listener stays.
        if (listener instanceof Listener) {
            this.listener = (Listener) listener;
        }
    }

    public String getTitle(Context context) {
        return context.getString(R.string.wp_pvg_loading_title);
    }

    public void openVisitGuide() {
        // A row built with a null listener does nothing on tap until a listener is set.
        if (listener != null) {
            listener.onOpenVisitGuide();
        }
    }
}
