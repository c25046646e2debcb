/*
 * Binds one health menu card. The constructor fills its three view fields through ButterKnife.
 * bind sets the icon and title from the model and makes a click anywhere on the card call the
 * callback with the position given at bind time.
 */
package ae.gov.jallanor.flagship.MVP.view.itemsr;

import ae.gov.jallanor.flagship.R;

import ae.gov.jallanor.flagship.MVP.model.dashboard.healthModel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.root_view)
    public CardView rootView;
    @BindView(R.id.icon)
    public ImageView icon;

    @BindView(R.id.appointmentName)
    public TextView appointmentName;

    public final void bind(healthModel employee, int position, Function1<? super Integer, Unit> callback) {
        icon.setImageResource(employee.getIcon());
        appointmentName.setText(employee.getTitle());
        // Each bind replaces the recycled card's previous listener, so a click reports the
        // position from the most recent bind.
        rootView.setOnClickListener(new ClickListener(callback, position));
    }

    public ViewHolder( View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
