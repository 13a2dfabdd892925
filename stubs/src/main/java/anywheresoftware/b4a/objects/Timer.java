// Stand-in for the runtime's Timer: while enabled, raises <event>_tick on the message loop every interval.
package anywheresoftware.b4a.objects;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class Timer {
	private BA ba;
	private String eventName;
	private long interval;
	private ScheduledFuture<?> future;

	public void Initialize(BA ba, String eventName, long interval) {
		setEnabled(false);
		this.ba = ba;
		this.eventName = eventName.toLowerCase() + "_tick";
		this.interval = interval;
	}

	public synchronized boolean getEnabled() {
		return future != null;
	}

	public synchronized void setEnabled(boolean enabled) {
		if (enabled == (future != null))
			return;
		if (!enabled) {
			future.cancel(false);
			future = null;
			return;
		}
		ScheduledFuture<?>[] self = new ScheduledFuture<?>[1];
		self[0] = future = Common.scheduler.scheduleAtFixedRate(() -> BA.post(() -> {
			synchronized (this) {
				if (future != self[0])
					return;
			}
			ba.raiseEvent(this, eventName);
		}), interval, interval, TimeUnit.MILLISECONDS);
	}

	/**
	 * A running timer keeps its old period until it is disabled and enabled again, unlike B4X,
	 * where setting the interval while enabled restarts the timer.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}
}
