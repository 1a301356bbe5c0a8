/*
 * Runs each language method end to end on the shared streams ma and mb. run parses the call text
 * and evaluates only the call, and checked asserts that the result is a new stream recording its
 * op and parent names. Both streams are put in LolcVariable once, before all tests. Later tests
 * add mc, mg, mg1, mg3 and mo to that same table, so the tests share that state. Random methods
 * are checked by properties, such as permutation, membership in the constant tables and counts,
 * rather than by exact values. The error cases go through lolc.eval and read the log panel back.
 */
package com.misatec.lolc.event.op;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.BufferedGroupStream;
import com.misatec.lolc.event.Event;
import com.misatec.lolc.event.Pattern;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.event.util.PatternConstants;
import com.misatec.lolc.gui.client.textEdit.LogPanel;
import com.misatec.lolc.language.LolcInterpreter;
import com.misatec.lolc.language.node.expr.AssignExpr;
import com.misatec.lolc.language.node.expr.MethodExpr;
import com.misatec.lolc.language.node.stmt.ExprStmt;
import com.misatec.lolc.language.parse.EventInterpreter;
import com.misatec.lolc.language.symbol.LolcMethod.Method;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.osc.OSCMessage;
import com.misatec.lolc.osc.OSCStream;
import com.misatec.lolc.sound.BufferedSound;
import com.misatec.lolc.sound.BufferedStream;

import java.util.Arrays;
import java.util.LinkedList;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Every method of the language, run as `x : method(...)` through the parser, MethodExpr and
 * PatternOp on two sound streams: ma = [q.f, e.mf, e.p] and mb = [s.mf, s.mf, e.ff].
 */
class PatternMethodsTest {

	/**
	 * One interpreter serves every test. run uses it only to parse, while the error cases evaluate
	 * whole statements with it.
	 */
	static final LolcInterpreter lolc = new LolcInterpreter();
	static final float F = PatternConstants.FORTE, MF = PatternConstants.MEZO_FORTE,
			P = PatternConstants.PIANO, FF = PatternConstants.FORTISSIMO;

	/**
	 * These are set once in setUp. Every checked call compares them to their original values, so
	 * an op that changed its input in place fails there.
	 */
	static Stream a, b;

	@BeforeAll
	static void setUp() {
		// fills the method table the parser reads
		LocalEnvironment.getLocalEnv();
		// Here 32 is the quarter (q) and 16 the eighth (e). In mb, 8 is the sixteenth (s).
		a = stream("ma", new int[] { 32, 16, 16 }, new float[] { F, MF, P });
		b = stream("mb", new int[] { 8, 8, 16 }, new float[] { MF, MF, FF });
	}

	/**
	 * Registers the stream in LolcVariable under its name, so that call text such as rotate(ma, 1)
	 * can find it. Every Event shares the same last two arguments.
	 */
	static Stream stream(String name, int[] dur, float[] amp) {
		Event[] events = new Event[dur.length];
		for (int i = 0; i < dur.length; i++)
			events[i] = new Event(dur[i], amp[i], 1F, 0);
		Stream s = BufferedStream.newBufferedStream(new LinkedList<BufferedSound>(), new Pattern(events), name);
		LolcVariable.put(name, s);
		return s;
	}

	/** Parses `x : call` and evaluates its right-hand side, the method call. */
	static Stream run(String call) {
		// parse(...).getStmt().getStmt() reaches the ExprStmt, whose AssignExpr holds the method
		// call as its next expression. Only that call is evaluated.
		ExprStmt stmt = (ExprStmt) lolc.parse("x : " + call).getStmt().getStmt();
		return MethodExpr.eval((MethodExpr) ((AssignExpr) stmt.getExpr()).getNextExpr());
	}

	/** The result is a new stream recording the op and the named inputs as parents; the inputs keep their patterns. */
	static Pattern checked(Stream result, Method op, String... parents) {
		// Sameness is checked only against ma. The op and the parent names tie the result to its
		// call.
		assertNotSame(a, result);
		assertEquals(op, result.getOp());
		// The parent names are expected in argument order, as they appear in the call text.
		assertEquals(Arrays.asList(parents), result.getParents());
		inputsUnchanged();
		return result.getPattern();
	}

	static void inputsUnchanged() {
		assertArrayEquals(new int[] { 32, 16, 16 }, a.getPattern().getDur());
		assertArrayEquals(new float[] { F, MF, P }, a.getPattern().getAmp());
		assertArrayEquals(new int[] { 8, 8, 16 }, b.getPattern().getDur());
	}

	/**
	 * Compares sorted copies, so order is ignored but counts are not. For example, {16, 32, 16}
	 * and {32, 16, 16} both sort to {16, 16, 32}.
	 */
	static boolean isPermutation(int[] x, int[] y) {
		int[] xs = x.clone(), ys = y.clone();
		Arrays.sort(xs);
		Arrays.sort(ys);
		return Arrays.equals(xs, ys);
	}

	static boolean allIn(int[] values, int[] set) {
		return Arrays.stream(values).allMatch(v -> Arrays.stream(set).anyMatch(s -> s == v));
	}

	/**
	 * Arrays.binarySearch needs set sorted in ascending order, so this check relies on the array
	 * passed in (AMPS) being in that order.
	 */
	static boolean allIn(float[] values, float[] set) {
		for (float v : values)
			if (Arrays.binarySearch(set, v) < 0)
				return false;
		return true;
	}

	/**
	 * Each invokeAndWait returns only after all event-thread work queued before it has run. A
	 * second round lets a write queued from inside an earlier event-thread task land before the
	 * text is read.
	 */
	static String log() throws Exception {
		// LolcLog.err queues the write twice on the event thread
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		return LogPanel.getLogPanel().getTextArea().getText();
	}

	@Test
	void binaryMethodsJoinBothPatternsWithTheSecondSoundsMovedPastTheFirst() {
		// Alternate interleaves the events: ma's 32, mb's 8, ma's 16, mb's 8, ma's 16, mb's 16.
		// Sound index 1 marks each event taken from mb.
		Pattern alt = checked(run("alternate(ma, mb)"), Method.ALTERNATE, "ma", "mb");
		assertArrayEquals(new int[] { 32, 8, 16, 8, 16, 16 }, alt.getDur());
		assertArrayEquals(new int[] { 0, 1, 0, 1, 0, 1 }, alt.getSoundIndices());

		Pattern cat = checked(run("cat(ma, mb)"), Method.CONCAT, "ma", "mb");
		assertArrayEquals(new int[] { 32, 16, 16, 8, 8, 16 }, cat.getDur());
		assertArrayEquals(new int[] { 0, 0, 0, 1, 1, 1 }, cat.getSoundIndices());

		// Scramble's order is random, so only the multiset of all six durations and the three
		// events from mb are checked.
		Pattern scr = checked(run("scramble(ma, mb)"), Method.SCRAMBLE, "ma", "mb");
		assertTrue(isPermutation(new int[] { 32, 16, 16, 8, 8, 16 }, scr.getDur()));
		assertEquals(3, Arrays.stream(scr.getSoundIndices()).filter(i -> i == 1).count());

		// type 1 is AMPLITUDE
		Pattern rep = checked(run("replace(ma, mb, 1)"), Method.REPLACE, "ma", "mb");
		assertArrayEquals(new int[] { 32, 16, 16 }, rep.getDur());
		assertArrayEquals(new float[] { MF, MF, FF }, rep.getAmp());

		// Works event by event. 32-8=24, 16-8=8, and 16-16=0 comes back as the duration u. The
		// first amplitude is F-MF, and the other two come back as ppp.
		Pattern dif = checked(run("difference(ma, mb)"), Method.DIFFERENCE, "ma", "mb");
		assertArrayEquals(new int[] { 24, 8, EventInterpreter.convertDur("u") }, dif.getDur());
		float ppp = EventInterpreter.convertAmp("ppp");
		assertArrayEquals(new float[] { F - MF, ppp, ppp }, dif.getAmp());

		// rhythm of ma, sounds of mb
		Pattern mrg = checked(run("merge(ma, mb)"), Method.MERGE, "ma", "mb");
		assertArrayEquals(new int[] { 32, 16, 16 }, mrg.getDur());
		assertArrayEquals(new int[] { 1, 1, 1 }, mrg.getSoundIndices());
	}

	@Test
	void reorderingMethodsMoveTheEventsOfOnePattern() {
		// Mirror appends the reversed events, so three events become six.
		assertArrayEquals(new float[] { P, MF, F }, checked(run("reverse(ma)"), Method.REVERSE, "ma").getAmp());
		assertArrayEquals(new float[] { F, MF, P, P, MF, F }, checked(run("mirror(ma)"), Method.MIRROR, "ma").getAmp());
		// shifts wrap around the size: 4 is one to the right, -4 one to the left
		assertArrayEquals(new float[] { P, F, MF }, checked(run("rotate(ma, 4)"), Method.ROTATE, "ma").getAmp());
		// With three events, 4 and -4 act as 1 and -1. So [F, MF, P] becomes [P, F, MF] and [MF,
		// P, F].
		assertArrayEquals(new float[] { MF, P, F }, checked(run("rotate(ma, -4)"), Method.ROTATE, "ma").getAmp());
		// Shuffle is random, so only the multiset of durations is checked.
		assertTrue(isPermutation(new int[] { 32, 16, 16 }, checked(run("shuffle(ma)"), Method.SHUFFLE, "ma").getDur()));
	}

	@Test
	void cuttingMethodsKeepTheRestInOrder() {
		// trunc(ma, 1) removes one event from the end, and drop(ma, 1) removes one from the start.
		assertArrayEquals(new float[] { F, MF }, checked(run("trunc(ma, 1)"), Method.TRUNC, "ma").getAmp());
		assertArrayEquals(new float[] { MF, P }, checked(run("drop(ma, 1)"), Method.DROP, "ma").getAmp());
	}

	@Test
	void valueMethodsChangeDurationsOrAmplitudes() {
		Pattern inv = checked(run("invert(ma)"), Method.INVERT, "ma");
		// Each duration d becomes 128 minus d: 128-32=96 and 128-16=112. Amplitudes step F to
		// PIANISSIMO, MF to P and P to MF.
		assertArrayEquals(new int[] { 96, 112, 112 }, inv.getDur());
		assertArrayEquals(new float[] { PatternConstants.PIANISSIMO, P, MF }, inv.getAmp());
		// each inverted event keeps its sound
		LolcVariable.put("mc", run("cat(ma, mb)"));
		// mc is cat(ma, mb), so its first three events carry sound 0 and its last three sound 1.
		// Invert must keep that.
		assertArrayEquals(new int[] { 0, 0, 0, 1, 1, 1 }, run("invert(mc)").getPattern().getSoundIndices());

		assertArrayEquals(new float[] { 2 * F, 2 * MF, 2 * P }, checked(run("amplify(ma, 2)"), Method.AMPLIFY, "ma").getAmp());

		// transpose and info act on notation only; a sound pattern comes back as it was
		assertArrayEquals(new float[] { F, MF, P }, checked(run("transpose(ma, 2)"), Method.TRANSPOSE, "ma").getAmp());
		assertArrayEquals(new float[] { F, MF, P }, checked(run("info(ma)"), Method.INFO, "ma").getAmp());

		// random durations and amplitudes from the constant tables, one per event
		for (Method op : new Method[] { Method.WARP, Method.DIFFERENTIATE }) {
			// The call text is the enum name in lower case, warp(ma) and differentiate(ma), so
			// these enum names must match the language's method names.
			Pattern r = checked(run(op.name().toLowerCase() + "(ma)"), op, "ma");
			assertEquals(3, r.size());
			assertTrue(allIn(r.getDur(), PatternConstants.NOTES));
			assertTrue(allIn(r.getAmp(), PatternConstants.AMPS));
			assertArrayEquals(new int[] { 0, 0, 0 }, r.getSoundIndices());
		}
	}

	@Test
	void spreadRepeatsThePatternOncePerGeneratedNote() {
		// 4 notes over 1 measure: four copies of ma, each scaled to its note
		Pattern spr = checked(run("spread(ma, 1, 4, 0.5)"), Method.SPREAD, "ma");
		// Four copies of three events give 12. Each copy keeps ma's amplitudes and its shape, a
		// first event no shorter than the two equal ones after it, as 32, 16, 16 has.
		assertEquals(12, spr.size());
		for (int i = 0; i < 12; i += 3) {
			assertArrayEquals(new float[] { F, MF, P }, Arrays.copyOfRange(spr.getAmp(), i, i + 3));
			assertTrue(spr.getDur()[i] >= spr.getDur()[i + 1] && spr.getDur()[i + 1] == spr.getDur()[i + 2]);
		}
	}

	@Test
	void methodOnAGroupWorksOnCopiesOfItsMembers() {
		BufferedGroupStream g = new BufferedGroupStream(new LinkedList<Stream>(Arrays.asList(a, b)));
		LolcVariable.put("mg", g);

		// The result is a new group of rotated copies: mb's [MF, MF, FF] becomes [FF, MF, MF]. The
		// assertions on g show its members keep their order.
		BufferedGroupStream r = (BufferedGroupStream) run("rotate(mg, 1)");
		assertArrayEquals(new float[] { P, F, MF }, r.getStream(0).getPattern().getAmp());
		assertArrayEquals(new float[] { FF, MF, MF }, r.getStream(1).getPattern().getAmp());
		assertArrayEquals(new float[] { F, MF, P }, g.getStream(0).getPattern().getAmp());
		assertArrayEquals(new float[] { MF, MF, FF }, g.getStream(1).getPattern().getAmp());
	}

	@Test
	void twoPatternMethodWithAGroupKeepsTheOperandOrder() {
		LolcVariable.put("mg1", new BufferedGroupStream(new LinkedList<Stream>(Arrays.asList(b))));
		LolcVariable.put("mg3", new BufferedGroupStream(new LinkedList<Stream>(Arrays.asList(a, b, a))));
		int u = EventInterpreter.convertDur("u");

		// member by member, the one-member group repeating: ma - mb, mb - mb, ma - mb
		BufferedGroupStream r = (BufferedGroupStream) run("difference(mg3, mg1)");
		// There is one result member per member of mg3. mb - mb is 0 for every duration, so the
		// middle member is all u.
		assertEquals(3, r.size());
		assertArrayEquals(new int[] { 24, 8, u }, r.getStream(0).getPattern().getDur());
		assertArrayEquals(new int[] { u, u, u }, r.getStream(1).getPattern().getDur());
		assertArrayEquals(new int[] { 24, 8, u }, r.getStream(2).getPattern().getDur());

		// the plain pattern stays the first operand: ma - mb
		r = (BufferedGroupStream) run("difference(ma, mg3)");
		// Member 1 pairs ma with mg3's second member, mb, which gives ma - mb again.
		assertArrayEquals(new int[] { 24, 8, u }, r.getStream(1).getPattern().getDur());

		// each pair is joined as two streams are, the second one's sounds after the first one's
		for (String call : new String[] { "merge(mg3, mg1)", "merge(mg3, mb)", "merge(ma, mg1)" })
			assertArrayEquals(new int[] { 1, 1, 1 }, ((BufferedGroupStream) run(call)).getStream(0).getPattern().getSoundIndices(), call);
		inputsUnchanged();
	}

	@Test
	void oscOnAnOscStreamGivesACopyOfIt() {
		LinkedList<OSCMessage> msgs = new LinkedList<OSCMessage>();
		msgs.add(new OSCMessage(0.5F, -1));
		OSCStream o = new OSCStream(msgs);
		LolcVariable.put("mo", o);

		Stream r = run("osc(mo)");
		assertTrue(r instanceof OSCStream);
		// osc on an OSCStream yields a different OSCStream instance, not the one stored under mo.
		assertNotSame(o, r);
	}

	@Test
	void killOnAGroupReachesEveryMemberAtTheGivenBeat() throws Exception {
		LinkedList<Integer> beats = new LinkedList<Integer>();
		BufferedGroupStream g = new BufferedGroupStream(new LinkedList<Stream>(Arrays.asList(a, b)));
		// Each member is replaced by a stream whose sendKill records its beat and whose sendEvent
		// does nothing. The kill can then be seen reaching each member without anything playing.
		for (int i = 0; i < g.size(); i++)
			g.setStream(new BufferedStream(new LinkedList<BufferedSound>(), a.getPattern(), "k" + i) {
				public void sendEvent(int i, int j, boolean p, int out, boolean tagged) {
				}

				public void sendKill(int beat) {
					beats.add(beat);
				}
			}, i);
		g.sendKill(7);
		// Each of the two members records 7.
		assertEquals(Arrays.asList(7, 7), beats);
	}

	/**
	 * At 120 bpm a beat lasts 60000 / 120 = 500 ms, so 32 + 16 is 1.5 beats and 750 ms. The half
	 * beat must not be rounded away.
	 */
	@Test
	void totalDurationKeepsAFractionOfABeat() {
		// q + e is 1.5 beats at 120 bpm
		assertEquals(750, Pattern.getTotalDur(new Pattern(new Event[] { new Event(32, F, 1F, 0), new Event(16, F, 1F, 0) })));
	}

	@Test
	void unknownMethodOrWrongCountIsLoggedAndCreatesNothing() throws Exception {
		// The cases are a misspelled method name, then a wrong argument count for each of rotate,
		// replace and cat.
		String[][] cases = {
				{ "e1 : rotat(ma, 1)", "No such method exists" },
				// one dispatcher each: single pattern, two patterns, folded
				{ "e2 : rotate(ma, 1, 2)", "Invalid number of argument" },
				{ "e3 : replace(ma, mb)", "Invalid number of argument" },
				{ "e4 : cat(ma, mb, 1)", "Invalid number of argument" } };
		for (String[] c : cases) {
			// The log is cleared per case, so a message from an earlier case cannot satisfy this
			// one's checks.
			LogPanel.getLogPanel().clear();
			// The first two characters of each statement, e1 to e4, are its target variable's
			// name.
			String name = c[0].substring(0, 2);
			lolc.eval(c[0]);
			String log = log();
			assertTrue(log.contains(c[1]), c[0] + " logged " + log);
			assertTrue(log.contains("Cannot create variable ---> " + name), log);
			// A failed statement must leave no variable under its name.
			assertNull(LolcVariable.get(name));
			inputsUnchanged();
		}
	}
}
