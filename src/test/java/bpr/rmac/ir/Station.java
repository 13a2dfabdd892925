package bpr.rmac.ir;

import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import anywheresoftware.b4a.objects.SocketWrapper.UDPSocket.UDPPacket;
import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.event.Event;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Window;

/** Starts the program once per test run, in a clean working folder and home, as main does. */
final class Station {
	static final File DIR_APP = new File(System.getProperty("user.dir"));
	static final File RMAC = new File(System.getProperty("user.home"), "RMAC");
	private static boolean started;
	/** Everything the program has logged. */
	static final StringBuffer printed = new StringBuffer();

	static synchronized void start() throws Exception {
		if (started)
			return;
		PrintStream console = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				console.write(b);
				printed.append((char) b);
			}

			@Override
			public void write(byte[] b, int off, int len) {
				console.write(b, off, len);
				printed.append(new String(b, off, len));
			}
		}, true));
		clean(DIR_APP.toPath());
		clean(RMAC.toPath());
		Thread t = new Thread(() -> Application.launch(main.class), "launcher");
		t.setDaemon(true);
		t.start();
		waitFor(30000, () -> main._mainform != null && main._mainform.IsInitialized() && mycode._tmrcheckzero != null
				&& call(() -> mycode._tmrcheckzero.getEnabled()));
		trapExits();
		started = true;
	}

	private static void clean(Path dir) throws Exception {
		if (Files.exists(dir))
			try (Stream<Path> s = Files.walk(dir)) {
				s.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(dir)).forEach(p -> p.toFile().delete());
			}
	}

	/** Runs c on the message loop and returns its value. */
	static <T> T call(Callable<T> c) {
		FutureTask<T> task = new FutureTask<>(c);
		Platform.runLater(task);
		try {
			return task.get(20, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static void run(Callable<?> c) {
		call(c);
	}

	/** Fires the button with this id and text, as a click would; a form or message box it opens stays open. */
	static void click(String id, String text) {
		Platform.runLater(() -> {
			for (Window w : Window.getWindows())
				for (Node n : w.getScene().getRoot().lookupAll("#" + id))
					if (n instanceof Button b && (text == null || text.equals(b.getText()))) {
						b.fire();
						return;
					}
			throw new AssertionError("no button " + id + " " + text);
		});
		call(() -> null);
	}

	/** Clicks the node with this id once, as the mouse would; a form or message box it opens stays open. */
	static void mouseClick(String id) {
		mouseClick(id, 1);
	}

	/** Clicks count times at once (2 is a double click). */
	static void mouseClick(String id, int count) {
		Node n = find(id);
		Platform.runLater(() -> Event.fireEvent(n, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0,
				MouseButton.PRIMARY, count, false, false, false, false, true, false, false, true, false, false, null)));
		call(() -> null);
	}

	/** The node with this id in the newest window that holds one. */
	@SuppressWarnings("unchecked")
	static <T extends Node> T find(String id) {
		return call(() -> {
			java.util.List<Window> ws = new java.util.ArrayList<>(Window.getWindows());
			java.util.Collections.reverse(ws);
			for (Window w : ws) {
				Node n = w.getScene().getRoot().lookup("#" + id);
				if (n != null)
					return (T) n;
			}
			return null;
		});
	}

	/** Waits for a message box and presses its button of that text; returns the message. */
	static String answer(String buttonText) throws InterruptedException {
		DialogPane[] pane = new DialogPane[1];
		waitFor(5000, () -> (pane[0] = call(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w.getScene().getRoot() instanceof DialogPane d)
					return d;
			return null;
		})) != null);
		return call(() -> {
			for (ButtonType t : pane[0].getButtonTypes())
				if (t.getText().equals(buttonText))
					((Button) pane[0].lookupButton(t)).fire();
			return pane[0].getContentText();
		});
	}

	/** Hands the program a datagram from the board, as its UDP socket would. */
	static void packet(String text) {
		run(() -> {
			UDPPacket p = new UDPPacket();
			p.Initialize(text.getBytes("ASCII"), "127.0.0.1", 9);
			return main._usocket_packetarrived(p);
		});
	}

	/** Number of windows showing, the main form included. */
	static int windows() {
		return call(() -> (int) Window.getWindows().stream().filter(Window::isShowing).count());
	}

	/** Turns System.exit into an exception while trapping, and records the exit status asked for. */
	static volatile Integer exitStatus;
	static volatile boolean trapExit;

	@SuppressWarnings("removal")
	static void trapExits() {
		if (System.getSecurityManager() != null)
			return;
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				if (trapExit) {
					exitStatus = status;
					throw new SecurityException("exit " + status);
				}
			}
		});
	}

	static void waitFor(long ms, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}
}
