package com.brivitra.patientengagement.authentication.login.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.biometrics.BiometricManager;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.brivitra.patientengagement.authentication.R;

import java.util.concurrent.Executor;

/**
 * Biometric (fingerprint / face) login: whether the device can do it, and the system prompt that
 * confirms the user before a stored device token is used.
 */
public class BiometricUtils {

    /**
     * Outcome of a biometric prompt. onSuccess is required; the other outcomes do nothing unless a
     * caller overrides them.
     */
    public interface IOnBiometricLogin {
        void onSuccess();

        /**
         * The user dismissed the prompt or pressed its cancel button.
         */
        default void onCancel() {
        }

        /**
         * The prompt ended with an error other than a cancel or a lockout.
         */
        default void onFailure() {
        }

        /**
         * Too many failed attempts: the sensor is locked out.
         */
        default void onMaxAttempts() {
        }
    }

    private BiometricUtils() {
    }

    /**
     * True when the device has biometric hardware with at least one enrolled biometric.
     */
    public static boolean isBiometricAvailable(Context context) {
        if (context == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return false;
        }
        PackageManager packageManager = context.getPackageManager();
        if (packageManager == null
                || !(packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)
                || packageManager.hasSystemFeature(PackageManager.FEATURE_FACE)
                || packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS))) {
            return false;
        }
        BiometricManager biometricManager = context.getSystemService(BiometricManager.class);
        return biometricManager != null && biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS;
    }

    public static void showBiometricPrompt(Fragment fragment, String title, IOnBiometricLogin listener) {
        if (fragment == null || fragment.getActivity() == null) {
            if (listener != null) {
                listener.onCancel();
            }
            return;
        }
        showBiometricPrompt(fragment.getActivity(), title, listener);
    }

    /**
     * Shows the system biometric prompt titled with the given text and reports its outcome.
     */
    public static void showBiometricPrompt(Activity activity, String title, final IOnBiometricLogin listener) {
        if (activity == null || listener == null) {
            return;
        }
        if (!isBiometricAvailable(activity)) {
            listener.onFailure();
            return;
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        Executor executor = handler::post;
        BiometricPrompt prompt = new BiometricPrompt.Builder(activity)
                .setTitle(title == null ? "" : title)
                .setSubtitle(activity.getString(R.string.wp_biometric_prompt_subtitle))
                .setNegativeButton(activity.getString(R.string.wp_generic_cancel), executor,
                        (dialog, which) -> listener.onCancel())
                .build();
        prompt.authenticate(new CancellationSignal(), executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                listener.onSuccess();
            }

            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                switch (errorCode) {
                    case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT:
                    case BiometricPrompt.BIOMETRIC_ERROR_LOCKOUT_PERMANENT:
                        listener.onMaxAttempts();
                        break;
                    case BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED:
                    case BiometricPrompt.BIOMETRIC_ERROR_CANCELED:
                        listener.onCancel();
                        break;
                    default:
                        listener.onFailure();
                        break;
                }
            }
        });
    }
}
