/*
 * A detail item row whose tap runs the superclass's click handling and then calls
 * autoAddToWaitList on the wait list model it was given.
 */
package epic.mychart.android.library.appointments.Views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Keep;

import epic.mychart.android.library.appointments.ViewModels.FutureDetailItemViewModel;
import epic.mychart.android.library.appointments.ViewModels.WaitListItemViewModel;

public class WaitListDetailView extends FutureDetailItemView {
    private WaitListItemViewModel viewModel;
    @Keep
    public WaitListDetailView(Context context) {
        super(context);
    }
    public WaitListDetailView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    public WaitListDetailView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void onItemClicked() {
        // The superclass handling runs first; autoAddToWaitList is only called once a wait list
        // model has been set.
        super.onItemClicked();

        if (viewModel != null) {
            viewModel.autoAddToWaitList();
        }
    }

    @Override
    public void setViewModel(FutureDetailItemViewModel model) {
        // Every model is passed up, but only a WaitListItemViewModel is kept; other types leave
        // any earlier kept model in place.
        super.setViewModel(model);

        if (model instanceof WaitListItemViewModel) {
            this.viewModel = (WaitListItemViewModel)model;
        }
    }
}
