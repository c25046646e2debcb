/*
 * Lists lab orders grouped under date headers, each row with view and download actions reported to
 * an optional listener. A row shows its header only when its order date differs from the order
 * just before it. The list must therefore already be sorted by date for each date to get a single
 * header.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.LabOrder;
import ae.gov.jallanor.flagship.MVP.view.items.PSLabResultHolder;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class LabResultAdapter extends RecyclerView.Adapter<PSLabResultHolder> {

    List<LabOrder> orders;
    LabResultListener listener;

    public LabResultAdapter(List<LabOrder> orders) {
        this.orders = orders;
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public PSLabResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = PSLabResultHolder.inflateItemView(parent);
        return new PSLabResultHolder(itemView);
    }


    @Override
    public void onBindViewHolder(PSLabResultHolder holder, int position) {
        LabOrder order = orders.get(position);

        // Dates are compared case-insensitively as raw strings. For example, dates A, A, B show
        // headers on rows 0 and 2, while A, B, A show a header on every row.
        if (position > 0)
        {
            LabOrder previousOrder = orders.get(position - 1);
            if (previousOrder.getLabOrderDate().toLowerCase().equals(order.getLabOrderDate().toLowerCase()))
            {
                holder.sectionLayout.setVisibility(View.GONE);
            }
            else
            {
                holder.sectionLayout.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            holder.sectionLayout.setVisibility(View.VISIBLE);
        }

        Boolean isEnglish = FlagshipApplication.currentLanguage.equals(LanguageCodes.en);
        // Header text is set even when the header is hidden, formatted for English or for the
        // other language.
        holder.sectionTextView.setText(order.getLabOrderDateFormatted(isEnglish));

        holder.nameTextView.setText(order.getDescription());


        // Action 0 means view and action 1 means download. Both carry the position captured at
        // bind time.
        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onAction(0, position);
            }
        });

        holder.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onAction(1, position);
            }
        });
    }

    /**
     * May be called after rows are bound, since the handlers read this field at click time.
     */
    public void setListener(LabResultListener listener)
    {
        this.listener = listener;
    }
    static abstract public class LabResultListener {
        public abstract void onAction(int action, int position);
    }
}
