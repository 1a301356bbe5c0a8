/* Stand-in for JCollider's Server (de.sciss.jcollider), which no registry serves: the client side of a
 * SuperCollider sound server (scsynth). The sound server is a host program and is not part of this build,
 * so boot() starts no process: it prints a line, sets the server up as JCollider does after its own boot
 * (/notify, default group) and reports RUNNING; quit() sends /quit and reports STOPPED. Every message and
 * bundle goes out over UDP to 127.0.0.1:57110, encoded by netutil's OSC codec (de.sciss.net). */
package de.sciss.jcollider;

import de.sciss.net.OSCBundle;
import de.sciss.net.OSCMessage;
import de.sciss.net.OSCPacket;
import de.sciss.net.OSCPacketCodec;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Server {
	private static String program;

	private final InetSocketAddress addr = new InetSocketAddress("127.0.0.1", 57110);
	private final DatagramSocket socket;
	private final List<ServerListener> listeners = new CopyOnWriteArrayList<ServerListener>();
	private final Group defaultGroup;
	private volatile boolean booting;
	private volatile boolean running;
	private volatile boolean weBooted;
	private Thread aliveThread;
	private int nextNodeID = 1000;
	private int nextBufNum = 0;

	public Server(String name) throws IOException {
		socket = new DatagramSocket();
		defaultGroup = new Group(this, 1);
	}

	public static void setProgram(String path) {
		program = path;
	}

	public void addListener(ServerListener l) {
		listeners.add(l);
	}

	public synchronized void boot() throws IOException {
		if (booting || running)
			return;
		booting = true;
		System.out.println("scsynth stand-in: boot " + program + " at " + addr.getHostString() + ":" + addr.getPort());
		new Thread("Server boot") {
			public void run() {
				try {
					Server.this.notify(true);
					Server.this.initTree();
					weBooted = true;
					running = true;
				} catch (IOException e) {
					e.printStackTrace();
				}
				booting = false;
				if (running)
					dispatch(ServerEvent.RUNNING);
			}
		}.start();
	}

	public boolean isBooting() {
		return booting;
	}

	public boolean isRunning() {
		return running;
	}

	public boolean didWeBootTheServer() {
		return weBooted;
	}

	public void quit() throws IOException {
		sendMsg(new OSCMessage("/quit"));
		System.out.println("scsynth stand-in: quit");
		running = false;
		weBooted = false;
		dispatch(ServerEvent.STOPPED);
	}

	public void initTree() throws IOException {
		// the default group, at the head of the root node 0
		sendMsg(new OSCMessage("/g_new", new Object[] { defaultGroup.getNodeID(), 0, 0 }));
	}

	public void notify(boolean onOff) throws IOException {
		sendMsg(new OSCMessage("/notify", new Object[] { onOff ? 1 : 0 }));
	}

	public Group getDefaultGroup() {
		return defaultGroup;
	}

	/** Polls the server with /status once a second on a daemon thread. */
	public synchronized void startAliveThread() throws IOException {
		if (aliveThread != null && aliveThread.isAlive())
			return;
		aliveThread = new Thread("Server alive") {
			public void run() {
				try {
					while (true) {
						sendMsg(new OSCMessage("/status"));
						Thread.sleep(1000);
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
				}
			}
		};
		aliveThread.setDaemon(true);
		aliveThread.start();
	}

	public void sendMsg(OSCMessage msg) throws IOException {
		send(msg);
	}

	public void sendBundle(OSCBundle bndl) throws IOException {
		send(bndl);
	}

	private void send(OSCPacket p) throws IOException {
		OSCPacketCodec codec = OSCPacketCodec.getDefaultCodec();
		ByteBuffer b = ByteBuffer.allocate(codec.getSize(p));
		codec.encode(p, b);
		socket.send(new DatagramPacket(b.array(), b.position(), addr));
	}

	private void dispatch(int id) {
		ServerEvent e = new ServerEvent(id);
		for (ServerListener l : listeners)
			l.serverAction(e);
	}

	synchronized int nextNodeID() {
		return nextNodeID++;
	}

	synchronized int nextBufNum() {
		return nextBufNum++;
	}
}
