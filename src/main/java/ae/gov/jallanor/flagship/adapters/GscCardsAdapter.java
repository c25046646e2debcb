/*
 * Renders the GSC request screen as a vertical run of cards, where each card's getType value (0 to
 * 3) picks both its layout and how it is bound: user identity, license details, recipient
 * authority emails, and the fee summary. onCreateViewHolder and onBindViewHolder use the same type
 * numbers, and the bind step casts the holder to the class chosen at creation, so a card's type
 * must not change between the two calls. User data comes from SessionManager at bind time, license
 * text follows the app language, and the send and submit buttons report only through
 * GscCardListener.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.Authority;
import ae.gov.jallanor.flagship.MVP.model.GSCMainCard;
import ae.gov.jallanor.flagship.MVP.model.ProfessionalPositions;
import ae.gov.jallanor.flagship.MVP.model.TotalFees;
import ae.gov.jallanor.flagship.MVP.model.managers.SessionManager;
import ae.gov.jallanor.flagship.MVP.view.items.GSCCostHolder;
import ae.gov.jallanor.flagship.MVP.view.items.GSCGeneralHolder;
import ae.gov.jallanor.flagship.MVP.view.items.GSCLicenseHolder;
import ae.gov.jallanor.flagship.MVP.view.items.GSCPersonalizeHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class GscCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference. The card at each position supplies both the view type and the data bound
     * there.
     */
    List<GSCMainCard> cards;
    Context context;
    GscCardListener listener;

    /**
     * Receives the two button actions. Taps are dropped when no listener was given.
     */
    public interface GscCardListener {
        void onSubmitClick();
        void onSendToAuthorityClick();
    }


    public GscCardsAdapter(Context context , List<GSCMainCard> cards , GscCardListener listener){
        this.cards = cards;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(int position) {

        // The card's own type is used as the view type, so each distinct type gets its own holder
        // pool.
        return cards.get(position).getType();

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder viewHolder = null;

        // Type 0 is general info, 1 is license, 2 is personalize (authority emails) and 3 is cost.
        // These must match the branches in onBindViewHolder, which casts the holder to the class
        // created here.
        if (viewType == 0) {
            View view = GSCGeneralHolder.inflateLayout(parent);
            viewHolder = new GSCGeneralHolder(view);
        }else if (viewType == 1) {
            View view = GSCLicenseHolder.inflateLayout(parent);
            viewHolder = new GSCLicenseHolder(view);
        }else if (viewType == 2) {
            View view = GSCPersonalizeHolder.inflateLayout(parent);
            viewHolder = new GSCPersonalizeHolder(view);
        }else if (viewType == 3) {
            View view = GSCCostHolder.inflateLayout(parent);
            viewHolder = new GSCCostHolder(view);
        }


        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if(cards.get(position).getType() == 0){

            final GSCGeneralHolder viewHolder = (GSCGeneralHolder) holder;

            // Both values are read from the session singleton on every bind rather than stored in
            // the card.
            viewHolder.uniqueIdTextView.setText(SessionManager.getInstance(context).getUserSheryanId());
            viewHolder.fullNameTextView.setText(SessionManager.getInstance(context).currentUser.getUsername());

        }else if (cards.get(position).getType() == 1){

            final GSCLicenseHolder viewHolder = (GSCLicenseHolder) holder;
            bindLicenseHolder(viewHolder , cards.get(position).getProfessionalPosition());

        }else if (cards.get(position).getType() == 2){

            final GSCPersonalizeHolder viewHolder = (GSCPersonalizeHolder) holder;

            // The email list is built only for a non-empty authority list; otherwise it is hidden.
            // A recycled holder may arrive with the layout hidden, and bindAuthorityList makes it
            // visible again before deciding.
            if(cards.get(position).getAuthorities() != null && cards.get(position).getAuthorities().size() != 0) {
                bindAuthorityList(viewHolder.mailListLayout, cards.get(position).getAuthorities());
            }else {
                viewHolder.mailListLayout.setVisibility(View.GONE);
            }

            // The button label gets the authority count only when the email list ended up visible,
            // because bindAuthorityList also hides the list when the first email is empty. With
            // three authorities, the button shows the send text followed by " (3)".
            if(viewHolder.mailListLayout.getVisibility() == View.VISIBLE){
                viewHolder.sendtoAuthorityButton.setText(context.getString(R.string.send_to_gsc_authority)+" ("+cards.get(position).getAuthorities().size()+")");
            }else {
                viewHolder.sendtoAuthorityButton.setText(context.getString(R.string.send_to_gsc_authority));
            }

            viewHolder.sendtoAuthorityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onSendToAuthorityClick();
                    }
                }
            });

        }else if (cards.get(position).getType() == 3){

            final GSCCostHolder viewHolder = (GSCCostHolder) holder;

            bindCostHolder(viewHolder , cards.get(position).getTotalFees());

            viewHolder.submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null){
                        listener.onSubmitClick();
                    }
                }
            });


        }


    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    private void bindLicenseHolder(GSCLicenseHolder holder , ProfessionalPositions professionalPositions){

        // Any language other than English selects the Arabic fields.
        boolean arabic = !FlagshipApplication.currentLanguage.equals(LanguageCodes.en);

        holder.issueDateTextView.setText(professionalPositions.getRegistration_start_date());
        holder.expiryTextView.setText(professionalPositions.getRegistration_expiry_date());

        holder.facilityNameTextView.setText(arabic ? professionalPositions.getWork_name_ar() : professionalPositions.getWork_name_en() );
        String speciality = arabic ? professionalPositions.getSpeciality_ar() : professionalPositions.getSpeciality_en();
        holder.specialityTextView.setText(speciality);

        String type = arabic ? professionalPositions.getTitle_desc_ar() : professionalPositions.getTitle_desc_en() ;
        holder.titleTextView.setText(type);

        String status = professionalPositions.getRegistration_status_code();
        // A null or empty status, or any code outside the three listed, shows "-". The Active and
        // Not Active labels are fixed English strings, not string resources.
        if(status != null && !status.isEmpty()){

            /*
            * LIC_PROF, FAT_PROF: active
            * CAN_PROF: not active
            */

            if(status.equals("LIC_PROF") || status.equals("FAT_PROF")){
                holder.licenseStatusTextView.setText("Active");
            }else if (status.equals("CAN_PROF")){
                holder.licenseStatusTextView.setText("Not Active");
            }else {
                holder.licenseStatusTextView.setText("-");
            }

        }else {
            holder.licenseStatusTextView.setText("-");
        }

        // A missing or empty license number shows "-" instead of a blank field.
        if(professionalPositions.getProfessional_license_number() != null && !professionalPositions.getProfessional_license_number().isEmpty())
            holder.licenseNumberTextView.setText(professionalPositions.getProfessional_license_number());
        else
            holder.licenseNumberTextView.setText("-");
    }

    private void bindAuthorityList(LinearLayout layout, ArrayList<Authority> authorities){
        // Visibility is reset first because a recycled holder may carry GONE from an earlier bind.
        // The caller only calls this with a non-empty list, so get(0) always has an element.
        layout.setVisibility(View.VISIBLE);

        // Only the first authority's email is checked. If it is empty, the whole list is hidden,
        // although the views below are still rebuilt.
        if(authorities.get(0).getEmail().equals("")){
            layout.setVisibility(View.GONE);
        }

        // Clearing the old views first stops rebinds from stacking duplicate rows, so the layout
        // holds one title plus one TextView per authority.
        layout.removeAllViews();
        TextView emailTitleTextView = new TextView(context);
        emailTitleTextView.setText(context.getString(R.string.you_will_send_the_gsc_to_the_following_mail));
        emailTitleTextView.setTextColor(Color.parseColor("#333333"));
        emailTitleTextView.setTextSize(14);
        layout.addView(emailTitleTextView);
        for (Authority authority: authorities
        ) {
            TextView emailTextView = new TextView(context);
            emailTextView.setText(authority.getEmail());
            emailTextView.setTextColor(context.getResources().getColor(R.color.sea_green));
            emailTextView.setTextSize(14);
            layout.addView(emailTextView);
        }
    }

    private void bindCostHolder(GSCCostHolder holder , TotalFees totalFees){

        // With no fees, the method returns at once and the cost labels keep whatever text they
        // already had.
        if(totalFees == null)
            return;

        holder.rgscTextView.setText("AED "+totalFees.getServiceFee());
        holder.knowledgeFeeTextView.setText("AED "+totalFees.getKnowledgeInnovationFees());
        holder.vatTextView.setText("AED "+totalFees.getViolationAmount());
        // The parentheses combine the three values before they are joined to the prefix. With
        // numeric fees of 100, 20 and 5 the label reads "AED 125"; without the parentheses it
        // would read "AED 100205".
        holder.totalTextView.setText("AED "+(totalFees.getServiceFee()+totalFees.getKnowledgeInnovationFees()+totalFees.getViolationAmount()));

    }
}
