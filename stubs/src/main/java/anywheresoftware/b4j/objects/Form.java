// Stand-in for the runtime's Form: a window (Stage) whose scene root is an AnchorPane.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.scene.Scene;
import javafx.scene.layout.AnchorPane;
import javafx.stage.Stage;

public class Form extends AbsObjectWrapper<Stage> {
	private PaneWrapper.ConcretePaneWrapper rootPane;

	/** Makes a new window of width x height; events go to <eventName>_closed and _focuschanged. */
	public void Initialize(BA ba, String eventName, double width, double height) {
		init(ba, new Stage(), eventName, width, height);
	}

	/** Uses the program's primary stage as the main form, with the event name MainForm. */
	public void initWithStage(BA ba, Stage stage, double width, double height) {
		init(ba, stage, "MainForm", width, height);
	}

	private void init(BA ba, Stage stage, String eventName, double width, double height) {
		AnchorPane root = new AnchorPane();
		root.setPrefSize(width, height);
		stage.setScene(new Scene(root, width, height));
		setObject(stage);
		rootPane = new PaneWrapper.ConcretePaneWrapper();
		rootPane.setObject(root);
		String ev = eventName.toLowerCase();
		stage.setOnHidden(e -> ba.raiseEvent(this, ev + "_closed"));
		stage.focusedProperty().addListener((o, old, focused) -> ba.raiseEvent(this, ev + "_focuschanged", focused));
	}

	public PaneWrapper.ConcretePaneWrapper getRootPane() {
		return rootPane;
	}

	public void setTitle(String title) {
		getObject().setTitle(title);
	}

	public void Show() {
		getObject().show();
	}

	/** Shows the window and returns when it is closed, running the message loop meanwhile. */
	public void ShowAndWait() {
		getObject().showAndWait();
	}

	public void Close() {
		getObject().close();
	}
}
