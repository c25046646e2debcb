package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ae.gov.jallanor.flagship.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds the edit-profile views and click handlers onto the fragment. The super call runs first so
 * the inherited toolbar bindings are in place before these fields are set.
 */
public class EditProfileFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public EditProfileFragment_ViewBinding(final EditProfileFragment target, View source) {
    super(target, source);

    // Each lookup pairs a view id with a field on the target. An id and its expected class must
    // both match the inflated layout.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.nationalityEditText = Utils.findRequiredViewAsType(source, 2131297648, "field 'nationalityEditText'", EditText.class);
    target.userNameText = Utils.findRequiredViewAsType(source, 2131298240, "field 'userNameText'", TextView.class);
    target.nameInItText = Utils.findRequiredViewAsType(source, 2131297361, "field 'nameInItText'", TextView.class);
    target.emailValueText = Utils.findRequiredViewAsType(source, 2131297084, "field 'emailValueText'", TextView.class);
    target.firstNameEditText = Utils.findRequiredViewAsType(source, 2131297218, "field 'firstNameEditText'", EditText.class);
    target.firstNameInputLayout = Utils.findRequiredViewAsType(source, 2131297219, "field 'firstNameInputLayout'", TextInputLayout.class);
    target.lastNameEditText = Utils.findRequiredViewAsType(source, 2131297408, "field 'lastNameEditText'", EditText.class);
    target.lastNameInputLayout = Utils.findRequiredViewAsType(source, 2131297406, "field 'lastNameInputLayout'", TextInputLayout.class);
    target.mobileEditText = Utils.findRequiredViewAsType(source, 2131297570, "field 'mobileEditText'", EditText.class);
    target.mobileInputLayout = Utils.findRequiredViewAsType(source, 2131297571, "field 'mobileInputLayout'", TextInputLayout.class);
    target.passwordEditText = Utils.findRequiredViewAsType(source, 2131297748, "field 'passwordEditText'", EditText.class);
    // One local is reused for the three handler-only views. None of these views is kept in a
    // field.
    View view;
    view = Utils.findRequiredView(source, 2131297058, "method 'showEditEmail'");
    // The listener is debounced, so a fast second tap does not run showEditEmail twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEditEmail();
      }
    });
    view = Utils.findRequiredView(source, 2131297059, "method 'showEditPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showEditPassword();
      }
    });
    // This tap goes straight to registerSubmit. Any validation is left to the fragment.
    view = Utils.findRequiredView(source, 2131297878, "method 'registerSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.registerSubmit();
      }
    });
  }
}
