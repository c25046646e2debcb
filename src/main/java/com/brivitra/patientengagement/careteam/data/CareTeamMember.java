/*
 * Extends the base member with care data: start and last-in-room times, roles, admitting and
 * attending flags, a color and a time frame. It turns this data into display text for a provider
 * bio. The text builders read the session's organization and the patient context. A proxy nickname
 * switches each message to its proxy form, and isCurrent decides between current and past wording.
 * Dates go through the shared DateUtil helpers, with the year shown only outside the current year.
 * The Parcel constructor and writeToParcel keep the same field order, and both run after the base
 * class fields.
 */
package com.brivitra.patientengagement.careteam.data;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Parcel;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.brivitra.patientengagement.careteam.R;
import com.brivitra.patientengagement.core.session.IPEOrganization;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.session.SessionStore;
import com.brivitra.patientengagement.core.utilities.DateUtil;
import com.brivitra.patientengagement.core.utilities.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Calendar;
import java.util.Date;

/**
 * The base model class for a care team member
 */
public class CareTeamMember extends BaseCareTeamMember {

    @SerializedName("StartInstant")
    private final Date startInstant;
    @SerializedName("LastInRoom")
    private final Date lastInRoom;
    @SerializedName("BackgroundColor")
    private final String backgroundColor;
    @SerializedName("Roles")
    private final String[] roles;
    @SerializedName("IsAdmitting")
    private final boolean admitting;
    @SerializedName("IsAttending")
    private final boolean attending;
    /**
     * Null when no time frame was deserialized; isCurrent treats that the same as Current.
     */
    @SerializedName("TimeFrame")
    private TimeFrame timeFrame;


    /**
     * Gson maps the JSON values "0", "1" and "2" to these constants, while the parcel stores the
     * ordinal, so the declaration order must be the same for writer and reader.
     */
    private enum TimeFrame {
        @SerializedName("0") Past,
        @SerializedName("1") Current,
        @SerializedName("2") Future
    }

    CareTeamMember(Parcel in) {
        super(in);
        this.backgroundColor = in.readString();
        this.roles = in.createStringArray();
        this.admitting = in.readByte() != 0;
        this.attending = in.readByte() != 0;
        // A stored -1 marks a null time frame; any other value indexes TimeFrame.values() by
        // ordinal.
        int index = in.readInt();
        this.timeFrame = index == -1 ? null : TimeFrame.values()[index];
        // Long.MIN_VALUE is the marker writeToParcel uses for a null date, so it reads back as
        // null rather than as a date.
        long time = in.readLong();
        this.startInstant = time != Long.MIN_VALUE ? new Date(time) : null;
        time = in.readLong();
        this.lastInRoom = time != Long.MIN_VALUE ? new Date(time) : null;
    }

    /**
     * Used when building a profile from a provider detail. The roles array and Date objects are
     * shared with the source member, not duplicated.
     */
    CareTeamMember(CareTeamMember member) {
        super(member);
        this.backgroundColor = member.backgroundColor;
        this.roles = member.roles;
        this.admitting = member.admitting;
        this.attending = member.attending;
        this.timeFrame = member.timeFrame;
        this.startInstant = member.startInstant;
        this.lastInRoom = member.lastInRoom;
    }

    /**
     * Example: a date in the current year gets the long month-and-day style, and one from another
     * year gets the style that adds the year.
     */
    private String formatDate(Date date) {
        boolean includeYear = !isSameYear(date);
        return DateUtil.formatDate(date, includeYear ? DateUtil.DateFormatStyle.LONG_MONTH_DATE_YEAR : DateUtil.DateFormatStyle.LONG_MONTH_DATE);

    }

    /**
     * Compares only the YEAR field of two Calendars built in the device's default time zone. So 31
     * December of last year counts as a different year even when it was yesterday.
     */
    private boolean isSameYear(Date date) {
        Calendar nowCal = Calendar.getInstance();
        Calendar calMember = Calendar.getInstance();
        calMember.setTime(date);
        return calMember.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR);

    }

    /**
     * Builds the role line. The attending label comes first, then the roles joined by the
     * organization's primary list separator, with ", " when the session has no organization or the
     * custom text is blank. Example with attending set and roles Nurse and Surgeon: attending
     * label + ", Nurse, Surgeon". The admitting label is used only when nothing else produced
     * text.
     */
    public String getRolesText(Context context) {
        String labelText = "";
        if (attending) {
            labelText = context.getResources().getString(R.string.wp_care_team_roles_attending);
        }
        if (roles != null && roles.length > 0) {
            String separator = null;
            // Both the organization context and its organization are checked because either can be
            // null; in that case separator stays null and is replaced just below.
            if (SessionStore.getInstance().getOrganizationContext() != null && SessionStore.getInstance().getOrganizationContext().getOrganization() != null)
                separator = SessionStore.getInstance().getOrganizationContext().getOrganization().getCustomText(context, IPEOrganization.OrganizationCustomString.LIST_SEPARATOR_PRIMARY);
            if (StringUtils.isBlankText(separator))
                separator = ", ";

            // Avoids a leading separator when there is no attending label.
            if (!StringUtils.isBlankText(labelText))
                labelText += separator;
            labelText += TextUtils.join(separator, roles);
        }
        if (StringUtils.isBlankText(labelText) && admitting) {
            labelText = context.getResources().getString(R.string.wp_care_team_roles_admitting);
        }


        return labelText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns null when no last-in-room time is known. Otherwise it picks one of three messages
     * (today, yesterday or an explicit date), each with a time of day. The proxy variant inserts
     * the proxy's nickname before the date and time.
     */
    public String getLastInRoomText(Context context, PatientContext patientContext) {
        if (lastInRoom == null) {
            return null;
        }

        boolean isProxyWeb = false;
        String proxyNickname = null;
        // Proxy wording applies only when proxy access is on and the proxy has a non-blank
        // nickname; a blank nickname falls back to the patient wording.
        if (patientContext.isProxyAccess() && patientContext.getProxy() != null) {
            proxyNickname = patientContext.getProxy().getNickname();
            isProxyWeb = !StringUtils.isBlankText(proxyNickname);
        }
        String time = DateUtil.formatDate(lastInRoom, DateUtil.DateFormatStyle.SHORT_HOURS_MINUTES);
        if (DateUtils.isToday(lastInRoom.getTime())) {
            return isProxyWeb ? context.getString(R.string.wp_care_team_bio_last_in_room_today_proxy, proxyNickname, time) : context.getString(R.string.wp_care_team_bio_last_in_room_today, time);
        }

        if (DateUtil.isYesterday(lastInRoom)) {
            return isProxyWeb ? context.getString(R.string.wp_care_team_bio_last_in_room_yesterday_proxy, proxyNickname, time) : context.getString(R.string.wp_care_team_bio_last_in_room_yesterday, time);
        }

        String date = formatDate(lastInRoom);
        return isProxyWeb ? context.getString(R.string.wp_care_team_bio_last_in_room_date_proxy, proxyNickname, date, time) : context.getString(R.string.wp_care_team_bio_last_in_room_date, date, time);
    }

    /**
     * The checks run in order. A member who is not current gets the past message even without a
     * start time. A current member with no start time gets null, and one who started today gets
     * the today message. All others get the formatted start date. The since-proxy string takes the
     * date before the nickname, unlike the other proxy strings.
     */
    public String getMemberSinceText(Context context, PatientContext patientContext) {
        boolean isProxyWeb = false;
        String proxyNickname = null;
        if (patientContext.isProxyAccess() && patientContext.getProxy() != null) {
            proxyNickname = patientContext.getProxy().getNickname();
            isProxyWeb = !StringUtils.isBlankText(proxyNickname);
        }

        if (!isCurrent()) { // Not current care team member
            Resources r = context.getResources();
            return (isProxyWeb) ? r.getString(R.string.wp_care_team_bio_member_past_proxy, proxyNickname) : r.getString(R.string.wp_care_team_bio_member_past);
        }
        if (startInstant == null) {
            return null;
        }

        if (DateUtils.isToday(startInstant.getTime())) {
            Resources r = context.getResources();
            return (isProxyWeb) ? r.getString(R.string.wp_care_team_bio_member_today_proxy, proxyNickname) : r.getString(R.string.wp_care_team_bio_member_today);
        }

        String date = formatDate(startInstant);
        Resources r = context.getResources();
        return (isProxyWeb) ? r.getString(R.string.wp_care_team_bio_member_since_proxy, date, proxyNickname) : r.getString(R.string.wp_care_team_bio_member_since, date);

    }

    @Override
    public boolean isProviderIdEncrypted() {
        return false;
    }

    /**
     * Returns a resolved color int, not a resource id. Outside the grey case it uses the server's
     * hex color prefixed with "#" (for example "1A2B3C" becomes "#1A2B3C"), or black when no color
     * is set. Color.parseColor throws IllegalArgumentException for text it cannot parse.
     */
    public int getBackgroundColor(Context context) {
        // Non-current members without a last-in-room time are shown in grey
        if (!isCurrent() && getLastInRoom() == null)
            return context.getResources().getColor(R.color.wp_Grey);
        else
            return !StringUtils.isBlankText(backgroundColor) ? Color.parseColor("#" + backgroundColor) : context.getResources().getColor(R.color.wp_Black);
    }

    public Date getLastInRoom() {
        return lastInRoom;
    }

    /**
     * Package-private; the recency sort in CareTeamProvider reads it.
     */
    Date getStartInstant() {
        return startInstant;
    }

    /**
     * True for Current and also when no time frame was provided.
     */
    public boolean isCurrent() {
        return timeFrame == null || timeFrame == TimeFrame.Current;
    }

    /**
     * Writes after the base fields, in the order the Parcel constructor reads them. The time frame
     * becomes its ordinal or -1, and each date becomes its epoch milliseconds or Long.MIN_VALUE
     * when null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(backgroundColor);
        dest.writeStringArray(roles);
        dest.writeByte((byte) (admitting ? 1 : 0));
        dest.writeByte((byte) (attending ? 1 : 0));
        dest.writeInt(timeFrame == null ? -1 : timeFrame.ordinal());
        long time = startInstant == null ? Long.MIN_VALUE : startInstant.getTime();
        dest.writeLong(time);
        time = lastInRoom == null ? Long.MIN_VALUE : lastInRoom.getTime();
        dest.writeLong(time);
    }

    @SuppressWarnings("WeakerAccess")
    public static final Creator<CareTeamMember> CREATOR = new Creator<CareTeamMember>() {
        @Override
        public CareTeamMember createFromParcel(Parcel in) {
            return new CareTeamMember(in);
        }

        @Override
        public CareTeamMember[] newArray(int size) {
            return new CareTeamMember[size];
        }
    };
}
