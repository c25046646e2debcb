package epic.mychart.android.library.utilities;

public final class AppVersion
{

    /**
     * @return The version name.
     */
    public static String getVersionName() {
        return "9.8.5";
    }
}
