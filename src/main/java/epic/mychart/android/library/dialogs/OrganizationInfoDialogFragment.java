/*
 * Shows an alert with a title, a message and a lone OK button, with everything it needs kept in
 * the fragment's argument bundle so the dialog can be rebuilt after the fragment is recreated. The
 * bundle is filled in one of two ways: newInstance stores a list of organizations and a cancelable
 * flag, while textArgs stores a fixed text and is always cancelable. When the dialog is built,
 * getText turns the bundle into the message, preferring the fixed text over the organization
 * names.
 */
package epic.mychart.android.library.dialogs;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.sharedmodel.OrganizationInfo;

/**
 * A popup that names the organizations some data comes from (or a given text), with a title.
 */
public class OrganizationInfoDialogFragment extends DialogFragment {

    private static final String ARG_TITLE = "title";
    private static final String ARG_TEXT = "text";
    private static final String ARG_ORGANIZATIONS = "organizations";
    private static final String ARG_CANCELABLE = "cancelable";

    public static OrganizationInfoDialogFragment newInstance(List<OrganizationInfo> organizations, String title, boolean cancelable) {
        OrganizationInfoDialogFragment fragment = new OrganizationInfoDialogFragment();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        // putParcelableArrayList needs an ArrayList, so the list is copied into one; a null list
        // is stored as an empty one, which makes getText return an empty string.
        args.putParcelableArrayList(ARG_ORGANIZATIONS, organizations == null ? new ArrayList<>() : new ArrayList<>(organizations));
        args.putBoolean(ARG_CANCELABLE, cancelable);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets no organizations key, so getText takes the text branch whenever text is non-null.
     */
    static Bundle textArgs(String title, String text) {
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_TEXT, text);
        args.putBoolean(ARG_CANCELABLE, true);
        return args;
    }

    /**
     * The popup's text: the given text, else one organization name a line.
     */
    @NonNull
    public String getText() {
        Bundle args = getArguments();
        if (args == null) {
            return "";
        }
        // The text key, when present, wins even if organizations were also stored.
        String text = args.getString(ARG_TEXT);
        if (text != null) {
            return text;
        }
        List<OrganizationInfo> organizations = args.getParcelableArrayList(ARG_ORGANIZATIONS);
        StringBuilder names = new StringBuilder();
        if (organizations != null) {
            for (OrganizationInfo organization : organizations) {
                // Empty names are skipped, and the newline goes only before the second and later
                // names, so names "A", "", "B" give "A\nB" with no stray separators; each
                // organization and its name must be non-null.
                if (organization.getOrganizationName().isEmpty()) {
                    continue;
                }
                if (names.length() > 0) {
                    names.append('\n');
                }
                names.append(organization.getOrganizationName());
            }
        }
        return names.toString();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        // With no bundle or no flag stored, the dialog is cancelable.
        setCancelable(args == null || args.getBoolean(ARG_CANCELABLE, true));
        return new AlertDialog.Builder(requireContext())
                .setTitle(args == null ? null : args.getString(ARG_TITLE))
                .setMessage(getText())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
