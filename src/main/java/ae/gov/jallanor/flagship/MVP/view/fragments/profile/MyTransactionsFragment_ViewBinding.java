/*
 * Fills MyTransactionsFragment's view fields from its inflated layout after the parent class has
 * bound the toolbar fields, and throws if a required view is missing. The search view is looked up
 * once and serves both as a field and as the click target for searchViewClicked, through a
 * debounced listener.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.profile;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MyTransactionsFragment_ViewBinding extends ToolBarFragment_ViewBinding {

	public MyTransactionsFragment_ViewBinding(MyTransactionsFragment target, View view) {
		super(target, view);
		target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
		target.shadowView = Utils.findRequiredView(view, R.id.shadowView, "field 'shadowView'");
		View searchViewItem = Utils.findRequiredView(view, R.id.searchView, "field 'searchView' and method 'searchViewClicked'");
		// castView checks that the view found by id really is a SearchView before it is assigned.
		target.searchView = Utils.castView(searchViewItem, R.id.searchView, "field 'searchView'", SearchView.class);
		searchViewItem.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.searchViewClicked();
			}
		});
		target.titleText = Utils.findRequiredViewAsType(view, R.id.titleText, "field 'titleText'", TextView.class);
	}
}
