// Stand-in for the runtime's serial port (jSerialComm).
package anywheresoftware.b4j.serial;

import java.io.IOException;

import com.fazecast.jSerialComm.SerialPort;

import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

public class Serial {
	private SerialPort port;

	public void Initialize(String eventName) {
	}

	/** The system names of the serial ports. */
	public List ListPorts() {
		List l = new List();
		l.Initialize();
		for (SerialPort p : SerialPort.getCommPorts())
			l.Add(p.getSystemPortName());
		return l;
	}

	/** Opens the port; reading its input stream waits until data arrives. */
	public void Open(String portName) throws IOException {
		port = SerialPort.getCommPort(portName);
		if (!port.openPort())
			throw new IOException("Cannot open serial port " + portName);
		port.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 0, 0);
	}

	/** Values as jSerialComm takes them: stop bits 1 = one, parity 0 = none. */
	public void SetParams(int baudRate, int dataBits, int stopBits, int parity) {
		port.setComPortParameters(baudRate, dataBits, stopBits, parity);
	}

	public File.InputStreamWrapper GetInputStream() {
		File.InputStreamWrapper in = new File.InputStreamWrapper();
		in.setObject(port.getInputStream());
		return in;
	}

	public File.OutputStreamWrapper GetOutputStream() {
		File.OutputStreamWrapper out = new File.OutputStreamWrapper();
		out.setObject(port.getOutputStream());
		return out;
	}

	public void Close() {
		if (port != null)
			port.closePort();
	}
}
