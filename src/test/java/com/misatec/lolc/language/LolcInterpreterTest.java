/*
 * Exercises the LOLC interpreter through two entry points. parse returns a statement list, or null
 * on a syntax error; eval runs code, reports success and stores assigned streams in the
 * LolcVariable table. Setup writes a tenth of a second of silent WAV to a temporary directory, so
 * pattern assignments have a readable sound file. Parse tests walk the syntax tree through the
 * nodes' getters. Eval tests read the stored streams' durations and amplitudes, or the log panel
 * text once queued writes have run on the event thread. Time tests move the beat clock's start
 * time and evaluate time expressions, so they share the global clock with every other test.
 */
package com.misatec.lolc.language;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.BufferedGroupStream;
import com.misatec.lolc.event.Stream;
import com.misatec.lolc.event.time.BeatClock;
import com.misatec.lolc.gui.client.textEdit.LogPanel;
import com.misatec.lolc.language.node.expr.AddExpr;
import com.misatec.lolc.language.node.expr.AssignExpr;
import com.misatec.lolc.language.node.expr.Expr;
import com.misatec.lolc.language.node.expr.LolcExpr;
import com.misatec.lolc.language.node.expr.PatternExpr;
import com.misatec.lolc.language.node.expr.PostExpr;
import com.misatec.lolc.language.node.expr.PrimeExpr;
import com.misatec.lolc.language.node.expr.SchedExpr;
import com.misatec.lolc.language.node.expr.TimeExpr;
import com.misatec.lolc.language.node.expr.UnaryExpr;
import com.misatec.lolc.language.node.stmt.ExprStmt;
import com.misatec.lolc.language.node.stmt.StmtList;
import com.misatec.lolc.language.operation.AssignOp;
import com.misatec.lolc.language.symbol.Absyn;
import com.misatec.lolc.language.symbol.LolcType;
import com.misatec.lolc.language.symbol.LolcVariable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class LolcInterpreterTest {

	@TempDir
	static Path dir;

	/**
	 * Absolute path of the silent WAV, already quoted as a LOLC string literal.
	 */
	static String kick;

	/**
	 * Shared by all tests; each test uses its own numbered variable names so its streams don't
	 * collide with another test's.
	 */
	static final LolcInterpreter lolc = new LolcInterpreter();

	@BeforeAll
	static void setUp() throws Exception {
		// eval fills the schedule, time and method tables through the local environment; parse
		// alone does not
		LocalEnvironment.getLocalEnv();
		// 4410 frames of 16-bit mono at 44100 Hz last 0.1 s, and the zeroed buffer of two bytes
		// per frame is silence.
		File wav = dir.resolve("kick.wav").toFile();
		AudioFormat format = new AudioFormat(44100f, 16, 1, true, false);
		byte[] silence = new byte[2 * 4410];
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence), format, 4410),
				AudioFileFormat.Type.WAVE, wav);
		kick = "\"" + wav.getAbsolutePath() + "\"";
	}

	/** The expression of the first statement. */
	private static Expr first(StmtList program) {
		// The head StmtList wraps a statement whose inner statement must be an ExprStmt, or the
		// cast fails.
		return ((ExprStmt) program.getStmt().getStmt()).getExpr();
	}

	private static int count(StmtList program) {
		int n = 0;
		// Counts nodes until a null link or a node with no statement, which is how an empty
		// program ends.
		for (StmtList s = program; s != null && s.getStmt() != null; s = s.getNextStmtList()) {
			n++;
		}
		return n;
	}

	@Test
	void assignsFileThenPatternLiteral() {
		assertTrue(lolc.eval("k1 : " + kick + "; b1 : k1[q.f, e, e.p, q]"));

		assertEquals(1, LolcVariable.get("k1").getPattern().size());
		Stream beat = LolcVariable.get("b1");
		assertEquals(4, beat.getPattern().size());
		int[] dur = beat.getPattern().getDur();
		// q is a quarter and e an eighth, so the first duration is twice the second; e.p keeps e's
		// length and the last q matches the first.
		assertEquals(2 * dur[1], dur[0]);
		assertEquals(dur[1], dur[2]);
		assertEquals(dur[0], dur[3]);
		float[] amp = beat.getPattern().getAmp();
		// f sounds louder than no mark, which is louder than p; the two unmarked events share one
		// amplitude.
		assertTrue(amp[0] > amp[1] && amp[1] > amp[2] && amp[1] == amp[3]);
	}

	@Test
	void assignsMethodCallWithArgumentsInOrder() {
		assertTrue(lolc.eval("k2 : " + kick + "; a2 : k2[q, q]; c2 : k2[e, e, e]; both2 : cat(a2, c2)"));

		// cat of a two-event and a three-event pattern gives five events, starting with a2's first
		// duration.
		assertEquals(5, LolcVariable.get("both2").getPattern().size());
		assertEquals(LolcVariable.get("a2").getPattern().getDur()[0],
				LolcVariable.get("both2").getPattern().getDur()[0]);
	}

	@Test
	void assignsGroupOfParameters() throws Exception {
		// Three members separated by |: two patterns and a bare file.
		assertTrue(lolc.eval("k3 : " + kick + "; g3 : k3[q, q] | k3[e, e, e, e] | " + kick));

		Stream group = LolcVariable.get("g3");
		assertInstanceOf(BufferedGroupStream.class, group);
		assertEquals(3, ((BufferedGroupStream) group).getStreams().length);

		// its name shows each member's events in turn
		assertTrue(lolc.eval("g3"));
		// LolcLog.info queues the write twice on the event thread
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		String log = LogPanel.getLogPanel().getTextArea().getText();
		assertTrue(log.contains("g3 ---> q.mf, q.mf | e.mf, e.mf, e.mf, e.mf | q.mf\n"), log);
	}

	@Test
	void parsesScheduleWithTargetsTimeAndCount() {
		SchedExpr loop = (SchedExpr) first(lolc.parse("loop x4 | y4 @ nextMeasure ~ 2 + 2"));
		assertEquals(SchedExpr.SchedType.LOOP, loop.getSchedType());
		assertEquals("x4", ((PrimeExpr) loop.getLolcExpr().getExpr()).getID().getName());
		assertEquals("y4", ((PrimeExpr) loop.getLolcExpr().getNextExpr().getExpr()).getID().getName());
		assertEquals(TimeExpr.TimeType.NEXT_MEASURE, ((TimeExpr) loop.getTimeExpr()).getTimeType());
		// 2 + 2 gives 4.
		assertEquals(4f, AddExpr.eval((AddExpr) loop.getNumExpr()));

		// the count may come first, and signs and differences evaluate left to right
		SchedExpr other = (SchedExpr) first(lolc.parse("loop x4 ~ 10 - 3 - -1 @ 20.3"));
		// Left to right, 10 - 3 - -1 is (10 - 3) + 1 = 8; right to left it would be 10 - (3 - -1)
		// = 6.
		assertEquals(8f, AddExpr.eval((AddExpr) other.getNumExpr()));
		assertEquals(TimeExpr.TimeType.MEASURE_NUM, ((TimeExpr) other.getTimeExpr()).getTimeType());
	}

	@Test
	void nextMeasureAndHyperMeasureOnTheLastBeatTakeTheNextReachableStart() {
		BeatClock clock = GlobalEnvironment.getGlobalEnv().getBeatClock();
		long measure = clock.getMeasureLengthInMillis();
		int beats = clock.getBeatPerMeasure(), hyper = beats * clock.getMeasurePerHyperMeasure();
		TimeExpr m = (TimeExpr) ((SchedExpr) first(lolc.parse("play x11 @ m"))).getTimeExpr();
		TimeExpr h = (TimeExpr) ((SchedExpr) first(lolc.parse("play x11 @ h"))).getTimeExpr();

		// 40 ms before measure 1 starts, then before measure 3, where `@ h` lands from measures 0 to 2
		clock.setAppStartTime(GlobalEnvironment.getGlobalEnv().currentTimeMillis() - measure + 40);
		assertEquals(beats - 1, TimeExpr.eval(m));
		// Now is 40 ms before measure 3 begins, on the last beat of measure 2.
		clock.setAppStartTime(GlobalEnvironment.getGlobalEnv().currentTimeMillis() - 3 * measure + 40);
		assertEquals(hyper - 1, TimeExpr.eval(h));
	}

	@Test
	void parsesInlinePatternTargetAndRelativeTime() {
		assertTrue(lolc.eval("k5 : " + kick));
		SchedExpr play = (SchedExpr) first(lolc.parse("play k5[q, q] @(2, 3)"));

		// play's target is the inline pattern itself, not a reference by name.
		assertInstanceOf(PatternExpr.class, play.getLolcExpr());
		TimeExpr time = (TimeExpr) play.getTimeExpr();
		// @(2, 3) keeps its two numbers as a linked pair of expressions.
		assertEquals(2, ((PrimeExpr) time.getExpr().getExpr()).getInteger());
		assertEquals(3, ((PrimeExpr) time.getExpr().getNextExpr().getExpr()).getInteger());
	}

	@Test
	void parsesKillForms() {
		// The forms without a name leave the target null.
		for (String code : new String[] {"kill *", "kill", "kill @ 12"}) {
			SchedExpr kill = (SchedExpr) first(lolc.parse(code));
			assertEquals(SchedExpr.SchedType.KILL, kill.getSchedType(), code);
			assertNull(kill.getLolcExpr(), code);
		}
		SchedExpr one = (SchedExpr) first(lolc.parse("kill x6 @ nextMeasure"));
		assertEquals("x6", ((PrimeExpr) one.getLolcExpr().getExpr()).getID().getName());
	}

	@Test
	void parsesIdentifierAndComment() {
		PrimeExpr id = (PrimeExpr) first(lolc.parse("someName")).getExpr();
		assertEquals(PrimeExpr.ExprPrimType.IDENTIFIER, id.getExprPrimeType());
		assertEquals("someName", id.getID().getName());

		// The comment is kept verbatim, delimiters and non-ASCII letters included.
		Expr comment = first(lolc.parse("/* nice gröove */"));
		assertInstanceOf(LolcExpr.class, comment);
		assertEquals(PrimeExpr.ExprPrimType.COMMENT, ((PrimeExpr) comment.getExpr()).getExprPrimeType());
		assertEquals("/* nice gröove */", ((PrimeExpr) comment.getExpr()).getString());
	}

	@Test
	void dropsEmptyStatements() {
		// Empty statements between and after separators add no nodes: two statements from four
		// separators.
		StmtList program = lolc.parse("x8 : \"a.wav\"; ; play x8;;");
		assertEquals(2, count(program));
		assertInstanceOf(AssignExpr.class, first(program));
		assertInstanceOf(SchedExpr.class, first(program.getNextStmtList()));

		assertEquals(0, count(lolc.parse(";")));
		// A program of only a separator evaluates as a success.
		assertTrue(lolc.eval(";"));
	}

	/**
	 * Each input must make parse return null and eval return false. Among them are an unknown
	 * character, a statement split by a newline without a separator, a count beyond int range and
	 * an unclosed string.
	 */
	@ParameterizedTest
	@ValueSource(strings = {"x9 : y9", "z9 : cat(\"a.wav\", p9)", "play a9 #", "play x9 : p9[q]",
			"a9 : \"k.wav\"\nplay a9", "loop a9 ~ 99999999999", "n9 : \"open", "cat(a9, b9)"})
	void rejectsSyntaxErrors(String code) {
		assertNull(lolc.parse(code));
		assertFalse(lolc.eval(code));
	}

	@Test
	void newlineIsWhitespaceAndLineCommentIsSkipped() {
		// The newline and the // comment inside the statement don't end it.
		StmtList program = lolc.parse("loop x10\n  @ nextBeat // later\n ~ 3");
		assertNotNull(program);
		assertEquals(1, count(program));
		assertEquals(3f, AddExpr.eval((AddExpr) ((SchedExpr) first(program)).getNumExpr()));
	}

	@Test
	void sumsTakeUnaryOperandsAndPassOnFailedOperandsAsNull() {
		UnaryExpr one = new UnaryExpr(new PrimeExpr(1)), two = new UnaryExpr(new PrimeExpr(2));
		// the right operand as the production builds it: a bare UnaryExpr
		assertEquals(3f, AddExpr.eval(new AddExpr(new AddExpr(one), Absyn.Operator.PLUS, two)));
		// 1 - (-2) gives 3.
		assertEquals(3f, AddExpr.eval(new AddExpr(new AddExpr(one), Absyn.Operator.MINUS,
				new UnaryExpr(Absyn.Operator.MINUS, two))));

		UnaryExpr text = new UnaryExpr(new PrimeExpr("x", PrimeExpr.ExprPrimType.STRING));
		// A string operand makes the sum null, and negating a string gives null too.
		assertNull(AddExpr.eval(new AddExpr(new AddExpr(one), Absyn.Operator.PLUS, new AddExpr(text))));
		assertNull(UnaryExpr.eval(new UnaryExpr(Absyn.Operator.MINUS, text)));
	}

	@Test
	void postfixEvaluatesItsIdentifier() throws Exception {
		assertTrue(lolc.eval("k15 : " + kick + "; b15 : k15[e]"));
		// The nested PostExpr reaches the identifier just as the single one does, so both streams
		// are logged.
		PostExpr.eval(new PostExpr(new PrimeExpr("k15", LolcType.Type.STREAM)));
		PostExpr.eval(new PostExpr(new PostExpr(new PrimeExpr("b15", LolcType.Type.STREAM))));

		// As above, two empty tasks let both queued log writes land first.
		SwingUtilities.invokeAndWait(() -> { });
		SwingUtilities.invokeAndWait(() -> { });
		String log = LogPanel.getLogPanel().getTextArea().getText();
		assertTrue(log.contains("k15 ---> q.mf\n") && log.contains("b15 ---> e.mf\n"), log);
	}

	@Test
	void eachAbsoluteTimeKeepsItsOwnMeasureAndBeat() {
		// Starting the clock now puts both absolute times ahead.
		GlobalEnvironment.getGlobalEnv().getBeatClock().setAppStartTime(GlobalEnvironment.getGlobalEnv().currentTimeMillis());
		int beats = GlobalEnvironment.getGlobalEnv().getBeatPerMeasure();
		TimeExpr first = (TimeExpr) ((SchedExpr) first(lolc.parse("play x16 @ 20.3"))).getTimeExpr();
		TimeExpr second = (TimeExpr) ((SchedExpr) first(lolc.parse("play x16 @ 30.2"))).getTimeExpr();

		// 20.3 is measure 20 beat 3 and 30.2 is measure 30 beat 2: ten measures less one beat
		// apart, 10 * beats - 1.
		assertEquals(10 * beats - 1, TimeExpr.eval(second) - TimeExpr.eval(first));
	}

	@Test
	void eventsKeepTheirAmplitudeAfterAPitchAndTakeAnOscToken() {
		assertTrue(lolc.eval("k17 : " + kick + "; b17 : k17[q.f, e, e.p]; d17 : b17[h.ff.i]; o17 : k17[q.f.i.x]"));

		float[] amp = LolcVariable.get("d17").getPattern().getAmp();
		// Equal amplitudes show that the ff in h.ff.i reaches all three events and is not lost
		// after the pitch token.
		assertTrue(amp[0] == amp[1] && amp[1] == amp[2]);
		assertNotNull(LolcVariable.get("o17"));
	}

	@Test
	void findsAMethodCallInCode() {
		// A method call such as cat(...) is found; a plain file assignment has none.
		assertTrue(AssignOp.codeHasMethod("both : cat(a, b)"));
		assertFalse(AssignOp.codeHasMethod("k : \"p8.wav\""));
	}
}
