/*
 * Stand-in for Google Play services fitness (not served by any registry): subscribes the app to
 * background recording of a data type. The fitness service is a host this machine lacks, so the
 * subscription is kept on the device by LocalFitnessStore.
 */
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Recording subscriptions for one account.
 */
public class RecordingClient {

    private final GoogleSignInAccount account;
    private final LocalFitnessStore store;

    RecordingClient(Context context, GoogleSignInAccount account) {
        this.account = account;
        this.store = new LocalFitnessStore(context);
    }

    /**
     * Subscribes to the type (subscribing again is allowed). Fails with an ApiException when no
     * account is signed in or the account lacks the type's scope.
     */
    public Task<Void> subscribe(DataType dataType) {
        ApiException denied = LocalFitnessStore.checkAccess(account, dataType, false);
        if (denied != null) {
            return Tasks.forException(denied);
        }
        store.subscribe(dataType);
        return Tasks.forResult(null);
    }
}
