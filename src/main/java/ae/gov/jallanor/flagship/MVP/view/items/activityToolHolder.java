/*
 * Fills one health-activity card from a healthKitModel. bind picks one of two states. When both
 * the units value and the off-day value count as zero per Utils.checkValueZero, it hides the icon
 * and data layout and shows a no-data message plus a start button that launches ActivityLauncher
 * with the holder's context. Otherwise it shows the icon, the last update, the trimmed units
 * value, the step value and the trimmed off-day value. The title is set in both states, and the
 * context fixed in the constructor is what the start button uses.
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

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class activityToolHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.icon)
    public ImageView icon;
    @BindView(R.id.titleTextView)
    public TextView titleText;
    @BindView(R.id.activity_last_upate_text_view)
    public TextView activityLastUpateTextView;
    @BindView(R.id.units_text_value)
    public TextView unitsTextValue;
    @BindView(R.id.step_text_value)
    public TextView stepTextValue;
    @BindView(R.id.step_layout)
    public LinearLayout stepLayout;
    @BindView(R.id.btnStart)
    public Button btnStart;
    @BindView(R.id.km_valueText)
    public TextView kmValueText;
    @BindView(R.id.kmText)
    public TextView kmText;
    @BindView(R.id.innerLayout)
    public LinearLayout innerLayout;
    @BindView(R.id.noDataTxt)
    public TextView noDataTxt;

    /**
     * Supplied at construction and never replaced; the start button's click listener reads it
     * through getContext.
     */
    private final Context context;

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    public final void bind(@NotNull final healthKitModel health, int position) {
        Intrinsics.checkNotNullParameter(health, "health");

        // Both values must count as zero for the empty state. Example: units zero and off-day
        // non-zero fails this test, so the data state is shown.
        if (Utils.checkValueZero(health.getUnitsValue()) && Utils.checkValueZero(health.getOffDayValue())) {

            // Each null check like this one throws a named error if the field is still unset; the
            // constructor's bind call otherwise prevents that.
            ImageView imageView = this.icon;
            if (imageView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("icon");
                throw null;
            }
            // Every visibility is set in both branches because a recycled holder may arrive
            // showing the other state.
            imageView.setVisibility(View.GONE);

            Button button = this.btnStart;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnStart");
                throw null;
            }
            button.setVisibility(View.VISIBLE);

            LinearLayout layout = this.innerLayout;
            if (layout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("innerLayout");
                throw null;
            }
            layout.setVisibility(View.GONE);

            TextView textView = this.noDataTxt;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noDataTxt");
                throw null;
            }
            textView.setVisibility(View.VISIBLE);

            Button button2 = this.btnStart;
            if (button2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnStart");
                throw null;
            }
            // A new listener is set on each empty-state bind, replacing any listener left by an
            // earlier bind of this recycled holder.
            button2.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ActivityLauncher.INSTANCE.launch(getContext());
                }
            });

        } else {
            final TextView textView2 = this.noDataTxt;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noDataTxt");
                throw null;
            }
            // The button may keep a listener from an earlier empty-state bind, but it is hidden
            // below, so that listener cannot be triggered.
            textView2.setVisibility(View.GONE);

            final LinearLayout linearLayout = this.innerLayout;
            if (linearLayout == null) {
                Intrinsics.throwUninitializedPropertyAccessException("innerLayout");
                throw null;
            }
            linearLayout.setVisibility(View.VISIBLE);

            Button button3 = this.btnStart;
            if (button3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnStart");
                throw null;
            }
            button3.setVisibility(View.GONE);

            final ImageView imageView2 = this.icon;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("icon");
                throw null;
            }
            imageView2.setVisibility(View.VISIBLE);
            ImageView imageView3 = this.icon;
            if (imageView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("icon");
                throw null;
            }

            // getIcon is used as a drawable resource id.
            imageView3.setImageResource(health.getIcon());


            TextView textView3 = this.activityLastUpateTextView;
            if (textView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("activityLastUpateTextView");
                throw null;
            }
            textView3.setText(health.getLastUpdate());

            //Units value Text
            TextView textView4 = this.unitsTextValue;
            if (textView4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("unitsTextValue");
                throw null;


            }


            // The units and off-day values pass through Utils.trimDecimals before display; the
            // step value is set as given.
            textView4.setText(Utils.trimDecimals(health.getUnitsValue()));


            //Step text value //steps count
            final TextView textView5 = this.stepTextValue;
            if (textView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("stepTextValue");
                throw null;
            }


            textView5.setText(health.getStepValue());



            // The off-day value, the second value tested at the top, is shown in kmValueText.
            final TextView textView6 = this.kmValueText;
            if (textView6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("kmValueText");
                throw null;
            }


            textView6.setText(Utils.trimDecimals(health.getOffDayValue()));

        }
        // Set after both branches, so the title also appears in the empty state.
        TextView textView8 = this.titleText;
        if (textView8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("titleText");
            throw null;
        }


        textView8.setText(health.getFitName());

    }

    /**
     * A null context fails the check here. The stored context is later used by the start button to
     * launch ActivityLauncher.
     */
    public activityToolHolder(@Nullable View view, @NotNull Context context) {
        super(view);

        Intrinsics.checkNotNullParameter(context, "context");

        this.context = context;

        if (view != null) {
            ButterKnife.bind(this, view);
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }
}
