/*
 * Represents postfix nodes in the AST and evaluates them by walking down a chain of nested
 * PostExprs. The constructors mark a node as POSTFIX with an optional operator, or as a METHOD
 * node whose base is the first child and whose arguments follow through next. eval only evaluates
 * a primary child for its side effects and always returns null.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.language.symbol.Absyn;
import com.misatec.lolc.util.LolcLog;

/**
 * This class represents a node in the AST that is reserved for postfix unary operations.
 * The eval for this class is very limited.
 *
 */
public class PostExpr extends UnaryExpr{
	private Absyn.Operator operator;
	 
	public PostExpr(){
		
	}
	
	/**
	 * @param var
	 * 		some variable/ID/identifier name. maybe a $
	 */
	public PostExpr(Expr var){
		exprType = ExprType.POSTFIX;
		metaType = MetaType.VARIABLE;
		expr = var;
		operator = null; 
		next = null;
	}
	
	/**
	 * @param var
	 * 		some variable/ID/identifier name. maybe a $
	 * @param op
	 * 		the operator
	 */
	public PostExpr(Expr var, Absyn.Operator op){
		exprType = ExprType.POSTFIX;
		metaType = MetaType.VARIABLE;
		expr = var;
		this.operator = op;
		next = null;
	}
	
	/**
	 * This constructor builds a method expression
	 * @param p1
	 * 		the base expression
	 * @param p2
	 * 		the arguments
	 */
	public PostExpr(Expr p1, Expr p2){
		// This form leaves operator null and stores the arguments in next rather than in expr.
		exprType = ExprType.METHOD;
		metaType = MetaType.VALUE;
		expr = p1;
		next = p2;
	}
	
	/**
	 * Evaluates a primary child expression and then recurses into a nested postfix expression.
	 * @param post
	 * 		the postfix expression to evaluate
	 * @return
	 * 		null
	 */
	public static Expr eval(PostExpr post){

		// The PRIMARY branch evaluates the child PrimeExpr for its side effects and returns. After
		// the switch, the child must be a PostExpr for recursion to continue; otherwise an error is
		// logged and null is returned.
		if (post.getExpr() != null && (post.getExpr() instanceof Expr)){
			Expr unary = post.getExpr();
			
			switch (unary.getExprType()){
			
				case PRIMARY:
					// the child is the primary itself; it has no nested postfix expression
					if (unary instanceof PrimeExpr)
						PrimeExpr.eval((PrimeExpr) unary);
					else{
						LolcLog.err("Invalid postfix expression encountered.");
						return null;
					}
					return null;
				case POSTFIX:
					// this is a postfix expression
					break;
				default:
					// for now we punt
					return null;
			}
			/*
			 * recurse into the nested postfix expression
			 */
			if(!(unary instanceof PostExpr)){
				LolcLog.err("Invalid postfix expression encountered.");
				return null;
			}
			else{
				PostExpr.eval((PostExpr)unary);
				return null;
			}
			
		} else{
			LolcLog.err("Invalid expression passed into method");
			return null;
		}
	}

	@Override
	public Absyn.Operator getOperator(){
		return operator;
	}
	
	@Override
	public void setOperator(Absyn.Operator op){
		this.operator = op;
	}
	
}
