/*
 * Lists letters by sender name and date, each with a download button that reports its position to
 * a listener.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.letters.PSLetter;
import ae.gov.jallanor.flagship.MVP.view.items.PSLetterHolder;
import ae.gov.jallanor.flagship.Utils.Utils;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class LetterAdapter extends RecyclerView.Adapter<PSLetterHolder> {

    List<PSLetter> letters;
    LetterListener listener;

    public LetterAdapter(List<PSLetter> letters) {
        this.letters = letters;
    }

    @Override
    public int getItemCount() {
        return letters.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public PSLetterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = PSLetterHolder.inflateItemView(parent);
        return new PSLetterHolder(itemView);
    }

    @Override
    public void onBindViewHolder(PSLetterHolder holder, int position) {
        PSLetter letter = letters.get(position);

        // The letter must have a non-null sender, whose name is the row title.
        holder.letterNameText.setText(letter.getFromUser().getName());

        // The letter date must be in year-month-day form. It is parsed with that pattern and shown
        // reordered as day-month-year.
        holder.letterDateText.setText(Utils.DateFormatter.formatDate(Utils.DateFormatter.parseDate(letter.getDate(), "yyyy-MM-dd"),"dd-MM-yyyy"));

        holder.downloadLetterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is called directly, so setListener must be called before any
                // download tap.
                listener.onDownloadClick(position);
            }
        });
    }

    static abstract public class LetterListener
    {
        public abstract void onDownloadClick(int position);
    }


    /**
     * Handlers read this field at click time, so a listener set after binding is still used.
     */
    public void setListener(LetterListener listener)
    {
        this.listener =listener;
    }
}
