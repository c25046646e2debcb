/*
 * Single-method callback interface whose onComplete takes no arguments and returns nothing.
 */
package epic.mychart.android.library.appointments;

public interface ActionCallback {
    void onComplete();
}
