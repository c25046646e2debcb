/*
 * Connects EditAccountFragment's @BindView fields to views in the inflated layout and wires its
 * three click handlers. The base binder runs first, and then each field is looked up by id and
 * cast to its declared type. The description strings name the field and method, and ButterKnife
 * puts them in the error it raises when a required view is missing. Button clicks go through
 * DebouncingOnClickListener, which drops a click that follows another too quickly, and then call
 * changeEmailSubmit, changePasswordSubmit or registerSubmit.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class EditAccountFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public EditAccountFragment_ViewBinding(EditAccountFragment target, View source) {
        // Binds the toolbar views declared in ToolBarFragment before this class's own fields.
        super(target, source);

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.userNameEditText = Utils.findRequiredViewAsType(source, R.id.userNameEditText, "field 'userNameEditText'", TextView.class);
        target.mailEditText = Utils.findRequiredViewAsType(source, R.id.mailEditText, "field 'mailEditText'", TextView.class);
        target.firstNameEditText = Utils.findRequiredViewAsType(source, R.id.firstNameEditText, "field 'firstNameEditText'", EditText.class);
        target.lastNameEditText = Utils.findRequiredViewAsType(source, R.id.lastNameEditText, "field 'lastNameEditText'", EditText.class);
        target.mobileEditText = Utils.findRequiredViewAsType(source, R.id.mobileEditText, "field 'mobileEditText'", EditText.class);
        target.nationalityEditText = Utils.findRequiredViewAsType(source, R.id.nationalityEditText, "field 'nationalityEditText'", EditText.class);
        // view is reused for the three buttons that have both a field and a click method.
        // findRequiredView gets the raw view for the listener, and castView then checks that it is
        // a Button before assigning the field.
        View view;
        view = Utils.findRequiredView(source, R.id.changeEmailButton, "field 'changeEmailButton' and method 'changeEmailSubmit'");
        target.changeEmailButton = Utils.castView(view, R.id.changeEmailButton, "field 'changeEmailButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changeEmailSubmit();
            }
        });
        view = Utils.findRequiredView(source, R.id.changePasswordButton, "field 'changePasswordButton' and method 'changePasswordSubmit'");
        target.changePasswordButton = Utils.castView(view, R.id.changePasswordButton, "field 'changePasswordButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.changePasswordSubmit();
            }
        });
        // verifyButton is bound only; no click handler is attached to it.
        target.verifyButton = Utils.findRequiredViewAsType(source, R.id.verifyButton, "field 'verifyButton'", Button.class);
        view = Utils.findRequiredView(source, R.id.registerButton, "field 'registerButton' and method 'registerSubmit'");
        target.registerButton = Utils.castView(view, R.id.registerButton, "field 'registerButton'", Button.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.registerSubmit();
            }
        });
        // The radio group and flag are plain bindings; EditAccountFragment attaches the radio
        // listener itself in onActivityCreated.
        target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
        target.extensionFlag = Utils.findRequiredViewAsType(source, R.id.extensionFlag, "field 'extensionFlag'", ImageView.class);
    }
}
