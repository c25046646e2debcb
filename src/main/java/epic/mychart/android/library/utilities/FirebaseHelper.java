package epic.mychart.android.library.utilities;

import android.content.Context;

import com.google.firebase.FirebaseApp;

import java.util.List;

/**
 * The Firebase app the library's push notifications use: the host app's default one.
 */
public final class FirebaseHelper {

    private FirebaseHelper() {
    }

    /**
     * The Firebase app, or null when the host app has none set up.
     */
    public static FirebaseApp getFirebaseApp(Context context) {
        try {
            List<FirebaseApp> apps = FirebaseApp.getApps(context);
            if (apps.isEmpty()) {
                return FirebaseApp.initializeApp(context);
            }
            return FirebaseApp.getInstance();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
