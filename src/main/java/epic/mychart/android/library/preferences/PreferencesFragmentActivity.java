/*
 * Builds its layout in code as a single frame and places the account settings fragment in it,
 * adding the fragment only when the activity is first created.
 */
package epic.mychart.android.library.preferences;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import epic.mychart.android.library.accountsettings.AccountSettingsFragment;

/**
 * The library's settings screen: hosts the account settings (devices, passcode, biometric login,
 * notifications).
 */
public class PreferencesFragmentActivity extends AppCompatActivity {

    private static final String TAG_SETTINGS = "epic.mychart.android.library.preferences.PreferencesFragmentActivity#settings";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A fixed id lets the fragment manager find the container again after the activity is
        // recreated.
        container.setId(android.R.id.custom);
        setContentView(container);
        // After recreation the fragment manager restores the fragment itself under TAG_SETTINGS;
        // adding it again here would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(container.getId(), AccountSettingsFragment.newInstance(), TAG_SETTINGS)
                    .commit();
        }
    }
}
