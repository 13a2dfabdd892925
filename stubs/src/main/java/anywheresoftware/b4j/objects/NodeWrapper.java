// Stand-in for the runtime's NodeWrapper: a wrapper over a JavaFX Node, and the mouse event wrapper.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Group;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;

public class NodeWrapper<T extends Node> extends AbsObjectWrapper<T> {
	public boolean getVisible() {
		return getObject().isVisible();
	}

	public void setVisible(boolean visible) {
		getObject().setVisible(visible);
	}

	public Object getTag() {
		return getObject().getUserData();
	}

	public void setTag(Object tag) {
		getObject().setUserData(tag);
	}

	/** Removes the node from the pane or group that holds it. */
	public void RemoveNodeFromParent() {
		Parent p = getObject().getParent();
		if (p instanceof Pane)
			((Pane) p).getChildren().remove(getObject());
		else if (p instanceof Group)
			((Group) p).getChildren().remove(getObject());
	}

	public static class ConcreteNodeWrapper extends NodeWrapper<Node> {
	}

	public static class MouseEventWrapper extends AbsObjectWrapper<MouseEvent> {
		public int getClickCount() {
			return getObject().getClickCount();
		}
	}
}
