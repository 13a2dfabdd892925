// Stand-in for the runtime's Shell: runs a program (ProcessBuilder) and raises its end on the message loop.
package anywheresoftware.b4j.objects;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class Shell {
	private String eventName;
	private final java.util.List<String> command = new ArrayList<>();
	private java.io.File workingDirectory;

	public void Initialize(String eventName, String executable, List args) {
		this.eventName = eventName;
		command.clear();
		command.add(executable);
		for (int i = 0; i < args.getSize(); i++)
			command.add(String.valueOf(args.Get(i)));
	}

	/** The same as Initialize: arguments are passed as given either way. */
	public void InitializeDoNotHandleQuotes(String eventName, String executable, List args) {
		Initialize(eventName, executable, args);
	}

	public void setWorkingDirectory(String dir) {
		workingDirectory = new java.io.File(dir);
	}

	/**
	 * Starts the program; when it ends raises eventName_ProcessCompleted(success, exitCode, stdout, stderr) on ba.
	 * success is false when it could not start (exit code -1, stderr the reason) or ran past timeoutMs (-1: no limit).
	 */
	public void Run(BA ba, long timeoutMs) {
		String event = eventName + "_processcompleted";
		Process p;
		try {
			p = new ProcessBuilder(command).directory(workingDirectory).start();
			p.getOutputStream().close();
		} catch (IOException e) {
			ba.raiseEventFromDifferentThread(this, event, false, -1, "", String.valueOf(e.getMessage()));
			return;
		}
		CompletableFuture<String> stdout = read(p.getInputStream());
		CompletableFuture<String> stderr = read(p.getErrorStream());
		Thread t = new Thread(() -> {
			boolean success = true;
			try {
				if (timeoutMs > 0 && !p.waitFor(timeoutMs, TimeUnit.MILLISECONDS)) {
					p.destroyForcibly();
					success = false;
				}
				int exitCode = p.waitFor();
				ba.raiseEventFromDifferentThread(this, event, success, exitCode, stdout.join(), stderr.join());
			} catch (InterruptedException e) {
				p.destroyForcibly();
			}
		}, "shell-" + eventName);
		t.setDaemon(true);
		t.start();
	}

	private static CompletableFuture<String> read(InputStream in) {
		CompletableFuture<String> text = new CompletableFuture<>();
		Thread t = new Thread(() -> {
			try (in) {
				text.complete(new String(in.readAllBytes(), Charset.defaultCharset()));
			} catch (IOException e) {
				text.complete("");
			}
		}, "shell-output");
		t.setDaemon(true);
		t.start();
		return text;
	}
}
