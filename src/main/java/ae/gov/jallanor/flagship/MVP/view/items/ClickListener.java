/*
 * Forwards a click to a callback, passing the ID of the MostUsed item this listener was built
 * with. NewsViewHolder installs one on each card it binds.
 */
package ae.gov.jallanor.flagship.MVP.view.items;

import ae.gov.jallanor.flagship.MVP.model.dashboard.MostUsed;

import android.view.View;

import kotlin.jvm.functions.Function1;

final class ClickListener implements View.OnClickListener {

    final Function1 callback;
    final MostUsed employee;

    @Override
    final public void onClick(View view) {
        // getID is read when the click happens, not when the listener is built, so the callback
        // gets the item's ID as it is at that moment.
        this.callback.invoke(this.employee.getID());
    }

    ClickListener(Function1 callback, MostUsed employee) {
        this.callback = callback;
        this.employee = employee;
    }
}
