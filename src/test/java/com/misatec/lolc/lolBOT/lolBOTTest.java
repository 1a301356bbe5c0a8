package com.misatec.lolc.lolBOT;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.event.time.BeatClock;
import com.misatec.lolc.language.LolcInterpreter;
import com.misatec.lolc.language.symbol.LolcVariable;
import com.misatec.lolc.network.protocol.ScheduleMessage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/**
 * lolBOT hears the ensemble's schedules and answers with a stored pattern whose accents fit the
 * coming measures. Its answer is the code its own interpreter evaluates, `loop <var> @<measure>
 * ~32`, which the interpreter keeps as the local environment's current code.
 */
class lolBOTTest {

	@TempDir
	static Path dir;

	@BeforeAll
	static void setUp() throws Exception {
		File wav = dir.resolve("hit.wav").toFile();
		AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[2 * 4410]),
				new AudioFormat(44100f, 16, 1, true, false), 4410), AudioFileFormat.Type.WAVE, wav);
		// the server's way of storing variables, which opens no window
		LocalEnvironment.getLocalEnv().setServer(true);
		LocalEnvironment.getLocalEnv().removeAllVariables();
		new LolcInterpreter().eval("hit : \"" + wav.getAbsolutePath() + "\"; "
				+ "onOne : hit[q.ff, q.p, q.ff, q.p]; onTwo : hit[q.p, q.ff, q.p, q.ff]; "
				+ "lateAccents : hit[q.p, q.ff, q.ff, q.ff]; twoBeats : hit[q.ff, q.p]; "
				+ "firstTwo : hit[q.ff, q.ff, q.p, q.p]; quickStart : hit[t.ff, t.ff, s.p, e.p, q.p, q.ff, q.p]; "
				+ "threeBeats : hit[q.ff, q.p, q.p]; steady : hit[q.ff, q.ff, q.ff, q.ff]; "
				+ "oneAndFour : hit[q.ff, q.p, q.p, q.ff]");
	}

	/**
	 * A bot that has stored the given patterns and heard the ensemble loop the given one from
	 * the start of the current measure on, over the coming measures.
	 */
	private static lolBOT botHearing(String ensemble, String... stored) {
		lolBOT bot = new lolBOT();
		for (String name : stored) {
			bot.newPat(name);
		}
		BeatClock clock = GlobalEnvironment.getGlobalEnv().getBeatClock();
		bot.ampArrayUpdate(new ScheduleMessage("coder2", "loop " + ensemble, ensemble,
				LolcVariable.get(ensemble).getPattern(), clock.getAppStartTime() + clock.getCurrentMeasureInMillis(),
				12, ScheduleMessage.StreamType.BUFFERED_STREAM));
		// due to play: more than 8 measures since it last played
		bot.setBotStartMeasure(GlobalEnvironment.getGlobalEnv().getCurrentMeasure() - 9);
		return bot;
	}

	/** The name of the pattern the bot loops, or null if it stays silent. */
	private static String answerOf(lolBOT bot) {
		LocalEnvironment.getLocalEnv().setCode(null);
		bot.monitor();
		String code = LocalEnvironment.getLocalEnv().getCode();
		if (code == null) {
			return null;
		}
		assertTrue(code.matches("loop \\w+ @\\d+ ~32"), code);
		return code.split(" ")[1];
	}

	@ParameterizedTest
	@CsvSource({ "onOne, onOne onTwo, onOne", "onTwo, onOne onTwo, onTwo",
			// none fits exactly: the one that misses fewest of the ensemble's accents
			"onTwo, onOne lateAccents, lateAccents" })
	void answersWithTheStoredPatternWhoseAccentsFit(String ensemble, String stored, String expected) {
		assertEquals(expected, answerOf(botHearing(ensemble, stored.split(" "))));
	}

	@Test
	void heardBeatsAreKeptInTimeOrder() {
		lolBOT bot = botHearing("onOne");
		int m = GlobalEnvironment.getGlobalEnv().getCurrentMeasure();

		// twelve measures of sixteen slots, numbered 1 to 16
		assertEquals(0, bot.indexOfBeat(m, 1));
		assertEquals(16, bot.indexOfBeat(m + 1, 1));
		assertEquals(12 * 16 - 1, bot.indexOfBeat(m + 11, 16));
	}

	@Test
	void theSearchWindowStartsOnTheFirstBeatOfTheMeasure() {
		// measure m+5 of a three-beat loop begun on m starts on its second beat: p, ff, p, p
		assertEquals("steady", answerOf(botHearing("threeBeats", "oneAndFour", "steady")));
	}

	@Test
	void anInlinePatternIsHeardButNotStored() {
		lolBOT bot = botHearing("onOne", "onOne");
		// an inline play carries its code text as its name
		bot.newPat("play hit[q.ff, q, q]");

		assertEquals("onOne", answerOf(bot));
	}

	@Test
	void aPatternShorterThanTheSearchWindowCanBeChosen() {
		assertEquals("twoBeats", answerOf(botHearing("onTwo", "twoBeats")));
	}

	@Test
	void aPatternThatStartsWithNotesShorterThanASlotIsComparedWholly() {
		// both have the key 1000000010000000; only quickStart sounds like the ensemble
		assertEquals("quickStart", answerOf(botHearing("quickStart", "onOne", "quickStart")));
	}

	@Test
	void theWeightDropsItsShareOfTheBestRankedPatterns() {
		// ranked against onTwo: lateAccents, firstTwo, onOne; two thirds of three are dropped
		lolBOT bot = botHearing("onTwo", "lateAccents", "firstTwo", "onOne");
		bot.setPerformanceWeight(67);

		assertEquals("onOne", answerOf(bot));
	}

	@Test
	void fullContrastStillAnswersWithTheOnlyStoredPattern() {
		lolBOT bot = botHearing("onTwo", "onOne");
		bot.setPerformanceWeight(100);

		assertEquals("onOne", answerOf(bot));
	}
}
