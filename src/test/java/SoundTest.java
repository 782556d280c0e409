import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.Mixer;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Needs a line to play on: the sound-card stand-in of the README.
 */
public class SoundTest {

	static GameFrameWork panel;

	@BeforeClass
	public static void start() throws Exception {
		panel = Panel.started();
	}

	// clips of the sound open now, told apart by their length
	static List<Clip> open(String file) throws Exception {
		int frames = AudioSystem.getAudioFileFormat(SoundTest.class.getResource("sounds/" + file)).getFrameLength();
		List<Clip> clips = new ArrayList<>();
		for (Mixer.Info info : AudioSystem.getMixerInfo()) {
			for (Line line : AudioSystem.getMixer(info).getSourceLines()) {
				if (line instanceof Clip && ((Clip) line).getFrameLength() == frames) clips.add((Clip) line);
			}
		}
		return clips;
	}

	// whether one of the clips is playing within half a second
	static boolean running(List<Clip> clips) throws InterruptedException {
		for (int i = 0; i < 50 && !clips.isEmpty(); i++) {
			for (Clip clip : clips) {
				if (clip.isRunning()) return true;
			}
			Thread.sleep(10);
		}
		return false;
	}

	// whether the event plays the sound anew
	static boolean plays(String file, Runnable event) throws Exception {
		List<Clip> before = open(file);
		event.run();
		List<Clip> after = open(file);
		after.removeAll(before);
		return running(after);
	}

	static boolean music() throws Exception {
		return running(open("dandy.wav"));
	}

	// a square lands on the given number of full rows
	static void land(Game game, int rows) {
		game.initGrid();
		for (int r = 0; r < rows; r++) Panel.fill(game, 15 - r);
		game.fallingShape = Shape.Square;
		game.fallingShapeRow = 5;
		game.shapeHasLanded();
	}

	@Test
	public void eachEventPlaysItsSoundOnlyWhileSoundIsOn() throws Exception {
		for (boolean on : new boolean[] { false, true }) {
			Game.systemSound = on;
			Panel.playing(panel);
			assertEquals(on, plays("pause.wav", () -> Panel.key(panel, KeyEvent.VK_P)));
			Panel.key(panel, KeyEvent.VK_SPACE);
			assertEquals(on, plays("pause.wav", () -> Panel.key(panel, KeyEvent.VK_ESCAPE)));
			GameFrameWork.okSettingsBtn.doClick();
			// the loop leaves a paused game alone
			assertEquals(on, plays("pause.wav", () -> GameFrameWork.pauseBtn.doClick()));

			Game game = panel.game;
			Game.linesRemoved = 0;
			assertEquals(on, plays("remove_1_line.wav", () -> land(game, 1)));
			assertEquals(on, plays("remove_4_lines.wav", () -> land(game, 4)));
			Game.level = 1;
			Game.linesRemoved = 10;
			assertEquals(on, plays("level_up.wav", () -> land(game, 1)));
			game.fallingShapeRow = 1;
			assertEquals(on, plays("game_over.wav", () -> game.shapeHasLanded()));
		}
		Game.systemSound = true;
	}

	@Test
	public void musicPlaysInGameAndStopsWhenItShould() throws Exception {
		Game.systemMusic = true;
		Panel.playing(panel);
		assertTrue(music());
		Panel.key(panel, KeyEvent.VK_P);
		assertFalse(music());
		Panel.key(panel, KeyEvent.VK_SPACE);
		assertTrue(music());
		Panel.key(panel, KeyEvent.VK_ESCAPE);
		assertFalse(music());
		GameFrameWork.okSettingsBtn.doClick();
		assertTrue(music());

		// turned off in the settings, it stays off through OK, pause and resume
		GameFrameWork.settingsBtn.doClick();
		GameFrameWork.chkBoxMusicOnBtn.doClick();
		assertFalse(music());
		GameFrameWork.okSettingsBtn.doClick();
		Panel.key(panel, KeyEvent.VK_P);
		Panel.key(panel, KeyEvent.VK_SPACE);
		assertFalse(music());
		GameFrameWork.settingsBtn.doClick();
		GameFrameWork.chkBoxMusicOffBtn.doClick();
		assertTrue(music());
		GameFrameWork.okSettingsBtn.doClick();

		Panel.key(panel, KeyEvent.VK_P);
		panel.game.fallingShapeRow = 1;
		panel.game.shapeHasLanded();
		assertFalse(music());

		// a new game while music is off
		Game.systemMusic = false;
		Panel.waitFor(GameFrameWork.GameState.PREPARE_FOR_NEW_GAME);
		Panel.key(panel, KeyEvent.VK_SPACE);
		Panel.waitFor(GameFrameWork.GameState.PLAYING);
		assertFalse(music());
		Game.systemMusic = true;
	}
}
