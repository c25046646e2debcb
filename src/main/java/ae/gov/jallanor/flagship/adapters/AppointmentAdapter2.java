/*
 * Shows at most one appointment card in a RecyclerView. The card is labelled with how far away the
 * appointment is and with whether the list was upcoming or recent. updateAppointments stores the
 * caller's list only when its first entry is within 30 days of today. getItemCount then reports at
 * most one row, which onBindViewHolder fills from the first entry. The 30-day filter and the
 * "today / tomorrow / in N days" label both use calculateDayDifference, so they agree on the day
 * count. Bilingual fields follow FlagshipApplication.currentLanguage at bind time.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.view.items.PSAppointmentHolder2;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.Utils.Utils;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AppointmentAdapter2 extends RecyclerView.Adapter<PSAppointmentHolder2> {

    /**
     * Null until updateAppointments keeps a list; getItemCount treats null as no rows.
     */
    List<Appointment> appointments;
    Activity activity;

    /**
     * Assigned on every updateAppointments call, whether or not that list is kept. Rows only exist
     * after a list is kept, so it has been set before any bind.
     */
    Boolean upcoming;

    public AppointmentAdapter2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {

        if (appointments == null)
            return 0;

        // only the first appointment of the list is shown
        if (appointments.size() > 0)
         return 1;
        else
            return appointments.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
    }



    /**
     * Returns the whole days between today's midnight and the appointment day at 00:00:05. The
     * difference is signed, so a past day gives a negative result. A date that cannot be parsed
     * returns 0.
     */
    public Integer calculateDayDifference(Appointment appointment){
        // The date string is read as day/month/year. A parse failure ends in the catch below and
        // returns 0, so an unreadable date is labelled as today and passes the 30-day filter.
        SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

        try {
            Date appDate = myFormat.parse(appointment.getAppointmentDate());
            Calendar appCal = Calendar.getInstance();
            appCal.setTime(appDate);
            appCal.set(Calendar.HOUR_OF_DAY, 0);
            appCal.set(Calendar.MINUTE, 0);
            appCal.set(Calendar.SECOND, 5);


            // MILLISECOND keeps its current value, so the difference can be up to 999 ms short of
            // whole days plus 5 seconds. The rounding below absorbs this.
            Calendar todayCal = Calendar.getInstance();
            todayCal.set(Calendar.HOUR_OF_DAY, 0);
            todayCal.set(Calendar.MINUTE, 0);
            todayCal.set(Calendar.SECOND, 0);
            Date currentdate = todayCal.getTime();

            Date appointmentdate = appCal.getTime();

            long diff = appointmentdate.getTime() - currentdate.getTime();


            // Rounded to the nearest day. Tomorrow gives 86,405,000 ms / 86,400,000 = 1, today
            // gives 5,000 ms, which is 0, and yesterday gives -86,395,000 ms, which is -1.
            Long aa = Math.round(diff / (24 * 60 * 60 * 1000.0));
            return aa.intValue();


        } catch (Exception e) {
            e.printStackTrace();
        }
        return  0;
    }



    @Override
    public void onBindViewHolder(PSAppointmentHolder2 holder, int position) {
        Appointment appointment = appointments.get(position);
        int dayDifference = calculateDayDifference(appointment);
        // 0 is today, 1 is tomorrow, 2 or more shows "in N days" and a past day shows no label.
        if(dayDifference == 0 ){
            holder.dayDifferenceTextView.setText( this.activity.getResources().getString(R.string.today));

        }else if(dayDifference == 1 ){
            holder.dayDifferenceTextView.setText( this.activity.getResources().getString(R.string.tomorrow));

        }else if (dayDifference >= 2){
            holder.dayDifferenceTextView.setText( this.activity.getResources().getString(R.string.in) + " " + dayDifference + this.activity.getResources().getString(R.string.days));
        }else {
            holder.dayDifferenceTextView.setText("");
        }



        Boolean engLanguage = FlagshipApplication.currentLanguage.equals(LanguageCodes.en);

        holder.reasonTextView.setText(  engLanguage ? appointment.getSpecialty() : appointment.getSpecialtyArabic());
        // The same day/month/year string is reformatted as weekday, two-digit day, short month and
        // year, in the locale of the current language.
        String formattedDate = Utils.DateUtils2.formatDateLocale(Utils.DateUtils2.parseDate(appointment.getAppointmentDate(), "dd/MM/yyyy"),
                "EEEE dd MMM, yyyy", new Locale(FlagshipApplication.currentLanguage));
        holder.appointmentTextView.setText( formattedDate );
        holder.professionalTextView.setText( (engLanguage) ? appointment.getTreatingDoctor() : appointment.getTreatingDoctor());
        holder.facilityTextView.setText( engLanguage ? appointment.getLocation() : appointment.getLocationArabic()  );
        holder.timeTextView.setText(appointment.getTime());

        // Upcoming cards hide the back arrow and upcomingAppointView; recent cards show both.
        if (upcoming){
            holder.upcomingAppointmentTextView.setText(this.activity.getResources().getString(R.string.upcoming_appointments));
            holder.backArrayImage.setVisibility(View.GONE);
            holder.upcomingAppointView.setVisibility(View.GONE);
        }else {
            holder.backArrayImage.setVisibility(View.VISIBLE);
            holder.upcomingAppointView.setVisibility(View.VISIBLE);
            holder.upcomingAppointmentTextView.setText(this.activity.getResources().getString(R.string.recent_appointments));
        }

    }

    @Override
    public PSAppointmentHolder2 onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view =  PSAppointmentHolder2.inflateItemView(viewGroup);
        return new PSAppointmentHolder2(view);
    }

    /**
     * Only the first entry decides. A first appointment 31 days ahead or behind leaves the
     * previously stored list in place, while 30 or -30 is accepted. The adapter is not notified
     * here, so the caller has to refresh the view.
     */
    public void updateAppointments(List<Appointment> list,Boolean  isUpcoming){

        if (list != null && list.size() > 0){
            int dayDifference = calculateDayDifference(list.get(0));
            if (Math.abs(dayDifference) <= 30){
                 appointments = list;
            }
        }

         upcoming = isUpcoming;
    }
}
