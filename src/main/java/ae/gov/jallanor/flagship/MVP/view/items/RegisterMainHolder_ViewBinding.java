package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.R;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class RegisterMainHolder_ViewBinding implements Unbinder {
    public RegisterMainHolder_ViewBinding(RegisterMainHolder registerMainHolder, View source) {
        // The only lookup: source must hold a Button under this id for the field to be set.
        registerMainHolder.registerButton = Utils.findRequiredViewAsType(source, R.id.register_button, "field 'registerButton'", Button.class);
    }

    /**
     * Nothing to release: the views stay bound for the target's whole life.
     */
    @Override
    public void unbind() {
    }
}
