/*
 * Calls onHold with the Marker from setPressTarget, possibly null, when a touch inside the view
 * given to the constructor is released inside its bounds. ACTION_DOWN sets the pressed flag, and
 * ACTION_UP posts holdRunnable. That runnable clears the flag through cancelHold and calls onHold
 * only if the flag was set. ACTION_CANCEL, or any event outside the bounds, clears the flag
 * without calling onHold. Each change of the flag also shows the marker's info window.
 */
package ae.gov.jallanor.flagship.Utils;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.Marker;

public abstract class HoldTouchListener implements View.OnTouchListener {
	private final Handler handler = new Handler();
	private Marker pressTarget;
	private boolean pressed = false;
	private final View view;
	public HoldTouchListener(View v) {
		this.view = v;
	}
	private final Runnable holdRunnable = new Runnable() {
		@Override
		public void run() {
			if (cancelHold()) {
				onHold(view, pressTarget);
			}
		}
	};
	private boolean cancelHold() {
		if (pressed) {
			pressed = false;
			handler.removeCallbacks(holdRunnable);
			if (pressTarget != null) {
				pressTarget.showInfoWindow();
			}
			return true;
		}
		return false;
	}
	private void startHold() {
		if (!pressed) {
			pressed = true;
			handler.removeCallbacks(holdRunnable);
			if (pressTarget != null) {
				pressTarget.showInfoWindow();
			}
		}
	}
	public void setPressTarget(Marker pressTarget) {
		this.pressTarget = pressTarget;
	}
	@Override
	public boolean onTouch(View srcView, MotionEvent motion) {
		if (0 <= motion.getX() && motion.getX() <= view.getWidth() &&
				0 <= motion.getY() && motion.getY() <= view.getHeight()) {
			switch (motion.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					startHold();
					break;
				case MotionEvent.ACTION_UP:
					handler.postDelayed(holdRunnable, 0);
					break;
				case MotionEvent.ACTION_CANCEL:
					cancelHold();
					break;
			}
		} else {
			cancelHold();
		}
		// Returning false never consumes the event.
		return false;
	}
	protected abstract void onHold(View srcView, Marker pressTarget);
}
