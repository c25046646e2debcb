/*
 * Represents an encounter parsed by Gson that can also travel in a Parcel, and exposes it through
 * the Bedside interface. Greeting, header, short description, date text and icon are delegated to
 * the encounter's NowContext, and each of these falls back to null, an empty string or 0 when the
 * context is missing. The Features list is read through the nested adapter factory, which drops
 * any feature that has no activity. The Parcel stores the context as its ordinal and each date as
 * epoch milliseconds, with -1 and Long.MIN_VALUE marking null, in an order that the Parcel
 * constructor must mirror exactly.
 */
package com.brivitra.patientengagement.mychartnow.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.alerts.Alert;
import com.brivitra.patientengagement.core.alerts.IPEAlert;
import com.brivitra.patientengagement.core.session.Bedside;
import com.brivitra.patientengagement.core.session.Patient;
import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.webservice.annotation.UrlType;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings("MemberName")
public class NowEncounter implements Bedside, Parcelable {

    @SuppressWarnings("unused")
    @SerializedName("NowContextID")
    private NowContext contextId;

    /**
     * Read through FeatureAdapterFactory, so after parsing the list holds only features that have
     * a non-null activity; it is null if the JSON value was null.
     */
    @SuppressWarnings("unused")
    @JsonAdapter(FeatureAdapterFactory.class)
    @SerializedName("Features")
    private ArrayList<NowFeature> features;

    @SuppressWarnings("unused")
    @SerializedName("EncounterReasons")
    private ArrayList<EncounterReason> encounterReasons;

    @SuppressWarnings("unused")
    @SerializedName("StartInstant")
    private Date startInstant;

    @SuppressWarnings("unused")
    @SerializedName("EndInstant")
    private Date endInstant;

    @SuppressWarnings("unused")
    @SerializedName("ContactSerialNumber")
    private String contactSerialNumber;

    @SuppressWarnings("unused")
    @SerializedName("DepartmentName")
    private String departmentName;

    @SuppressWarnings("unused")
    @SerializedName("LocationName")
    private String locationName;

    @SuppressWarnings("unused")
    @SerializedName("EncounterURI")
    private String encounterUri;

    @SerializedName("UniqueContactIdentifier")
    private String uniqueContactIdentifier;

    /**
     * Fields stay null until Gson fills them from the JSON keys.
     */
    NowEncounter() {

    }

    @Nullable
    public ArrayList<EncounterReason> getEncounterReasons() {
        return encounterReasons;
    }

    @Override
    public List<Alert> getAlerts(Patient patient) {
        // Builds a new list on each call from the patient's alerts, keeping only those that are
        // Alert instances and preserving their order; no encounter field takes part in the
        // filtering.
        List<Alert> encounterAlerts = new ArrayList<>();
        for (IPEAlert alert : patient.getAlerts()) {
            if (alert instanceof Alert) {
                encounterAlerts.add((Alert) alert);
            }
        }
        return encounterAlerts;
    }

    @Override
    public String getName() {
        // Returns the same unique contact identifier as getUci, not a display name.
        return uniqueContactIdentifier;
    }

    @Override
    public String getDescription() {
        return NowContext.getStringFromValue(contextId);
    }

    @Override
    public String getIdentifier() {
        return contactSerialNumber;
    }

    /**
     * The encounter's unique contact identifier, sent with the CSN to the encounter services.
     */
    @Override
    public String getUci() {
        return uniqueContactIdentifier;
    }

    @Override
    public String getWebServiceUrl(UrlType forceUrlType) {
        // Returns the stored encounter URI whatever forceUrlType asks for.
        return encounterUri;
    }

    @Nullable
    public CharSequence getWelcomeGreeting(Context context, PatientContext patientContext) {
        // Passes this encounter into the context so the greeting can draw on its data; returns
        // null when no context was parsed.
        return contextId == null ? null : contextId.getWelcomeGreeting(context, patientContext, this);
    }

    @Nullable
    public CharSequence getWelcomeHeader(Context context, PatientContext patientContext) {
        return contextId == null ? null : contextId.getWelcomeHeader(context, patientContext, this);
    }

    public CharSequence getShortDescription(Context context, PatientContext patientContext) {
        return contextId == null ? "" : contextId.getShortDescription(context, patientContext) ;
    }

    public CharSequence getStartDateText(Context context) {
        // Yields an empty string if the start instant, the context type or the Android Context is
        // null; otherwise the context formats the date.
        return startInstant == null || contextId == null || context == null ? "" : contextId.getStartDateString(context, startInstant);
    }

    public CharSequence getEndDateText(Context context) {
        return endInstant == null || contextId == null || context == null ? "" : contextId.getEndDateString(context, endInstant);
    }

    public ArrayList<NowFeature> getFeatures() {
        return features;
    }

    public String getLocationName() {
        return locationName;
    }

    public int getIcon() {
        // Returns 0 when there is no context, which refers to no drawable resource.
        return contextId != null ? contextId.getIcon() : 0;
    }

    @Nullable
    public NowContext getContextType() {
        return contextId;
    }

    // Parcelable constructor and methods
    private NowEncounter(Parcel in) {
        // -1 is the null marker written by writeToParcel; any other value is an index into
        // NowContext.values(), so both sides rely on the same enum order.
        int tmpContextId = in.readInt();
        this.contextId = tmpContextId == -1 ? null : NowContext.values()[tmpContextId];
        this.contactSerialNumber = in.readString();
        this.departmentName = in.readString();
        this.locationName = in.readString();
        long tmpStartInstant = in.readLong();
        // Long.MIN_VALUE is the sentinel writeToParcel uses for a null date, so null survives the
        // round trip.
        this.startInstant = tmpStartInstant == Long.MIN_VALUE ? null : new Date(tmpStartInstant);
        long tmpEndInstant = in.readLong();
        this.endInstant = tmpEndInstant == Long.MIN_VALUE ? null : new Date(tmpEndInstant);
        // A list written as null by writeTypedList comes back null rather than empty, keeping the
        // same nullability as after Gson parsing.
        this.encounterReasons = in.createTypedArrayList(EncounterReason.CREATOR);
        this.features = in.createTypedArrayList(NowFeature.CREATOR);
        this.encounterUri = in.readString();
        this.uniqueContactIdentifier = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here (context, serial number, department, location, start, end, reasons,
        // features, URI, identifier) must stay identical to the reads in the Parcel constructor,
        // or every later field is read from the wrong position.
        dest.writeInt(this.contextId == null ? -1 : contextId.ordinal());
        dest.writeString(this.contactSerialNumber);
        dest.writeString(this.departmentName);
        dest.writeString(this.locationName);
        dest.writeLong(this.startInstant == null ? Long.MIN_VALUE : this.startInstant.getTime());
        dest.writeLong(this.endInstant == null ? Long.MIN_VALUE : this.endInstant.getTime());
        dest.writeTypedList(this.encounterReasons);
        dest.writeTypedList(this.features);
        dest.writeString(this.encounterUri);
        dest.writeString(this.uniqueContactIdentifier);
    }

    public static final Parcelable.Creator<NowEncounter> CREATOR = new Parcelable.Creator<NowEncounter>() {
        @Override
        public NowEncounter createFromParcel(Parcel source) {
            return new NowEncounter(source);
        }

        @Override
        public NowEncounter[] newArray(int size) {
            return new NowEncounter[size];
        }
    };

    /**
     * Supplies an adapter only for ArrayList<NowFeature>; for any other type it returns null, so
     * Gson supplies no adapter from this factory for that type.
     */
    class FeatureAdapterFactory implements TypeAdapterFactory {

        // Drops features without an activity while reading the list
        private TypeAdapter<ArrayList<NowFeature>> createListAdapter(final TypeAdapter<NowFeature> adapter) {
            return new TypeAdapter<ArrayList<NowFeature>>() {
                @Override
                public void write(JsonWriter out, ArrayList<NowFeature> value)
                        throws IOException {
                    // Writes a null list as JSON null rather than as an empty array.
                    if (value == null) {
                        out.nullValue();
                        return;
                    }

                    out.beginArray();
                    for (NowFeature f : value) {
                        adapter.write(out, f);
                    }
                    out.endArray();
                }

                @Override
                public ArrayList<NowFeature> read(JsonReader in) throws IOException {
                    // Returns null for a JSON null, so the features field can be null instead of
                    // an empty list.
                    if (in.peek() == JsonToken.NULL) {
                        in.nextNull();
                        return null;
                    }

                    ArrayList<NowFeature> list = new ArrayList<NowFeature>();
                    in.beginArray();
                    while (in.hasNext()) {
                        NowFeature result = adapter.read(in);
                        // Skips null elements and features whose activity is null, for example an
                        // Activity value that matches no FeatureActivity constant, since Gson's
                        // enum adapter yields null for it. An array of three items where one is
                        // null and one lacks a known activity yields a list of one.
                        if (result != null && result.getActivity() != null) {
                            list.add(result);
                        }
                    }
                    in.endArray();

                    return list;
                }
            };
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            TypeAdapter<T> adapter = null;
            Type t = type.getType();
            // The raw type alone cannot identify the element type, so the factory also requires a
            // parameterized type whose first type argument can be checked.
            if (type.getRawType() == ArrayList.class && t instanceof ParameterizedType) {
                Type[] typeArguments = ((ParameterizedType) t).getActualTypeArguments();
                if (typeArguments[0] == TypeToken.get(NowFeature.class).getType()) {
                    // Each element is handled by Gson's normal adapter for NowFeature; this
                    // factory adds only the list handling and the filtering.
                    adapter = (TypeAdapter<T>) createListAdapter(gson.getAdapter(NowFeature.class));
                }
            }
            return adapter;
        }

    }

}
