/*
 * Two daemon threads share one UDP socket. One sends the current reading to loopback port 51142
 * every 200 ms; the other decodes each incoming datagram with ScaleBoard.decode and stores its
 * fields joined by "|". Tests set the reading, poll got, and call close to stop both threads.
 */
package bpr.rmac.ir;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ScaleBoard;

/** A scale board for the tests: sends its reading every 200 ms and keeps every datagram it gets. */
final class Board implements AutoCloseable {
	final List<String> received = new CopyOnWriteArrayList<>();
	/**
	 * Seven ASCII digits after a sign. It is volatile so the sending thread sees changes made from
	 * the test thread.
	 */
	volatile String reading = "+0000000";
	private final DatagramSocket socket;

	Board() throws Exception {
		socket = new DatagramSocket();
		Thread send = new Thread(() -> {
			// Closing the socket ends both loops: the pending send or receive throws, and each
			// thread returns on its first exception.
			while (!socket.isClosed())
				try {
					byte[] b = reading.getBytes(StandardCharsets.US_ASCII);
					socket.send(new DatagramPacket(b, b.length, InetAddress.getLoopbackAddress(), 51142));
					Thread.sleep(200);
				} catch (Exception e) {
					return;
				}
		});
		Thread receive = new Thread(() -> {
			byte[] buf = new byte[2048];
			while (!socket.isClosed())
				try {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					socket.receive(p);
					received.add(String.join("|", ScaleBoard.decode(p.getData(), p.getOffset(), p.getLength())));
				} catch (Exception e) {
					return;
				}
		});
		send.setDaemon(true);
		receive.setDaemon(true);
		send.start();
		receive.start();
	}

	/** Sets the reading in grams. */
	void grams(int g) {
		// Zero-padded to seven digits, so grams(200) gives +0000200. Values above 9999999 make the
		// text longer.
		reading = String.format("+%07d", g);
	}

	boolean got(String part) {
		// A substring match over every stored datagram, so once a line has been seen this stays
		// true until received is cleared.
		return received.stream().anyMatch(s -> s.contains(part));
	}

	@Override
	public void close() {
		socket.close();
	}
}
