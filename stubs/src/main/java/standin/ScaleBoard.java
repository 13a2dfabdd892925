// Stand-in for the scale board (a device): sends its reading by UDP and prints what the program sends back.
package standin;

import bpr.rmac.ir.b4rserializator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Usage: ScaleBoard [host [port]] (or -Dscale.host=..., -Dscale.port=...; default 127.0.0.1:51142).
 * Every 200 ms it sends {@code wn<kg>kg} with the reading it holds. On stdin, a number sets the
 * reading (grams), any other line is sent once as it is. A received {@code tare} sets the reading
 * to 0. Each received datagram is printed, decoded, on one line. It keeps running after stdin ends,
 * until killed.
 */
public class ScaleBoard {
	private static volatile double grams;

	public static void main(String[] args) throws Exception {
		String host = args.length > 0 ? args[0] : System.getProperty("scale.host", "127.0.0.1");
		int port = Integer.parseInt(args.length > 1 ? args[1] : System.getProperty("scale.port", "51142"));
		InetAddress address = InetAddress.getByName(host);
		DatagramSocket socket = new DatagramSocket();

		ScheduledExecutorService sender = Executors.newSingleThreadScheduledExecutor();
		sender.scheduleAtFixedRate(() -> send(socket, address, port,
				String.format(Locale.ROOT, "wn%.3fkg", grams / 1000)), 0, 200, TimeUnit.MILLISECONDS);

		Thread receiver = new Thread(() -> receive(socket), "receiver");
		receiver.start();

		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			String t = line.trim();
			if (t.isEmpty())
				continue;
			try {
				grams = Double.parseDouble(t);
			} catch (NumberFormatException e) {
				send(socket, address, port, line);
			}
		}
		receiver.join();
	}

	private static void send(DatagramSocket socket, InetAddress address, int port, String text) {
		byte[] b = text.getBytes(StandardCharsets.US_ASCII);
		try {
			socket.send(new DatagramPacket(b, b.length, address, port));
		} catch (Exception e) {
			System.err.println("send failed: " + e);
		}
	}

	private static void receive(DatagramSocket socket) {
		byte[] buf = new byte[8192];
		while (true) {
			DatagramPacket p = new DatagramPacket(buf, buf.length);
			try {
				socket.receive(p);
			} catch (Exception e) {
				System.err.println("receive failed: " + e);
				return;
			}
			String[] items = decode(p.getData(), p.getOffset(), p.getLength());
			if (items == null) {
				System.out.println("? " + new String(p.getData(), p.getOffset(), p.getLength(), StandardCharsets.UTF_8));
			} else {
				System.out.println(String.join(" | ", items));
				if (items.length > 0 && items[0].equals("tare"))
					grams = 0;
			}
			System.out.flush();
		}
	}

	/** Items of a b4rserializator datagram: 0x7E, count, then per item type 1, length (2 bytes BE), UTF-8 bytes; null if not one. */
	public static String[] decode(byte[] b, int off, int len) {
		int end = off + len;
		if (len < 2 || (b[off] & 0xFF) != b4rserializator.MARKER)
			return null;
		String[] items = new String[b[off + 1] & 0xFF];
		int i = off + 2;
		for (int k = 0; k < items.length; k++) {
			if (i + 3 > end || b[i] != b4rserializator.TYPE_STRING)
				return null;
			int n = ((b[i + 1] & 0xFF) << 8) | (b[i + 2] & 0xFF);
			i += 3;
			if (i + n > end)
				return null;
			items[k] = new String(b, i, n, StandardCharsets.UTF_8);
			i += n;
		}
		return items;
	}
}
