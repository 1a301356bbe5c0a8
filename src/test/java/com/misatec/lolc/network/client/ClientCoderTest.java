package com.misatec.lolc.network.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.language.symbol.LolcEnv;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.network.protocol.AssignOSCMessage;
import com.misatec.lolc.network.protocol.GlobalEnvMessage;
import com.misatec.lolc.network.protocol.InitMessage;
import com.misatec.lolc.network.server.ServerNetwork;
import com.misatec.lolc.osc.OSCStream;
import com.misatec.lolc.util.LoadVariable;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.LinkedList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * A ServerNetwork and a ClientCoder on the loopback address. GLOBAL is the message used: the
 * server relays it to every client, and the client installs what it receives as the global
 * environment, so a round trip can be seen without any window.
 */
class ClientCoderTest {

	private ServerNetwork server;
	private ClientCoder client;
	private int port;

	@BeforeEach
	void startServer() throws IOException {
		port = freePort();
		server = new ServerNetwork(port);
		server.start();
	}

	@AfterEach
	void stop() {
		if (client != null) {
			client.shutdown();
		}
		server.shutdown();
	}

	@Test
	void messageReachesServerAndTheRelayComesBack() throws Exception {
		GlobalEnvironment before = GlobalEnvironment.getGlobalEnv();
		client = new ClientCoder("127.0.0.1", port);
		assertTrue(client.isConnected());
		client.start();
		// the server greets each new connection with its global environment
		GlobalEnvironment env = waitForNewGlobalEnv(before);

		env.setTempo(97);
		client.getOutQueue().push(new GlobalEnvMessage(env));
		GlobalEnvironment relayed = waitForNewGlobalEnv(env);
		assertEquals(97, relayed.getTempo());

		// the same object, changed and sent again, must arrive changed
		env.setTempo(60);
		client.getOutQueue().push(new GlobalEnvMessage(env));
		assertEquals(60, waitForNewGlobalEnv(relayed).getTempo());
	}

	@Test
	void refusedConnectAndLostLinkLeaveItDisconnected() throws Exception {
		ClientCoder refused = new ClientCoder("127.0.0.1", freePort());
		assertFalse(refused.isConnected());

		GlobalEnvironment before = GlobalEnvironment.getGlobalEnv();
		client = new ClientCoder("127.0.0.1", port);
		client.start();
		assertTrue(client.isConnected());
		// once greeted, the server holds the connection, so its shutdown closes it
		waitForNewGlobalEnv(before);
		server.shutdown();
		long end = System.currentTimeMillis() + 5000;
		while (client.isConnected() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertFalse(client.isConnected());
		assertFalse(client.isRunning());
	}

	@Test
	void serverDropsAClientThatVanishesWithoutQuit() throws Exception {
		GlobalEnvironment before = GlobalEnvironment.getGlobalEnv();
		client = new ClientCoder("127.0.0.1", port);
		client.start();
		waitForNewGlobalEnv(before);
		// before INIT the coder goes by its placeholder ID
		assertNotNull(ServerNetwork.getCoder("coder:1"));
		client.shutdown();
		long end = System.currentTimeMillis() + 5000;
		while (ServerNetwork.getCoder("coder:1") != null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertNull(ServerNetwork.getCoder("coder:1"));
	}

	@Test
	void clockSyncRequestsAgainAfterAFullRound() throws Exception {
		GlobalEnvironment before = GlobalEnvironment.getGlobalEnv();
		client = new ClientCoder("127.0.0.1", port);
		client.start();
		waitForNewGlobalEnv(before);
		LocalEnvironment env = LocalEnvironment.getLocalEnv();
		env.setClientNetwork(client);
		env.setCountServerTime(0);
		env.requestServerTime();
		long end = System.currentTimeMillis() + 5000;
		while (env.getCountServerTime() < LocalEnvironment.NUM_SERVER_TIME && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertEquals(LocalEnvironment.NUM_SERVER_TIME, env.getCountServerTime());
		// the counter is left at the end of the round; the next request starts a new one
		env.requestServerTime();
	}

	@Test
	void oscAssignmentComesBackAsAVariableAndIsReplayedToALateJoiner() throws Exception {
		LoadVariable.loadStageLayout();
		GlobalEnvironment before = GlobalEnvironment.getGlobalEnv();
		client = new ClientCoder("127.0.0.1", port);
		client.start();
		waitForNewGlobalEnv(before);
		client.getOutQueue().push(new InitMessage("alice", "Kelly"));
		LinkedList<Float> data = new LinkedList<Float>(List.of(0.5f));
		client.getOutQueue().push(new AssignOSCMessage("alice", "o : osc(0.5)", "o", null, null, null, data));
		// the client registers the name when it creates the variable the server sent back
		waitForSymbol("o");
		OSCStream o = (OSCStream) LolcVariable.get("o");
		assertEquals("o", o.getVarName());
		assertEquals(data, o.getMessData());

		// server and client share the tables here, so only the client's symbol is taken away
		LolcEnv.getTable().remove("o");
		ClientCoder late = new ClientCoder("127.0.0.1", port);
		late.start();
		late.getOutQueue().push(new InitMessage("bob", "Kelly"));
		try {
			waitForSymbol("o");
		} finally {
			late.shutdown();
		}
		assertTrue(LolcVariable.get("o") instanceof OSCStream);
	}

	private static void waitForSymbol(String name) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (LolcEnv.getSymbol(name) == null && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertNotNull(LolcEnv.getSymbol(name), "no variable " + name + " arrived");
	}

	private static int freePort() throws IOException {
		try (ServerSocket probe = new ServerSocket(0)) {
			return probe.getLocalPort();
		}
	}

	private static GlobalEnvironment waitForNewGlobalEnv(GlobalEnvironment old) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (GlobalEnvironment.getGlobalEnv() == old && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertTrue(GlobalEnvironment.getGlobalEnv() != old, "no GLOBAL arrived");
		return GlobalEnvironment.getGlobalEnv();
	}
}
