/*
 * Second, delayed step of the post-login refresh: logs in again through the presenter with the
 * parent's credentials, passing true.
 */
package ae.gov.jallanor.flagship.MVP.view.activities;

class DelayedRefreshRunnable implements Runnable {

    final PostLoginRunnable parent;

    DelayedRefreshRunnable(PostLoginRunnable parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.activity.presenter.login(parent.username, parent.password, true);
    }
}
