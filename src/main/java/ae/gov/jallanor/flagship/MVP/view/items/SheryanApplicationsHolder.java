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

    @BindView(2131296677)
    public LinearLayout appsLayout;
    @BindView(2131297670)
    public RelativeLayout noAppsLayout;

    @BindView(2131297698)
    public TextView numberOneTextView;

    @BindView(2131297700)
    public TextView numberTwoTextView;

    @BindView(2131297699)
    public TextView numberThreeTextView;

    @BindView(2131297697)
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
