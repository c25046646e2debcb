/*
 * Shows a list of appointments as cards, choosing labels, text alignment and visible action
 * buttons from the visit type, the app language and a shared mode, and forwards button taps to an
 * AppointmentListener by row position. Mode 1 renders every row as a past visit with only the
 * past-visit buttons. Any other mode renders rows as upcoming, where the visit type picks one of
 * three button layouts and vaccine dose keys can hide reschedule or cancel. The list and the mode
 * can be swapped after construction, but neither setter redraws the rows.
 */
package ae.gov.jallanor.flagship.adapters;

import ae.gov.jallanor.flagship.MVP.model.Appointment;
import ae.gov.jallanor.flagship.MVP.view.items.PSAppointmentHolder;
import ae.gov.jallanor.flagship.R;
import ae.gov.jallanor.flagship.application.FlagshipApplication;
import ae.gov.jallanor.flagship.navigation.FlagshipKeys;
import ae.gov.jallanor.flagship.navigation.LanguageCodes;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class AppointmentAdapter extends RecyclerView.Adapter<PSAppointmentHolder> {

    /**
     * Backing list read by position during binding. getItemCount reports its size, so it must be
     * non-null before the adapter is attached.
     */
    List<Appointment> appointments;
    AppointmentListener listener;
    /**
     * Shared by every row. The value 1 means past visits, and any other value means upcoming ones.
     */
    int mode;

    public AppointmentAdapter(int mode, List<Appointment> appointments, AppointmentListener listener) {
        this.appointments = appointments;
        this.listener = listener;
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return appointments.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public PSAppointmentHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = PSAppointmentHolder.inflateItemView(parent);
        return new PSAppointmentHolder(itemView);
    }


    /**
     * Swaps the backing list without any notify call. The caller must notify the adapter
     * afterwards, or the list keeps showing the old rows and count.
     */
    public void setItems(List<Appointment> appointments)
    {
        this.appointments = appointments;
    }

    @Override
    public void onBindViewHolder(PSAppointmentHolder holder, int position) {
        // every mode currently shows the same status label
        if (mode == 0 || mode == 2) {
            holder.statusTextView.setText(R.string.upcoming);
        } else {
            holder.statusTextView.setText(R.string.upcoming);
        }



        Appointment appointment = appointments.get(position);
        // Language is read from the application-wide setting on each bind. Any code other than
        // English takes the Arabic specialty and location and right-aligns the four text rows.
        Boolean isEnglish = FlagshipApplication.currentLanguage.equals(LanguageCodes.en);
        if (!isEnglish) {
            holder.appointmentTextView.setGravity(Gravity.RIGHT);
            holder.reasonTextView.setGravity(Gravity.RIGHT);
            holder.facilityTextView.setGravity(Gravity.RIGHT);
            holder.professionalTextView.setGravity(Gravity.RIGHT);
        }
        holder.appointmentTextView.setText(isEnglish ? appointment.getSpecialty() : appointment.getSpecialtyArabic());


        holder.reasonTextView.setText(appointment.getVisitType());
        holder.professionalTextView.setText(appointment.getTreatingDoctor());

        holder.facilityTextView.setText(isEnglish ? appointment.getLocation() : appointment.getLocationArabic());

        holder.dayTextView.setText(appointment.getDay());
        holder.monthTextView.setText(appointment.getMonth());
        holder.yearTextView.setText(appointment.getYear());
        holder.timeTextView.setText(appointment.getTime());



        // Visit types "drive thru cvd" or "walk in", in any letter case, replace the specialty
        // title chosen above with a Covid-19 label. This step must stay after the specialty text
        // is set. Visit type must be non-null here and below, since it is lowercased and
        // uppercased without a check.
        boolean isCovidAppointment = (appointment.getVisitType().toLowerCase().equals("drive thru cvd") || appointment.getVisitType().toLowerCase().equals("walk in") ? true : false);
        if (isCovidAppointment)
        {
            holder.appointmentTextView.setText(isEnglish?"Covid-19":"كوفيد-19");
        }


        // Past mode hides the main, secondary and visit-video button groups and shows only the
        // past-visit buttons.
        if (mode == 1) {
            // Visit is past visit
            holder.buttonsLayout.setVisibility(View.GONE);
            holder.moreButtonsLayout.setVisibility(View.GONE);
            holder.visitVideoButton.setVisibility(View.GONE);
            holder.pastApptButtonsLayout.setVisibility(View.VISIBLE);

            // Binding a past row itself calls onPastAppointmentClick for that position. The
            // listener therefore hears of each past row as it is drawn, with no tap involved.
            if (listener != null)
                listener.onPastAppointmentClick(position);

        }

        else {

            // Visit is Upcoming Appointment
            holder.pastApptButtonsLayout.setVisibility(View.GONE);

            // A telemedicine remote visit uses the secondary row with the more, video and second
            // reschedule buttons. A video visit uses the main row with the visit-video, cancel and
            // calendar buttons and no reschedule. Anything else uses the main row with the
            // standard actions.
            boolean isMoreAlternativeRemoteEvent = appointment.getVisitType().toLowerCase().equals("telemedicine remote visit");
            boolean isMoreAlternativeHUVideoEvent = appointment.getVisitType().toLowerCase().equals("video visit");

            if (isMoreAlternativeRemoteEvent) {

                holder.buttonsLayout.setVisibility(View.GONE);
                holder.moreButtonsLayout.setVisibility(View.VISIBLE);
                holder.moreButton.setVisibility(View.VISIBLE);

                holder.videoButton.setVisibility(View.VISIBLE);
                holder.rescheduleButtonTwo.setVisibility(View.VISIBLE);

                holder.visitVideoButton.setVisibility(View.GONE);

            } else if (isMoreAlternativeHUVideoEvent) {

                holder.visitVideoButton.setVisibility(View.VISIBLE);
                holder.buttonsLayout.setVisibility(View.VISIBLE);
                holder.moreButtonsLayout.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.addToCalendarButton.setVisibility(View.VISIBLE);
                holder.rescheduleButton.setVisibility(View.GONE);

            } else {
                holder.buttonsLayout.setVisibility(View.VISIBLE);
                holder.moreButtonsLayout.setVisibility(View.GONE);
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.addToCalendarButton.setVisibility(View.VISIBLE);

                // Reschedule is shown only when the appointment allows it. The dose checks below
                // can still hide it.
                holder.rescheduleButton.setVisibility(appointment.isReschedulable() ? View.VISIBLE : View.GONE);
                holder.rescheduleButtonTwo.setVisibility(View.GONE);
                holder.visitVideoButton.setVisibility(View.GONE);


                // Visit type is uppercased before being compared with the dose keys, so the keys
                // must be upper case to match. Any listed dose hides reschedule, and only second
                // doses also hide cancel. For example, a type equal to the Pfizer dose 2 key loses
                // both buttons, while the dose 1 or booster key loses only reschedule.
                String visitType = appointment.getVisitType().toUpperCase();
                if (visitType.equals(FlagshipKeys.accessor.getCovidDose1()) ||
                        visitType.equals(FlagshipKeys.accessor.getCovidDose2()) ||
                        visitType.equals(FlagshipKeys.accessor.getPfizerDose1()) ||
                        visitType.equals(FlagshipKeys.accessor.getPfizerDose2()) ||
                        visitType.equals(FlagshipKeys.accessor.getAstrazenecaDose1()) ||
                        visitType.equals(FlagshipKeys.accessor.getAstrazenecaDose2()) ||
                        visitType.equals(FlagshipKeys.accessor.getSinopharmDose1()) ||
                        visitType.equals(FlagshipKeys.accessor.getSinopharmDose2()) ||
                        visitType.equals(FlagshipKeys.accessor.getPfizerBoosterDose3())
                ) {

                    holder.rescheduleButton.setVisibility(View.GONE);

                }

                if (visitType.equals(FlagshipKeys.accessor.getCovidDose2()) ||
                        visitType.equals(FlagshipKeys.accessor.getPfizerDose2()) ||
                        visitType.equals(FlagshipKeys.accessor.getAstrazenecaDose2()) ||
                        visitType.equals(FlagshipKeys.accessor.getSinopharmDose2())
                ) {

                    holder.cancelButton.setVisibility(View.GONE);

                }
            }

            // Both video buttons start with the new-visit label and a play icon on the end side. A
            // video-visit type or a paid appointment switches them to the start-video label and a
            // camera icon. Any exception here is caught and dropped, so the row stays bound as far
            // as it got.
            try {
                holder.videoButton.setText(R.string.start_new_visit);
                holder.visitVideoButton.setText(R.string.start_new_visit);
                holder.videoButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_play_circle, 0);
                holder.visitVideoButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_play_circle, 0);


                if (isMoreAlternativeHUVideoEvent || appointment.isPayed()) {
                    holder.videoButton.setText(R.string.start_video);
                    holder.visitVideoButton.setText(R.string.start_video);
                    holder.videoButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_camera, 0);
                    holder.visitVideoButton.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.icon_camera, 0);
                }
            }
            catch (Exception e)
            {}
        }


            // listeners
        holder.cardLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              if (listener != null)
                  listener.onCardClick(position);
          }
        });

        // Every handler forwards the position captured when this row was bound and does nothing
        // while no listener is set. Handlers are reattached on each bind, so a recycled holder
        // reports its latest position.
        holder.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onCancel(position);
            }
        });

        holder.viewVisitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onViewVisit(position);
            }
        });

        // This button and the second reschedule button both report through onReschedule. Which one
        // is visible depends on the visit-type branch above.
        holder.rescheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onReschedule(position);
            }
        });

        holder.addToCalendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onAddToCalendar(position);
            }
        });

        // This button and the visit-video button share onVideoClick. Only one of them is visible
        // for a given visit type.
        holder.videoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onVideoClick(position);
            }
        });

        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onMoreClick(position);
            }
        });

        holder.rescheduleButtonTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onReschedule(position);
            }
        });



        holder.visitVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null)
                    listener.onVideoClick(position);
            }
        });
    }


    /**
     * Callbacks receive a row position. As abstract methods, all eight must be implemented,
     * including onPastAppointmentClick, which fires during binding rather than on a tap.
     */
    static abstract public class AppointmentListener {
        public abstract void onCardClick(int position);

        public abstract void onPastAppointmentClick(int position);
        public abstract void onCancel(int position);
        public abstract void onViewVisit(int position);
        public abstract void onReschedule(int position);
        public abstract void onAddToCalendar(int position);
        public abstract void onVideoClick(int position);
        public abstract void onMoreClick(int position);
    }


    /**
     * Changes the mode for all rows but does not redraw them. The caller must notify the adapter
     * before existing rows switch between the past and upcoming layouts.
     */
    public void setMode(int mode)
    {
        this.mode = mode;
    }
}
