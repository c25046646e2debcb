/*
 * Holds the views of one item_ps_medications row: a section header layout and text, a title, a
 * daily dose text and a description. inflateItemView creates the row without attaching it, and the
 * constructor binds the five fields by id.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PSMedicationHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.section_layout)
    public RelativeLayout sectionLayout;
    @BindView(R.id.section)
    public TextView sectionTextView;
    /**
     * The title id is read into nameTextView, as in PSLabResultHolder.
     */
    @BindView(R.id.title)
    public TextView nameTextView;
    @BindView(R.id.daily_dose)
    public TextView dailyDoseTextView;
    @BindView(R.id.description)
    public TextView descriptionTextView;

    public PSMedicationHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ps_medications, parent, false);
    }
}
