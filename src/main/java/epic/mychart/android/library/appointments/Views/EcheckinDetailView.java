/*
 * Shows a component appointment's title above its eCheck-In status and forwards a tap on the row
 * to the bound model's onTapped(). Both texts are read once in setViewModel. The status comes from
 * the current value of the model's status and is not observed, so a later change shows only when
 * the model is set again.
 */
package epic.mychart.android.library.appointments.Views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import epic.mychart.android.library.appointments.ViewModels.EcheckinDetailViewModel;

/**
 * A row of the eCheck-In selection dialog: a component appointment and its eCheck-In state; a
 * tap starts or continues its eCheck-In.
 */
public class EcheckinDetailView extends LinearLayout {

    private final TextView titleView;
    private final TextView statusView;
    private EcheckinDetailViewModel viewModel;

    public EcheckinDetailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        statusView = new TextView(context);
        addView(titleView);
        addView(statusView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewModel != null) {
                    viewModel.onTapped();
                }
            }
        });
    }

    public void setViewModel(EcheckinDetailViewModel viewModel) {
        this.viewModel = viewModel;
        titleView.setText(viewModel.getTitle(getContext()));
        // A status with no value shows as empty text instead of reaching name().
        statusView.setText(viewModel.status.getValue() == null ? "" : viewModel.status.getValue().name());
    }
}
