/*
 * Holds one item_ps_letter row's name text, date text and download button. inflateItemView creates
 * the row under a parent without attaching it. The constructor binds the three views by id so an
 * adapter can fill them and set the button's click handling.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class PSLetterHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.letter_name_text)
    public TextView letterNameText;
    @BindView(R.id.letter_date_text)
    public TextView letterDateText;
    @BindView(R.id.download_letter_button)
    public Button downloadLetterButton;

    public PSLetterHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    public static View inflateItemView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ps_letter, parent, false);
    }
}
