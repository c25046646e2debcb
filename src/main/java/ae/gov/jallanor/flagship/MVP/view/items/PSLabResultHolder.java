/*
 * Holds the views of one item_ps_lab_result row: a section header layout with its text, a title
 * and subtitle, and view and download buttons. inflateItemView creates the row without attaching
 * it, and the constructor binds the six fields by id.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PSLabResultHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.section_layout)
    public RelativeLayout sectionLayout;
    @BindView(R.id.section)
    public TextView sectionTextView;
    /**
     * Bound to the title id even though the field is named for a name.
     */
    @BindView(R.id.title)
    public TextView nameTextView;
    @BindView(R.id.subTitle)
    public TextView subTitleTextView;
    @BindView(R.id.view_button)
    public Button viewButton;
    @BindView(R.id.download_button)
    public Button downloadButton;

    public PSLabResultHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ps_lab_result, parent, false);
    }
}
