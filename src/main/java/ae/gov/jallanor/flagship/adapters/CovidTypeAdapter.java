/*
 * Binds a list of integers to Covid test option rows, though the integers themselves are never
 * read. Only the list size matters, and each row's content is decided by its position.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.view.items.CovidTypeItemHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class CovidTypeAdapter extends RecyclerView.Adapter<CovidTypeItemHolder> {

    public List<Integer> items;
    public CovidTypeAdapter(List<Integer> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    @Override
    public CovidTypeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = CovidTypeItemHolder.inflateView(parent);

        return new CovidTypeItemHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CovidTypeItemHolder holder, int position) {
        Boolean isEnglish = FlagshipApplication.currentLanguage.equals(LanguageCodes.en);
    // Only position 1 is filled in: a walk-in Covid-19 title in the current language, an empty
    // description and the test image. Every other position is left as the holder already shows it.
    if (position == 1) {
        holder.titleText.setText(isEnglish ? "Walk In for Covid-19 " : "فحص في العيادة الميدانية (كوفيد-19 )" );
        holder.description.setText(isEnglish ? "" : "");
       holder.image.setImageResource(R.drawable.covid_19_test);
    }

 }
}
