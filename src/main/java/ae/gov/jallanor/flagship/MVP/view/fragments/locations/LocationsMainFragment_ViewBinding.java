/*
 * Connects LocationsMainFragment's fields and click handlers to its inflated layout. The
 * superclass binds the toolbar views first; then each view is looked up by id and cast to its
 * field type. The two mode buttons and the four type tabs also get a DebouncingOnClickListener
 * that calls the matching fragment method. findRequiredView fails when an id is missing, with a
 * message naming the field and method.
 */
package ae.gov.jallanor.flagship.MVP.view.fragments.locations;

import ae.gov.jallanor.flagship.MVP.view.fragments.ToolBarFragment_ViewBinding;
import ae.gov.jallanor.flagship.R;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class LocationsMainFragment_ViewBinding extends ToolBarFragment_ViewBinding {
  public LocationsMainFragment_ViewBinding(LocationsMainFragment target, View source) {
    // Calling the superclass first binds the inherited toolbar fields before this class's own
    // fields.
    super(target, source);

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // One local reference is reused: each view is found once, cast for its field and then given
    // its click listener.
    View view;
    // The description string appears in the failure message if map_button is absent from the
    // layout.
    view = Utils.findRequiredView(source, R.id.map_button, "field 'mapButton' and method 'submit'");
    target.mapButton = Utils.castView(view, R.id.map_button, "field 'mapButton'", Button.class);
    // A debouncing listener ignores a second click delivered before the first is handled, so a
    // quick double tap calls submit only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.submit();
      }
    });
    view = Utils.findRequiredView(source, R.id.list_button, "field 'listButton' and method 'listButtonSubmit'");
    target.listButton = Utils.castView(view, R.id.list_button, "field 'listButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.listButtonSubmit();
      }
    });
    target.mapLayout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'mapLayout'", RelativeLayout.class);
    // Each tab layout is bound the same way, and a click leads through its handler to filterByType
    // with that tab's code.
    view = Utils.findRequiredView(source, R.id.hospital_layout, "field 'hospitalLayout' and method 'hospitalLayoutSubmit'");
    target.hospitalLayout = Utils.castView(view, R.id.hospital_layout, "field 'hospitalLayout'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.hospitalLayoutSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.primary_health_layout, "field 'primaryHealthLayout' and method 'primaryHealthLayoutSubmit'");
    target.primaryHealthLayout = Utils.castView(view, R.id.primary_health_layout, "field 'primaryHealthLayout'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.primaryHealthLayoutSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.spectiality_layout, "field 'specialityLayout' and method 'spectialityLayoutSubmit'");
    target.specialityLayout = Utils.castView(view, R.id.spectiality_layout, "field 'specialityLayout'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.spectialityLayoutSubmit();
      }
    });
    view = Utils.findRequiredView(source, R.id.medical_fitness_layout, "field 'medicalFitnessLayout' and method 'medicalFitnessLayoutSubmit'");
    target.medicalFitnessLayout = Utils.castView(view, R.id.medical_fitness_layout, "field 'medicalFitnessLayout'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.medicalFitnessLayoutSubmit();
      }
    });
    // A plain field binding with no click listener.
    target.titleText = Utils.findRequiredViewAsType(source, R.id.titleText, "field 'titleText'", TextView.class);
  }
}
