/*
 * Binds one health reading to a blood-pressure card. The constructor keeps the Context and binds
 * the annotated views. bindHealth then switches the card between an empty state and a data state.
 * In the empty state only the no-data text and a start button show; in the data state the two
 * readings and the last update time show. The title is set in both cases, and the start button
 * launches ActivityLauncher with the stored Context.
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

import butterknife.BindView;
import butterknife.ButterKnife;

public final class BloodPressureToolHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.bpmTxt)
  public TextView bpmTxt;

  @BindView(R.id.btnStart)
  public Button btnStart;

  @BindView(R.id.cardImageView)
  public ImageView cardImageView;

  @BindView(R.id.hBloodPressure)
  public TextView hBloodPressure;

  @BindView(R.id.InnerLayout)
  public LinearLayout innerLayout;

  @BindView(R.id.lBloodPressure)
  public TextView lBloodPressure;

  @BindView(R.id.lastOnlineTxt)
  public TextView lastOnlineTxt;

  @BindView(R.id.noDataTxt)
  public TextView noDataTxt;

  @BindView(R.id.title)
  public TextView titleText;

  /**
   * Kept for the start button's click handler, which needs a Context long after construction.
   */
  private final Context context;

  public BloodPressureToolHolder(View itemView, Context context) {
    super(itemView);

    this.context = context;
    // Binding happens in the constructor, so every view field is set before bindHealth can run.
    ButterKnife.bind(this, itemView);
  }

  public final Context getContext() {
    return this.context;
  }

  public final void bindHealth(healthKitModel health) {
    // Both getUnitsValue and getUnits must be zero for the empty state. If either is non-zero, for
    // example units zero and unitsValue non-zero, the data branch runs.
    Boolean unitsValueZero = Utils.isZeroValue(health.getUnitsValue());
    // No readings yet: hide the values and offer the start button
    if (unitsValueZero
    && Utils.isZeroValue(health.getUnits())
            )
      {
        ImageView cardImageView =this.cardImageView;
        cardImageView.setVisibility(View.GONE);
       Button btnStart = this.btnStart;
        btnStart.setVisibility(View.VISIBLE);
       LinearLayout innerLayout =this.innerLayout;
        innerLayout.setVisibility(View.GONE);
       TextView noDataTxt =this.noDataTxt;
        noDataTxt.setVisibility(View.VISIBLE);
       TextView bpmTxt =this.bpmTxt;
        bpmTxt.setVisibility(View.GONE);
       Button clickableButton =this.btnStart;
        // A listener is set again on each empty-state bind, replacing any from the row's earlier
        // use. The lambda calls getContext only when the button is clicked.
        clickableButton.setOnClickListener(
     view -> ActivityLauncher.INSTANCE.launch(getContext()) );
      } else {
       // Every view the empty branch changes is set back here, because a recycled holder can
       // arrive still showing the empty state.
       TextView bpmTxt =this.bpmTxt;
        bpmTxt.setVisibility(View.VISIBLE);
       TextView noDataTxt =this.noDataTxt;
        noDataTxt.setVisibility(View.GONE);
       LinearLayout innerLayout =this.innerLayout;
        innerLayout.setVisibility(View.VISIBLE);
       Button btnStart =this.btnStart;
        btnStart.setVisibility(View.GONE);
       ImageView cardImageView =this.cardImageView;
        cardImageView.setVisibility(View.VISIBLE);
       TextView lastOnlineTxt =this.lastOnlineTxt;
        lastOnlineTxt.setText(health.getLastUpdate());
       TextView hBloodPressure =this.hBloodPressure;
        // hBloodPressure shows getUnits and lBloodPressure shows getUnitsValue, the same two
        // values tested for zero above.
        hBloodPressure.setText(health.getUnits());
       TextView lBloodPressure =this.lBloodPressure;
        lBloodPressure.setText(health.getUnitsValue());
      }

     // Runs after either branch, so the title is refreshed on every bind.
     TextView titleText =this.titleText;
      titleText.setText(health.getFitName());
  }
}
