/*
 * Binds CircularDetailsFragment's annotated view fields to its inflated layout. The parent binding
 * fills the toolbar views first, then each field is looked up by its id in the source view and
 * cast to the field's declared type. findRequiredViewAsType fails with an exception when an id is
 * missing or has the wrong type, and the quoted description names the field in that message.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.home.sheryan;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.internal.Utils;

public class CircularDetailsFragment_ViewBinding extends ToolBarFragment_ViewBinding {

    /**
     * Runs when ButterKnife.bind is called with the fragment's root view. Every field must be
     * assigned before the fragment's code touches it.
     */
    public CircularDetailsFragment_ViewBinding(CircularDetailsFragment target, View source) {
        super(target, source);

        // Each lookup pairs a layout id with the field of the same name and the view class it is
        // cast to.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.dateTextView = Utils.findRequiredViewAsType(source, R.id.dateTextView, "field 'dateTextView'", TextView.class);
        target.headerTextView = Utils.findRequiredViewAsType(source, R.id.headerTextView, "field 'headerTextView'", TextView.class);
        target.referenceTextView = Utils.findRequiredViewAsType(source, R.id.referenceTextView, "field 'referenceTextView'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.subtitleTextView = Utils.findRequiredViewAsType(source, R.id.subtitleTextView, "field 'subtitleTextView'", TextView.class);
        target.contentTextView = Utils.findRequiredViewAsType(source, R.id.contentTextView, "field 'contentTextView'", TextView.class);
        target.tagHeaderTextView = Utils.findRequiredViewAsType(source, R.id.tagHeaderTextView, "field 'tagHeaderTextView'", TextView.class);
        target.tagValueTextView = Utils.findRequiredViewAsType(source, R.id.tagValueTextView, "field 'tagValueTextView'", TextView.class);
        target.linkHeaderTextView = Utils.findRequiredViewAsType(source, R.id.linkHeaderTextView, "field 'linkHeaderTextView'", TextView.class);
        target.linkDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.linkDescriptionTextView, "field 'linkDescriptionTextView'", TextView.class);
        target.linkValueTextView = Utils.findRequiredViewAsType(source, R.id.linkValueTextView, "field 'linkValueTextView'", TextView.class);
        target.documentHeaderTextView = Utils.findRequiredViewAsType(source, R.id.documentHeaderTextView, "field 'documentHeaderTextView'", TextView.class);
        target.documentLayout = Utils.findRequiredViewAsType(source, R.id.documentLayout, "field 'documentLayout'", LinearLayout.class);
    }
}
