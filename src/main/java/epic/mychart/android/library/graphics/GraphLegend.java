package epic.mychart.android.library.graphics;

import androidx.annotation.Nullable;

/**
 * The legend of a flowsheet graph: what the marks of readings with metadata mean. Blood glucose
 * readings carry when they were taken (fasting, before or after a meal, bedtime); VO2 max readings
 * carry the kind of test.
 */
public final class GraphLegend {

    /**
     * The metadata some flowsheet rows carry, with the values it may have (the value sent to the
     * server and the text shown for it).
     */
    public enum MetadataType {
        BLOOD_GLUCOSE(new String[][]{
                {"1", "Fasting"},
                {"2", "Before meal"},
                {"3", "After meal"},
                {"4", "Bedtime"},
                {"5", "Other"}}),
        VO2_MAX(new String[][]{
                {"1", "Run"},
                {"2", "Walk"},
                {"3", "Cycle"},
                {"4", "Other"}});

        private final String[][] values;

        MetadataType(String[][] values) {
            this.values = values;
        }

        /**
         * The values, each as {value, text}.
         */
        public String[][] getValues() {
            String[][] copy = new String[values.length][];
            for (int i = 0; i < values.length; i++) {
                copy[i] = values[i].clone();
            }
            return copy;
        }

        /**
         * The text shown for a value, or null for a value the type does not have.
         */
        @Nullable
        public String getText(String value) {
            for (String[] pair : values) {
                if (pair[0].equals(value)) {
                    return pair[1];
                }
            }
            return null;
        }
    }

    private GraphLegend() {
    }
}
