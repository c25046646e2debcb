package epic.mychart.android.library.dialogs;

import java.util.List;

import epic.mychart.android.library.sharedmodel.OrganizationInfo;

/**
 * The organizations popup of the lists' headers (see {@link OrganizationInfoDialogFragment}).
 */
public class OrganizationInfoDialog extends OrganizationInfoDialogFragment {

    /**
     * A popup naming the organizations.
     */
    public static OrganizationInfoDialog newInstance(List<OrganizationInfo> organizations, String title) {
        OrganizationInfoDialog dialog = new OrganizationInfoDialog();
        dialog.setArguments(OrganizationInfoDialogFragment.newInstance(organizations, title, true).getArguments());
        return dialog;
    }

    /**
     * A popup with a title and a text.
     */
    public static OrganizationInfoDialog newInstance(String title, String text) {
        OrganizationInfoDialog dialog = new OrganizationInfoDialog();
        dialog.setArguments(textArgs(title, text));
        return dialog;
    }
}
