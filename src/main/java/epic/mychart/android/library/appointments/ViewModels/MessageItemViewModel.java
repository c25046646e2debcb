package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import epic.mychart.android.library.customobjects.AppointmentTextProvider;

/**
 * A row showing a message instead of appointments (none, or they could not be loaded).
 */
public class MessageItemViewModel implements ListItemViewModel {
    private final AppointmentTextProvider message;

    public MessageItemViewModel(AppointmentTextProvider message) {
        this.message = message;
    }

    public String getText(Context context) {
        return message == null ? "" : message.getText(context);
    }
}
