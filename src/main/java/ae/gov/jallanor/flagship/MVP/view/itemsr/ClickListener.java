/*
 * Adapts a Kotlin one-argument function to a View click listener. Every click passes the position
 * captured at construction, whichever view was clicked.
 */
package ae.gov.jallanor.flagship.MVP.view.itemsr;

import android.view.View;

import kotlin.jvm.functions.Function1;

final class ClickListener implements View.OnClickListener {
    final Function1 callback;
    final int position;

    @Override
    public final void onClick(View it) {
        this.callback.invoke(this.position);
    }

    ClickListener(Function1 callback, int position) {
        this.callback = callback;
        this.position = position;
    }
}
