package epic.mychart.android.library.customactivities;

/**
 * A library screen shown while a user is logged in; its content loads once the session is ready.
 */
public abstract class PostLoginMyChartActivity extends TitledMyChartActivity {
}
