/*
 * Represents sums and differences as a left-recursive tree and evaluates them to a Float. A UNARY
 * node delegates to UnaryExpr.eval on its only child, and a UnaryExpr itself is evaluated by
 * UnaryExpr.eval. A BINARY node evaluates its left child (expr) and right child (next)
 * recursively, then combines the two values with operator. Every failure is logged and yields
 * null.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.language.symbol.Absyn;
import com.misatec.lolc.util.LolcLog;

/**
 * A simple binary expression
 * 
 * 	Absyn.Expr ::= U:UnaryExpr {: RESULT = new AddExpr(U); :} 
 *				| AD:AddExpr O:BinaryOp U:UnaryExpr {: RESULT = new AddExpr(AD, O, U); :};
 * 
 */
public class AddExpr extends LolcExpr {

	/**
	 * operator is null for UNARY nodes and is read only in the BINARY case.
	 */
	private Absyn.Operator operator;
	
	public AddExpr() {
		
	}
	
	public AddExpr(Expr expr, Absyn.Operator operator, Expr next) {
		super();
		this.exprType = Expr.ExprType.BINARY;
		this.metaType = Expr.MetaType.VALUE;
		this.expr = expr;
		this.operator = operator;
		this.next = next;
	}
	
	public AddExpr(Expr expr) {
		super();
		this.exprType = Expr.ExprType.UNARY;
		this.metaType = Expr.MetaType.VALUE;
		this.expr = expr;
		this.operator = null;
		this.next = null;
	}
	
	
	/*
	 * Static methods
	 */
	
	public static Float eval(AddExpr addExpr) {
		if (addExpr == null) {
			LolcLog.err("Invalid expression passed into binary expression");
			return null;
		}
		// A UnaryExpr child (such as the right operand of a sum) is evaluated by its own rules.
		if (addExpr instanceof UnaryExpr) {
			return UnaryExpr.eval((UnaryExpr)addExpr);
		}
		switch (addExpr.getExprType()) {
		case UNARY:
			// AddExpr.expr will be a UnaryExpr
			return UnaryExpr.eval((UnaryExpr)addExpr.getExpr());
		case BINARY:
			// Only PLUS and MINUS are handled; any other operator is logged and gives null, and so
			// does an operand that fails to evaluate (its failure is logged where it happens).
			Float left = eval((AddExpr)addExpr.getExpr());
			Float right = eval((AddExpr)addExpr.getNextExpr());
			if (left == null || right == null) {
				return null;
			}
			switch (addExpr.getOperator()) {
			case PLUS:
				return left + right;
			case MINUS:
				return left - right;
			default:
				LolcLog.err("Invalid operator for binary expression");
				return null;
			}
		default:
			LolcLog.err("Invalid binary expression");
			return null;
		}
	}
	
	/*
	 * Getters and setters
	 */

	public Absyn.Operator getOperator() {
		return operator;
	}

	public void setOperator(Absyn.Operator operator) {
		this.operator = operator;
	}
	
}
