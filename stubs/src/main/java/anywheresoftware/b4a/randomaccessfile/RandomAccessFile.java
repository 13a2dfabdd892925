// Stand-in for the runtime's RandomAccessFile over a byte array: reads objects written by java.io.ObjectOutputStream.
package anywheresoftware.b4a.randomaccessfile;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class RandomAccessFile {
	private byte[] buffer;

	public void Initialize3(byte[] buffer, boolean littleEndian) {
		this.buffer = buffer;
	}

	/** The one object (a java.util.HashMap for a map) serialized at position. */
	public Object ReadObject(long position) throws IOException, ClassNotFoundException {
		try (ObjectInputStream in = new ObjectInputStream(
				new ByteArrayInputStream(buffer, (int) position, buffer.length - (int) position))) {
			return in.readObject();
		}
	}

	public void Close() {
		buffer = null;
	}
}
