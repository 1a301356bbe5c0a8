/*
 * Turns one chain of identifier tokens into a single Event. eval follows next through the
 * EventExpr nodes. Each PRIMARY child fills the next slot in order: duration, amplitude and pitch,
 * each converted by EventInterpreter, and a fourth token goes to convertToSendOSC. A
 * non-identifier child, a missing token, a conversion result of -1 or a fifth token makes eval
 * return null. A missing duration or amplitude is then filled from the local environment defaults.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.language.parse.EventInterpreter;
import com.misatec.lolc.language.symbol.LolcToken;
import com.misatec.lolc.util.LolcLog;

import java.util.Arrays;

/**
 * This is the smallest building block for a block of code which lets actual events
 * be passed to the sound generation engine. The EventExpr holds a chain of
 * identifier PrimeExprs, one for each event parameter (duration, amplitude, pitch).
 * 
 * An convenient way to organize a block of EventExprs is to place its nodes in a LinkedList.
 * That way when generating events on when evaluating them, the EventExpr can access its
 * successor nodes.
 */
public class EventExpr extends EventExprList {
	/**
	 * Slot indexes into elements; count moves through them in the order the tokens appear.
	 */
	private final static int DUR = 0;
	private final static int AMP = 1;
	private final static int PITCH = 2;
	private final static int OSCMESSAGE = 3;
	private final static int NUM_ELEMENTS = 4;
	private final static int DEFAULT = -1;
	/**
	 * -1 marks a slot that was never filled or whose conversion failed.
	 */
	private final static int BAD_EVENT_INPUT = -1;
	
	public EventExpr() {
		
	}
	
	public EventExpr(Expr expr) {
		this.exprType = Expr.ExprType.BINARY;
		this.metaType = Expr.MetaType.VALUE;
		this.expr = expr;
		this.next = null;
	}
	
	public EventExpr(Expr args, Expr base) {
		this.exprType = Expr.ExprType.EVENT;
		this.metaType = Expr.MetaType.VALUE;
		this.expr = base;
		this.next = args;
	}
	
	public static Event eval(EventExpr eventExpr) {
		int count = 0;
		
		float [] elements = new float[NUM_ELEMENTS];
		// initialise them all to -1
		Arrays.fill(elements, BAD_EVENT_INPUT);
		
		// make sure the input is not null
		if (eventExpr == null) {
			LolcLog.err("Invalid event expression");
			return null;
		}
		
		// calculate the real values of each parameter to the events
		LolcToken t;
		
		boolean dynamicIn = false;
		
		// these are the root EventExprs for this node. They are organized in 
		// that order by the lexer and parser 
		while (eventExpr != null) { 
			// these are the PrimeExprs which are each for a particular event parameter
			if (eventExpr.getExpr().getExprType() == ExprType.PRIMARY) {
				
				// just double check that it is an identifier
				PrimeExpr p = (PrimeExpr)eventExpr.getExpr();
				if (p.getExprPrimeType() != PrimeExpr.ExprPrimType.IDENTIFIER) {
					LolcLog.err("Invalid event expression");
					return null;
				}
				
				t = p.getID();
				if (t == null) {
					LolcLog.err("Invalid event expression");
					return null;
				}
				
				if (count == DUR) {
					elements[count] = EventInterpreter.convertDur(t.getName());
				} else if (count == AMP) {
					if (t.getName().length() > 0) {
						dynamicIn = true;
					}
					elements[count] = EventInterpreter.convertAmp(t.getName());
				} else if (count == PITCH) {
					elements[count] = EventInterpreter.convertPitch(t.getName());
				} else if (count == OSCMESSAGE) {
					EventInterpreter.convertToSendOSC(t.getName());
					// the OSC token has no numeric value; its slot is marked as filled
					elements[count] = 0;
				}
				
				// A conversion result of exactly -1, or a token past the OSC message, rejects the
				// whole event rather than falling back to a default.
				if (count >= NUM_ELEMENTS || elements[count] == BAD_EVENT_INPUT) {
					return null;
				}
				count++;
			}
			// Every successor is cast to EventExpr, so the chain may contain only EventExpr nodes.
			eventExpr = (EventExpr)eventExpr.getNextExpr();
		}
		
		// check duration and amplitude for defaults
		checkElements(elements);
		
		// Duration is truncated to int. Pitch stays -1 when no third token was given, because
		// checkElements does not touch it.
		return new Event((int)elements[DUR], elements[AMP], elements[PITCH], dynamicIn);
	}
	
	
	/**
	 * Example: a chain with only a duration token leaves elements as [d, -1, -1, -1], so only the
	 * amplitude is replaced, using the converted default amplitude.
	 */
	private static void checkElements(float[] elements) {
		if (elements[DUR] < 0) {
			elements[DUR] = EventInterpreter.convertDur(LocalEnvironment.getLocalEnv().getDefaultDuration());
		}
		if (elements[AMP] < 0) {
			elements[AMP] = EventInterpreter.convertAmp(LocalEnvironment.getLocalEnv().getDefaultAmplitude());
		}
	}
	
}
