/*
 * Represents one leaf of the expression tree: an identifier, integer, float, string, comment or
 * nested expression. Only the field that matches the kind is set; the other value fields stay
 * null. Each constructor also fixes exprType and metaType, so identifiers and nested expressions
 * are VARIABLE and literals are VALUE. The static eval acts only on identifiers and comments. An
 * identifier is tried as a variable and then as a command. A comment goes to chat: over the
 * network when connected, otherwise to the command window.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.gui.client.textEdit.CommandWindow;
import com.misatec.lolc.language.symbol.LolcCommand;
import com.misatec.lolc.language.symbol.LolcEnv;
import com.misatec.lolc.language.symbol.LolcToken;
import com.misatec.lolc.language.symbol.LolcType;
import com.misatec.lolc.network.protocol.ChatMessage;
import com.misatec.lolc.network.protocol.MessageData;
import com.misatec.lolc.util.LolcLog;

public class PrimeExpr extends Expr {

	public enum ExprPrimType {
		IDENTIFIER,
		INTEGER,
		FLOAT,
		STRING,
		EXPR,
		NIL,
		COMMENT
	}
	
	/**
	 * Chooses which value field below is meaningful; the no-argument constructor leaves it NIL.
	 */
	private ExprPrimType exprPrimeType;
	
	private LolcToken identifier;

	private Integer integer;
	
	private Float floatValue;

	private String string;

	public PrimeExpr() {
		this.exprType = ExprType.PRIMARY;
		this.metaType = MetaType.VALUE;
		this.exprPrimeType = ExprPrimType.NIL;
		this.integer = null;
		this.floatValue = null;
		this.string = null;
		this.identifier = null;
	}
	
	/**
	 * Registers the name and its type in LolcEnv while the node is built and keeps the token that
	 * putSymbol returns, so construction changes the symbol table.
	 */
	public PrimeExpr(String id, LolcType.Type type) {
		this.exprType = ExprType.PRIMARY;
		this.metaType = MetaType.VARIABLE;
		this.exprPrimeType = ExprPrimType.IDENTIFIER;
		this.identifier = LolcEnv.putSymbol(id, type);
		this.integer = null;
		this.floatValue = null;
		this.string = null;
	}
	
	public PrimeExpr(Integer i) {
		this.exprType = ExprType.PRIMARY;
		this.metaType = MetaType.VALUE;
		this.exprPrimeType = ExprPrimType.INTEGER;
		this.integer = i;
		this.identifier = null;
		this.floatValue = null;
		this.string = null;
	}
	
	public PrimeExpr(Float floatValue) {
		this.exprType = ExprType.PRIMARY;
		this.metaType = MetaType.VALUE;
		this.exprPrimeType = ExprPrimType.FLOAT;
		this.floatValue = floatValue;
		this.integer = null;
		this.identifier = null;
		this.string = null;
	}

	/**
	 * Builds both strings and comments; the caller's type decides whether eval later posts the
	 * text as a chat comment.
	 */
	public PrimeExpr(String string, ExprPrimType type) {
		this.exprType = ExprType.PRIMARY;
		this.metaType = MetaType.VALUE;
		this.exprPrimeType = type;
		this.string = string;
		this.integer = null;
		this.floatValue = null;
		this.identifier = null;
	}

	/**
	 * Nests an expression: base goes into the inherited expr field and args into next, so the
	 * argument list follows this node as its successor.
	 */
	public PrimeExpr(Expr args, Expr base) {
		this.exprType = ExprType.EXPR;
		this.metaType = MetaType.VARIABLE;
		this.exprPrimeType = ExprPrimType.EXPR;

		this.expr = base;
		this.next = args;

		this.string = null;
		this.integer = null;
		this.floatValue = null;
		this.identifier = null;
	}
	
	public static void eval(PrimeExpr primeExpr) {
		switch (primeExpr.getExprPrimeType()) {
		case IDENTIFIER:
			if (primeExpr.getID() != null) {
				// Each eval reports whether it handled the name. The empty statement bodies stop
				// the search once variables accept it, before commands are tried. Only a name that
				// neither accepts is logged as an error.
				if (VariableDecl.eval(primeExpr.getID().getName()) );
				else if (LolcCommand.eval(primeExpr.getID().getName()) );
				else {
					LolcLog.err("Does not understand identifier  "+primeExpr.getID().getName());
					return;
				}
			} else {
				LolcLog.err("No such identifier exists");
				return;
			}
			break;
		
		case COMMENT:
			// Comments are posted as chat messages, without their two-character delimiters
			if (LocalEnvironment.getLocalEnv().getClientNetwork() != null
					&& LocalEnvironment.getLocalEnv().getClientNetwork().isConnected()) {
				// The text must be at least four characters long; a ten-character comment yields
				// its six inner characters, indices 2 through 7.
				String msg =  primeExpr.getString().substring(2, primeExpr.getString().length() - 2);
				MessageData data = new ChatMessage(LocalEnvironment.getLocalEnv().getUserName(), msg);
				LocalEnvironment.getLocalEnv().getClientNetwork().getOutQueue().push(data);
			} else {
				String msg =  primeExpr.getString().substring(2, primeExpr.getString().length() - 2);
				CommandWindow.getCommandWindow().postChatMsg(LocalEnvironment.getLocalEnv().getUserName(), msg);
			}
			
			break;
		default:
			break;
		}
	}

	public LolcToken getID() {
		return this.identifier;
	}

	public void setIdentifier(LolcToken variable) {
		this.identifier = variable;
	}

	public ExprPrimType getExprPrimeType() {
		return exprPrimeType;
	}

	public void setExprPrimeType(ExprPrimType exprPrimeType) {
		this.exprPrimeType = exprPrimeType;
	}

	public Integer getInteger() {
		return integer;
	}

	public void setInteger(Integer integer) {
		this.integer = integer;
	}
	
	public Float getFloat() {
		return floatValue;
	}

	public void setFloat(Float floatValue) {
		this.floatValue = floatValue;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

}
