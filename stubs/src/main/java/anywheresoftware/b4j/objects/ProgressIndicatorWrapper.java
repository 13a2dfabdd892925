// Stand-in for the runtime's ProgressIndicatorWrapper and its ProgressBarWrapper.
package anywheresoftware.b4j.objects;

import javafx.scene.control.ProgressBar;
import javafx.scene.control.ProgressIndicator;

/**
 * Gets and sets a JavaFX progress indicator's progress.
 */
public class ProgressIndicatorWrapper<T extends ProgressIndicator> extends NodeWrapper<T> {
	public double getProgress() {
		return getObject().getProgress();
	}

	public void setProgress(double progress) {
		getObject().setProgress(progress);
	}

	public static class ProgressBarWrapper extends ProgressIndicatorWrapper<ProgressBar> {
	}
}
