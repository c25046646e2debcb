/*
 * Holds one tutorial step as Gson reads it from JSON: an icon name, a view id name and the names
 * of string resources for the description, with a separate name for proxy access. The getters turn
 * these names into resource ids of the app package. getDescription looks up the text, puts the
 * proxy's nickname in place of %%PATNAME, then applies this step's replacement map and after it
 * the map TutorialManager gets from its store. Only icon, viewId and descriptionString survive
 * parceling.
 */
package com.brivitra.patientengagement.core.ui.tutorials;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.core.utilities.StringUtils;

import java.util.HashMap;

/**
 * Model class for one step of a PETutorialUIModel
 */
public class PETutorialStepUIModel implements Parcelable {

    @com.google.gson.annotations.SerializedName("icon")
    private String icon;

    @com.google.gson.annotations.SerializedName("viewId")
    private String viewId;

    @com.google.gson.annotations.SerializedName("descriptionString")
    private String descriptionString;

    @com.google.gson.annotations.SerializedName("descriptionStringProxy")
    private String descriptionStringProxy;

    /**
     * Step-specific token replacements. parseTutorial sets them when a tutorial is loaded with a
     * map, and they are applied before the shared ones.
     */
    private HashMap<String, CharSequence> replacements;

    /**
     * Deep-copies a CharSequence with its spans by writing it to one Parcel, moving the raw bytes
     * into a second Parcel and reading it back. Each inserted occurrence then has its own span
     * objects, because a span object attached to the same text a second time would move rather
     * than be duplicated.
     */
    @NonNull
    private static CharSequence copyCharSequence(@NonNull CharSequence sequence) {
        Parcel source = Parcel.obtain();
        Parcel destination = Parcel.obtain();
        TextUtils.writeToParcel(sequence, source, 0);
        byte[] bytes = source.marshall();
        destination.unmarshall(bytes, 0, bytes.length);
        // Rewinds the parcel so reading starts at the first unmarshalled byte.
        destination.setDataPosition(0);
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(destination);
    }

    /**
     * Step replacements run first, so a step token can expand into text that holds a shared token,
     * and the shared pass then replaces that token.
     */
    private CharSequence applyAllReplacements(@NonNull CharSequence str) {
        CharSequence withStepReplacements = applyReplacements(str, replacements);
        return applyReplacements(withStepReplacements, TutorialManager.getReplacements());
    }

    /**
     * Returns the input unchanged for a null or empty map or for blank text. Entries with a null
     * key or a null value are skipped. Entries are applied in HashMap iteration order, which has
     * no fixed sequence, so overlapping tokens can give different results.
     */
    private static CharSequence applyReplacements(@NonNull CharSequence str, HashMap<String, CharSequence> replacements) {
        if (replacements != null && replacements.size() > 0 && !StringUtils.isBlankText(str)) {
            for (HashMap.Entry<String, CharSequence> e : replacements.entrySet()) {
                String fromStr = e.getKey();
                CharSequence toStr = e.getValue();
                if (fromStr != null && toStr != null) {
                    str = replaceAllOccurrences(str, fromStr, toStr);
                }
            }
        }
        return str;
    }

    /**
     * Searches the plain-text form but replaces inside a SpannableStringBuilder, so the spans of
     * both the source and the replacement are kept. After each replacement the search starts again
     * from the beginning. For example, replacing %N with Ann in "%N and %N" takes two passes.
     */
    private static CharSequence replaceAllOccurrences(@NonNull CharSequence source, @NonNull String replacementFrom, @NonNull CharSequence replacementTo) {
        int index = source.toString().indexOf(replacementFrom);
        SpannableStringBuilder retval = new SpannableStringBuilder(source);
        while (index > -1) {
            replacementTo = copyCharSequence(replacementTo);
            retval.replace(index, index + replacementFrom.length(), replacementTo);
            index = retval.toString().indexOf(replacementFrom);
        }
        return retval;
    }

    /**
     * Returns 0 for a null context or a blank name. Otherwise it returns the drawable id found by
     * name in the app package, which getIdentifier also reports as 0 when no such drawable exists.
     */
    int getIconResId(Context context) {
        if (context == null || StringUtils.isBlankText(icon)) {
            return 0;
        }
        return context.getResources().getIdentifier(icon, "drawable", context.getPackageName());
    }

    /**
     * Returns an empty string when there is no context or when the string resource cannot be
     * found.
     */
    CharSequence getDescription(Context context, PatientContext patientContext) {
        if (context == null) {
            return "";
        }

        String textKey = descriptionString;
        // The proxy key is used only under proxy access and only if the step defines one. In every
        // other case the regular key is used.
        if (patientContext != null && patientContext.isProxyAccess() && descriptionStringProxy != null) {
            textKey = descriptionStringProxy;
        }

        String description;
        try {
            // An unknown name gives id 0. getString(0) then throws Resources.NotFoundException,
            // which the catch below turns into empty text.
            int id = context.getResources().getIdentifier(textKey, "string", context.getPackageName());
            description = context.getResources().getString(id);
        } catch (Resources.NotFoundException e) {
            return "";
        }

        // The nickname is used whenever a proxy is present, even if isProxyAccess is false. This
        // plain String replace runs before the replacement maps, so the maps see the name already
        // in place.
        if (patientContext != null && patientContext.getProxy() != null) {
            description = description.replace("%%PATNAME", patientContext.getProxy().getNickname());
        }

        return applyAllReplacements(description);
    }

    /**
     * Same lookup as getIconResId, but for an id resource.
     */
    int getViewResId(Context context) {
        if (context == null || StringUtils.isBlankText(viewId)) {
            return 0;
        }
        return context.getResources().getIdentifier(viewId, "id", context.getPackageName());
    }

    void setReplacements(HashMap<String, CharSequence> replacements) {
        this.replacements = replacements;
    }

    /**
     * Reports whether viewId names an existing id resource. Unlike getViewResId it has no null
     * checks, so viewId and context must be non-null here.
     */
    boolean hasView(Context context) {
        int res = 0;
        if (!viewId.isEmpty()) {
            res = context.getResources().getIdentifier(viewId, "id", context.getPackageName());
        }
        return res != 0;
    }

    public static final Creator<PETutorialStepUIModel> CREATOR = new Creator<PETutorialStepUIModel>() {
        @Override
        public PETutorialStepUIModel createFromParcel(Parcel parcel) {
            return new PETutorialStepUIModel(parcel);
        }

        @Override public PETutorialStepUIModel[] newArray(int size) { return new PETutorialStepUIModel[size]; }
    };

    @Override
    public int describeContents() { return 0; }

    /**
     * Writes only the three resource names, in the order the Parcel constructor reads them. A
     * rebuilt step has no proxy key and no step replacements, so it falls back to the regular
     * description and to the shared replacements only.
     */
    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(icon);
        p.writeString(viewId);
        p.writeString(descriptionString);
    }

    private PETutorialStepUIModel(Parcel p) {
        icon = p.readString();
        viewId = p.readString();
        descriptionString = p.readString();
    }

}
