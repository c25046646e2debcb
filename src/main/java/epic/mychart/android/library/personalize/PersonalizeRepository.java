/*
 * Saves one preference change for one person of the account. Each public update builds a
 * short-lived SettingsFragment that carries only the new value and sends it to
 * PersonalPreferencesService as a one-item list. When the server confirms, the change is applied
 * to the person, and only then is the caller's callback told. A photo is first decoded from its
 * content URI; if it cannot be read, the caller is told of failure at once and no request is sent.
 */
package epic.mychart.android.library.personalize;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.brivitra.patientengagement.core.session.Person;

import epic.mychart.android.library.general.PatientAccess;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;

/**
 * Saves one change of a person's personal preferences on the server (a new photo, nickname or
 * colour) and applies it to the person once saved.
 */
public final class PersonalizeRepository {

    public interface ImageUploadCallback {
        void onSucceeded();

        void onFailed();
    }

    public interface NicknameUpdateCallback {
        void onSucceeded();

        void onFailed();
    }

    public interface ColorUpdateCallback {
        void onSucceeded();

        void onFailed();
    }

    /**
     * Shared form of the three public callbacks, so that save needs only one success path and one
     * failure path; each public method passes both calls on unchanged.
     */
    private interface Done {
        void onSucceeded();

        void onFailed();
    }

    private PersonalizeRepository() {
    }

    /**
     * Whether the patient may personalize the people of the account.
     */
    public static boolean isPersonalizeAvailable() {
        return Personalization.isEnabled();
    }

    public static boolean isNicknameEditable() {
        return Personalization.isEnabled();
    }

    /**
     * Sends the picture at {@code imageUri} as the person's new photo.
     */
    public static void uploadPhoto(Context context, PatientAccess patient, Uri imageUri, final ImageUploadCallback callback) {
        // Null comes back for a null context or URI, a null stream, an IO or security failure, or
        // data that does not decode as an image; each of these fails synchronously.
        Bitmap bitmap = readBitmap(context, imageUri);
        if (bitmap == null) {
            callback.onFailed();
            return;
        }
        // With a null context the constructor does not load the person's current photo, so the
        // item holds only the new one.
        SettingsFragment item = new SettingsFragment(null, asPerson(patient));
        item.setPhoto(bitmap);
        save(item, new Done() {
            @Override
            public void onSucceeded() {
                callback.onSucceeded();
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }
        });
    }

    public static void updateNickname(PatientAccess patient, String nickname, final NicknameUpdateCallback callback) {
        SettingsFragment item = new SettingsFragment(null, asPerson(patient));
        item.setNickname(nickname);
        save(item, new Done() {
            @Override
            public void onSucceeded() {
                callback.onSucceeded();
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }
        });
    }

    public static void updateColor(PatientAccess patient, int color, final ColorUpdateCallback callback) {
        SettingsFragment item = new SettingsFragment(null, asPerson(patient));
        item.setColor(color);
        save(item, new Done() {
            @Override
            public void onSucceeded() {
                callback.onSucceeded();
            }

            @Override
            public void onFailed() {
                callback.onFailed();
            }
        });
    }

    private static void save(final SettingsFragment item, final Done done) {
        PersonalPreferencesService.PersonalPreferencesUpdater.save(Collections.singletonList(item), new PersonalPreferencesService.UpdateCallback() {
            @Override
            public void onSuccess() {
                // The person is updated only after the server confirms, and before the caller
                // hears of success, so the callback already sees the new value; on failure the
                // person keeps its old values.
                item.commitChanges();
                done.onSucceeded();
            }

            @Override
            public void onFailure() {
                done.onFailed();
            }
        });
    }

    @Nullable
    private static Person asPerson(PatientAccess patient) {
        // A patient that is not a Person gives null; the item then has no person ID and
        // commitChanges does nothing, though the request is still sent.
        return patient instanceof Person ? (Person) patient : null;
    }

    @Nullable
    private static Bitmap readBitmap(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        // Try-with-resources closes the stream on every path; openInputStream can also return
        // null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
