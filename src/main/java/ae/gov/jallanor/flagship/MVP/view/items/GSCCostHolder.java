package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Cost summary row with separate amount fields, a total field and a submit button.
 */
public class GSCCostHolder extends RecyclerView.ViewHolder {

    @BindView(2131297910)
    public TextView rgscTextView;

    @BindView(2131297393)
    public TextView knowledgeFeeTextView;

    @BindView(2131296550)
    public TextView vatTextView;

    @BindView(2131298180)
    public TextView totalTextView;

    @BindView(2131298067)
    public Button submitButton;

    public GSCCostHolder(View itemView) {
        super(itemView);
        // Runs after super. Until it returns, all five fields are null.
        ButterKnife.bind(this, itemView);

    }

    /**
     * Unattached inflate, where the parent only supplies layout params.
     */
    public static View inflateLayout(ViewGroup parentView) {
        return LayoutInflater.from(parentView.getContext())
                .inflate(2131493143, parentView, false);
    }
}
