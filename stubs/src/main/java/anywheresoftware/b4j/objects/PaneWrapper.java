// Stand-in for the runtime's PaneWrapper: a wrapper over a JavaFX Pane that loads FXML layouts.
package anywheresoftware.b4j.objects;

import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.net.URL;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.Control;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TitledPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;

public class PaneWrapper<T extends Pane> extends NodeWrapper<T> {
	/**
	 * Loads the classpath resource Files/name.fxml into this pane, anchored to fill it. Each node
	 * with an id fills the field _<id in lower case> of ba's module or class when there is one, and
	 * its events go to the subs <id in lower case>_click, _mouseclicked, _selectedindexchanged.
	 */
	public void LoadLayout(BA ba, String name) throws Exception {
		URL url = PaneWrapper.class.getClassLoader().getResource("Files/" + name + ".fxml");
		if (url == null)
			throw new FileNotFoundException("Files/" + name + ".fxml");
		Node root = FXMLLoader.load(url);
		AnchorPane.setLeftAnchor(root, 0.0);
		AnchorPane.setRightAnchor(root, 0.0);
		AnchorPane.setTopAnchor(root, 0.0);
		AnchorPane.setBottomAnchor(root, 0.0);
		getObject().getChildren().add(root);
		bindTree(ba, root);
		getObject().layout();
	}

	private static void bindTree(BA ba, Node node) throws Exception {
		String id = node.getId();
		if (id != null && !id.isEmpty())
			bindNode(ba, node, id.toLowerCase());
		if (node instanceof ScrollPane sp) {
			if (sp.getContent() != null)
				bindTree(ba, sp.getContent());
		} else if (node instanceof TitledPane tp) {
			if (tp.getContent() != null)
				bindTree(ba, tp.getContent());
		} else if (node instanceof Parent p && !(node instanceof Control)) {
			for (Node child : p.getChildrenUnmodifiable())
				bindTree(ba, child);
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void bindNode(BA ba, Node node, String name) throws Exception {
		Field f = ba.findField("_" + name);
		if (f != null && AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
			AbsObjectWrapper w = (AbsObjectWrapper) f.getType().getDeclaredConstructor().newInstance();
			w.setObject(node);
			f.set(ba.eventsTarget, w);
		}
		if (node instanceof ButtonBase b && ba.subExists(name + "_click"))
			b.setOnAction(e -> ba.raiseEvent(node, name + "_click"));
		if (ba.subExists(name + "_mouseclicked"))
			node.setOnMouseClicked(e -> {
				MouseEventWrapper m = new MouseEventWrapper();
				m.setObject(e);
				ba.raiseEvent(node, name + "_mouseclicked", m);
			});
		if (node instanceof ListView<?> lv && ba.subExists(name + "_selectedindexchanged"))
			lv.getSelectionModel().selectedIndexProperty().addListener(
					(o, old, index) -> ba.raiseEvent(node, name + "_selectedindexchanged", index.intValue()));
	}

	/** Moves and sizes the pane at once; the duration is not animated in the stand-in. */
	public void SetLayoutAnimated(int duration, double left, double top, double width, double height) {
		T pane = getObject();
		pane.relocate(left, top);
		pane.setPrefSize(width, height);
		pane.resize(width, height);
	}

	public void AddNode(Node node, double left, double top, double width, double height) {
		node.relocate(left, top);
		if (node instanceof Region r) {
			r.setPrefSize(width, height);
			r.resize(width, height);
		}
		getObject().getChildren().add(node);
	}

	public void AddNode(NodeWrapper<?> node, double left, double top, double width, double height) {
		AddNode(node.getObject(), left, top, width, height);
	}

	public double getHeight() {
		return getObject().getHeight();
	}

	/** An image of the pane as it would be drawn, taken on the JavaFX thread. */
	public ImageWrapper Snapshot() throws Exception {
		ImageWrapper img = new ImageWrapper();
		BA.runAndWait(() -> img.setObject(getObject().snapshot(null, null)));
		return img;
	}

	public static class ConcretePaneWrapper extends PaneWrapper<Pane> {
		/** Makes a new empty pane; eventName is not used. */
		public void Initialize(BA ba, String eventName) {
			setObject(new AnchorPane());
		}
	}
}
