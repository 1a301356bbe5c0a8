/*
 * Thread-safe FIFO of messages in which consumers block in pop until a producer pushes.
 */
package com.misatec.lolc.network.util;

import com.misatec.lolc.network.protocol.MessageData;

import java.util.LinkedList;

public class MessageQueue {

	private LinkedList<MessageData> message;

	public MessageQueue() {
		message = new LinkedList<MessageData>();
	}

	public synchronized void push(MessageData data) {

		message.addLast(data);
		notifyAll();
	}

	public synchronized MessageData pop() throws InterruptedException {

		// The loop re-checks emptiness after every wakeup, including spurious ones or another
		// consumer taking the item.
		while (message.size() == 0) {
			wait();
		}
		return message.removeFirst();
	}

	public synchronized void clear(){
		message.clear();
	}

	public synchronized int size() {

		return message.size();
	}
}
