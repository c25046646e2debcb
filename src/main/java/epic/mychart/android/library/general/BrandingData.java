package epic.mychart.android.library.general;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The organization's branding file (JSON): its colour palette, by colour name.
 */
public class BrandingData implements Serializable {

    /**
     * The named colours of the branding (web colours such as "#00688B").
     */
    public static class Palette implements Serializable {
        @SerializedName(value = "Colors", alternate = {"colors"})
        private HashMap<String, String> colors;

        @Nullable
        public Map<String, String> getColors() {
            return colors;
        }
    }

    @SerializedName(value = "Palette", alternate = {"palette"})
    private Palette palette;

    @Nullable
    public Palette getPalette() {
        return palette;
    }

    /**
     * @param json the branding file
     * @return the branding read from it
     * @throws com.google.gson.JsonParseException when the text is no branding JSON
     */
    public static BrandingData parse(String json) {
        BrandingData data = new Gson().fromJson(json, BrandingData.class);
        return data != null ? data : new BrandingData();
    }
}
