/*
 * Binds the single-choice fragment's views. After the parent binding has bound the toolbar, the
 * list and its shadow view are looked up by id and stored in the fragment. Binding fails at that
 * point if either id is missing.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.common;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

public class CommonSingleChoiceFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    public CommonSingleChoiceFragment_ViewBinding(CommonSingleChoiceFragment target, View source) {
        super(target, source);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.shadowView = Utils.findRequiredView(source, R.id.shadow_view, "field 'shadowView'");
    }

}
