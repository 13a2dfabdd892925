// Stand-in for the runtime's JFX: message boxes as JavaFX Alerts.
package anywheresoftware.b4j.objects;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;

public class JFX {
	public final Alert.AlertType MSGBOX_CONFIRMATION = Alert.AlertType.CONFIRMATION;
	public final DialogResponses DialogResponse = new DialogResponses();

	public static class DialogResponses {
		public final int POSITIVE = -1;
		public final int CANCEL = -3;
		public final int NEGATIVE = -2;
	}

	/** Shows message in an information box and waits until it is closed. */
	public void Msgbox(Form owner, String message, String title) {
		Alert a = new Alert(Alert.AlertType.INFORMATION, message, ButtonType.OK);
		show(a, owner, title);
	}

	/**
	 * Shows a modal box with a button for each non-empty text (positive, cancel, negative) and
	 * returns DialogResponse.POSITIVE, CANCEL or NEGATIVE for the button pressed.
	 */
	public int Msgbox2(Form owner, String message, String title, String positive, String cancel, String negative,
			Object style) {
		Alert a = new Alert((Alert.AlertType) style, message);
		a.getButtonTypes().clear();
		if (!positive.isEmpty())
			a.getButtonTypes().add(new ButtonType(positive, ButtonData.YES));
		if (!cancel.isEmpty())
			a.getButtonTypes().add(new ButtonType(cancel, ButtonData.CANCEL_CLOSE));
		if (!negative.isEmpty())
			a.getButtonTypes().add(new ButtonType(negative, ButtonData.NO));
		Optional<ButtonType> r = show(a, owner, title);
		ButtonData d = r.map(ButtonType::getButtonData).orElse(ButtonData.CANCEL_CLOSE);
		if (d == ButtonData.YES)
			return DialogResponse.POSITIVE;
		if (d == ButtonData.NO)
			return DialogResponse.NEGATIVE;
		return DialogResponse.CANCEL;
	}

	private static Optional<ButtonType> show(Alert a, Form owner, String title) {
		if (owner != null && owner.IsInitialized())
			a.initOwner(owner.getObject());
		a.setTitle(title);
		a.setHeaderText(null);
		return a.showAndWait();
	}
}
