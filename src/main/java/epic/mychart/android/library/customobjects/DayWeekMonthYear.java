package epic.mychart.android.library.customobjects;

/**
 * The time ranges a flowsheet graph shows. The graph's tabs leave out DAY, so a range's tab
 * position depends on whether the graph is shown.
 */
public enum DayWeekMonthYear {
    DAY,
    WEEK,
    MONTH,
    YEAR;

    /**
     * The range's position among the tabs.
     *
     * @param isGraph whether the tabs are the graph's (which have no DAY tab)
     */
    public int getPosition(boolean isGraph) {
        return isGraph ? Math.max(ordinal() - 1, 0) : ordinal();
    }
}
