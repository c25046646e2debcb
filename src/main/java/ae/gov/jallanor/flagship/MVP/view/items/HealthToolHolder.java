/*
 * Shows one health-reading card in a list and switches it between a no-data state and a reading
 * state. The constructor stores the context and fills the annotated view fields from the item
 * view. bind reads a healthKitModel and sets visibilities, texts and the icon. On the no-data path
 * it also wires the start button to open a screen through ActivityLauncher with the stored
 * context.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.MVP.model.dashboard.healthKitModel;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.ActivityLauncher;
import ae.gov.jallanor.flagship.Utils.Utils;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public final class HealthToolHolder extends RecyclerView.ViewHolder {
    public
    @BindView(R.id.titleTextView)
    TextView titleText;
    public
    @BindView(R.id.heartRateLastUpateTextView)
    TextView heartRateLastUpateTextView;
    public
    @BindView(R.id.card_image_view)
    ImageView cardImageView;
    public
    @BindView(R.id.unit_txt)
    TextView unitTxt;
    public
    @BindView(R.id.units)
    TextView units;
    public
    @BindView(R.id.noDataTxt)
    TextView noDataTxt;
    public
    @BindView(R.id.btnStart)
    Button btnStart;
    public
    @BindView(R.id.innerLayout)
    LinearLayout innerLayout;
    /**
     * Kept for the start button's click handler, which reads it through getContext when launching.
     */
    private final Context context;

    public HealthToolHolder(View view, final Context context) {
        super(view);
        this.context = context;
        // Fills every @BindView field from view; bind relies on this having run, or its field
        // accesses hit null.
        ButterKnife.bind(this, view);
    }

    public final Context getContext() {
        return this.context;
    }

    /**
     * Each branch sets all four visibilities because RecyclerView reuses holders: a holder that
     * last showed a reading and is then bound to a zero value must hide innerLayout and
     * cardImageView again, or the old content stays visible.
     */
    public final void bind(healthKitModel health, int animal_position) {
        // No recorded value yet: offer the start button instead of the reading
        if (Utils.checkValueZero(health.getUnitsValue()).booleanValue()) {
            this.cardImageView.setVisibility(View.GONE);
            this.btnStart.setVisibility(View.VISIBLE);
            this.noDataTxt.setVisibility(View.VISIBLE);
            this.innerLayout.setVisibility(View.GONE);
            this.btnStart.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ActivityLauncher.Companion.launch(HealthToolHolder.this.getContext());
                }
            });
        } else {
            this.noDataTxt.setVisibility(View.GONE);
            this.innerLayout.setVisibility(View.VISIBLE);
            this.btnStart.setVisibility(View.GONE);
            this.cardImageView.setVisibility(View.VISIBLE);
            this.cardImageView.setImageResource(health.getIcon());
            this.heartRateLastUpateTextView.setText(health.getLastUpdate());
            this.unitTxt.setText(health.getUnits());
            this.units.setText(Utils.trimDecimals(health.getUnitsValue()));
        }
        // Set after the branch so the title follows the current model on both paths.
        this.titleText.setText(health.getFitName());
    }
}
