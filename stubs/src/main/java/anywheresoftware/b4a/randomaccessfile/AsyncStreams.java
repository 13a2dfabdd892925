// Stand-in for the runtime's AsyncStreams: reads a stream on a background thread and raises its data on the message loop.
package anywheresoftware.b4a.randomaccessfile;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import anywheresoftware.b4a.BA;

public class AsyncStreams {
	private InputStream in;
	private OutputStream out;
	private volatile boolean closed;

	/** Raises eventName_NewData(byte[]), then eventName_Terminated at the end of the stream or eventName_Error on a failure. */
	public void Initialize(BA ba, InputStream in, OutputStream out, String eventName) {
		this.in = in;
		this.out = out;
		Thread t = new Thread(() -> {
			byte[] buffer = new byte[8192];
			try {
				int n;
				while ((n = in.read(buffer)) >= 0) {
					if (n > 0 && !closed)
						ba.raiseEventFromDifferentThread(this, eventName + "_newdata", (Object) Arrays.copyOf(buffer, n));
				}
				if (!closed)
					ba.raiseEventFromDifferentThread(this, eventName + "_terminated");
			} catch (IOException e) {
				if (!closed)
					BA.post(() -> {
						ba.setLastException(e);
						ba.raiseEvent(this, eventName + "_error");
					});
			}
		}, "asyncstreams-" + eventName);
		t.setDaemon(true);
		t.start();
	}

	public void Close() throws IOException {
		closed = true;
		in.close();
		if (out != null)
			out.close();
	}
}
