/*
 * Extends MutableLiveData to remember each FeedItemObserver passed to observe, through weak
 * references, and to pass the move into the active state to an optional callback. Observers of
 * other types are registered normally but not tracked. getObservers returns the tracking list
 * itself, not a copy.
 */
package com.brivitra.patientengagement.homepage.itemfeed.feed;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * LiveData that keeps weak references to its registered feed item observers.
 */
public class ObserverTrackingLiveData<T> extends MutableLiveData<T> {
    private List<WeakReference<FeedLiveModel.FeedItemObserver>> observers = new ArrayList<>();
    private ActiveCallback activeCallback;

    public ObserverTrackingLiveData(ActiveCallback activeCallback) {
        this.activeCallback = activeCallback;
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        super.observe(owner, observer);
        // Only FeedItemObserver instances are tracked. Passing the same observer twice adds two
        // entries to the list.
        if (observer instanceof FeedLiveModel.FeedItemObserver) {
            observers.add(new WeakReference<>((FeedLiveModel.FeedItemObserver) observer));
        }
    }

    @Override
    protected void onActive() {
        super.onActive();
        if (activeCallback != null)
            activeCallback.onActive();
    }

    @Override
    public void removeObserver(Observer<? super T> observer) {
        super.removeObserver(observer);
        if (observer instanceof FeedLiveModel.FeedItemObserver) {
            Iterator<WeakReference<FeedLiveModel.FeedItemObserver>> iterator = observers.iterator();
            while (iterator.hasNext()) {
                WeakReference<FeedLiveModel.FeedItemObserver> o = iterator.next();
                // Matches by identity and removes only the first match. The loop stops right after
                // removing, so the iterator is never advanced past a list changed outside it.
                if (o.get() == observer) {
                    observers.remove(o);
                    break;
                }
            }
        }
    }

    public List<WeakReference<FeedLiveModel.FeedItemObserver>> getObservers() { return observers; }

    public interface ActiveCallback {
        void onActive();
    }
}
