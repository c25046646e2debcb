/*
 * A detail item row that opens a visit guide when tapped, using the visit guide model it was last
 * given.
 */
package epic.mychart.android.library.appointments.Views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import epic.mychart.android.library.appointments.ViewModels.DetailItemViewModel;
import epic.mychart.android.library.appointments.ViewModels.VisitGuideDetailViewModel;

public class VisitGuideDetailView extends FutureDetailItemView implements VisitGuideDetailContract {
    private VisitGuideDetailViewModel viewModel;

    @Keep
    public VisitGuideDetailView(Context context) {
        super(context);
    }

    public VisitGuideDetailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public VisitGuideDetailView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    /**
     * Does not call the superclass handler, and a tap does nothing until a visit guide model has
     * been set.
     */
    @Override
    protected void onItemClicked() {
        if (viewModel != null) {
            viewModel.openVisitGuide();
        }
    }

    @Override
    public void setViewModel(DetailItemViewModel viewModel) {
        // Every model goes to the superclass, but only a visit guide model is kept here; any other
        // type leaves the previously kept one unchanged.
        super.setViewModel(viewModel);

        if (viewModel instanceof VisitGuideDetailViewModel) {
            this.viewModel = (VisitGuideDetailViewModel)viewModel;
        }
    }
}
