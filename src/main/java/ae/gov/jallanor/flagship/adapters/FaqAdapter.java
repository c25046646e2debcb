/*
 * Shows FAQ groups in a two-level list built on thoughtbot's ExpandableRecyclerViewAdapter. Group
 * headers come from layout_header_faq and question rows from item_expandable. Each question row
 * shows English or Arabic text depending on FlagshipApplication.currentLanguage. The answer is
 * visible, with a minus icon, only when the FaqChild is marked expanded. Row clicks go to
 * OnGroupClickListener with the group and child index. The adapter never changes expansion flags
 * itself, so the listener has to update the model and trigger a rebind.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.FaqChild;
import ae.gov.jallanor.flagship.MVP.model.FaqGroup;
import ae.gov.jallanor.flagship.MVP.view.items.ExpandableItemHolder;
import ae.gov.jallanor.flagship.MVP.view.items.FaqGroupHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class FaqAdapter extends com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter<FaqGroupHolder,
        ExpandableItemHolder> {

    /**
     * May be null, in which case child clicks do nothing.
     */
    OnGroupClickListener listener ;
    public FaqAdapter(List<? extends ExpandableGroup> groups, OnGroupClickListener listener) {
        super(groups);
        this.listener = listener;
    }

    @Override
    public void onBindGroupViewHolder(FaqGroupHolder holder, int flatPosition, ExpandableGroup group) {

        // Every group passed to the constructor must be a FaqGroup, or this cast throws.
        FaqGroup faqGroup = (FaqGroup) group;
        holder.bind(faqGroup);

        // Expanded groups show the arrow already turned
        if (faqGroup.isExpanded()) {
            // A zero-duration rotation from 360 to 180 degrees about the icon's centre, kept by
            // setFillAfter, so an expanded group's arrow appears turned at once with no visible
            // animation.
            RotateAnimation rotate =
                    new RotateAnimation(360, 180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(0);
            rotate.setFillAfter(true);
            holder.arrowIcon.setAnimation(rotate);
        }
    }

    @Override
    public ExpandableItemHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_expandable, parent, false);
        return new ExpandableItemHolder(view);
    }

    @Override
    public FaqGroupHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_header_faq, parent, false);
        return new FaqGroupHolder(view);
    }

    @Override
    public void onBindChildViewHolder(ExpandableItemHolder holder, final int flatPosition, final ExpandableGroup group, final int childIndex) {
        // Both the group and its item list are cast to FaqGroup types, and childIndex selects the
        // question this row shows.
        final FaqChild child = ((FaqGroup) group).getItems().get(childIndex);
        // Any language other than LanguageCodes.en uses the Arabic question and answer fields.
        holder.setTitle(FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? child.getQuestion() : child.getQuestionAr());
        holder.descriptionText.setText(FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? child.getAnswer() : child.getAnswerAr());
        holder.descriptionText.setVisibility(child.isExpanded() ? View.VISIBLE : View.GONE);
        if(child.isExpanded()){
            holder.iconView.setImageResource(R.drawable.ic_minus);
        }else{
            holder.iconView.setImageResource(R.drawable.ic_plus);
        }
        // The click reports the group and child index captured at bind time rather than the flat
        // position.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onGroupClick((FaqGroup)group, childIndex);
                }
            }
        });
    }

    public static abstract class OnGroupClickListener {
        public abstract void onGroupClick(FaqGroup faqGroup, int childIndex);
    }
}
