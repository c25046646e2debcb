/*
 * Base ViewModel with a public loading status that starts as UNSPECIFIED; with no setter, the
 * field is assigned directly.
 */
package com.brivitra.patientengagement.core.model;

import androidx.lifecycle.ViewModel;

public abstract class LiveModel extends ViewModel {

    public LoadingStatus _loadingStatus = LoadingStatus.UNSPECIFIED;

    public LoadingStatus getLoadingStatus() {
        return _loadingStatus;
    }

    public enum LoadingStatus {
        UNSPECIFIED,
        LOADING,
        SUCCESS,
        FAILURE,
        CANCELED
    }
}
