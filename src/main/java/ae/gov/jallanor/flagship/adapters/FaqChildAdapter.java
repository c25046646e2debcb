/*
 * Binds a flat list of FaqChild questions to FaqHolder rows. Each row shows the question and
 * answer in English or Arabic depending on FlagshipApplication.currentLanguage. The answer and a
 * minus icon show only when the child is expanded, and a plus icon shows otherwise. Header taps
 * pass the FaqChild itself to OnChildClickListener, which is responsible for changing expansion
 * and refreshing.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.FaqChild;
import ae.gov.jallanor.flagship.MVP.view.items.FaqHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class FaqChildAdapter extends RecyclerView.Adapter<FaqHolder> {

    List<FaqChild> children;
    /**
     * Optional; when null, header taps are ignored.
     */
    OnChildClickListener listener ;
    public FaqChildAdapter(List<FaqChild> children, OnChildClickListener listener) {
        super();
        this.children = children;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(FaqHolder holder, int position) {
        FaqChild child = children.get(position);

        // Any language other than LanguageCodes.en falls back to the Arabic fields.
        holder.childTitleTextView.setText(FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? child.getQuestion() : child.getQuestionAr() );
        holder.childDescriptionTextView.setText(FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? child.getAnswer() : child.getAnswerAr());
        holder.childDescriptionTextView.setVisibility(child.isExpanded() ? View.VISIBLE : View.GONE);
        if(child.isExpanded()){
            holder.childArrowImageView.setImageResource(R.drawable.ic_minus);
        }else{
            holder.childArrowImageView.setImageResource(R.drawable.ic_plus);
        }

        // The listener gets the bound FaqChild object rather than a position, so the callback
        // identifies the item directly.
        holder.childHeaderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onChildClick(child);
                }
            }
        });


    }

    @Override
    public FaqHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // The row layout is inflated by FaqHolder.inflateLayout.
        View view = FaqHolder.inflateLayout(viewGroup);

        return new FaqHolder(view);
    }

    public static abstract class OnChildClickListener {
        public abstract void onChildClick(FaqChild child);
    }
}
