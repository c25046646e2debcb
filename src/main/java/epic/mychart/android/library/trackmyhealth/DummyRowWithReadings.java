package epic.mychart.android.library.trackmyhealth;

/**
 * The heading of a group of rows in the entry form; it takes no value.
 */
public class DummyRowWithReadings extends FlowsheetRowWithReadings {

    private final String groupName;

    public DummyRowWithReadings(String groupName) {
        super(null);
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    @Override
    public String getName() {
        return groupName;
    }

    @Override
    public String getDisplayName() {
        return groupName;
    }
}
