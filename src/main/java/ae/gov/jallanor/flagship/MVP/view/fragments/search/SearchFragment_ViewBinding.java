/*
 * Binds SearchFragment's views from the inflated layout after the ToolBarFragment binding has
 * handled the inherited ones. Each view is found by id and cast, and a missing view fails with the
 * quoted field description.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.search;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class SearchFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public SearchFragment_ViewBinding(final SearchFragment target, View source) {
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.search_result_list, "field 'recyclerView'", RecyclerView.class);
    target.shadowView = Utils.findRequiredView(source, R.id.otp_shadow, "field 'shadowView'");
    View view;
    view = Utils.findRequiredView(source, R.id.search_view, "field 'searchView' and method 'searchViewClicked'");
    target.searchView = Utils.castView(view, R.id.search_view, "field 'searchView'", SearchView.class);
    // Clicks on the search view go through ButterKnife's debouncing listener to searchViewClicked,
    // which drops a second click arriving before the first has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.searchViewClicked();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'titleText'", TextView.class);
  }
}
