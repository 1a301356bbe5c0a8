/*
 * Combines several parameter expressions into one stream. eval walks the child chain through next
 * and evaluates each Parameter to a stream. It wraps each stream with
 * BufferedStream.newBufferedStream and passes the list to a BufferedGroupStream. A child that is
 * not a Parameter makes eval log and return null.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.event.BufferedGroupStream;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.sound.BufferedStream;
import com.misatec.lolc.util.LolcLog;

import java.util.LinkedList;

/**
 * This calc node incorporates a list of streams as one primary stream which
 * will be added to the playlist. This will be a list of parameter expressions
 * which each will be an independent stream outputting audio until each
 * expression ends its own stream. 
 */
public class GroupExpr extends Parameter {

	public GroupExpr() {
		
	}
	
	/**
	 * This constructor runs two SchedExpr evaluations straight away, one with from and one with
	 * to, both with the same name, time and values. It leaves this node's own fields unset.
	 */
	public GroupExpr(String name, Expr from, Expr to, Expr time, Expr values) {
		super();
		
		SchedExpr fromExpr = new SchedExpr(name, from, time, values);
		SchedExpr.eval(fromExpr);
		SchedExpr toExpr = new SchedExpr(name, to, time, values);
		SchedExpr.eval(toExpr);
	}
	
	public GroupExpr(Expr expr) {
		super();
		this.exprType = Expr.ExprType.GROUP;
		this.metaType = Expr.MetaType.VARIABLE;
		this.expr = expr;
		this.next = null;
	}
	
	/**
	 * A GroupExpr node's child is a list of Parameter nodes. Each one is evaluated
	 * to a stream, buffered, and the buffered streams are combined into one group stream.
	 * 
	 * @param groupExpr
	 * @return the group stream, or null if the children are invalid
	 */
	public static Stream eval(GroupExpr groupExpr) {
		Expr expr = null;
		
		LinkedList<Stream> streams = new LinkedList<Stream>();
		
		if (groupExpr.getExpr() == null) {
			LolcLog.err("Invalid expression passed into group expression");
			return null;
		}
	
		expr = groupExpr.getExpr();
		
		while (expr != null) {
			if (expr instanceof Parameter) {
				streams.add(
					BufferedStream.newBufferedStream(Parameter.eval((Parameter)expr))
				);
			} else {
				LolcLog.err("Invalid expression in grouping");
				return null;
			}
			expr = expr.getNextExpr();
		}
		
		// Streams keep the order of the child chain.
		return new BufferedGroupStream(streams);
	}
}
