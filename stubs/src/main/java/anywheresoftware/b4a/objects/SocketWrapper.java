// Stand-in for the runtime's network objects: a UDP socket with its packets, and the machine's own address.
package anywheresoftware.b4a.objects;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;

import anywheresoftware.b4a.BA;

public class SocketWrapper {
	public static class UDPSocket {
		private DatagramSocket socket;

		/** Binds port on all addresses; each datagram raises eventName_PacketArrived(UDPPacket) on the message loop. */
		public void Initialize(BA ba, String eventName, int port, int receiveBufferSize) throws SocketException {
			DatagramSocket s = new DatagramSocket(port);
			socket = s;
			Thread t = new Thread(() -> {
				byte[] buffer = new byte[receiveBufferSize];
				while (true) {
					DatagramPacket p = new DatagramPacket(buffer, buffer.length);
					try {
						s.receive(p);
					} catch (IOException e) {
						if (!s.isClosed())
							e.printStackTrace();
						return;
					}
					UDPPacket up = new UDPPacket();
					up.Initialize(Arrays.copyOfRange(p.getData(), p.getOffset(), p.getOffset() + p.getLength()),
							p.getAddress().getHostAddress(), p.getPort());
					ba.raiseEventFromDifferentThread(this, eventName + "_packetarrived", up);
				}
			}, "udp-" + port);
			t.setDaemon(true);
			t.start();
		}

		/** Sends to the packet's host and port; a failure (e.g. no host yet) is only logged. */
		public void Send(UDPPacket packet) {
			try {
				socket.send(new DatagramPacket(packet.data, 0, packet.data.length, InetAddress.getByName(packet.host),
						packet.port));
			} catch (IOException e) {
				System.out.println("UDP send to " + packet.host + ":" + packet.port + " failed: " + e);
			}
		}

		public void Close() {
			socket.close();
		}

		public static class UDPPacket {
			private byte[] data;
			private String host;
			private int port;

			public void Initialize(byte[] data, String host, int port) {
				this.data = data;
				this.host = host;
				this.port = port;
			}

			public String getHostAddress() {
				return host;
			}

			public int getPort() {
				return port;
			}

			public byte[] getData() {
				return data;
			}

			public int getOffset() {
				return 0;
			}

			public int getLength() {
				return data.length;
			}
		}
	}

	public static class ServerSocketWrapper {
		/** The program only uses port 0 here, to ask for its address: nothing is bound. */
		public void Initialize(BA ba, int port, String eventName) {
		}

		/** The first non-loopback IPv4 address of an interface that is up, or 127.0.0.1. */
		public String GetMyIP() throws SocketException {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (!ni.isUp() || ni.isLoopback())
					continue;
				for (InetAddress a : Collections.list(ni.getInetAddresses()))
					if (a instanceof Inet4Address && !a.isLoopbackAddress())
						return a.getHostAddress();
			}
			return "127.0.0.1";
		}
	}
}
