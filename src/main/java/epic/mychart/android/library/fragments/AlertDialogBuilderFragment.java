package epic.mychart.android.library.fragments;

/**
 * The same as {@link AlertDialogFragment} (the name some screens use).
 */
public class AlertDialogBuilderFragment extends AlertDialogFragment {

    public static AlertDialogBuilderFragment newInstance() {
        return new AlertDialogBuilderFragment();
    }
}
