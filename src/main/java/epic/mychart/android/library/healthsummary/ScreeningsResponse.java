/*
 * Gson fills the list from the "Screenings" array of the JSON response.
 */
package epic.mychart.android.library.healthsummary;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ScreeningsResponse {
    @SerializedName("Screenings")
    private List<Screening> screenings;

    public List<Screening> getScreenings() {
        return screenings;
    }
}
