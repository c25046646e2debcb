package epic.mychart.android.library.customactivities;

/**
 * A library screen shown before anyone is logged in (login, organization list): it needs no
 * session, so its content loads as soon as it starts.
 */
public abstract class PreLoginMyChartActivity extends TitledMyChartActivity {

    @Override
    protected boolean isAuthenticated() {
        return true;
    }
}
