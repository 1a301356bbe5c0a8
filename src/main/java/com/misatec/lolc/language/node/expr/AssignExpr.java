/*
 * Binds a variable name to a newly built Stream in the local environment. The left child (expr) is
 * a VariableDecl that yields the name. The right child (next) is a Parameter for STREAM
 * assignments or a PatternExpr for STRING ones, and createStream picks the evaluator from type.
 * eval labels the stream with the variable name and the environment's user name, registers it, and
 * returns the name; it logs and returns null if any step fails.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.language.symbol.LolcType;
import com.misatec.lolc.util.LolcLog;

/**
 * This will be a lolc node with both a left and right child. The left child is usually a VariableDecl
 * and on the right is either a parameter expression or a pattern. It "assigns" a variable.
 * 
 * Absyn.Expr ::= VA:VariableDecl EQUALS P:ParamExpr {: RESULT = new AssignExpr(VA, P);  :};
 */

public class AssignExpr extends LolcExpr {
	
	/**
	 * name is set only by the three-argument constructor; eval takes the variable name from the
	 * VariableDecl instead.
	 */
	private String name;
	private LolcType.Type type;
	
	public AssignExpr() {
	
	}

	public AssignExpr(Expr variableDecl, Expr paramExpr) {
		super();
		this.exprType = Expr.ExprType.ASSIGN;
		this.metaType = Expr.MetaType.VALUE;
		this.expr = variableDecl;
		this.next = paramExpr;
		this.name = null;
		this.type = LolcType.Type.STREAM; // Stream is default
	}
	
	/**
	 * Only for STRING does this constructor build a right side, a PatternExpr made from varName.
	 * For any other type next stays null, so createStream rejects a STREAM assignment built this
	 * way.
	 */
	public AssignExpr(Expr variableDecl, String varName, LolcType.Type type) {
		super();
		this.exprType = Expr.ExprType.ASSIGN;
		this.metaType = Expr.MetaType.VALUE;
		this.expr = variableDecl;
		if (type == LolcType.Type.STRING) {
			this.next = new PatternExpr(varName);
		} else {
			this.next = null;
		}
		this.name = varName;
		this.type = type;
	}
	
	public static String eval(AssignExpr assignExpr) {
		// the only valid expression for AssignExpr is the variable declaration on the left hand side
		if (assignExpr.getExprType() != ExprType.ASSIGN) {
			LolcLog.err("Invalid expression found");
			return null;
		}
		
		// make sure the variable declaration is correct
		String varName = VariableDecl.eval((VariableDecl)assignExpr.getExpr());
		
		// now create the stream based on the type of this assignment node
		Stream newStream = createStream(assignExpr);
		
		
		
		// Both values are checked only after both evaluations, so createStream runs even when the
		// declaration already failed.
		if (varName == null || newStream == null) {
			LolcLog.err("Cannot create variable ---> " + varName);
			return null;
		}
		
		// The names are set before createVariable, so the stored stream already carries them.
		newStream.setVarName(varName);
		newStream.setUserName(LocalEnvironment.getLocalEnv().getUserName());
		
		
		
		LocalEnvironment.getLocalEnv().createVariable(varName, newStream);
		
		return varName;
	}
	
	private static Stream createStream(AssignExpr assignExpr) {
		Stream newStream = null;
		// The switch uses the assignment type, not the class of the right child; a mismatched
		// right child is logged and gives null.
		switch(assignExpr.getType()) {
		case STREAM:
			// right side should be a ParameterExpression
			if (assignExpr.getNextExpr() != null && 
					assignExpr.getNextExpr() instanceof Parameter) {
				newStream = Parameter.eval((Parameter)assignExpr.getNextExpr());

			} else {
				LolcLog.err("Invalid paramter expression");
				return null;
			}
			break;
		case STRING:
			if (assignExpr.getNextExpr() != null &&
				assignExpr.getNextExpr() instanceof PatternExpr) {
				newStream = PatternExpr.eval((PatternExpr) assignExpr.getNextExpr());
			} else {
				LolcLog.err("Invalid pattern expression");
				return null;
			}
			break;
		default:
			LolcLog.err("Cannot assign type " + assignExpr.getType());
			return null;
		}
		
		return newStream;
	}
	

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public LolcType.Type getType() {
		return type;
	}

	public void setType(LolcType.Type type) {
		this.type = type;
	}

	
}
