/*
 * Carries a section type, inherited from ChangeItem, with its tasks across parcels. The section
 * type is sent as an int and the tasks as a typed list of EncounterType.
 */
package com.brivitra.patientengagement.todo.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A section type together with its list of tasks.
 */
public class TaskSectionList extends ChangeItem implements Parcelable {

    private List<EncounterType> tasks;

    public TaskSectionList() {
        // Empty constructor
    }

    public TaskSectionList(Parcel in) {
        // Sets the inherited sectionType field directly instead of going through the super
        // constructor.
        sectionType = SectionType.fromInt(in.readInt());
        this.tasks = new ArrayList<>();
        // Reads the list with EncounterType.CREATOR, which matches the writeTypedList call in
        // writeToParcel.
        in.readTypedList(tasks, EncounterType.CREATOR);
    }

    public TaskSectionList(SectionType type, List<EncounterType> tasks) {
        super(type);
        // Keeps the caller's list itself, so later changes to it show through getTasks.
        this.tasks = tasks;
    }

    public static final Parcelable.Creator<TaskSectionList> CREATOR = new Parcelable.Creator<TaskSectionList>() {
        public TaskSectionList createFromParcel(Parcel in) {
            return new TaskSectionList(in);
        }

        public TaskSectionList[] newArray(int size) {
            return new TaskSectionList[size];
        }
    };

    public List<EncounterType> getTasks() {
        return tasks;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(sectionType.getValue());
        dest.writeTypedList(tasks);
    }
}
