package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.gui.client.NotationViewer;
import com.misatec.lolc.util.LolcLog;

import java.util.Hashtable;
import java.util.LinkedList;

/**
 * Time expressions are either literal measures and beats (VALUE) or a named time (VARIABLE); eval
 * turns both into beats to add to the current beat time.
 */
public class TimeExpr extends SchedExpr {
    
    public enum TimeType {
        NEXT_BEAT,
        NEXT_MEASURE,
        NEXT_HYPER_MEASURE,
        NEXT_SUB_BEAT,
        MEASURE_NUM,
        EMPTY_MEASURE
    }
    
	private TimeType timeType;
	// maps time names used in scripts to time types
	private static Hashtable<String, TimeType> timeTable = new Hashtable<String, TimeType>();

	// at most measures and beats
	private static int NUM_TIME_EXPR = 2;
	
	/**
	 * Kept per expression. The advance constructors set these and eval reads them; an invalid beat
	 * leaves beat 1.
	 */
	private int advanceMeasureNum;
	private int advanceBeatNum = 1;
	
	public TimeExpr() {
	}
	
	/**
	 * An unknown name leaves timeType null, and eval then logs an error and returns -1.
	 */
	public TimeExpr(String name) {
		exprType = ExprType.TIME;
		metaType = MetaType.VARIABLE;
		timeType = lookupTimeType(name);
		expr = null;
		next = null;
	}
	
	/**
	 * construct for advancing schedule
	 * @param advTime
	 */
	public TimeExpr(Float advTime) {
	    exprType = ExprType.TIME;
        metaType = MetaType.VARIABLE;
        timeType = TimeType.MEASURE_NUM;
        expr = null;
        next = null;
        // Order matters. setAdvanceMeasures resets the beat to 1 when the fraction rounds to 0,
        // and setAdvanceBeats then replaces it only with a valid beat.
        setAdvanceMeasures(advTime);
        setAdvanceBeats(advTime);
	}
	
	public TimeExpr(int advTime) {
        exprType = ExprType.TIME;
        metaType = MetaType.VARIABLE;
        timeType = TimeType.MEASURE_NUM;
        expr = null;
        next = null;
        // An int has no fraction, so setAdvanceMeasures sets the beat to 1 and the beat offset is
        // 0.
        setAdvanceMeasures(advTime);
    }
	
	public TimeExpr(Expr expr) {
		exprType = ExprType.TIME;
		metaType = MetaType.VALUE;
		timeType = null;
		this.expr = expr;
		next = null;
	}
	
	public static TimeType lookupTimeType(String name) {
		return timeTable.get(name);
	}
	
	public static void putTimeType(String name, TimeType timeType) {
		timeTable.put(name, timeType);
	}
	
	/**
	 * initialize time table
	 */
	public static void initTimeTable() {
		putTimeType("nextBeat", TimeType.NEXT_BEAT);
		putTimeType("nextMeasure", TimeType.NEXT_MEASURE);
		putTimeType("nextHyperMeasure", TimeType.NEXT_HYPER_MEASURE);
		putTimeType("b", TimeType.NEXT_BEAT);
		putTimeType("m", TimeType.NEXT_MEASURE);
		putTimeType("h", TimeType.NEXT_HYPER_MEASURE);
		putTimeType("measureNum", TimeType.MEASURE_NUM);
		putTimeType("emptyMeasure", TimeType.EMPTY_MEASURE);
	}
	
	/**
	 * Evaluates and returns the beat time that needs to be
	 * added to current beat time to reach scheduled time.
	 * @param timeExpr time expression to evaluate
	 * @return int beat time
	 */
	public static Integer eval(TimeExpr timeExpr) {
		
		Integer beatTime;
        
		// Results: 0 for no expression, -1 for a bad time name, and null for bad arguments or meta
		// type. Callers must handle all three.
		if (timeExpr == null) {
			return 0;
		}
		
		switch (timeExpr.getMetaType()) {
		// integer values for measures and beats
		case VALUE:
			LinkedList<Integer> time = new LinkedList<Integer>();
			TimeExpr.getTime(timeExpr.getExpr(), time);
			
			if (time.size() > NUM_TIME_EXPR) { 
				LolcLog.err("Too many arguments in time expression"); 
				return null;
			}
			if (time.size() <= 0) { 
				LolcLog.err("Too few arguments in time expression"); 
				return null;
			}
			// convert measures.beats into beatTime
			beatTime = TimeExpr.convertBeatTime(time);
			break;

		// only a single time signature is the case
		case VARIABLE:
			if (timeExpr.getTimeType() == null) {
				LolcLog.err("Invalid time signature");
				return -1;
			}
			
			switch (timeExpr.timeType) {
			case NEXT_BEAT: 
				beatTime = 0;
				break;
			
			case NEXT_MEASURE:
				// The two branches differ by one beat. With 4 beats per measure and current beat
				// 1, the result is 2 or 3.
				if (GlobalEnvironment.getGlobalEnv().checkBeatStartTime()) {
					beatTime = (TimeExpr.getBeatPerMeasure() - GlobalEnvironment.getGlobalEnv().getCurrentBeat() - 1);
				} else {
					beatTime = (TimeExpr.getBeatPerMeasure() - GlobalEnvironment.getGlobalEnv().getCurrentBeat());
				}
				// -1 on the last beat: that measure start is too close, so take the next one.
				if (beatTime < 0) beatTime += TimeExpr.getBeatPerMeasure();
				break;
			
			case NEXT_HYPER_MEASURE:
				if (GlobalEnvironment.getGlobalEnv().checkBeatStartTime()) {
					beatTime = (TimeExpr.getBeatPerMeasure() * (TimeExpr.getMeasurePerHyperMeasure() - GlobalEnvironment.getGlobalEnv().getCurrentMeasureMod())) - GlobalEnvironment.getGlobalEnv().getCurrentBeat() - 1;
				} else {
					beatTime = TimeExpr.getBeatPerMeasure() * (TimeExpr.getMeasurePerHyperMeasure() - GlobalEnvironment.getGlobalEnv().getCurrentMeasureMod()) - GlobalEnvironment.getGlobalEnv().getCurrentBeat();
				}
				if (beatTime < 0) beatTime += TimeExpr.getBeatPerMeasure() * TimeExpr.getMeasurePerHyperMeasure();
				break;
			
			case MEASURE_NUM: 
			    // Example: 4 beats per measure, current beat 1, advance 2 measures to beat 3 gives
			    // 8 + 3 + 2 = 13.
			    if (timeExpr.advanceMeasureNum > -1) {
			        beatTime = Integer.valueOf(TimeExpr.getBeatPerMeasure() * timeExpr.getAdvanceMeasures() + (TimeExpr.getBeatPerMeasure() - GlobalEnvironment.getGlobalEnv().getCurrentBeat()) + timeExpr.getAdvanceBeats());
			        break;
			    }
			    // invalid advance measure: fall through to the next empty measure
			case EMPTY_MEASURE: 
			    beatTime = Integer.valueOf(TimeExpr.getBeatPerMeasure() * TimeExpr.getNextEmptyMeasure() + (TimeExpr.getBeatPerMeasure() - GlobalEnvironment.getGlobalEnv().getCurrentBeat()));
			    break;
			default:
				LolcLog.err("No such time signature");				
				beatTime = new Integer(-1);
			}
			
			break;
			
		default:
			LolcLog.err("No such meta type for time expression");
			beatTime = null;
		}
		
		return beatTime;
	}
	
	/**
	 * Used for recursively traversing and acquiring times.
	 * @param expr
	 * @param time
	 */
	public static void getTime(Expr expr, LinkedList<Integer> time) {
		// Takes a PRIMARY child or a LOLCEXPR wrapping one. Any other type ends collection
		// silently. Values are added in list order, measures first.
		Expr thisExpr = null;
		// if the expression is not null
		if (expr != null && expr.getExpr() != null) {
			// dig down to primary expression
			switch (expr.getExpr().getExprType()) {
			case PRIMARY:
				thisExpr = expr.getExpr();
				break;
			case LOLCEXPR:
				thisExpr = expr.getExpr().getExpr();
				break;
			default:
			}
			// check that the expression is an integer
			if (thisExpr != null) {
				if (((PrimeExpr) thisExpr).getExprPrimeType() == PrimeExpr.ExprPrimType.INTEGER) {
					time.add(((PrimeExpr) thisExpr).getInteger());
					TimeExpr.getTime(expr.getNextExpr(), time);
				} 
				else LolcLog.err("Invalid time expression");
			}
		}
	}
	
	/**
	 * Sets the scheduled times for measures that is 
	 * advancing from the current measure.
	 */
	private void setAdvanceMeasures(float measureNum) {
	    
	    // measureNum is an absolute measure made relative to the current one. Target 5.2 at
	    // current measure 3 gives 2.2, then 2. Zero or less stores -1, and eval falls through to
	    // EMPTY_MEASURE.
	    float measureNumber = measureNum - GlobalEnvironment.getGlobalEnv().getCurrentMeasure();
	    float beatNumber = Math.round(measureNum-(float)Math.floor(measureNum));
	    
	    if (beatNumber == 0) {
	        advanceBeatNum = 1;
	    }
	    
	    if (measureNumber > 0) {
	    advanceMeasureNum = (int) measureNumber;
	    }
	    else {
	        advanceMeasureNum = -1;
	        LolcLog.err("Invalid advance scheduling");
	        System.out.println("Do not mess with the past. " + " Nothing scheduled.");
	    }
	}
	
	private int getAdvanceMeasures() {
		return advanceMeasureNum;
	}
	
	private void setAdvanceBeats(float beatNum) {
        
	    // The first decimal digit is the beat: 3.2 gives beat 2, and 3.12 gives round(1.2) = 1.
	    // Outside 1..beatsPerMeasure the beat stays 1.
	    float beatNumber = Math.round(10*(beatNum-(float)Math.floor(beatNum)));
	    
	    if (beatNumber <= TimeExpr.getBeatPerMeasure() && beatNumber > 0) {
        advanceBeatNum = (int) beatNumber;
	    }
	    else {
	        LolcLog.err("Invalid time expression");
	    }
    }
	
	/**
	 * Gets the scheduled beat number.
	 * @return int beats
	 */
	private int getAdvanceBeats() {
        // Beats are stored 1-based, but the offset is 0-based.
        return advanceBeatNum-1;
    }
	
	/**
	 * Converts a time in the form of measures.beat to a beat time.
	 * @param time measures and optional beats
	 * @return int time in beat times
	 */
	private static int convertBeatTime(LinkedList<Integer> time) {
		// Example: [2, 3] with 4 beats per measure gives 11. [0] gives 0, which is raised to 1.
		int beatTime = time.get(0) * TimeExpr.getBeatPerMeasure();
		if (time.size() > 1) beatTime += time.get(1);
		if (beatTime <= 0) { beatTime = 1; }
		return beatTime;
	}
	
	/**
	 * Gets the number of beats per measure.
	 * @return int beats per measure
	 */
	private static int getBeatPerMeasure() {
		return GlobalEnvironment.getGlobalEnv().getBeatPerMeasure();
	}
	
	/**
	 * Gets the number of measures per hyper measure.
	 * @return int measures per hyper measure
	 */
	private static int getMeasurePerHyperMeasure() {
		return GlobalEnvironment.getGlobalEnv().getMeasurePerHyperMeasure();
	}
	
	/**
	 * Gets the time type.
	 * @return TimeType time type
	 */
	public TimeType getTimeType() {
		return timeType;
	}

	/**
	 * Sets the time type.
	 * @param timeType time type
	 */
	public void setTimeType(TimeType timeType) {
		this.timeType = timeType;
	}
	
	/**
	 * Counted from the current measure. It is 0 when no notation viewer exists.
	 */
	public static int getNextEmptyMeasure() {
		if ( !NotationViewer.instantiated() )
			return 0;
		return NotationViewer.getNotationViewer().getNextEmptyMeasure() - GlobalEnvironment.getGlobalEnv().getCurrentMeasure();
	}
}
