/*
 * Tags a wrapped statement with a kind and evaluates it by dispatching on that kind. An EXPRESSION
 * statement forwards its wrapped statement to ExprStmt.eval, and a null statement only logs NIL.
 */
package com.misatec.lolc.language.node.stmt;

import com.misatec.lolc.util.LolcLog;

public class Stmt extends StmtList {
	protected StmtType stmttype;
	protected Stmt stmt;

	public Stmt() {}
	public Stmt(Stmt stmt, StmtType stmttype) {
		this.stmttype = stmttype;
		this.stmt = stmt;
	}

	public StmtType getStmtType() {
		return this.stmttype;
	}

	public void setStmtType(StmtType stmttype) {
		this.stmttype = stmttype;
	}

	/**
	 * These overrides mean that on a Stmt, getStmt and setStmt use this class's own stmt field,
	 * not the private one in StmtList.
	 */
	@Override
	public Stmt getStmt() {
		return this.stmt;
	}

	@Override
	public void setStmt(Stmt stmt){
		this.stmt = stmt;
	}

	public static void eval(Stmt stmt) {

		if (stmt == null ) {
			LolcLog.info("NIL");
			return ;
		}
		switch(stmt.getStmtType()) {
			case EXPRESSION:
					if (stmt.getStmt() != null) {
						// An EXPRESSION statement must wrap an ExprStmt here, or the cast throws
						// ClassCastException.
						ExprStmt.eval((ExprStmt) stmt.getStmt());
					} else {
						LolcLog.info("NIL");
					}
					break;
			default:
				LolcLog.err("No such statement type " + stmt.getStmtType());
		}
	}

	public enum StmtType {
		EXPRESSION
	}
}
