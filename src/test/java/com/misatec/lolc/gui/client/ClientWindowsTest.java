/*
 * Drives the client's Network panel through its components on the Swing event thread. connect()
 * puts "localhost" in the first text field and a user name in the second, then clicks each button
 * labelled "connect". The tests check that a name beginning with a colon leaves the panel without
 * a client coder. They also check that a server which accepts the connection but never sends data
 * cannot hold connect() beyond 30 seconds.
 */
package com.misatec.lolc.gui.client;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import com.misatec.lolc.network.client.ClientNetwork;

import java.awt.Component;
import java.awt.Container;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The client's Network panel: its fields filled in and its connect button pressed.
 */
class ClientWindowsTest {

	/**
	 * Adds c and then all of its descendants depth-first, in preorder, and returns the list it was
	 * given.
	 */
	static List<Component> all(Component c, List<Component> found) {
		found.add(c);
		if (c instanceof Container)
			for (Component child : ((Container) c).getComponents())
				all(child, found);
		return found;
	}

	/** Fills in server address and user name, then presses connect. */
	static void connect(ClientNetworkPanel panel, String name) throws Exception {
		// invokeAndWait makes sure the edits and the click have finished on the event thread
		// before the caller inspects the panel.
		SwingUtilities.invokeAndWait(() -> {
			List<Component> found = all(panel, new ArrayList<>());
			// The address field is taken to be the first text field in tree order and the name
			// field the second.
			found.removeIf(f -> !(f instanceof JTextField));
			((JTextField) found.get(0)).setText("localhost");
			((JTextField) found.get(1)).setText(name);
			all(panel, new ArrayList<>()).stream()
					.filter(b -> b instanceof AbstractButton && "connect".equals(((AbstractButton) b).getText()))
					.forEach(b -> ((AbstractButton) b).doClick());
		});
	}

	@Test
	void aUserNameStartingWithAColonIsRefused() throws Exception {
		ClientNetworkPanel panel = new ClientNetworkPanel();
		connect(panel, ":abc");
		// No client coder means no connection was made.
		assertNull(panel.getClientCoder());
	}

	/** A server that takes the connection but never answers the clock queries. */
	@Test
	void connectingToASilentServerGivesTheWindowsBack() throws Exception {
		// Listens on the client's default port, so a panel given only "localhost" reaches this
		// socket; try-with-resources closes it at the end.
		try (ServerSocket server = new ServerSocket(ClientNetwork.getDefaultPortNum())) {
			Thread accept = new Thread(() -> {
				try {
					Socket s = server.accept();
					// Sends only an object stream header, which lets the client's
					// ObjectInputStream constructor return; nothing else is ever sent.
					new ObjectOutputStream(s.getOutputStream()).flush();
				} catch (Exception e) {
				}
			});
			accept.start();
			ClientNetworkPanel panel = new ClientNetworkPanel();
			assertTimeoutPreemptively(Duration.ofSeconds(30), () -> connect(panel, "alice"));
			// The coder exists after connecting and is shut down before the server socket closes.
			panel.getClientCoder().shutdown();
		}
	}
}
