/*
 * Builds a mixed list of cards, choosing the holder class from each card's integer type. Types 0,
 * 1, 2, 3 and 4 map to ServiceMainHolder, DammiHeaderHolder, DammiQRCodeHolder, SimpleItemHolder
 * and DammiAboutHolder. getItemViewType and onBindViewHolder both read getType from the same card,
 * so the holder made for a position matches the cast made when it is bound. Type 3 holders are
 * created but receive no data at bind time.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.DammiMainCard;
import ae.gov.jallanor.flagship.MVP.model.managers.DammiManager;
import ae.gov.jallanor.flagship.MVP.view.items.DammiAboutHolder;
import ae.gov.jallanor.flagship.MVP.view.items.DammiHeaderHolder;
import ae.gov.jallanor.flagship.MVP.view.items.DammiQRCodeHolder;
import ae.gov.jallanor.flagship.MVP.view.items.ServiceMainHolder;
import ae.gov.jallanor.flagship.MVP.view.items.SimpleItemHolder;
import ae.gov.jallanor.flagship.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DammiMainCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    Context context;
    List<DammiMainCard> cards;

    public DammiMainCardAdapter(Context context, List<DammiMainCard> list) {
        this.context = context;
        this.cards = list;
    }

    @Override
    public int getItemViewType(int position) {
        return cards.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        // Any type other than 0–4 leaves this null, and null is returned.
        RecyclerView.ViewHolder viewHolder = null;

        if(viewType == 0){
            View view =  ServiceMainHolder.createView(viewGroup);
            viewHolder = new ServiceMainHolder(view);
        }else if(viewType == 1){
            View view =  DammiHeaderHolder.inflate(viewGroup);
            viewHolder = new DammiHeaderHolder(view);
        }else if(viewType == 4){
            View view =  DammiAboutHolder.inflate(viewGroup);
            viewHolder = new DammiAboutHolder(view);
        }else if(viewType == 3){
            View view =  SimpleItemHolder.inflate(viewGroup);
            viewHolder = new SimpleItemHolder(view);
        } else if(viewType == 2){
            View view =  DammiQRCodeHolder.inflate(viewGroup);
            viewHolder = new DammiQRCodeHolder(view);
        }
        return viewHolder;
    }


    @Override
    public int getItemCount() {
        return cards.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Binding checks the card's type again instead of the view type; both come from the same
        // getType value.
        if(cards.get(position).getType() == 0){
            ServiceMainHolder card = (ServiceMainHolder) holder;
            card.titleText.setText(cards.get(position).title);
            card.cardImageView.setImageResource(cards.get(position).ImageID);
        }
        else if(cards.get(position).getType() == 1) {
            DammiHeaderHolder header = (DammiHeaderHolder) holder;
            // The header gets a fresh page list of 0, 1 and 2 on every bind, and its pager adapter
            // is refreshed after it.
            header.bindPages(context, new ArrayList<>(Arrays.asList(0,1,2)));
            header.pagerAdapter.notifyDataSetChanged();
        }
        else if(cards.get(position).getType() == 4){
            DammiAboutHolder card = (DammiAboutHolder) holder;
            card.titleText.setText(context.getString(R.string.about_dammi));
        }
        else if(cards.get(position).getType() == 2){
            DammiQRCodeHolder qrCard = (DammiQRCodeHolder) holder;
            // The bitmap is read from the DammiManager instance at bind time. A bitmap produced
            // later appears only once this row is bound again.
            Bitmap bitmap = DammiManager.getInstance(context).generatedQRBitmap;
            qrCard.qrImageView.setImageBitmap(bitmap);
        }



    }
}
