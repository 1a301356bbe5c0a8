/*
 * Builds Streams from pattern literals in two ways, chosen by the metaType that the constructor
 * sets. A file-based pattern (VALUE) resolves its file name to a score or sound path and loads a
 * NotationStream or BufferedStream from it. A variable-based pattern (VARIABLE) evaluates its
 * EventExprList and fits those events onto the stream currently bound to the named variable,
 * producing a new stream under the same name. Both routes log and return null on failure.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.event.op.PatternOp;
import com.misatec.lolc.language.operation.AssignOp;
import com.misatec.lolc.language.symbol.LolcEnv;
import com.misatec.lolc.language.symbol.LolcMethod;
import com.misatec.lolc.language.symbol.LolcToken;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.notation.NotationFile;
import com.misatec.lolc.notation.NotationStream;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.sound.BufferManager;
import com.misatec.lolc.sound.BufferedSound;
import com.misatec.lolc.sound.BufferedStream;
import com.misatec.lolc.util.Constants;
import com.misatec.lolc.util.LolcLog;

import java.io.File;
import java.util.LinkedList;

/**
 * A PatternExpr is a class representing a generation of new pattern data, presumably a sequence or stream of Events.
 * As an AST node, an instance of this class has associated with it a list of EventExprs, if they exist (through
 * a field Expr expr) OR a String fileName. If the fileName is non-null then this is a sample pattern expr, and likewise
 * if expr is non-null then it has a set of EventExprs.
 *
 */
public class PatternExpr extends Parameter{
private LolcToken name;
private String fileName;
/*
 * we assume there is only one expr associated here, and that it is a list of EventExprs
 */

public PatternExpr(){
	
}

/**
 * Named patterns become VARIABLE nodes whose child must be an EventExprList; the name is resolved
 * to a symbol token at construction.
 */
public PatternExpr(String name, Expr exprs){
	exprType = ExprType.PATTERN;
	metaType = MetaType.VARIABLE;
	this.fileName = null;
	this.name = LolcEnv.getSymbol(name);
	expr = exprs;
	next = null;
}

public PatternExpr(String pattern){
	exprType = ExprType.PATTERN;
	metaType = MetaType.VALUE;
	this.name = null;
	// Drops the first and last characters of the literal, so the token "beat.wav" with its quotes
	// becomes beat.wav.
	this.fileName = pattern.substring(1, pattern.length()-1);
	expr = null;
	next = null;
}

/*
 * Produces either
 *     a) a stream loaded from a sound or score file (VALUE)
 *     b) a stream made by fitting a list of events onto an existing variable's stream (VARIABLE)
 */
public static Stream eval(PatternExpr patt){
	Stream str = null;
	
	// Only VALUE and VARIABLE are set by the constructors; any other metatype is logged and
	// returns null.
	switch(patt.getMetaType()){
		case VALUE:
			str = PatternExpr.createStreamFromFile(patt);
			break;
		case VARIABLE:
			str = PatternExpr.createStream(patt);
			break;
		default:
			LolcLog.err("No such metatype for pattern expression");
			break;
	}

	return str;
}

private static Stream createStream(PatternExpr expr){
	Event[] events = null;
	Stream current = null;
	Stream old = null;
	
	if(expr.getID() != null){
		// The variable must already be bound; an unbound name is logged and the method ends up
		// returning null.
		old = LolcVariable.get(expr.getID().getName());
		if(old == null){
			LolcLog.err("No variable named "+expr.getID().getName()+" exists.");
		} else{
			if (expr.getExpr() instanceof EventExprList)
				events = EventExprList.eval((EventExprList) expr.getExpr());
			else{
				LolcLog.err("Invalid expression found in pattern expr");
				return null;
			}
				
			if (events != null){
				
				old = LolcVariable.get(expr.getID().getName());
				// Sound-backed variables get a new BufferedStream built from the old one; any
				// other stream is treated as notation and wrapped in a NotationStream.
				if (old instanceof BufferedStream){
					current = BufferedStream.newBufferedStream(old);
					/*
					 * if there's an existing pattern of size 1 then we
					 * make the new pattern a constant pitch like the
					 * old one, because new harmonic data is probably
					 * all that's going on anyway
					 * if there is some other size (an empty one too), then we
					 * actually glue the values of the pattern onto the new one
					 */

					if (current.getPattern().size() == 1){
						// With a one-event pattern at pitch 60, every new event is set to pitch 60
						// and the new events replace the pattern outright.
						float initPitch = old.getPattern().getEvent(0).getPitch();
						for (Event e : events)
							e.setPitch(initPitch);
						current.setPattern(new Pattern(events));
					} else
						current.setPattern(PatternOp.fitPattern(current.getPattern().getEvents(), events));
				} else {
					current = new NotationStream(old);
					current.setPattern(
							PatternOp.fitNotationPattern(current.getPattern(), events));
				}
				/*
				 * the new stream keeps the variable name and records the old one as its parent
				 */
				current.setVarName(expr.getID().getName());
				
				// The stream's own name and its recorded parent are the same variable name.
				current.addParent(expr.getID().getName());
			}
			 
		}
	} else{
		LolcLog.err("Invalid pattern expression");
	}
	/*
	 * we set an operator in the newly created stream
	 */
	if (current != null)
		current.setOp(LolcMethod.Method.EXPR);
	// EXPR is set only on a stream that was built; every failure path returns null.
	return current;
}

private static Stream createStreamFromFile(PatternExpr expr){
	Stream current = null;
	
	if (expr.getFileName() != null){
		current = null;
		// Names rejected by isValidPathName return null before any file access.
		if (AssignOp.isValidPathName(expr.getFileName())){
			File f;
			String path;
			// Absolute paths are used as given; a relative score file is prefixed with SCORE_PATH
			// and anything else with SOUND_PATH, so a relative beat.wav resolves to SOUND_PATH
			// followed by beat.wav.
			if (AssignOp.isAbsolutePath(expr.getFileName()))
				path = expr.getFileName();
			else{
				if (NotationUtils.isScoreFile(expr.getFileName()))
					path = Constants.SCORE_PATH+expr.getFileName();
				else
					path = Constants.SOUND_PATH+expr.getFileName();
			}
			f = new File(path);
			// A missing file is only logged, so current stays null and the method returns null.
			if (f.exists()){
				if (NotationUtils.isScoreFile(f)){
					LinkedList<NotationFile> files = new LinkedList<NotationFile>();
					files.add(new NotationFile(path));
					current = new NotationStream(files);
				}
				else
				{
					/*
					 * if we are local, then we just load the sound into memory.
					 * if we are a server, we do not want to load any sound of
					 * any sort into a buffer, but instead get a reference to
					 * the file name and put that into a BufferedStream.
					 */
					LinkedList<BufferedSound> sounds = new LinkedList<BufferedSound>();
					// Only a local environment decodes the sound. A server keeps an empty
					// BufferedStream whose only sound path is the file name as written, not the
					// resolved path. The buffer is registered in BufferManager under that
					// unresolved name, and only locally, since the server stream holds no sound at
					// index 0.
					if (!LocalEnvironment.getLocalEnv().isServer()){
						sounds.add(BufferedSound.createBufferedSound(path));
						current = BufferedStream.newBufferedStream(sounds);
					} else {
						/*
						 * an empty buffered stream that only carries the file name
						 */
						current = BufferedStream.newBufferedStream(new LinkedList<BufferedSound>());
						String[] fileNames = new String[1];
						fileNames[0] = expr.getFileName();
						current.setSoundPaths(fileNames);
					}
					/*
					 * store the sound's byte data in the global buffer manager
					 */
					if (!LocalEnvironment.getLocalEnv().isServer())
						BufferManager.putBuffer(expr.getFileName(), current.getSound(0).getBuffer());
				}
				
			} else {
				LolcLog.err(expr.getFileName()+" <No such sound file>");
			}
		} else{
			LolcLog.err("Path name contains illegal character.");
			return null;
		}
	} else{
		LolcLog.err("File name is null");
		return null;
	}
	return current;
}

@Override
public LolcToken getID() {
	return name;
}

public void setID(LolcToken name) {
	this.name = name;
}

public String getFileName() {
	return fileName;
}

public void setFileName(String fileName) {
	this.fileName = fileName;
}
}
