/*
 * Serves as the common base for AST nodes that can stand as arguments to pattern methods. Its
 * static eval turns any such node into a Stream by dispatching on the concrete subtype to
 * PatternExpr, MethodExpr or GroupExpr.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.event.Stream;
import com.misatec.lolc.util.LolcLog;

/**
 * Abstract base class for passing parameters to op methods. A parameter may be either:
 * 1) a pattern expression
 * 2) a method expression
 * 3) a group expression
 *
 */
public abstract class Parameter extends LolcExpr{
	
	public Parameter(){
		
	}
	
	/**
	 * if the parameter is a PatternExpr, then it is just eval'd immediately. If it is a Method or a Group
	 * expression, then it is eval'd recursively.
	 * @param p
	 * 		the parameter to evaluate
	 * @return a Stream that is the result of evaluating this parameter
	 */
	public static Stream eval(Parameter p){
		Stream str = null;
		
		// The instanceof checks run in order; any other subtype is logged and yields null.
		if (p instanceof PatternExpr)
			str = PatternExpr.eval((PatternExpr) p);
		else if (p instanceof MethodExpr)
			str = MethodExpr.eval((MethodExpr)p);
		else if (p instanceof GroupExpr)
			str = GroupExpr.eval((GroupExpr)p);
		else{
			LolcLog.err("Invalid expression passed in for parameter");
			return null;
		}

		return str;
	}
	
}
