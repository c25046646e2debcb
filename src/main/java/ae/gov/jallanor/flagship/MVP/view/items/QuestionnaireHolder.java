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
 * One question row: category, number and question text, plus yes, no and gender buttons. All of
 * them are bound in the constructor from the layout createView inflates.
 */
public class QuestionnaireHolder extends RecyclerView.ViewHolder {
    @BindView(2131296779)
    public TextView categoryText;
    @BindView(2131297857)
    public TextView questionText;
    @BindView(2131297856)
    public TextView questionNumberText;
    @BindView(2131300089)
    public Button yesButton;
    @BindView(2131297671)
    public Button noButton;
    @BindView(2131297264)
    public Button genderButton;

    public QuestionnaireHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static View createView(ViewGroup viewGroup) {
        return LayoutInflater.from(viewGroup.getContext()).inflate(2131493255, viewGroup, false);
    }
}
