/*
 * Connects MediaMainFragment's fields and click handlers to its layout. The super constructor
 * binds the toolbar views first. Then each required view is looked up by id and cast into its
 * field. The news and gallery buttons and the online magazine card get click listeners that call
 * newsSubmit, galleriesSubmit and clickLiveCard.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.media;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class MediaMainFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public MediaMainFragment_ViewBinding(MediaMainFragment target, View source) {
    super(target, source);

    // findRequiredViewAsType throws when the id is missing from the layout or has the wrong type,
    // and its message names the field.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.news_button, "field 'newsButton' and method 'newsSubmit'");
    target.newsButton = Utils.castView(view, R.id.news_button, "field 'newsButton'", Button.class);
    // DebouncingOnClickListener ignores a repeat tap that arrives before the previous click has
    // been handled. This prevents double loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.newsSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.galleria_button, "field 'galleriesButton' and method 'galleriesSubmit'");
    target.galleriesButton = Utils.castView(view, R.id.galleria_button, "field 'galleriesButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.galleriesSubmit();
      }
    });
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);

    // The card has no field and gets only a click listener.
    view = Utils.findRequiredView(source, R.id.online_magazine_card, "method 'clickLiveCard'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLiveCard();
      }
    });
  }
}
