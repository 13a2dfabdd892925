// Stand-in for the runtime's MediaPlayerWrapper, used as the buzzer: playing writes a log line.
package anywheresoftware.b4j.objects;

import java.io.InputStream;
import java.net.URL;

import anywheresoftware.b4a.BA;

public class MediaPlayerWrapper {
	private String uri;

	/** Fails when the sound at uri cannot be opened. */
	public void Initialize(BA ba, String eventName, String uri) throws Exception {
		try (InputStream in = new URL(uri).openStream()) {
			this.uri = uri;
		}
	}

	public void Play() {
		System.out.println("Buzzer: " + uri.substring(uri.lastIndexOf('/') + 1));
	}
}
