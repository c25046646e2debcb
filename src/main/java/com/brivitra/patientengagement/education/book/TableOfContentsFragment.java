/*
 * Shows a list dialog of an education book's pages, taking the book from the parent fragment
 * through Callbacks and sending the chosen page's key back to it. The dialog is built once from
 * the book as it stands at creation; a parent that does not implement Callbacks, or has no book
 * yet, yields a dialog with no entries.
 */
package com.brivitra.patientengagement.education.book;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.brivitra.patientengagement.core.session.PatientContext;
import com.brivitra.patientengagement.education.R;
import com.brivitra.patientengagement.education.models.EducationBook;
import com.brivitra.patientengagement.education.models.EducationItem;
import com.brivitra.patientengagement.education.models.EducationPage;

import java.util.List;

/**
 * The table of contents of an education book: its pages, numbered; choosing one opens it in the
 * book (the parent fragment).
 */
public class TableOfContentsFragment extends DialogFragment {
    private static final String KEY_PATIENT_CONTEXT = ".education.book.TableOfContentsFragment.KEY_PATIENT_CONTEXT";
    private static final String KEY_IS_ENCOUNTER = ".education.book.TableOfContentsFragment.KEY_IS_ENCOUNTER";

    /**
     * The book the table of contents belongs to.
     */
    public interface Callbacks {
        EducationBook getBook();

        EducationItem getEducationItem();

        void onPageSelected(String pageId);

        /**
         * Back pressed while the book shows: true when the book handled it.
         */
        boolean handleBackPressed();
    }

    /**
     * The patient context and encounter flag go into the arguments so they survive the fragment
     * being recreated.
     */
    public static TableOfContentsFragment newInstance(PatientContext patientContext, boolean isEncounter) {
        TableOfContentsFragment fragment = new TableOfContentsFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PATIENT_CONTEXT, patientContext);
        args.putBoolean(KEY_IS_ENCOUNTER, isEncounter);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    private Callbacks getCallbacks() {
        return getParentFragment() instanceof Callbacks ? (Callbacks) getParentFragment() : null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Callbacks callbacks = getCallbacks();
        EducationBook book = callbacks == null ? null : callbacks.getBook();
        final List<EducationPage> pages = book == null ? null : book.getPages();
        int count = pages == null ? 0 : pages.size();
        CharSequence[] labels = new CharSequence[count];
        for (int i = 0; i < count; i++) {
            // Each label is the page number over the total, so with three pages the second row is
            // built from "2" and "3".
            labels[i] = getString(R.string.wp_education_book_navigation_current_page_number_label, String.valueOf(i + 1), String.valueOf(count));
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(book != null && book.getTitle() != null ? book.getTitle() : getString(R.string.wp_education_book_menu_contents_title))
                .setItems(labels, (dialog, which) -> {
                    // The parent is looked up again at tap time rather than reused from creation,
                    // so a parent that is gone or no longer a Callbacks gets nothing.
                    Callbacks current = getCallbacks();
                    if (current != null && pages != null) {
                        current.onPageSelected(pages.get(which).getIedKey());
                    }
                })
                .create();
    }
}
