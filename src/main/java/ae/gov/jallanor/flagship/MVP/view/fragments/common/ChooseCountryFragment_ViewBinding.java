/*
 * Binds the country picker's views after the parent binding has bound the toolbar. The list, the
 * shadow view and the search field go into the fragment's fields. The done button has no field; it
 * only gets a debouncing click listener that calls doneSubmit. Any missing id fails at bind time
 * with the quoted description in the error.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ChooseCountryFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public ChooseCountryFragment_ViewBinding(final ChooseCountryFragment target, View source) {
        super(target, source);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.shadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'shadowView'");
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.search_edit_text, "field 'searchEditText'", EditText.class);
        // The done button is looked up only to attach the click listener, so its description names
        // the method rather than a field.
        View view = Utils.findRequiredView(source, R.id.done_button, "method 'doneSubmit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.doneSubmit();
            }
        });
    }

}
