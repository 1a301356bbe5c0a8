/*
 * Turns a parsed scheduling command (play, loop, preview or kill) into actions on streams, the
 * sound engine, the notation viewer and the network. The constructor maps the command word through
 * the static schedTable, which initSchedTable must fill first, and resolves the first target
 * stream. eval walks the chain of targets, moving lolcExpr to each successor and calling
 * schedulePlay for each one. schedulePlay computes the start beat and loop count and fires the
 * stream locally. When connected and not in ghost mode it also sends a ScheduleMessage or
 * KillMessage; otherwise it posts to the command window.
 */
package com.misatec.lolc.language.node.expr;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.gui.client.NotationViewer;
import com.misatec.lolc.gui.client.textEdit.CommandWindow;
import com.misatec.lolc.gui.client.visualization.VisualPanel;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.network.protocol.KillMessage;
import com.misatec.lolc.network.protocol.ScheduleMessage;
import com.misatec.lolc.notation.NotationScore;
import com.misatec.lolc.notation.NotationStream;
import com.misatec.lolc.notation.util.NotationUtils;
import com.misatec.lolc.sound.SoundEngine;
import com.misatec.lolc.util.Constants;
import com.misatec.lolc.util.ErrorMessage;
import com.misatec.lolc.util.LolcLog;
import com.softsynth.jmsl.score.Score;

import java.io.IOException;
import java.util.Hashtable;

public class SchedExpr extends LolcExpr {

	public enum SchedType {
		PLAY,
		LOOP,
		PREVIEW,
		STOP,
		PAUSE,
		RESUME,
		KILLALL,
		KILL
	}

	/**
	 * Shared by every instance. A command word missing from it leaves schedType null, which eval
	 * reports as an unknown scheduling method.
	 */
	public static Hashtable<String, SchedType> schedTable = new Hashtable<String, SchedType>();

	private SchedType schedType;

	private Expr lolcExpr;

	private Expr timeExpr;

	private Expr numExpr;

	/**
	 * Resolved once in the constructor, from the first target only. getBeatTime and getLoopTime
	 * read it to treat notation and sound differently. It is not updated as eval moves along the
	 * chain.
	 */
	private Stream firstStream;

	/**
	 * Static, so all instances share one channel. Each schedule overwrites it with either the
	 * preview channel or the normal output channel.
	 */
	private static int outChan;

	public SchedExpr() {

	}

	public SchedExpr(String name, Expr schedExpr, Expr timeExpr, Expr numExpr) {
		this.exprType = ExprType.SCHED;
		this.metaType = MetaType.VALUE;

		this.schedType = lookupSchedType(name);

		this.lolcExpr = schedExpr;
		this.timeExpr = timeExpr;
		this.numExpr = numExpr;
		this.next = null;
		// schedulePlay calls getStream again, so a Parameter or AssignExpr target is evaluated
		// both here and at schedule time.
		Stream stream = getStream(this);
		if (stream != null) {
			try{
				firstStream = LolcVariable.get(stream.getVarName());
			} catch (NullPointerException npe) {
				LolcLog.err("That pattern name does not exist so it cannot be played.");
			}
		}

	}

	public static SchedType lookupSchedType(String name) {
		return schedTable.get(name);
	}

	public static void putSchedType(String name, SchedType schedType) {
		schedTable.put(name, schedType);
	}

	public static void initSchedTable() {
		putSchedType("play", SchedType.PLAY);
		putSchedType("loop", SchedType.LOOP);
		putSchedType("preview", SchedType.PREVIEW);

		putSchedType("stop", SchedType.STOP);
		putSchedType("pause", SchedType.PAUSE);
		putSchedType("resume", SchedType.RESUME);
		putSchedType("killall", SchedType.KILLALL);
		putSchedType("kill", SchedType.KILL);
	}

	public static void eval(SchedExpr schedExpr) {
		eval(schedExpr, false);
	}

	// If it's scheduling a notation, then pass this boolean as true;
	// In recursion, it can then detect if the user has tried to schedule
	// multiple notations at a time.
	private static void eval(SchedExpr schedExpr, boolean alreadyScheduledNotation) {
		if (schedExpr.getSchedType() != null) {
			if (alreadyScheduledNotation) {
				LolcLog.warn("Cannot group notation streams. " +
						"Overwriting first notation.");
			}
			// Only these four types reach schedulePlay, each as one combination of the loop,
			// preview and kill flags; any other type in the table reaches the default branch.
			switch (schedExpr.getSchedType()) {
			case PLAY:
				schedulePlay(schedExpr, false, false, false);
				break;
			case LOOP:
				schedulePlay(schedExpr, true, false, false);
				break;
			case PREVIEW:
				schedulePlay(schedExpr, false, true, false);
				break;
			case KILL:
				schedulePlay(schedExpr, false, false, true);
				break;
			default:
				LolcLog.err("No such scheduling method exists");
				break;
			}
		} else {
			LolcLog.err("No such scheduling method exists");
		}

		// Moving lolcExpr to its successor consumes the chain, so after eval returns the node
		// points at the last target. firstStream still describes the first target. If that target
		// is a notation, the flag becomes true after the first step and the warning fires on every
		// later call.
		if (schedExpr.getLolcExpr() != null && schedExpr.getLolcExpr().getNextExpr() != null) {
			schedExpr.lolcExpr = schedExpr.getLolcExpr().getNextExpr();
			if (!alreadyScheduledNotation && schedExpr.firstStream instanceof NotationStream) {
				alreadyScheduledNotation = true;
			}
			eval(schedExpr, alreadyScheduledNotation);
		}
	}

	private static void schedulePlay(SchedExpr schedExpr, boolean isLooped, boolean isPreview, boolean isKill) {
		/* Ghost Mode users can't preview. */
		if (isPreview && LocalEnvironment.getLocalEnv().isGhostMode()) {
			return;
		}

		Stream stream = getStream(schedExpr);
		// A named target that resolves to no stream is rejected here. A null stream with no name
		// falls through to the kill or error branches below.
		if (targetName(schedExpr) != null && stream == null) {
			LolcLog.err("No stream named :" + targetName(schedExpr));
			return;
		}
		
		if (stream != null) { 
			if (isKill) {
				try {
					// Stops this one stream locally at the computed beat and removes it from the
					// pattern list pane. The kill goes to the server only when connected and not
					// in ghost mode.
					Integer beatTime = getBeatTime(schedExpr);
					stream.sendKill(beatTime);
					
					VisualPanel.getVisualPanel().getpListPane().killPattern(stream.getVarName());
					
					if ( !(LocalEnvironment.getLocalEnv().getClientNetwork() == null) 
							&& LocalEnvironment.getLocalEnv().getClientNetwork().isConnected() 
							&& !LocalEnvironment.getLocalEnv().isGhostMode()) {
						LocalEnvironment.getLocalEnv().getClientNetwork().getOutQueue().push( new KillMessage(
								LocalEnvironment.getLocalEnv().getUserName(),
								stream.getVarName(),
								beatTime));
					}
				} catch (IOException e) {
					LolcLog.javaErr(e);
				}
			} else {
				Integer beatTime = getBeatTime(schedExpr);

				Integer numLoop = getLoopTime(schedExpr, isLooped);

				GlobalEnvironment.getGlobalEnv().getCurrentBeat();
				int beatPerMeasure = GlobalEnvironment.getGlobalEnv().getBeatPerMeasure();
				
				long scheduleTime = 0;
				
				// getBeatTime returns -1 to reject a sound placed in the next empty measure; that
				// value, like null or a refused loop count, skips scheduling entirely.
				if (stream != null && beatTime != null && beatTime != -1 && numLoop != null) {
					try {  

						if (isPreview) {
							outChan = LocalEnvironment.getLocalEnv().getPreviewChan();
						} else {
							outChan = LocalEnvironment.getLocalEnv().getOutChan();
						}
						if (stream instanceof NotationStream) {
							// Every measure of the cloned score must match the current time
							// signature: numerator against beats per measure, denominator against
							// the beat unit. Otherwise nothing is scheduled.
							Score score = ((NotationScore) stream.getPattern()).getClonedScore();
							int immediateBeatUnit = GlobalEnvironment.getGlobalEnv().getBeatUnitInt();
							
							for (int i = 0; i < score.size(); i++) {
								if(score.getMeasure(i).getTimeSig().getNumerator() != beatPerMeasure
										|| score.getMeasure(i).getTimeSig().getDenominator() != immediateBeatUnit) {
									LolcLog.err(ErrorMessage.TIMESIGNATURE_NOT_COMPATIBLE);
									return;
								}
							}

							// Taken from the beat before rounding, so the too-soon check below
							// compares the requested position.
							int schedMeasure = NotationUtils.getScheduleMeasureNum(beatTime);

							// Round up to the start of the next measure
							if ( ( beatTime + GlobalEnvironment.getGlobalEnv().getCurrentBeat() ) % beatPerMeasure != 0) {
								// With 4 beats per measure, beatTime 5 and current beat 2: (5+2) %
								// 4 is 3, so 1 is added and beatTime becomes 6, which puts 6+2 on
								// a measure boundary.
								beatTime = beatTime + 
										(beatPerMeasure - (beatTime + GlobalEnvironment.getGlobalEnv().getCurrentBeat()) % beatPerMeasure);
							}

							// A notation must start at least two measures after the current one.
							// Otherwise one whole measure is added to the rounded beat.
							if (schedMeasure < GlobalEnvironment.getGlobalEnv().getCurrentMeasure() + 2) {
								LolcLog.warn("Notation scheduled too soon. Scheduling in two measures.");
								beatTime = beatTime + beatPerMeasure;
							}
						}

						// Notation streams take the trigger time one measure before their start
						// beat; other streams take the start beat itself. This is the time sent to
						// the server.
						if (stream instanceof NotationStream) {
							scheduleTime = GlobalEnvironment.getGlobalEnv().getBeatClock().
									getEventTrigTime(beatTime - beatPerMeasure);
						} else {
							scheduleTime = GlobalEnvironment.getGlobalEnv().getBeatClock().
									getEventTrigTime(beatTime);
						}
						
						stream.sendEvent(numLoop, beatTime, isPreview, outChan, isKill);

						// An inline Parameter has no stored name. The stream is registered as
						// unassigned before its name is replaced by the local code, and that name
						// is what the server message and the log carry.
						if (schedExpr.getLolcExpr() instanceof Parameter) {
							// blindly put new name in the table, anyways, just
							// ignore the reuse of name user might want
							LolcVariable.putUnassigned(stream);
							stream.setVarName(LocalEnvironment.getLocalEnv().getCode());
						}
					} catch (IOException e) {
						// After an IOException the server message below is still sent; any other
						// exception ends this call.
						LolcLog.javaErr(e);
					} catch (Exception e) {
						e.printStackTrace();
						LolcLog.javaErr(e);
						return;
					}

					/*
					 *  Send the scheduling pattern to server
					 */
					if (! (LocalEnvironment.getLocalEnv().getClientNetwork() == null) 
							&& LocalEnvironment.getLocalEnv().getClientNetwork().isConnected()
							&& !LocalEnvironment.getLocalEnv().isGhostMode())  {
						// Notation streams are tagged so they can be told apart from buffered
						// sound streams; scheduleTime and numLoop travel with the pattern.
						ScheduleMessage.StreamType sType = ScheduleMessage.StreamType.BUFFERED_STREAM;
						if (stream instanceof NotationStream) {
							sType = ScheduleMessage.StreamType.NOTATION_STREAM;
						}
						
						LocalEnvironment.getLocalEnv().getClientNetwork().getOutQueue().push(new ScheduleMessage(
								LocalEnvironment.getLocalEnv().getUserName(),
								LocalEnvironment.getLocalEnv().getCode(),
								stream.getVarName(),
								stream.getPattern(),
								scheduleTime, numLoop,
								sType));						
					} else {
						CommandWindow.getCommandWindow().postSchedMsg(LocalEnvironment.getLocalEnv().getUserName(), 
								LocalEnvironment.getLocalEnv().getCode());
					}
				}
				
				LolcLog.info("Schedule to play " + stream.getVarName());
			}
		} else if (isKill) {
			// With no stream and no time, kill stops all sound and every score at once. The server
			// is told with a null stream name at the clock's current beat.
			if (schedExpr.getTimeExpr() == null) {
				LolcLog.info("Kill all sounds and notations");
				
				try {
					SoundEngine.getSoundEngine().killAllSound();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (!(LocalEnvironment.getLocalEnv().getClientNetwork() == null)
						&& LocalEnvironment.getLocalEnv().getClientNetwork().isConnected() 
						&& !LocalEnvironment.getLocalEnv().isGhostMode()) {
					LocalEnvironment.getLocalEnv().getClientNetwork().getOutQueue().push(new KillMessage(
							LocalEnvironment.getLocalEnv().getUserName(),
							null,
							GlobalEnvironment.getGlobalEnv().getBeatClock().getCurrentBeat()));
				}

				if (NotationViewer.instantiated()) {
					NotationViewer.getNotationViewer().killAllScore();
				}
			} else {
				Integer beatTime = getBeatTime(schedExpr);
				int killMeasureNum = NotationUtils.getScheduleMeasureNum(beatTime);
				// A kill beat in a measure before the current one is refused. Otherwise scores are
				// trimmed from that measure up to the highest scheduled one.
				if (killMeasureNum < GlobalEnvironment.getGlobalEnv().getCurrentMeasure()) {
					LolcLog.err("Can't kill stream in the past. ");
				} else {
					if (NotationViewer.instantiated()) {
						NotationViewer.getNotationViewer().killMeasures(killMeasureNum,
								LocalEnvironment.getLocalEnv().getMaxScheduleMeasure());
					}
				
					if (killMeasureNum < LocalEnvironment.getLocalEnv().getMaxScheduleMeasure()) {
						// With a maximum of 10 and a kill at measure 7, the maximum becomes 6; a
						// kill at or beyond the maximum leaves it unchanged.
						LocalEnvironment.getLocalEnv().setMaxScheduleMeasure(killMeasureNum - 1);
					}
					
					try {
						SoundEngine.getSoundEngine().killAllSound(beatTime);
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					if (!(LocalEnvironment.getLocalEnv().getClientNetwork() == null) 
							&& LocalEnvironment.getLocalEnv().getClientNetwork().isConnected() 
							&& !LocalEnvironment.getLocalEnv().isGhostMode()) {
						LocalEnvironment.getLocalEnv().getClientNetwork().getOutQueue().push(new KillMessage(
								LocalEnvironment.getLocalEnv().getUserName(),
								null,
								beatTime));
					}
				}
			}
		} else {
			LolcLog.err("Invalid schedule expression");
		}
	}


	/* Throws back the identifier of the stream going to get played */
	private static String targetName(SchedExpr schedExpr) {
		// Returns a name only for a LolcExpr that wraps an identifier PrimeExpr. schedulePlay uses
		// it to tell an unknown name apart from a target that has no name.
		if (schedExpr.getLolcExpr() instanceof LolcExpr) {
			PrimeExpr primeExpr = SchedExpr.getPrimeExpr((LolcExpr) schedExpr.getLolcExpr());
			if (primeExpr != null && primeExpr.getExprPrimeType() == PrimeExpr.ExprPrimType.IDENTIFIER) {
				return primeExpr.getID().getName();
			}
		}
		
		return null;
	}
	
	/* Lookup symbol table here */
	private static Stream getStream(SchedExpr schedExpr) {
		Stream stream;

		// The first matching instanceof wins, so Parameter and AssignExpr are tested before the
		// general LolcExpr and Expr cases. Both of those are evaluated whenever this method runs.
		if (schedExpr.getLolcExpr() instanceof Parameter) {
			stream = Parameter.eval((Parameter) schedExpr.getLolcExpr());
		} else if (schedExpr.getLolcExpr() instanceof AssignExpr) {
			String var = AssignExpr.eval((AssignExpr) schedExpr.getLolcExpr());
			stream = LolcVariable.get(var);
		} else if (schedExpr.getLolcExpr() instanceof LolcExpr) {
			PrimeExpr primeExpr = SchedExpr.getPrimeExpr((LolcExpr) schedExpr.getLolcExpr());
			if (primeExpr == null) {
				return null;
			}
			if (primeExpr.getExprPrimeType() == PrimeExpr.ExprPrimType.IDENTIFIER) {
				stream = LolcVariable.get(primeExpr.getID().getName());
			} else {
				LolcLog.err("Invalid schedule expression");
				return null;
			}
		} else if (schedExpr.getLolcExpr() instanceof Expr) {
			// A plain Expr target is read two expr links down and cast directly to PrimeExpr.
			PrimeExpr primeExpr = (PrimeExpr) schedExpr.getLolcExpr().expr.expr;
			if (primeExpr.getExprPrimeType() == PrimeExpr.ExprPrimType.IDENTIFIER) {
				stream = LolcVariable.get(primeExpr.getID().getName());
			} else {
				LolcLog.err("Invalid schedule expression");
				return null;
			}
		} else {
			// A missing target is accepted only for KILL. There the null stream selects the
			// kill-all or kill-from-beat path in schedulePlay.
			if (schedExpr.getSchedType() != SchedType.KILL) {
				LolcLog.err("Invalid schedule expression");
				return null;
			} else {
				stream = null;
			}
		}

		return stream;
	}

	private static Integer getBeatTime(SchedExpr schedExpr) {
		// The base time always comes from TimeExpr.eval, even when timeExpr is null and is cast
		// and passed as it is.
		int time = TimeExpr.eval((TimeExpr) schedExpr.getTimeExpr());
		
		/* Sounds can't go into the next empty measure; notations without a time start two measures later */
		if (schedExpr.getTimeExpr() != null) { 
			TimeExpr.TimeType t = ((TimeExpr) schedExpr.getTimeExpr()).getTimeType();
			if (!(schedExpr.firstStream instanceof NotationStream) && 
					t == TimeExpr.TimeType.EMPTY_MEASURE) {
				LolcLog.warn("Cannot schedule sound in next empty measure.");
				return -1;
			}
		} else if (schedExpr.firstStream instanceof NotationStream) {
			// With 4 beats per measure, a notation given no time starts 8 beats after the
			// evaluated base.
			time = time + 2 * GlobalEnvironment.getGlobalEnv().getBeatPerMeasure();
		}
		return time;
	}

	private static Integer getLoopTime(SchedExpr schedExpr, boolean isLooped) {
		// A plain play or preview runs once; only loop reads numExpr or the notation and sound
		// defaults.
		Integer numLoop = 1;
		if (isLooped) {
			if (schedExpr.getNumExpr() != null) {
				numLoop = AddExpr.eval((AddExpr) schedExpr.getNumExpr()).intValue();
				if (numLoop < 1) {
					// Counts below 1 are refused: null skips scheduling.
					LolcLog.warn("Number of loop must be greater than 0.");
					numLoop = null;
				}
			} else {
				if (schedExpr.firstStream instanceof NotationStream) {
					numLoop = Constants.DEFAULT_NOTATION_LOOP;
				} else {
					numLoop = Constants.DEFAULT_SOUND_LOOP;
				}
			}
		}
		return numLoop;
	}
	
	private static PrimeExpr getPrimeExpr(LolcExpr lolcExpr) {
		// Returns null after logging an error when the wrapped expression is not a PrimeExpr, so
		// callers check for null.
		if (lolcExpr.getExpr() instanceof PrimeExpr) {
			return (PrimeExpr) lolcExpr.getExpr();
		} else {
			LolcLog.err("Invalid schedule expression");
			return null;
		}
	}
	
	

	public SchedType getSchedType() {
		return schedType;
	}

	public void setSchedType(SchedType schedType) {
		this.schedType = schedType;
	}

	public Expr getNumExpr() {
		return numExpr;
	}

	public void setNumExpr(Expr num) {
		this.numExpr = num;
	}

	public Expr getTimeExpr() {
		return timeExpr;
	}

	public void setTimeExpr(Expr time) {
		this.timeExpr = time;
	}

	public Expr getLolcExpr() {
		return lolcExpr;
	}

	public void setLolcExpr(Expr param) {
		this.lolcExpr = param;
	}
}
