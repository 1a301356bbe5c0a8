/*
 * Holds an optional expression as a statement and evaluates it by passing it to Expr.eval, logging
 * NIL instead when the statement or its expression is missing.
 */
package com.misatec.lolc.language.node.stmt;

import com.misatec.lolc.language.node.expr.Expr;
import com.misatec.lolc.util.LolcLog;

public class ExprStmt extends Stmt {
	private Expr expr;

	public ExprStmt() {}
	public ExprStmt(Expr expr) {
		this.expr = expr;
	}

	public Expr getExpr() {
		return this.expr;
	}

	public void setExpr(Expr expr) {
		this.expr = expr;
	}

	public static void eval(ExprStmt exprstmt) {
		if (exprstmt != null) {
			if (exprstmt.getExpr() != null) {
				Expr.eval(exprstmt.getExpr());
			} else {
				LolcLog.info("NIL");
			}
		} else {
			LolcLog.info("NIL");
		}
	}
}
