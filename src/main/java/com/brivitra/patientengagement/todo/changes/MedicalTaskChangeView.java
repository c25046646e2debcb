/*
 * Shows one EncounterType as a change row: the icon is chosen from the encounter's type, the title
 * comes from the encounter, and there are no details.
 */
package com.brivitra.patientengagement.todo.changes;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brivitra.patientengagement.todo.R;
import com.brivitra.patientengagement.todo.models.EncounterType;

public class MedicalTaskChangeView extends ChangeItemView<EncounterType> {
    public MedicalTaskChangeView(Context context) {
        super(context);
    }

    @Override
    public Drawable getIcon(Context context, EncounterType encounterType) {
        int drawableResID;
        // Any type not listed here, including types added later, falls back to the general task
        // icon.
        switch (encounterType.getType()) {
            case APPOINTMENT:
                drawableResID = R.drawable.wp_icon_appointment_task;
                break;
            case QUESTIONNAIRE:
                drawableResID = R.drawable.wp_icon_questionnaire;
                break;
            case EDUCATION:
                drawableResID = R.drawable.wp_icon_education_task;
                break;
            case FLOWSHEET:
                drawableResID = R.drawable.wp_icon_flowsheet_task;
                break;
            case MAR:
                drawableResID = R.drawable.wp_icon_med_task;
                break;
            default:
                drawableResID = R.drawable.wp_icon_general_task;
                break;
        }

        return context.getDrawable(drawableResID);
    }

    @Override
    public String getTitle(Context context, EncounterType data) {
        return data.getTitle();
    }

    @Override
    public String getDetails(Context context, EncounterType data) {
        // A null detail counts as blank in ChangeItemView.bind, which hides the details line for
        // every task row.
        return null;
    }
}
