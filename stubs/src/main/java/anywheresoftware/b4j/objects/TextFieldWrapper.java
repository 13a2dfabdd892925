// Stand-in for the runtime's TextFieldWrapper: a wrapper over a JavaFX TextField.
package anywheresoftware.b4j.objects;

import javafx.scene.control.TextField;

public class TextFieldWrapper extends NodeWrapper<TextField> {
	public String getText() {
		return getObject().getText();
	}

	public void setText(String text) {
		getObject().setText(text);
	}
}
