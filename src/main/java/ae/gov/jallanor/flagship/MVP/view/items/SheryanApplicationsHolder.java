/*
 * Holds an applications summary row with two alternative containers, one for when there are
 * applications and one for when there are none, and four number text views. createView inflates
 * item_sheryan_applications; the constructor binds every field through ButterKnife.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SheryanApplicationsHolder extends RecyclerView.ViewHolder {

    /**
     * appsLayout and noAppsLayout are both bound; which one is visible is left to the code that
     * fills this holder.
     */
    @BindView(R.id.apps_layout)
    public LinearLayout appsLayout;
    @BindView(R.id.no_apps_layout)
    public RelativeLayout noAppsLayout;

    @BindView(R.id.number_one_text)
    public TextView numberOneTextView;

    @BindView(R.id.number_two_text)
    public TextView numberTwoTextView;

    @BindView(R.id.number_three_text)
    public TextView numberThreeTextView;

    @BindView(R.id.number_four_text)
    public TextView numberFourTextView;


    /**
     * Binds all six fields at once; a layout missing any id throws here.
     */
    public SheryanApplicationsHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * Inflates with the parent's layout params but without attaching; RecyclerView adds the row.
     */
    public static View createView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_sheryan_applications, viewGroup, false);
    }
}
