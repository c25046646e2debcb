/*
 * Carries a message-sent section through an Android Parcel: writeToParcel writes the section type
 * as an int and then the provider, and the Parcel constructor reads them back in that order, so
 * the two must change together.
 */
package com.brivitra.patientengagement.todo.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A care-plan change section telling that a message was sent, to a care provider when one is
 * known and to the clinic otherwise.
 */
public class MessageSentChange extends ChangeItem {

    private CareProvider provider;

    public MessageSentChange() {
        super(SectionType.MESSAGE_SENT);
    }

    public MessageSentChange(CareProvider provider) {
        super(SectionType.MESSAGE_SENT);
        this.provider = provider;
    }

    protected MessageSentChange(Parcel in) {
        // Uses the type read from the parcel instead of fixing MESSAGE_SENT, so the copy gets
        // whatever value writeToParcel wrote.
        super(SectionType.fromInt(in.readInt()));
        provider = in.readParcelable(CareProvider.class.getClassLoader());
    }

    public static final Parcelable.Creator<MessageSentChange> CREATOR = new Parcelable.Creator<MessageSentChange>() {
        public MessageSentChange createFromParcel(Parcel in) {
            return new MessageSentChange(in);
        }

        public MessageSentChange[] newArray(int size) {
            return new MessageSentChange[size];
        }
    };

    /**
     * False when built with the no-argument constructor or given a null provider.
     */
    public boolean hasProvider() {
        return provider != null;
    }

    public CareProvider getProvider() {
        return provider;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null type is written as MESSAGE_SENT's value, so a copy of such an instance comes back
        // as MESSAGE_SENT.
        dest.writeInt(sectionType == null ? SectionType.MESSAGE_SENT.getValue() : sectionType.getValue());
        dest.writeParcelable(provider, flags);
    }
}
