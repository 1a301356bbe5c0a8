/*
 * Declares script stream variables and reports their contents. Constructing a VariableDecl
 * registers the name as a STREAM symbol and keeps the returned token. eval(VariableDecl) gives
 * back the declared name, and eval(String) looks the stream up and logs its pattern.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.event.BufferedGroupStream;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.event.util.PatternConversion;
import com.misatec.lolc.language.symbol.LolcEnv;
import com.misatec.lolc.language.symbol.LolcToken;
import com.misatec.lolc.language.symbol.LolcType;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.util.LolcLog;

public class VariableDecl extends Expr {

	private LolcToken identifier;
	
	public VariableDecl() {}
	
	public VariableDecl(String name) {
		exprType = ExprType.VAR;
		metaType = MetaType.VARIABLE;
		// Registration happens as a side effect of building the node, before any evaluation.
		identifier = LolcEnv.putSymbol(name, LolcType.Type.STREAM);
		next = null;
	}
	
	public static String eval(VariableDecl varDecl) {
		// Requires a non-null node whose identifier has been set.
		return varDecl.getID().getName();
	}
	
    public static boolean eval(String name) {
        Stream stream;
        
        // Returns false without logging when no stream has the name.
        if ((stream = LolcVariable.get(name)) != null) {
            // A group with no members logs its name followed by nothing; two members log as "p1 |
            // p2".
            String pat = "";
            if (stream instanceof BufferedGroupStream) {
                // A group has no pattern of its own: each member's events are shown in turn.
                for (int i = 0; i < ((BufferedGroupStream) stream).size(); i++)
                    pat += (i > 0 ? " | " : "") + PatternConversion.eval(((BufferedGroupStream) stream).getStream(i).getPattern());
            } else {
                pat = PatternConversion.eval(stream.getPattern());
            }
            LolcLog.info(stream.getVarName() + " ---> " + pat);
            return true;
        }
        else {
            return false;
        }
    }
	
	/**
	 * Gets the identifier data.
	 * @return LolcToken identifier token
	 */
	public LolcToken getID() {
		return identifier;
	}
	
	/**
	 * Sets the identifier data.
	 * @param name identifier data
	 */
	public void setID(LolcToken name) {
		identifier = name;
	}	

}
