/*
 * Base of every expression node. Each node keeps an ExprType tag, a MetaType, a child in expr and
 * a successor in next, so both lists and operand pairs are encoded as linked nodes. The static
 * eval is the top-level walker: it follows next from the given node and sends each node to
 * SchedExpr, AssignExpr or, for other LolcExprs, to PrimeExpr evaluation of its child. Their
 * results are discarded.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.language.node.Node;
import com.misatec.lolc.util.LolcLog;

public abstract class Expr extends Node {
	
	public enum ExprType {
		BINARY, 		// binary expression (collection of lower or equal precedence expr)
		BINARYLIST,		// describes a list of BinaryExpr which can each evaluate to a result...
		UNARY,			// unary expression (collection of lower or equal precedence expr)
		POSTFIX,		// post-increment and post-decrement operator comes here
		PRIMARY,		// a primary expression is an operand for a unary expression
		METHOD,			// method expression is used in concatenation expressions
		PATTERN, 		// collection of events
		EVENT, 			// contains one or more PrimeExpr nodes
		EVENTLIST,		// contains one or more EventExpr nodes
		SCHED, 			// contains one Assign node, one Pattern and one TimeExpr nodes
		GROUP, 			// grouping expression of streams
		TIME, 			// time expression describing when to evaluate a statement
		PARAM, 			// generic parameter expression
		PARAMLIST, 		// list of ParamExpr nodes
		ASSIGN, 		// contains one VariableExpr and one ParamExpr node on the left and right
		VAR, 			// variable declaration used in an AssignExpr node as the left-hand-side
		EXPR, 			// an empty expression but used as a general expression node
		LOLCEXPR, 		// an empty expression but used as a general expression node
		CAT 			// represents a concatenation expression used in CatExpr
	}
	
	public enum MetaType {
		VALUE,			// value indicates that at lexical analysis time we can convert the tokens to a value
		VARIABLE 		// variable indicates that at compile-time this Expr must access a variable to do a calc
	}
	
	/**
	 * The static eval methods switch on exprType; the no-argument constructors shown leave it
	 * null.
	 */
	protected ExprType exprType;
	protected MetaType metaType;
	/**
	 * For most nodes next is the following sibling in a list; in AddExpr and AssignExpr it is the
	 * right operand.
	 */
	protected Expr next;
	/**
	 * The node's main or left child.
	 */
	protected Expr expr;
	
	/*
	 * Static evaluate
	 */
	public static void eval(Expr expr) {
		// An empty program is logged and does nothing.
		if (expr == null) {
			LolcLog.err("Invalid expression found");
			return;
		}
		
		while (expr != null) {
			// top-level nodes: schedulers, assignments or plain lolc expressions
			if (expr instanceof SchedExpr) {
				// make sure that the children of SchedExpr are valid
				SchedExpr.eval((SchedExpr) expr);
			} else if (expr instanceof AssignExpr) {
				AssignExpr.eval((AssignExpr) expr);
			} else if (expr instanceof LolcExpr) {
				// The child is cast to PrimeExpr, so a plain LolcExpr here must wrap a PrimeExpr
				// or nothing.
				PrimeExpr p = (PrimeExpr)expr.getExpr();
				if (p != null) {
					PrimeExpr.eval(p);
				}
			}
			expr = expr.getNextExpr();
		}
	}
	
	/*
	 * Getters and setters
	 */
	public Expr getNextExpr() {
		return next;
	}

	public void setNextExpr(Expr next) {
		this.next = next;
	}

	public ExprType getExprType() {
		return exprType;
	}

	public void setExprType(ExprType exprType) {
		this.exprType = exprType;
	}

	public MetaType getMetaType() {
		return metaType;
	}

	public void setMetaType(MetaType metaType) {
		this.metaType = metaType;
	}

	public Expr getExpr() {
		return expr;
	}

	public void setExpr(Expr expr) {
		this.expr = expr;
	}
}
