/*
 * Evaluates a general lolc expression to a Stream based on its runtime class. A Parameter is
 * evaluated directly. An AssignExpr is executed, and the stream it stored is then fetched from
 * LolcVariable by the returned name. An identifier PrimeExpr is looked up by its token name, and
 * anything else yields null.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.event.Stream;
import com.misatec.lolc.language.symbol.LolcVariable;

/**
 * Common parent class for all PrimeExpr types
 *
 */
public class LolcExpr extends PrimeExpr {

	public LolcExpr() {
	
	}
	
	public LolcExpr(PrimeExpr primeExpr) {
		super();
		this.exprType = ExprType.LOLCEXPR;
		this.metaType = Expr.MetaType.VALUE;
		this.expr = primeExpr;
		this.next = null;
	}

	public static Stream eval(LolcExpr lolcExpr) {
		Stream newStream = null;
		if (lolcExpr instanceof Parameter) {
			newStream = Parameter.eval((Parameter) lolcExpr);
			
		} else if(lolcExpr instanceof AssignExpr) {
			String name = AssignExpr.eval((AssignExpr)lolcExpr);
			newStream = LolcVariable.get(name);
			
		} else if (lolcExpr instanceof PrimeExpr) {
			// Non-identifier primary expressions leave newStream null.
			if (lolcExpr.getExprPrimeType() == ExprPrimType.IDENTIFIER) {
				newStream = LolcVariable.get(lolcExpr.getID().getName());
			}
		}
		
		return newStream;
	}
}
