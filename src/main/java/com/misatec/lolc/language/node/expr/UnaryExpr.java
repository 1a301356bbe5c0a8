/*
 * Evaluates sign-prefixed numeric expressions to a Float. A UnaryExpr node is either UNARY (an
 * operator applied to another UnaryExpr) or PRIMARY (wrapping a PrimeExpr literal), and eval
 * recurses through UNARY nodes until it reaches a PRIMARY one. Every failure logs an error and
 * returns null, which each caller up the chain passes on.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.language.symbol.Absyn;
import com.misatec.lolc.util.LolcLog;

/**
 * UnaryExpr: represents a single unary expr or primary expr
 * 
 */
public class UnaryExpr extends AddExpr {

	private Absyn.Operator operator;
	
	public UnaryExpr() {
	}
	
	/**
	 * The operand is cast to UnaryExpr when evaluated, so it must be one; a null expr fails here
	 * when its meta type is read.
	 */
	public UnaryExpr(Absyn.Operator operator, Expr expr) {
		exprType = ExprType.UNARY;
		metaType = expr.getMetaType();
		this.operator = operator;
		this.expr = expr;
		next = null;
	}
	
	/**
	 * With no operator, eval treats expr as a PrimeExpr literal.
	 */
	public UnaryExpr(Expr expr) {
		exprType = ExprType.PRIMARY;
		metaType = expr.getMetaType();
		operator = null;
		this.expr = expr;
		next = null;
	}
	
	public static Float eval(UnaryExpr unaryExpr) {
	    if (unaryExpr == null) {
	        LolcLog.err("Invalid expression passed into unray expression");
	        return null;
	    }
		switch (unaryExpr.getExprType()) {
		case UNARY:
			// An operand that fails to evaluate has logged its error and gives null.
			Float operand = UnaryExpr.eval((UnaryExpr) unaryExpr.getExpr());
			if (operand == null) {
				return null;
			}
			switch (unaryExpr.getOperator()) {
			case PLUS: 
				return +operand;
			case MINUS: 
				return -operand;
			default:
				LolcLog.err("Invalid unary expression");
				return null;
			}
		case PRIMARY:
			// Only integer and float literals are numeric, so any other literal type is an error.
			switch (((PrimeExpr) unaryExpr.getExpr()).getExprPrimeType()) {
			case INTEGER:
				// Integers are widened, so 3 evaluates to 3.0f.
				return (( PrimeExpr ) unaryExpr.getExpr()).getInteger().floatValue();
			case FLOAT: 
				return (( PrimeExpr ) unaryExpr.getExpr()).getFloat();
			default:
				LolcLog.err("Invalid primary expression");
				return null;
			}
		default:
			LolcLog.err("Invalid expression found in unary expression");
			return null;
		}

	}
	
	/**
	 * @see AddExpr.getOperator
	 */
	@Override
	public Absyn.Operator getOperator() {
		return operator;
	}
	
	/**
	 * @see AddExpr.setOperator
	 */
	@Override
	public void setOperator(Absyn.Operator operator) {
		this.operator = operator;
	}
	
}
