package epic.mychart.android.library.messages;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.brivitra.patientengagement.core.component.MyChartComponent;

import epic.mychart.android.library.custominterfaces.IParcelable;
import epic.mychart.android.library.sharedmodel.OrganizationInfo;
import epic.mychart.android.library.sharedmodel.Provider;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * A person or pool a medical advice message can be sent to (a provider of the patient's care
 * team), read from the {@code <Recipient>} elements of the medical advice settings.
 */
public class MessageRecipient implements IParcelable {

    private String recipientId = "";
    private String providerId = "";
    private String name = "";
    private String specialty = "";
    private String photoUrl = "";
    private boolean pcp;
    private boolean idEncrypted;
    private OrganizationInfo organization;
    private String displayName;

    public MessageRecipient() {
    }

    /**
     * A recipient for a provider that another screen (the care team, a component) passes in.
     */
    public MessageRecipient(MyChartComponent.ProviderInfo provider) {
        this.recipientId = nullToEmpty(provider.getId());
        this.providerId = nullToEmpty(provider.getId());
        this.name = nullToEmpty(provider.getName());
        this.photoUrl = nullToEmpty(provider.getPhotoUrl());
        this.pcp = provider.isPcp();
        this.idEncrypted = provider.isIdEncrypted();
    }

    /**
     * A recipient for a provider that a deep link names.
     */
    public MessageRecipient(Provider provider) {
        this.recipientId = nullToEmpty(provider.getId());
        this.providerId = nullToEmpty(provider.getId());
        this.name = nullToEmpty(provider.getName());
        this.photoUrl = nullToEmpty(provider.getPhotoUrl());
    }

    protected MessageRecipient(Parcel in) {
        recipientId = in.readString();
        providerId = in.readString();
        name = in.readString();
        specialty = in.readString();
        photoUrl = in.readString();
        pcp = in.readByte() != 0;
        idEncrypted = in.readByte() != 0;
        organization = in.readParcelable(OrganizationInfo.class.getClassLoader());
    }

    public static final Parcelable.Creator<MessageRecipient> CREATOR = new Parcelable.Creator<MessageRecipient>() {
        @Override
        public MessageRecipient createFromParcel(Parcel in) {
            return new MessageRecipient(in);
        }

        @Override
        public MessageRecipient[] newArray(int size) {
            return new MessageRecipient[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(recipientId);
        dest.writeString(providerId);
        dest.writeString(name);
        dest.writeString(specialty);
        dest.writeString(photoUrl);
        dest.writeByte((byte) (pcp ? 1 : 0));
        dest.writeByte((byte) (idEncrypted ? 1 : 0));
        dest.writeParcelable(organization, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void parseXml(XmlPullParser parser, String endTag) throws XmlPullParserException, IOException {
        int event = parser.next();
        while (MessageXml.inside(parser, event, endTag)) {
            if (event == XmlPullParser.START_TAG) {
                switch (MessageXml.tag(parser)) {
                    case "id":
                    case "recipientid":
                        recipientId = MessageXml.text(parser);
                        if (providerId.isEmpty()) {
                            providerId = recipientId;
                        }
                        break;
                    case "providerid":
                        providerId = MessageXml.text(parser);
                        break;
                    case "name":
                    case "displayname":
                        name = MessageXml.text(parser);
                        break;
                    case "specialty":
                        specialty = MessageXml.text(parser);
                        break;
                    case "ispcp":
                        pcp = MessageXml.bool(parser);
                        break;
                    case "photourl":
                        photoUrl = MessageXml.text(parser);
                        break;
                    default:
                        break;
                }
            }
            event = parser.next();
        }
    }

    /**
     * Fills a recipient that a message header names (sender or addressee).
     */
    void parseName(String name, String id) {
        this.name = nullToEmpty(name);
        this.recipientId = nullToEmpty(id);
        this.providerId = this.recipientId;
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public String getRecipientId() {
        return recipientId;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getName() {
        return name;
    }

    public OrganizationInfo getOrganization() {
        return organization;
    }

    public void setOrganization(OrganizationInfo organization) {
        this.organization = organization;
    }

    /**
     * The name as the message screens show it (the formatted name).
     */
    public String getFormattedName(Context context) {
        return NameFormatter.formatName(name);
    }

    /**
     * The name shown in the recipient choice: the name, followed by the specialty when there is
     * one. {@link #prepareForDisplay(Context)} fixes it once for a list.
     */
    public String getDisplayName(Context context) {
        if (displayName == null) {
            prepareForDisplay(context);
        }
        return displayName;
    }

    public void prepareForDisplay(Context context) {
        String formatted = getFormattedName(context);
        if (specialty != null && !specialty.isEmpty()) {
            displayName = formatted + " (" + specialty + ")";
        } else {
            displayName = formatted;
        }
    }

    /**
     * Whether this recipient stands for the same person as another one (same id, or, when either
     * has no id, the same name).
     */
    public boolean matches(MessageRecipient other) {
        if (other == null) {
            return false;
        }
        if (!recipientId.isEmpty() && !other.recipientId.isEmpty()) {
            return recipientId.equals(other.recipientId) || recipientId.equals(other.providerId);
        }
        return name.equalsIgnoreCase(other.name);
    }

    @Override
    public String toString() {
        return name;
    }
}
