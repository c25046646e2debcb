/*
 * Shows one health reading card in a RecyclerView, either in an empty state or with data. The
 * constructor binds the annotated view fields through ButterKnife, so bind can only run after
 * construction. bind picks the state from whether the model's units value counts as zero.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.MVP.model.dashboard.healthKitModel;
import ae.gov.jallanor.flagship.Utils.ActivityLauncher;
import ae.gov.jallanor.flagship.Utils.Utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;

import butterknife.BindView;
import butterknife.ButterKnife;

public final class sleepToolHolder extends RecyclerView.ViewHolder {

    private final Context context;

    public final Context getContext() {
        return this.context;
    }

    public final void bind(healthKitModel health, int position) {
        // Zero: hide the icon and readings, and show the no-data text and a start button that
        // opens ActivityLauncher with this holder's Context. Otherwise: show the last update,
        // icon, unit label and the value passed through Utils.trimDecimals. Each branch sets the
        // visibility of all four toggled views, so a recycled holder keeps no state from its
        // previous item.
        Boolean isZeroValue = Utils.checkValueZero(health.getUnitsValue());
        if (isZeroValue) {
            cardImageView.setVisibility(View.GONE);
            btnStart.setVisibility(View.VISIBLE);
            innerLayout.setVisibility(View.GONE);
            noDataTxt.setVisibility(View.VISIBLE);
            btnStart.setOnClickListener(v -> ActivityLauncher.INSTANCE.launch(getContext()));
        } else {
            btnStart.setVisibility(View.GONE);
            noDataTxt.setVisibility(View.GONE);
            cardImageView.setVisibility(View.VISIBLE);
            lastOnlineTxt.setText(health.getLastUpdate());
            cardImageView.setImageResource(health.getIcon());
            innerLayout.setVisibility(View.VISIBLE);
            unitTxt.setText(health.getUnits());
            units.setText(Utils.trimDecimals(health.getUnitsValue()));
        }
        // The title is set in both states.
        titleText.setText(health.getFitName());
    }

    @BindView(R.id.cardImage)
    public ImageView cardImageView;
    @BindView(R.id.btnStart)
    public Button btnStart;
    @BindView(R.id.innerContainer)
    public LinearLayout innerLayout;
    @BindView(R.id.lastOnline)
    public TextView lastOnlineTxt;
    @BindView(R.id.noData)
    public TextView noDataTxt;
    @BindView(R.id.header)
    public TextView titleText;
    @BindView(R.id.unitText)
    public TextView unitTxt;
    @BindView(R.id.units)
    public TextView units;

    public sleepToolHolder( View itemView, Context context) {
        // A null itemView throws NullPointerException here, before anything is bound.
        super(Objects.requireNonNull(itemView));
        this.context = context;
        // Fills the eight @BindView fields from itemView, so they are null until this line runs.
        ButterKnife.bind(this, itemView);
    }
}
