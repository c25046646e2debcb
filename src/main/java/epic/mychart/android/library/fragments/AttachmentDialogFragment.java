/*
 * Shows a list dialog of the allowed ways to add an attachment and reports the user's pick to the
 * hosting activity. newInstance turns four flags into an ordered list of option codes, always in
 * the order capture, photo, video, document, and stores it in the arguments so it survives
 * recreation. onCreateDialog maps each code to a label, and a tap sends the code at that position
 * to the activity if it implements Listener.
 */
package epic.mychart.android.library.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import epic.mychart.android.library.R;

/**
 * Offers the ways to add an attachment (take a picture, pick a photo, pick a video, pick a file);
 * the choice goes to the activity when it is a {@link Listener}.
 */
public class AttachmentDialogFragment extends DialogFragment {

    /** Take a picture. */
    public static final int OPTION_CAPTURE = 0;
    /** Pick a photo. */
    public static final int OPTION_PHOTO = 1;
    /** Pick a video. */
    public static final int OPTION_VIDEO = 2;
    /** Pick a document. */
    public static final int OPTION_DOCUMENT = 3;

    /**
     * Told the chosen way.
     */
    public interface Listener {
        /**
         * option is the code of the tapped row, one of the OPTION_ constants.
         */
        void onAttachmentOptionSelected(int option);
    }

    private static final String ARG_OPTIONS = "options";

    public static AttachmentDialogFragment newInstance(boolean allowCapture, boolean allowPhotos, boolean allowVideos, boolean allowDocuments) {
        // With only capture turned off, the list is [1, 2, 3]; with every flag false it is empty,
        // and the dialog has no rows.
        ArrayList<Integer> options = new ArrayList<>();
        if (allowCapture) {
            options.add(OPTION_CAPTURE);
        }
        if (allowPhotos) {
            options.add(OPTION_PHOTO);
        }
        if (allowVideos) {
            options.add(OPTION_VIDEO);
        }
        if (allowDocuments) {
            options.add(OPTION_DOCUMENT);
        }
        AttachmentDialogFragment fragment = new AttachmentDialogFragment();
        Bundle args = new Bundle();
        args.putIntegerArrayList(ARG_OPTIONS, options);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The offered ways, in order.
     */
    @NonNull
    public List<Integer> getOptions() {
        Bundle args = getArguments();
        ArrayList<Integer> options = args == null ? null : args.getIntegerArrayList(ARG_OPTIONS);
        // Returns an empty list when there are no arguments or no stored options.
        return options == null ? new ArrayList<>() : options;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final List<Integer> options = getOptions();
        // labels stays index-aligned with options, so the clicked position maps back to its code;
        // for [1, 2, 3], which = 1 delivers 2 (OPTION_VIDEO).
        CharSequence[] labels = new CharSequence[options.size()];
        for (int i = 0; i < options.size(); i++) {
            labels[i] = getString(labelFor(options.get(i)));
        }
        return new AlertDialog.Builder(requireContext())
                .setItems(labels, (DialogInterface dialog, int which) -> {
                    // The activity is checked at tap time; if it is not a Listener or is gone, the
                    // pick is dropped while the list dialog still closes.
                    if (getActivity() instanceof Listener) {
                        ((Listener) getActivity()).onAttachmentOptionSelected(options.get(which));
                    }
                })
                .create();
    }

    /**
     * The default branch covers OPTION_DOCUMENT and any other code, so an unknown code gets the
     * document label.
     */
    private static int labelFor(int option) {
        switch (option) {
            case OPTION_CAPTURE:
                return R.string.wp_attachment_option_capture;
            case OPTION_PHOTO:
                return R.string.wp_attachment_option_photo;
            case OPTION_VIDEO:
                return R.string.wp_attachment_option_video;
            default:
                return R.string.wp_attachment_option_document;
        }
    }
}
