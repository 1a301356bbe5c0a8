package com.misatec.lolc.network.client;

import com.misatec.lolc.network.protocol.MessageData;
import com.misatec.lolc.network.util.MessageQueue;
import com.misatec.lolc.util.LolcLog;

/**
 * Reads messages from the server connection on its own thread and pushes each one onto the shared
 * inbound queue until the connection drops or shutdown is called.
 */
public class ServerEventReader extends Thread{
	
	private ClientCoder clientCoder;
	private boolean isRunning = false;
	private MessageQueue inQueue;
	
	public ServerEventReader(ClientCoder clientCoder, MessageQueue inQueue) {
		this.clientCoder = clientCoder;
		this.inQueue = inQueue;
	}
	
	public void run() {
		isRunning = true;
		MessageData data = null;
		while (isRunning) 
		{
			try {
				// Block here until a message arrives
				data = this.clientCoder.readData();
			}
			catch (Throwable e) {
				e.printStackTrace();
			}
			// If data isn't null, then push it onto the inQueue
			if (data != null && data instanceof MessageData) {
				this.inQueue.push(data);
			}
			// If it is null, then the connection to the server is gone
			// Stop this thread
			else if (data == null) {
				LolcLog.err("Server connection is gone. Closing server event reader.");
				this.shutdown();
			}
			// Cleared each pass so an exception from readData leaves data null and is treated as a
			// lost connection, not a resend of the previous message.
			data = null;
		}
	}
	
	/**
	 * Stops this reader thread and interrupts it
	 */
	public void shutdown() {
		// The flag is what ends the loop; the interrupt only helps when the thread is blocked in a
		// wait that responds to interrupts.
		this.isRunning = false;
		this.interrupt();
	}
}
