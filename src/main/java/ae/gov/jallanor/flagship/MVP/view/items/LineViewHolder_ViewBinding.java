package ae.gov.jallanor.flagship.MVP.view.items;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public final class LineViewHolder_ViewBinding implements Unbinder {
    public LineViewHolder_ViewBinding(LineViewHolder target, View source) {
        // No class is passed, since lineView is declared as a plain View.
        target.lineView = Utils.findRequiredView(source, 2131297443, "field 'lineView'");
    }

    @Override
    public void unbind() {
    }
}
