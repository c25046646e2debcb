package com.brivitra.patientengagement.todo.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One section of a care-plan change ({@link ToDoChange#getChangeItems()}): tasks added or
 * removed ({@link TaskSectionList}) or a message sent ({@link MessageSentChange}).
 */
public abstract class ChangeItem implements Parcelable {

    protected SectionType sectionType;

    protected ChangeItem() {
    }

    protected ChangeItem(SectionType sectionType) {
        this.sectionType = sectionType;
    }

    public SectionType getSectionType() {
        return sectionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public abstract void writeToParcel(Parcel dest, int flags);
}
