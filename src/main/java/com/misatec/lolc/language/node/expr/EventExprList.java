/*
 * Converts a bracketed list of events into an Event array. Each EventExprList node holds one
 * EventExpr in expr and the next list node in next. eval walks the nodes in order, evaluates each
 * EventExpr and collects the results, so the array keeps source order. If any child is not an
 * EventExpr or fails to evaluate, the whole list yields null.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.event.Event;
import com.misatec.lolc.util.LolcLog;

import java.util.LinkedList;

/**
 * EventExprList is a 1-dimensional wrapper list for Event params that exist
 * inside square [ ] brackets
 * 
 * Here, the evaluate returns an array of Events instead of only
 * returning a single Event, one for each EventExpr in the list.
 * 
 */
public class EventExprList extends PatternExpr {

	public EventExprList() {
	}
	
	public EventExprList(Expr expr) {
		this.exprType = Expr.ExprType.EVENTLIST;
		this.metaType = Expr.MetaType.VARIABLE;
		this.expr = expr;
		this.next = null;
	}
	
	/**
	 * base becomes this node's element and args becomes the rest of the list.
	 */
	public EventExprList(Expr args, Expr base) {
		this.exprType = Expr.ExprType.EVENTLIST;
		this.metaType = Expr.MetaType.VARIABLE;
		this.expr = base;
		this.next = args;
	}

	
	public static Event[] eval(EventExprList eventExprList) {	
		
		// create holder for events while we walk through the nodes
		LinkedList<Event> eventsLinks = new LinkedList<Event>();
		
		// travel down the chain of EventExprLists
		while (eventExprList != null) {
			
			/*
			 * If this statement is true, then that means that the successor is an EventExpr
			 */
			if (eventExprList.getExpr() instanceof EventExpr) {
			
				// generate an event based on the EventExpr node
				Event event  = EventExpr.eval((EventExpr)eventExprList.getExpr());
				
				if (event == null) {
					LolcLog.err("Invalid event expression");
					return null;
				}
				
				// add the event to a LinkedList of events
				eventsLinks.add(event);
				
				// go down the EventExprList successor nodes
				eventExprList = (EventExprList) eventExprList.getNextExpr();
			}
			else {
				LolcLog.err("Invalid event expression");
				return null;
			}
		}
		
		// convert the links to an array
		Event[] events = new Event[eventsLinks.size()];
		
		eventsLinks.toArray(events);
		
		return events;
		
	}
}
