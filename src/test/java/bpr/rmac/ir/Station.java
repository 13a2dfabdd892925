package bpr.rmac.ir;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import javafx.application.Application;
import javafx.application.Platform;

/** Starts the program once per test run, in a clean working folder and home, as main does. */
final class Station {
	static final File DIR_APP = new File(System.getProperty("user.dir"));
	static final File RMAC = new File(System.getProperty("user.home"), "RMAC");
	private static boolean started;

	static synchronized void start() throws Exception {
		if (started)
			return;
		clean(DIR_APP.toPath());
		clean(RMAC.toPath());
		Thread t = new Thread(() -> Application.launch(main.class), "launcher");
		t.setDaemon(true);
		t.start();
		waitFor(10000, () -> main._mainform != null && main._mainform.IsInitialized() && mycode._tmrcheckzero != null
				&& call(() -> mycode._tmrcheckzero.getEnabled()));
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

	static void waitFor(long ms, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}
}
