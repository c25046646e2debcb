/*
 * Builds the Sheryan dashboard as a list of cards whose getType value (0 to 5) picks the layout
 * and binding: registrations, CPD points, fines, a GSC request entry, circulars and applications.
 * Each card carries its own result object. Cards 0 to 2 are collapsed to zero height when their
 * data is missing rather than removed, so every position stays in the list. There is no listener:
 * taps are posted to the default greenrobot EventBus as MessageEvent objects under
 * EVENT_SHERYAN_CARD_CLICK_KEY, with a string naming the tapped control.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.ApplicationResult;
import ae.gov.jallanor.flagship.MVP.model.Circular;
import ae.gov.jallanor.flagship.MVP.model.CpdPointsResult;
import ae.gov.jallanor.flagship.MVP.model.FacilityInfo;
import ae.gov.jallanor.flagship.MVP.model.GetCircularsResult;
import ae.gov.jallanor.flagship.MVP.model.GetFinesResult;
import ae.gov.jallanor.flagship.MVP.model.MessageEvent;
import ae.gov.jallanor.flagship.MVP.model.Registration;
import ae.gov.jallanor.flagship.MVP.model.SheryanMainCard;
import ae.gov.jallanor.flagship.MVP.model.SheryanRegistrationResult;
import ae.gov.jallanor.flagship.MVP.view.items.SheryanApplicationsHolder;
import ae.gov.jallanor.flagship.MVP.view.items.SheryanCDPHolder;
import ae.gov.jallanor.flagship.MVP.view.items.SheryanCircularsHolder;
import ae.gov.jallanor.flagship.MVP.view.items.SheryanGSCHolder;
import ae.gov.jallanor.flagship.MVP.view.items.SheryanRegistrationHolder;
import ae.gov.jallanor.flagship.MVP.view.items.SheryanViolationHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class SheryanCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference. Each element supplies both the view type and the result object bound at
     * its position.
     */
    List<SheryanMainCard> cards;
    Context context;

    public SheryanCardsAdapter(Context context , List<SheryanMainCard> cards){
        this.cards = cards;
        this.context = context;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {

        // The card type doubles as the view type, so each of the six kinds keeps its own holder
        // pool.
        return cards.get(position).getType();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // Types 0 to 5 map to registration, CPD, violation, GSC, circulars and applications.
        // onBindViewHolder casts to the same classes, so the two branch lists must stay in step.
        if (viewType == 0) {
            View view = SheryanRegistrationHolder.inflate(parent);
            viewHolder = new SheryanRegistrationHolder(view);
        }else if (viewType == 1) {
            View view = SheryanCDPHolder.createView(parent);
            viewHolder = new SheryanCDPHolder(view);
        }else if (viewType == 2) {
            View view = SheryanViolationHolder.inflate(parent);
            viewHolder = new SheryanViolationHolder(view);
        }else if (viewType == 3) {
            View view = SheryanGSCHolder.createView(parent);
            viewHolder = new SheryanGSCHolder(view);
        }else if (viewType == 4) {
            View view = SheryanCircularsHolder.createView(parent);
            viewHolder = new SheryanCircularsHolder(view);
        }else if (viewType == 5) {
            View view = SheryanApplicationsHolder.createView(parent);
            viewHolder = new SheryanApplicationsHolder(view);
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(cards.get(position).getType() == 0){
            final SheryanRegistrationHolder viewHolder = (SheryanRegistrationHolder) holder;

            //Hide or enlarge Holder
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A new params object is built on each bind, so a recycled holder never keeps the
            // previous card's height. The card gets a fixed 335dp only when at least one
            // registration exists. Height 0 keeps the item in the list but collapses it.
            if(cards.get(position).registrationResult != null && cards.get(position).registrationResult.getRegistration() != null &&
                    !cards.get(position).registrationResult.getRegistration().isEmpty()){
                params.height = Utils.dpToPx(335);

                viewHolder.itemView.setLayoutParams(params);

                // Bound only when the card is shown, so a collapsed card never touches its pager.
                bindRegistrationHolder(viewHolder , cards.get(position).registrationResult);
            }else {
                params.height = 0;

                viewHolder.itemView.setLayoutParams(params);
            }


        }else if (cards.get(position).getType() == 1){

            final SheryanCDPHolder viewHolder = (SheryanCDPHolder) holder;

            //Hide or enlarge Holder
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The CPD card is shown whenever a result object exists, even if its points list is
            // null, and bindCpdHolder then gives the pager an empty list. A shown card gets a
            // fixed 305dp height.
            if(cards.get(position).cpdPointsResult == null){
                params.height = 0;

                viewHolder.itemView.setLayoutParams(params);
            }else {
                params.height = Utils.dpToPx(305);

                viewHolder.itemView.setLayoutParams(params);

                bindCpdHolder(viewHolder , cards.get(position).cpdPointsResult);
            }


        }else if (cards.get(position).getType() == 2){

            final SheryanViolationHolder viewHolder = (SheryanViolationHolder) holder;

            //Hide or enlarge Holder
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Width here is MATCH_PARENT, and a shown card wraps its content instead of using
            // a fixed height, so the fines text can grow with the number of facilities.
            if(cards.get(position).getFinesResult == null){
                // A missing fines result collapses the card. A result with a zero total still
                // shows the card, with the no-fines layout.
                params.height = 0;

                viewHolder.itemView.setLayoutParams(params);
            }else {

                params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                viewHolder.itemView.setLayoutParams(params);

                bindFinesHolder(viewHolder , cards.get(position).getFinesResult);
            }




        }else if (cards.get(position).getType() == 3){

            final SheryanGSCHolder viewHolder = (SheryanGSCHolder) holder;

            // This card has no data to bind; only its button is wired, and it posts the GSC click
            // string.
            viewHolder.requestButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SHERYAN_CARD_CLICK_KEY, "SHERYAN_GSC_CLICK"));
                }
            });

        }else if (cards.get(position).getType() == 4){

            final SheryanCircularsHolder viewHolder = (SheryanCircularsHolder) holder;

            // The circulars and applications cards are never collapsed. Their bind methods handle
            // a null result themselves.
            bindCircularsHolder(viewHolder , cards.get(position).getCircularsResult);
        }else if (cards.get(position).getType() == 5){

            final SheryanApplicationsHolder viewHolder = (SheryanApplicationsHolder) holder;

            bindApplicationsHolder(viewHolder , cards.get(position).applicationResult);
        }


    }

    @Override
    public int getItemCount() {
        // Collapsed cards are counted too, so adapter positions always equal indices in cards.
        return cards.size();
    }

    private void bindRegistrationHolder(SheryanRegistrationHolder holder , SheryanRegistrationResult result){

        // The registration list is sorted in place by license type rank before binding, so the
        // result object keeps the sorted order for later binds. Ranks that compareTo orders as
        // smaller come first.
        if(result != null && result.getRegistration() != null){

            //Sorting registration list
            Collections.sort(result.getRegistration(), new Comparator<Registration>() {
                @Override
                public int compare(Registration o1, Registration o2) {
                    return o1.getLicenseTypeRank().compareTo(o2.getLicenseTypeRank());
                }
            });
            holder.bindNews(context , result.getRegistration());

            // bindNews receives the list first, and then the pager is told to redraw, which
            // matters when a recycled holder already had pages.
            holder.pagerAdapter.notifyDataSetChanged();
        }else {
            // An empty list is passed so the pager still receives a list when there are no
            // registrations.
            ArrayList<Registration> registration = new ArrayList<>();

            holder.bindNews(context , registration);
        }
    }

    private void bindCpdHolder(SheryanCDPHolder holder, CpdPointsResult result){

        if(result != null && result.getRetrieveCpdPoints() != null){
            // Unlike registrations, CPD entries are passed in the order the result holds them.
            holder.bindPages(context , result.getRetrieveCpdPoints());

            holder.pagerAdapter.notifyDataSetChanged();
        }else {
            holder.bindPages(context , new ArrayList<>());
        }
    }

    private void bindFinesHolder(SheryanViolationHolder holder, GetFinesResult result){

        // The image is made visible on every bind, whichever branch follows.
        holder.noFinesImage.setVisibility(View.VISIBLE);

        // A null result or a total of zero shows the no-fines layout and hides the issued text.
        if(result == null || result.getTotalFineAmount() == 0){
            holder.noFinesLayout.setVisibility(View.VISIBLE);
            holder.issuedTextView.setVisibility(View.GONE);
        }else{
            holder.noFinesLayout.setVisibility(View.GONE);
            holder.issuedTextView.setVisibility(View.VISIBLE);

            // Appending an empty string turns the amount into text, so a numeric total is not
            // taken by the setText overload that expects a string resource id.
            holder.valueTextView.setText(result.getTotalFineAmount()+"");


            String finesText = "";

            // For each facility line, holds the text length right after that line was appended,
            // which is where that line's facility name ends.
            ArrayList<Integer> startIndices = new ArrayList<>();
            for (int i= 0;  i < result.getFacilityInfo().size() ; i++){
                FacilityInfo facilityInfo = result.getFacilityInfo().get(i);
                String facilityName = facilityInfo.getFacilityName();

                 // Each line reads the fine count, the localized fines word and then the facility
                 // name, with a newline before every line but the first. The name is therefore
                 // always the last part of its line.
                 finesText = finesText + (i > 0 ? "\n": "") + facilityInfo.getTotalNumberOfFines()+" "+context.getString(R.string.fines)+" "+facilityName;
                 startIndices.add(finesText.length());

            }



                SpannableString spannable = new SpannableString(finesText);

            // Each span covers just the facility name, starting at the recorded end minus the
            // name's length. For a first line "3 fines City Clinic" (19 characters), the end is 19
            // and the name is 11 characters long, so the span runs from 8 to 19 and colors only
            // the name sea green.
            for (int j = 0; j < result.getFacilityInfo().size() ; j++){
                spannable.setSpan(
                        new ForegroundColorSpan(context.getResources().getColor(R.color.sea_green)),
                        startIndices.get(j) - result.getFacilityInfo().get(j).getFacilityName().length(),
                        startIndices.get(j),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                );
            }

                holder.issuedTextView.setText(spannable);

        }
    }

    private void bindCircularsHolder(SheryanCircularsHolder holder , GetCircularsResult result){

        // Starts empty, so a null result or a null list simply fills in no circular rows.
        ArrayList<Circular> circulars = new ArrayList<>();
        if(result != null && result.getViewCirculars() != null){
            circulars = result.getViewCirculars();
        }

        // At most three circulars are shown. Each date is parsed with "yyyy-MM-dd HH:mm:ss.SSS" and
        // shown as "dd MMMM yyyy" in the current app language.
        if(circulars.size() > 0) {
            // Only the first row is made visible here. Rows two and three keep whatever visibility
            // the layout gave them until the more button reveals them.
            holder.layouttOne.setVisibility(View.VISIBLE);
            holder.dateTextOne.setText(Utils.Companion.formatDateInGregorianLocale(Utils.Companion.parseDate(circulars.get(0).getPublishedDate(),"yyyy-MM-dd HH:mm:ss.SSS"),"dd MMMM yyyy",new Locale(FlagshipApplication.currentLanguage)));
            holder.descriptionTextOne.setText(circulars.get(0).getTitlee());
        }

        if(circulars.size() > 1) {
            holder.dateTextTwo.setText(Utils.Companion.formatDateInGregorianLocale(Utils.Companion.parseDate(circulars.get(1).getPublishedDate(),"yyyy-MM-dd HH:mm:ss.SSS"),"dd MMMM yyyy",new Locale(FlagshipApplication.currentLanguage)));
            holder.descriptionTextTwo.setText(circulars.get(1).getTitlee());
        }

        if(circulars.size() > 2) {
            holder.dateTextThree.setText(Utils.Companion.formatDateInGregorianLocale(Utils.Companion.parseDate(circulars.get(2).getPublishedDate(),"yyyy-MM-dd HH:mm:ss.SSS"),"dd MMMM yyyy",new Locale(FlagshipApplication.currentLanguage)));
            holder.descriptionTextThree.setText(circulars.get(2).getTitlee());
        }

        // See-all and more appear only when there is more than one circular, so a single circular
        // offers no way to expand.
        if(circulars.size() > 1){
            holder.seeAllButton.setVisibility(View.VISIBLE);
            holder.morelButton.setVisibility(View.VISIBLE);
        }else {
            holder.seeAllButton.setVisibility(View.GONE);
            holder.morelButton.setVisibility(View.GONE);
        }

        // Each row posts its own fixed string, and these listeners are set whatever the circular
        // count. The subscriber tells rows apart by the string, not by an index into the list.
        holder.layouttOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SHERYAN_CARD_CLICK_KEY, "SHERYAN_CIRCULAR_ONE_CLICK"));
            }
        });

        holder.layouttTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SHERYAN_CARD_CLICK_KEY, "SHERYAN_CIRCULAR_TWO_CLICK"));
            }
        });

        holder.layouttThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SHERYAN_CARD_CLICK_KEY, "SHERYAN_CIRCULAR_THREE_CLICK"));
            }
        });

        holder.seeAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new MessageEvent(MessageEvent.EVENT_SHERYAN_CARD_CLICK_KEY, "SHERYAN_CIRCULARS_SEE_ALL_CLICK"));
            }
        });

        // Here more reveals row two, and row three when a third circular exists, and then hides
        // itself; nothing in this bind makes those rows visible.
        final int circularCount = circulars.size();
        holder.morelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.morelButton.setVisibility(View.GONE);

                    holder.layouttTwo.setVisibility(View.VISIBLE);
                    if (circularCount > 2) {
                        holder.layouttThree.setVisibility(View.VISIBLE);
                    }

            }
        });

    }

    private void bindApplicationsHolder(SheryanApplicationsHolder holder , ApplicationResult result){

        // A null result or zero active applications shows the empty-state layout. Otherwise, the
        // four status counts are shown, but the active count itself is not displayed.
        if(result == null || result.getActive() == 0){
            holder.noAppsLayout.setVisibility(View.VISIBLE);
            holder.appsLayout.setVisibility(View.GONE);
        }else {
            holder.noAppsLayout.setVisibility(View.GONE);
            holder.appsLayout.setVisibility(View.VISIBLE);

            // Prefixing an empty string makes each count a string, so numeric counts don't reach
            // setText's resource-id overload.
            holder.numberOneTextView.setText(""+result.getReturned());
            holder.numberTwoTextView.setText(""+result.getSubmitted());
            holder.numberThreeTextView.setText(""+result.getUnderـReview());
            holder.numberFourTextView.setText(""+result.getDraft());
        }
    }
}
