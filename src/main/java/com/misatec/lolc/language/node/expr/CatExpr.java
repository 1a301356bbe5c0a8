/*
 * Builds concatenation nodes that chain a left CatExpr to a following expression, and evaluates a
 * method call by name. eval requires the MethodExpr to have an argument chain and a name. It walks
 * that chain to its end without evaluating it, then asks PatternOp.eval for a stream, passing the
 * name, an empty argument list and null.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.event.Stream;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.util.LolcLog;

import java.util.LinkedList;

/**
 * Concatenation expression is used for connecting methods
 * 
 * 	Absyn.Expr::= CE:CatExpr METHOD P:Expr {: RESULT = new CatExpr(CE, P); :}
 *
 */
public class CatExpr extends LolcExpr {
	
	public CatExpr(Expr ce, Expr p) {
		super();
		this.exprType = Expr.ExprType.CAT;
		this.expr = ce;
		this.next = p;
	}

	public static Stream eval(MethodExpr methodExpr) {
		Expr arguments = null;
		LinkedList<Stream> args = new LinkedList<Stream>();
		
		// first do arguments
		if (methodExpr.getExpr() != null) {
			arguments = methodExpr.getExpr();
		} else {
			LolcLog.err("Invalid method expression");
			return null;
		}
		
		if (methodExpr.getName() == null) {
			LolcLog.err("No such method exists");
			return null;
		} 
		
		
		// arguments are walked but not evaluated, so the method gets an empty list
		while (arguments != null) {
			arguments = arguments.getNextExpr();
		}
		
		// args is never filled, so PatternOp.eval always receives an empty list here.
		return PatternOp.eval(methodExpr.getName(), args, null);
	}
	
	
}
