/*
 * Wraps an instruction text provider as a list item; the text is resolved only when getText is
 * called with a context.
 */
package epic.mychart.android.library.appointments.ViewModels;

import android.content.Context;

import epic.mychart.android.library.customobjects.AppointmentTextProvider;

public class InstructionTextItemViewModel implements AppointmentListItemViewModel {

    private AppointmentTextProvider text;

    public InstructionTextItemViewModel(AppointmentTextProvider text) {
      this.text = text;
    }

    public String getText(Context context) {
        return text.getText(context);
    }

}
