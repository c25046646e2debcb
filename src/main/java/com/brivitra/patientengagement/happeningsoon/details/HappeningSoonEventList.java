/*
 * Supplies the Happening Soon schedule for one encounter and opens the matching detail popover for
 * a chosen event. loadEvents asks EventServiceProvider for a three-day window of schedule entries.
 * On success it replaces the items list with rows built from the response, then runs the success
 * runnable, so getItems reflects the latest load. isEventSupported and createPopupFragment accept
 * the same six event types, and showEventPopup passes a chosen event's fragment to the
 * NavigationController as an information popover. The encounter context and current rows can be
 * carried across a Parcel, written and read in the same order.
 */
package com.brivitra.patientengagement.happeningsoon.details;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.core.component.NavigationController;
import com.brivitra.patientengagement.core.component.NavigationType;
import com.brivitra.patientengagement.core.session.EncounterContext;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.webservice.ServiceRequest;
import com.brivitra.patientengagement.core.webservice.WebServiceCallback;
import com.brivitra.patientengagement.core.webservice.WebServiceErrorListener;
import com.brivitra.patientengagement.core.webservice.WebServiceException;
import com.brivitra.patientengagement.happeningsoon.EventServiceProvider;
import com.brivitra.patientengagement.happeningsoon.fragments.AppointmentDetailsFragment;
import com.brivitra.patientengagement.happeningsoon.fragments.MedAdminDetailsFragment;
import com.brivitra.patientengagement.happeningsoon.fragments.TaskDetailsFragment;
import com.brivitra.patientengagement.happeningsoon.fragments.UserEventDetailsFragment;
import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonEvent;
import com.brivitra.patientengagement.happeningsoon.model.HappeningSoonResponse;
import com.brivitra.patientengagement.happeningsoon.interfaces.HappeningSoonItemSource;
import com.brivitra.patientengagement.happeningsoon.interfaces.SchedulableItem;
import com.brivitra.patientengagement.happeningsoon.items.EventListItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HappeningSoonEventList implements HappeningSoonItemSource, Parcelable {
    /**
     * Supplies the encounter identifiers for schedule requests and is handed to every detail
     * fragment this class creates.
     */
    private EncounterContext encounterContext;
    /**
     * Null after the public constructor until a load succeeds; each successful load replaces the
     * whole list rather than appending to it.
     */
    private ArrayList<EventListItem> items;

    /**
     * Reads fields in the order writeToParcel writes them: the encounter context first, then the
     * typed list of rows. Changing one side without the other corrupts restored instances.
     */
    private HappeningSoonEventList(Parcel in) {
        encounterContext = in.readParcelable(EncounterContext.class.getClassLoader());
        items = new ArrayList<>();
        in.readTypedList(items, EventListItem.CREATOR);
    }

    /**
     * Required by Parcelable so the platform can rebuild instances of this class from a Parcel.
     */
    public static final Creator<HappeningSoonEventList> CREATOR = new Creator<HappeningSoonEventList>() {
        @Override
        public HappeningSoonEventList createFromParcel(Parcel in) {
            return new HappeningSoonEventList(in);
        }

        @Override
        public HappeningSoonEventList[] newArray(int size) {
            return new HappeningSoonEventList[size];
        }
    };

    public HappeningSoonEventList(EncounterContext encounterContext) {
        this.encounterContext = encounterContext;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to flag.
        return 0;
    }

    /**
     * Picks the detail fragment by event type. The three appointment-like types share
     * AppointmentDetailsFragment, and each of the other three has its own fragment. Types outside
     * these six reach the default branch and throw; isEventSupported returns true for exactly
     * these six.
     */
    private Fragment createPopupFragment(HappeningSoonEvent event) {
        switch (event.getType()) {
            case APPOINTMENT:
            case SURGERY:
            case HOV_APPOINTMENT:
                return AppointmentDetailsFragment.newInstance(encounterContext, event);
            case USER_EVENT:
                return UserEventDetailsFragment.newInstance(encounterContext, event);
            case NURSING_TASK:
                return TaskDetailsFragment.newInstance(encounterContext, event);
            case MEDICATION_ADMINISTRATION:
                return MedAdminDetailsFragment.newInstance(encounterContext, event);
            default:
                throw new IllegalStateException("Unable to create popup for schedule event with no type");
        }
    }

    @Override
    public ArrayList<EventListItem> getItems() {
        return items;
    }

    @Override
    public Boolean isEventSupported(SchedulableItem event) {
        if (event == null) {
            return false;
        }

        // Any SchedulableItem that is not a HappeningSoonEvent makes this cast throw
        // ClassCastException.
        HappeningSoonEvent summary = (HappeningSoonEvent) event;
        // A type code the app does not know is read as null.
        if (summary.getType() == null) {
            return false;
        }
        // Must list the same types that createPopupFragment handles, or a supported event would
        // throw when its popup is built.
        switch (summary.getType()) {
            case APPOINTMENT:
            case SURGERY:
            case HOV_APPOINTMENT :
            case USER_EVENT:
            case NURSING_TASK:
            case MEDICATION_ADMINISTRATION:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void showEventPopup(SchedulableItem scheduleEvent, NavigationController componentHost) {
        // Casting null gives null, so the null check after the cast still covers a missing event.
        HappeningSoonEvent happeningSoonEvent = (HappeningSoonEvent) scheduleEvent;
        if (happeningSoonEvent == null) {
            return;
        }

        // The fragment is built before the host check, so an unhandled type throws here even when
        // componentHost is null.
        Fragment fragment = createPopupFragment(happeningSoonEvent);
        if (componentHost != null) {
            componentHost.navigateToFragment(fragment, NavigationType.INFORMATION_POPOVER);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(encounterContext, flags);
        dest.writeTypedList(items);
    }

    @Override
    public void loadEvents(final Runnable success, final Runnable failure, final Context context) {
        // Request and populate yesterday, today and tomorrow
        Calendar c = Calendar.getInstance();
        // Example: if the start of today is the 10th at 00:00, startDate becomes the 9th at 00:00
        // and endDate the 12th at 00:00, spanning three whole days.
        Date today = DateUtil.getStartOfDay(new Date());
        c.setTime(today);
        c.add(Calendar.DAY_OF_MONTH, -1);
        Date startDate = c.getTime();
        c.setTime(today);
        c.add(Calendar.DAY_OF_MONTH, 2);
        Date endDate = c.getTime();

        // Without an encounter no request is sent, and neither success nor failure runs.
        if (encounterContext.getEncounter() != null) {
            String sourceID = encounterContext.getEncounter().getIdentifier();
            String sourceContactID = encounterContext.getEncounter().getUci();

            ServiceRequest<HappeningSoonResponse> request = EventServiceProvider.getInstance().getSchedule(encounterContext,
                    sourceID, sourceContactID, startDate, endDate);
            request.setCompleteListener(new WebServiceCallback<HappeningSoonResponse>() {
                @Override
                public void onWebServiceComplete(HappeningSoonResponse serviceResponse) {
                    // A null response, or a response without a schedule, counts as failure, and
                    // items keeps its previous value.
                    if (serviceResponse != null && serviceResponse.getSchedule() != null) {
                        // Items are assigned before success runs so the callback can read the new
                        // rows through getItems.
                        items = serviceResponse.getSchedule().toEventListItems(context);
                        success.run();
                    } else {
                        failure.run();
                    }
                }
            });
            request.setErrorListener(new WebServiceErrorListener() {
                @Override
                public void onWebServiceError(WebServiceException exception) {
                    // Service errors leave items untouched.
                    failure.run();
                }
            });
            // Both listeners are attached before the request runs, so neither outcome can arrive
            // without a handler.
            request.run();
        }
    }

}
