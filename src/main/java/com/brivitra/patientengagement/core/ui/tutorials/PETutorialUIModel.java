/*
 * Represents a whole tutorial: an id and an ordered list of steps read from JSON by Gson, plus the
 * PatientContext that TutorialManager attaches after parsing. Step descriptions use that context
 * to choose proxy text. Parceling carries only the steps, so a copy rebuilt from a Parcel has a
 * null id and a null patient context.
 */
package com.brivitra.patientengagement.core.ui.tutorials;

import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.session.PatientContext;

import java.util.List;

/**
 * Model class to represent a tutorial
 */
public class PETutorialUIModel implements Parcelable {

    @com.google.gson.annotations.SerializedName("tutorialId")
    private String tutorialId;

    /**
     * Set by TutorialManager.parseTutorial after parsing. The visibility checks pass it to each
     * step's getDescription.
     */
    private PatientContext patientContext;

    @com.google.gson.annotations.SerializedName("tutorialSteps")
    private List<PETutorialStepUIModel> steps;

    public String getTutorialId() { return tutorialId; }

    public PatientContext getPatientContext() { return patientContext; }

    List<PETutorialStepUIModel> getSteps() { return steps; }

    public void setPatientContext(PatientContext context) { this.patientContext = context; }

    public static final Creator<PETutorialUIModel> CREATOR = new Creator<PETutorialUIModel>() {
        @Override
        public PETutorialUIModel createFromParcel(Parcel parcel) {
            return new PETutorialUIModel(parcel);
        }

        @Override
        public PETutorialUIModel[] newArray(int size) {
            return new PETutorialUIModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeTypedList(steps);
    }

    PETutorialUIModel(List<PETutorialStepUIModel> steps) { this.steps = steps; }

    private PETutorialUIModel(Parcel p) {
        // Must mirror writeToParcel, which writes only the typed step list.
        steps = p.createTypedArrayList(PETutorialStepUIModel.CREATOR);
    }
}
