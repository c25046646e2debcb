/*
 * Binds lab orders into a RecyclerView as appointment rows, showing at most one. setLabOrders
 * stores the list, getItemCount turns it into a count of 0 or 1, and onBindViewHolder fills the
 * title, a localized order date and the ordering name. The date pattern depends on whether the
 * app's current language is English. If the date fails to parse or format, the date text is left
 * unchanged.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.LabOrder;
import ae.gov.jallanor.flagship.MVP.view.items.LabAppointmentHolder;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

public class LabAppointmentAdapter extends RecyclerView.Adapter<LabAppointmentHolder> {

    List<LabOrder> labOrders;

    public LabAppointmentAdapter(Activity context) {

    }

    @Override
    public LabAppointmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LabAppointmentHolder.createView(parent);
        LabAppointmentHolder vh = new LabAppointmentHolder(v);
        return vh;
    }


    @Override
    public int getItemCount() {
        // Before setLabOrders is called, the list is null and no rows exist, so onBindViewHolder
        // is never reached with a null list.
        if(labOrders == null)
            return 0;

        // Only the first order is shown
        if(labOrders.size() > 0)
            return 1;
        else return labOrders.size();

    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
    }


    public void setLabOrders(List<LabOrder> orders) {
        // The list is stored by reference and RecyclerView does not see it until the adapter is
        // notified.
        labOrders = orders;
    }


    @Override
    public void onBindViewHolder(LabAppointmentHolder holder, int position) {

        LabOrder order = labOrders.get(position);
        Boolean isEnglish = FlagshipApplication.currentLanguage.equals(LanguageCodes.en) ? true : false;

        holder.appointTitle.setText(order.getDescription());

        // Any parse or format exception is swallowed, so a date that does not match dd/MM/yyyy
        // leaves whatever the recycled holder showed before.
        try {

            order.getLabOrderDate();
            if(isEnglish)
            {
                // Reformats the dd/MM/yyyy value to weekday, day, short month and year, using a
                // Locale built from the current language code.
                String formattedDate = Utils.DateUtils.formatDateLocale(Utils.DateUtils.parseDate(order.getLabOrderDate(), "dd/MM/yyyy"), "EEE, dd MMM yyyy", new Locale(FlagshipApplication.currentLanguage));
                holder.labDateText.setText(formattedDate);

            } else {
                // Uses the same fields as the English pattern, with a different separator after
                // the weekday.
                String formattedDate = Utils.DateUtils.formatDateLocale(Utils.DateUtils.parseDate(order.getLabOrderDate(),"dd/MM/yyyy"),"EEE\u060c dd MMM yyyy", new Locale(FlagshipApplication.currentLanguage));
                holder.labDateText.setText(formattedDate);
            }


        } catch (Exception ignored) { }


        // TextUtils.isEmpty treats null as empty. The same ordered-by value fills both the
        // hospital and the doctor views.
        if (!TextUtils.isEmpty(order.getOrderedBy())) {

            holder.hostpitalNameTextView.setText(order.getOrderedBy());
            holder.doctorNameTextView.setText(order.getOrderedBy());
            holder.hostpitalNameTextView.setVisibility(View.VISIBLE);
            holder.doctorNameTextView.setVisibility(View.VISIBLE);

        } else {
            // Hiding both views matters because holders are recycled and may still be showing a
            // previous order's name.
            holder.hostpitalNameTextView.setVisibility(View.GONE);
            holder.doctorNameTextView.setVisibility(View.GONE);
        }

    }
}
