package com.brivitra.patientengagement.core.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Helpers for the library's fragments.
 */
public final class FragmentUtils {

    private FragmentUtils() {
    }

    /**
     * Makes sure the fragment has an arguments bundle before it binds its view model, so that
     * state it keeps there survives recreation. A fragment whose state is saved already is left
     * alone (its arguments can no longer be set).
     */
    public static void prepare(Fragment fragment) {
        if (fragment.getArguments() == null && !fragment.isStateSaved()) {
            fragment.setArguments(new Bundle());
        }
    }
}
