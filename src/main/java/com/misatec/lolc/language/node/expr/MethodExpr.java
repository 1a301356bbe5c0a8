/*
 * Evaluates a method call node of the AST into a Stream. The static eval walks the linked list of
 * argument expressions under the node and sorts each argument into either a list of Streams or a
 * list of Floats. Nested MethodExprs are evaluated recursively, LolcExpr arguments go through
 * checkLolcExpr, and PrimeExpr groups are flattened by checkPrimeExpr. The helpers share no state
 * beyond those two lists, which are passed down by reference. Once every argument is sorted,
 * PatternOp.eval applies the named method to both lists.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.event.Stream;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.event.util.PatternConversion;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.util.LolcLog;

import java.util.LinkedList;

/**
 * This node of the AST is allowed to have an child AST Expr node, which may contain either a 
 * PrimeExpr, and LolcExpr or another MethodExpr.
 * 
 */
public class MethodExpr extends Parameter{
/**
 * indicates the method to perform.
 */
private LolcMethod.Method name;

public MethodExpr(){
		
}
	
	/**
	 * Resolves the operator text through LolcMethod.get; eval later rejects the node if the
	 * resulting name is null.
	 */
	public MethodExpr(String op, Expr p1){
		exprType = ExprType.METHOD;
		metaType = MetaType.VALUE;
		name = LolcMethod.get(op);
		// p1 is the head of the argument list, and further arguments are reached through
		// getNextExpr on each argument in turn.
		expr = p1;
		next = null;
	}
	/**
	 * evaluates this method expression, collecting its arguments and then calling
	 * PatternOp.eval to run the operation named by the "name" field.
	 * One argument is a Stream list, the other is a Float list, because the operator
	 * may take parameters of different types.
	 * @param method
	 * 		pattern ops may be nested within each other. if there is such an instance, then we en
	 * queue the nested method exprs (which are wrapped up as streams) into the recursiveCallStreams
	 * list and then operate on those.
	 * @return
	 * 		a Stream object that is the result of operating on this MethodExpr
	 */
	public static Stream eval(MethodExpr method){
		Expr current;
		// Streams and floats are kept in separate lists, so the order between a stream argument
		// and a numeric one is lost and only the order within each kind is kept; arguments (s1, 2,
		// s2) become streams [s1, s2] and floats [2.0].
		LinkedList<Stream> recursiveCallStreams = new LinkedList<Stream>();
		LinkedList<Float> parmFloats = new LinkedList<Float>();
		
		// Both checks return null before any argument is evaluated, so a node with no arguments or
		// no resolved method does no work.
		if(method.getExpr() != null){
			current = method.getExpr();
		} else{
			LolcLog.err("Invalid method expression");
			return null;
		}
		
		if(method.getName() != null){
		} else{
			LolcLog.err("No such method exists");
			return null;
		}
		
		// Sibling arguments are visited in list order; an argument of any other expression type is
		// skipped without an error.
		while(current != null){
			if(current instanceof MethodExpr)
				recursiveCallStreams.add(MethodExpr.eval((MethodExpr)current));
			else if(current instanceof LolcExpr)
				checkLolcExpr(current, recursiveCallStreams, parmFloats);
			else if(current instanceof PrimeExpr)
				checkPrimeExpr(current, recursiveCallStreams, parmFloats);
			current = current.getNextExpr();
		}
		return PatternOp.eval(method.getName(), recursiveCallStreams, parmFloats);
		
	}
	
	/**
	 * this is a "switch-heavy" conditional that checks to make sure the argument to the MethodExpr
	 * is valid based on the type of its PrimeExpr.
	 * If something is invalid it prints an error and returns.
	 * @param expr
	 * 		the LolcExpr to examine
	 * @param streams
	 * 		we aer passing a reference to a list of streams. The streams represent results of Method or Parameter evals,
	 * or other things.
	 * @param params
	 * 		a list of floats holding the numeric parameters of the method
	 */
	private static void checkLolcExpr(Expr expr, LinkedList<Stream> streams, LinkedList<Float> params){
		// The LolcExpr's child must be a PrimeExpr; otherwise the cast throws a
		// ClassCastException.
		PrimeExpr p = (PrimeExpr) expr.getExpr();
		Stream str;
		Integer i;
		float scale;
		
		switch (p.getExprPrimeType()){
			case FLOAT:
				if ((i = p.getFloat().intValue()) != null)
					params.add(p.getFloat());
				else
					LolcLog.err("Invalid method expression");
				break;
			// Integer literals are widened to Float, so 3 is passed on as 3.0.
			case INTEGER:
				if ((i = p.getInteger()) != null)
					params.add(Float.valueOf(i));
				else
					LolcLog.err("Invalid method expression");
				break;
			// A name that converts to a notation scale is taken as a number first, with -1f
			// meaning it is not a notation symbol; only then is it looked up as a stream variable,
			// so a variable sharing a notation symbol's name is never reached here.
			case IDENTIFIER:
				/*
				 * A method expression is allowed to have and ID token as a parameter identifier. it can be:
				 * 1) a stream name
				 * 2) a notation symbol like $, :, #, etc.
				 * we assume that in either case the parser knows if there is such a thing.
				 */
				if ((scale=PatternConversion.convertNotationOpScale(p.getID().getName())) != -1f)
					params.add(scale);
				else if ((str=LolcVariable.get(p.getID().getName())) != null)
					streams.add(str);
				else
					LolcLog.err("No stream named "+p.getID().getName());
				break;
			// Recurses with the child rather than expr itself, so the check moves one LolcExpr
			// level down.
			case EXPR:
				checkLolcExpr(expr.getExpr(), streams, params);
				break;
			// NIL passes the whole LolcExpr to checkParameter, which evaluates it if it is a
			// Parameter subtype.
			case NIL:
				checkParameter(expr, streams, params);
				break;
			default:
				LolcLog.err("Invalid method expression");
				break;
		}
	}
	
	/**
	 * walks the children of a PrimeExpr and checks each of them as an argument to the MethodExpr.
	 * @param expr
	 * 		the PrimeExpr to examine
	 * @param streams
	 * 		we aer passing a reference to a list of streams. The streams represent results of Method or Parameter evals,
	 * or other things.
	 * @param params
	 * 		a list of floats holding the numeric parameters of the method
	 */
	private static void checkPrimeExpr(Expr expr, LinkedList<Stream> streams, LinkedList<Float> params){
		// Starts from the PrimeExpr's child, so a grouped set of arguments is flattened into the
		// same two lists as the top-level arguments.
		Expr current = expr.getExpr();
		
		while(current != null){
			if (current instanceof MethodExpr)
				streams.add(MethodExpr.eval((MethodExpr)current));
			else if (current instanceof LolcExpr)
				checkLolcExpr(current, streams, params);
			else if (current instanceof PrimeExpr)
				checkPrimeExpr(current, streams, params);
			current = current.getNextExpr();
		}
	}
	
	/*
	 * any expression that subclasses parameter may be passed in as a parameter
	 * to a method expr. Typically this would be a group expr or a pattern expression
	 */
	private static void checkParameter(Expr expr, LinkedList<Stream> streams, LinkedList<Float> params){
		Stream str;
		
		// Parameter.eval dispatches on the concrete subtype; a null result is logged and nothing
		// is added to the list.
		if (expr instanceof Parameter){
			if ((str = Parameter.eval((Parameter)expr)) != null)
				streams.add(str);
			else
				LolcLog.err("Invalid method expression");
		} else if (expr.getExpr() instanceof LolcExpr){
			// Otherwise a LolcExpr child is unwrapped and checked again; any other shape is
			// ignored without an error.
			checkLolcExpr(expr.getExpr(), streams, params);
		}
		
	}

	public LolcMethod.Method getName() {
		return name;
	}

	public void setName(LolcMethod.Method op) {
		this.name = op;
	}

}
