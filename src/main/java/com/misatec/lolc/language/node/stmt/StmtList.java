/*
 * Forms a singly linked list of statements, where each node holds one Stmt and a link to the next
 * node. eval walks the list from the given node and runs each statement in order through
 * Stmt.eval.
 */
package com.misatec.lolc.language.node.stmt;

import com.misatec.lolc.language.node.Node;
import com.misatec.lolc.util.LolcLog;

public class StmtList extends Node {
	private Stmt stmt;
	private StmtList next;

	public StmtList(){}

	public StmtList(Stmt stmt, StmtList stmtlist) {
		this.stmt = stmt;
		this.next = stmtlist;
	}

	public Stmt getStmt() {
		return this.stmt;
	}

	public void setStmt(Stmt stmt) {
		this.stmt = stmt;
	}

	public StmtList getNextStmtList() {
		return this.next;
	}

	public void setNextStmtList(StmtList nextstmtlist) {
		this.next = nextstmtlist;
	}

	public void emit() {
		return;
	}

	public static void eval(StmtList currentstmtList) {
		while (currentstmtList != null) {
			// A node with no statement stops the walk: NIL is logged and the nodes after it are
			// not run. A null list runs nothing.
			if (currentstmtList.getStmt() == null ) {
				LolcLog.info("NIL");
				return;
			}

			Stmt.eval(currentstmtList.getStmt());
			currentstmtList = currentstmtList.getNextStmtList();
		}
	}
}
