package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Both appsLayout and noAppsLayout are bound; choosing which one shows is left to the caller.
 */
public class SheryanApplicationsHolder extends RecyclerView.ViewHolder {

    @BindView
    public LinearLayout appsLayout;
    @BindView
    public RelativeLayout noAppsLayout;

    @BindView
    public TextView numberOneTextView;

    @BindView
    public TextView numberTwoTextView;

    @BindView
    public TextView numberThreeTextView;

    @BindView
    public TextView numberFourTextView;


    /**
     * Binds all six fields at once, so the layout must include both the apps and no-apps parts.
     */
    public SheryanApplicationsHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static View createView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(2131493267, viewGroup, false);
    }
}
