package com.misatec.lolc.sound.jsyn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.misatec.lolc.environment.GlobalEnvironment;
import com.misatec.lolc.environment.LocalEnvironment;
import com.misatec.lolc.gui.client.AudioDialog;
import com.misatec.lolc.gui.client.ClientGUI;
import com.misatec.lolc.language.LolcInterpreter;
import com.misatec.lolc.sound.SoundEngine;
import com.misatec.lolc.util.Constants;
import com.softsynth.jsyn.Synth;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A pattern played or looped from the command line sounds on the beat grid, at the times its
 * durations give, with its amplitudes; kill stops a loop. The JSyn stand-in prints a line per
 * sample start and channel, which is read back here.
 */
class BufferedStreamJSTest {

	private static final Pattern START = Pattern.compile("JSyn out: time (\\d+) \\((\\S+) s\\) .* channel (\\d+) amplitude (\\S+)");

	/** One sample start: engine time (s), amplitude, and when it was printed (global ms). */
	private static final class Start {
		double time;
		double amp;
		long at;
	}

	private static final List<Start> starts = new ArrayList<Start>();
	/** The output channel of every line printed, stereo lines included. */
	private static final List<Integer> channels = new ArrayList<Integer>();
	private static PrintStream out;
	private static final LolcInterpreter lolc = new LolcInterpreter();

	@BeforeAll
	static void bootAsTheClientDoes() throws Exception {
		LocalEnvironment.getLocalEnv();
		out = System.out;
		System.setOut(new PrintStream(new OutputStream() {
			private final StringBuilder line = new StringBuilder();
			private long lineAt;

			public synchronized void write(int b) {
				out.write(b);
				if (line.length() == 0) {
					lineAt = GlobalEnvironment.getGlobalEnv().currentTimeMillis();
				}
				if (b != '\n') {
					line.append((char) b);
					return;
				}
				Matcher m = START.matcher(line.toString());
				line.setLength(0);
				synchronized (starts) {
					boolean found = m.find();
					if (found) {
						channels.add(Integer.parseInt(m.group(3)));
					}
					// stereo prints a line per channel at the same engine time: one start
					if (found && (starts.isEmpty() || starts.get(starts.size() - 1).time != Double.parseDouble(m.group(2)))) {
						Start s = new Start();
						s.time = Double.parseDouble(m.group(2));
						s.amp = Double.parseDouble(m.group(4));
						s.at = lineAt;
						starts.add(s);
					}
				}
			}
		}, true));

		// LOLCClientApp boots the engine and opens the audio dialog; its OK (second device
		// preselected) launches the app and boots JSyn again on the JMSL clock
		SoundEngine.getSoundEngine().bootServer();
		ClientGUI.launchConfig();
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof AudioDialog) {
					ok(w).doClick();
				}
			}
		});
		// lets the windows OK queued open before anything is evaluated
		SwingUtilities.invokeAndWait(() -> {
		});
		assertTrue(ClientGUI.isAppLaunched());
		lolc.eval("k : \"p8.wav\"; b : k[q.f, e, e.p]");
	}

	private static JButton ok(Container c) {
		for (Component child : c.getComponents()) {
			if (child instanceof JButton && "OK".equals(((JButton) child).getText())) {
				return (JButton) child;
			}
			JButton inner = child instanceof Container ? ok((Container) child) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	@AfterAll
	static void restoreOut() {
		System.setOut(out);
	}

	/** Evaluates code half way between two beats and returns the starts printed in the next ms. */
	private static List<Start> run(String code, long ms, String then, long thenAfterMs) throws Exception {
		long beat = 60000 / GlobalEnvironment.getGlobalEnv().getTempo();
		long appStart = GlobalEnvironment.getGlobalEnv().getBeatClock().getAppStartTime();
		while (Math.abs((GlobalEnvironment.getGlobalEnv().currentTimeMillis() - appStart) % beat - beat / 2) > 10) {
			Thread.sleep(1);
		}
		synchronized (starts) {
			starts.clear();
		}
		assertTrue(lolc.eval(code));
		if (then != null) {
			Thread.sleep(thenAfterMs);
			assertTrue(lolc.eval(then));
		}
		Thread.sleep(ms);
		synchronized (starts) {
			return new ArrayList<Start>(starts);
		}
	}

	/** Engine-time gaps between the starts must be these beat fractions, and the first is on a beat. */
	private static void assertOnBeats(List<Start> got, double... gapsInBeats) {
		double beat = 60.0 / GlobalEnvironment.getGlobalEnv().getTempo();
		assertEquals(gapsInBeats.length + 1, got.size(), "starts");
		long sinceApp = got.get(0).at - GlobalEnvironment.getGlobalEnv().getBeatClock().getAppStartTime();
		long offBeat = Math.min(sinceApp % (long) (beat * 1000), (long) (beat * 1000) - sinceApp % (long) (beat * 1000));
		assertTrue(offBeat < 50, "first start " + offBeat + " ms off the beat");
		for (int i = 0; i < gapsInBeats.length; i++) {
			double gap = got.get(i + 1).time - got.get(i).time;
			assertEquals(gapsInBeats[i] * beat, gap, 0.005, "gap after start " + i);
		}
	}

	@Test
	void playSoundsTheDurationsAndAmplitudesOnTheNextBeat() throws Exception {
		List<Start> got = run("play b", 2000, null, 0);
		assertOnBeats(got, 1, 0.5);
		assertTrue(got.get(0).amp > got.get(1).amp && got.get(1).amp > got.get(2).amp);
	}

	@Test
	void aPlayerOnTheDevicesLastChannelSoundsOnlyOnChannelsItHas() throws Exception {
		LocalEnvironment env = LocalEnvironment.getLocalEnv();
		int numOut = SoundEngine.getSoundEngine().getMaxOuts(env.getAudioDeviceID());
		env.setOutChan(numOut - 1);
		try {
			synchronized (starts) {
				channels.clear();
			}
			// a new voice takes the channels set now
			new BufferedPlayerJS(Constants.SOUND_PATH + "p8.wav").noteOn(Synth.getTickCount() + 441, 0.5, numOut - 1);
			Thread.sleep(500);
			synchronized (starts) {
				assertEquals(List.of(numOut - 1), channels);
			}
		} finally {
			env.setOutChan(0);
		}
	}

	@Test
	void aPlayerClosesItsSoundFile() throws Exception {
		InputStream file = new BufferedPlayerJS(Constants.SOUND_PATH + "p8.wav").stream;
		assertThrows(IOException.class, () -> file.read());
	}

	@Test
	void loopRepeatsAndKillStopsIt() throws Exception {
		assertOnBeats(run("loop b ~2", 3000, null, 0), 1, 0.5, 0.5, 1, 0.5);

		// issued in the first round's last eighth: the second round is already with the engine,
		// as jobs run the clock's one second advance ahead; the third and fourth do not sound
		assertOnBeats(run("loop b ~4", 4500, "kill b", 1100), 1, 0.5, 0.5, 1, 0.5);
	}
}
