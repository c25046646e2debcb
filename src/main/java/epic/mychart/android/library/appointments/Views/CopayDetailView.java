/*
 * Shows a component appointment's title above its copay amount in a vertical pair of text views
 * and forwards a tap on the whole row to the bound model's pay(). The text is filled once, in
 * setCopayDetailViewModel; nothing watches the model afterwards, so a new amount shows only after
 * the model is set again.
 */
package epic.mychart.android.library.appointments.Views;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import epic.mychart.android.library.appointments.ViewModels.CopayDetailViewModel;

/**
 * A row of the copay selection dialog: a component appointment and its copay; a tap pays it.
 */
public class CopayDetailView extends LinearLayout {

    private final TextView titleView;
    private final TextView amountView;
    private CopayDetailViewModel viewModel;

    public CopayDetailView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        titleView = new TextView(context);
        amountView = new TextView(context);
        addView(titleView);
        addView(amountView);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that comes before any model is bound does nothing.
                if (viewModel != null) {
                    viewModel.pay();
                }
            }
        });
    }

    public void setCopayDetailViewModel(CopayDetailViewModel viewModel) {
        this.viewModel = viewModel;
        titleView.setText(viewModel.getTitle(getContext()));
        amountView.setText(viewModel.getAmountText());
    }
}
