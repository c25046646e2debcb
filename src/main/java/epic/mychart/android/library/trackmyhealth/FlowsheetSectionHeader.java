package epic.mychart.android.library.trackmyhealth;

/**
 * A heading in the list of flowsheets ("Active", "Completed"); not a flowsheet of its own.
 */
class FlowsheetSectionHeader extends Flowsheet {

    private final String headerText;

    FlowsheetSectionHeader(String headerText) {
        this.headerText = headerText;
    }

    String getHeaderText() {
        return headerText;
    }
}
