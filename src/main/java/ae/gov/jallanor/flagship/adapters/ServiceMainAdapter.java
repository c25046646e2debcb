/*
 * Shows ServiceMainCard entries in a RecyclerView with two row kinds, chosen by each card's
 * getType. Type 0 rows use ServiceMainHolder and get the card's title and image resource. Type 1
 * rows use HomePopularServicesHolder and get nothing bound by this adapter. getItemViewType and
 * onBindViewHolder both read the same type, so a holder is always bound as the class created for
 * it.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.ServiceMainCard;
import ae.gov.jallanor.flagship.MVP.view.items.HomePopularServicesHolder;
import ae.gov.jallanor.flagship.MVP.view.items.ServiceMainHolder;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class ServiceMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<ServiceMainCard> services;

    public ServiceMainAdapter(List<ServiceMainCard> services) {
        super();
        this.services = services;
    }

    @Override
    public int getItemCount() {
        return services.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemViewType(final int position) {
        return services.get(position).getType();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // Switching on the same type that getItemViewType returned makes the ServiceMainHolder
        // cast match the holder built in onCreateViewHolder.
        switch (services.get(position).getType())
        {
            case 0:
                ((ServiceMainHolder)holder).titleText.setText(services.get(position).title);
                ((ServiceMainHolder)holder). cardImageView.setImageResource(services.get(position).ImageID);
                break;

            // Type 1 rows take no data from the card here.
            case 1:

                break;

        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {

        // Only types 0 and 1 create a holder. The view variable declared in case 0 is reused in
        // case 1 because switch cases share one scope.
        RecyclerView.ViewHolder holder = null;

        switch (type)
        {
            case 0:
                View view = ServiceMainHolder.createView(viewGroup);
                holder = new ServiceMainHolder(view);
                break;

            case 1:
                view = HomePopularServicesHolder.createView(viewGroup);
                holder = new HomePopularServicesHolder(view);
                break;
        }

        return holder;
    }
}
