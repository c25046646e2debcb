package epic.mychart.android.library.utilities;

import android.view.View;

import epic.mychart.android.library.customobjects.ServiceError;

/**
 * A request's callback bound to a (recycled) list view: it keeps the view and the item the view
 * showed when the request started.
 *
 * @param <T> the type of the request's result
 */
public abstract class ViewBoundCallback<T> implements AsyncCallback<T> {

    protected final View view;
    protected final Object item;

    public ViewBoundCallback(View view, Object item) {
        this.view = view;
        this.item = item;
    }

    public abstract void onTaskSuccess(T result);

    public abstract void onTaskFailed(ServiceError error);

    @Override
    public final void onSuccess(T result) {
        onTaskSuccess(result);
    }

    @Override
    public final void onError(ServiceError error) {
        onTaskFailed(error);
    }
}
