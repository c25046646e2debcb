/*
 * Connects HCUpdateEmailFragment to its layout. After the parent binding runs, the constructor
 * assigns the scroll view, email field, checkbox and title to the fragment's fields and attaches
 * click handlers for updateTextView and termsTextView. The fields and handlers are set and called
 * directly, so they must not be private.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class HCUpdateEmailFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public HCUpdateEmailFragment_ViewBinding(HCUpdateEmailFragment target, View source) {
    super(target, source);

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.emailEditText, "field 'emailEditText'", EditText.class);
    target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);

    View view;
    // Both listeners debounce, so a second tap before the main thread's next pass does not run
    // updateSubmit or termsTextSubmit again.
    view = Utils.findRequiredView(source, R.id.updateTextView, "method 'updateSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.updateSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.termsTextView, "method 'termsTextSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.termsTextSubmit();
      }
    });
  }
}
