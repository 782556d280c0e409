import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.security.Permission;
import java.util.function.BooleanSupplier;

import javax.swing.JButton;

import org.junit.BeforeClass;
import org.junit.Test;

public class ScreensTest {

	// the loop never ends and the state is static: one panel for all
	static GameFrameWork panel;

	@BeforeClass
	public static void start() throws Exception {
		panel = Panel.started();
	}

	@Test
	public void introStartsAGameOnClickSpaceOrEnter() throws Exception {
		Runnable[] inputs = { () -> Panel.click(panel), () -> Panel.key(panel, KeyEvent.VK_SPACE),
				() -> Panel.key(panel, KeyEvent.VK_ENTER) };
		for (Runnable input : inputs) {
			GameFrameWork.gameState = GameFrameWork.GameState.INTRO;
			Game before = panel.game;
			input.run();
			assertNotSame(before, panel.game);
			Panel.waitFor(GameFrameWork.GameState.PLAYING);
		}
	}

	@Test
	public void pauseByPOrButtonAndResumeBySpaceClickOrPlay() throws Exception {
		Panel.playing(panel);
		Panel.key(panel, KeyEvent.VK_P);
		assertEquals(GameFrameWork.GameState.PAUSE, GameFrameWork.gameState);
		Panel.paint(panel);
		assertTrue(GameFrameWork.playBtn.isVisible());
		assertFalse(GameFrameWork.pauseBtn.isVisible());
		// a paused piece does not fall
		int row = panel.game.fallingShapeRow;
		Thread.sleep(1000);
		assertEquals(row, panel.game.fallingShapeRow);
		Panel.key(panel, KeyEvent.VK_SPACE);
		assertEquals(GameFrameWork.GameState.PLAYING, GameFrameWork.gameState);

		GameFrameWork.pauseBtn.doClick();
		assertEquals(GameFrameWork.GameState.PAUSE, GameFrameWork.gameState);
		Panel.click(panel);
		assertEquals(GameFrameWork.GameState.PLAYING, GameFrameWork.gameState);

		Panel.key(panel, KeyEvent.VK_P);
		GameFrameWork.playBtn.doClick();
		assertEquals(GameFrameWork.GameState.PLAYING, GameFrameWork.gameState);
	}

	@Test
	public void settingsFlipEachBoxAndGoBackToTheGame() throws Exception {
		Panel.playing(panel);
		Panel.key(panel, KeyEvent.VK_ESCAPE);
		assertEquals(GameFrameWork.GameState.SETTINGS, GameFrameWork.gameState);

		JButton[][] boxes = { { GameFrameWork.chkBoxSoundOnBtn, GameFrameWork.chkBoxSoundOffBtn },
				{ GameFrameWork.chkBoxMusicOnBtn, GameFrameWork.chkBoxMusicOffBtn },
				{ GameFrameWork.chkBoxGridOnBtn, GameFrameWork.chkBoxGridOffBtn } };
		BooleanSupplier[] flags = { () -> Game.systemSound, () -> Game.systemMusic, () -> Game.showGrid };
		for (int i = 0; i < boxes.length; i++) {
			JButton on = boxes[i][0], off = boxes[i][1];
			Panel.paint(panel);
			assertTrue(on.isVisible() && !off.isVisible());
			on.doClick();
			assertFalse(flags[i].getAsBoolean());
			Panel.paint(panel);
			assertTrue(off.isVisible() && !on.isVisible());
			off.doClick();
			assertTrue(flags[i].getAsBoolean());
		}
		GameFrameWork.okSettingsBtn.doClick();
		assertEquals(GameFrameWork.GameState.PLAYING, GameFrameWork.gameState);

		GameFrameWork.settingsBtn.doClick();
		assertEquals(GameFrameWork.GameState.SETTINGS, GameFrameWork.gameState);
		GameFrameWork.playBtn.doClick();
		assertEquals(GameFrameWork.GameState.PLAYING, GameFrameWork.gameState);
	}

	@Test
	public void exitButtonEndsTheProgram() {
		final int[] status = { -1 };
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int s) {
				status[0] = s;
				throw new SecurityException();
			}
		});
		try {
			GameFrameWork.exitBtn.doClick();
		} catch (SecurityException e) {
		} finally {
			System.setSecurityManager(null);
		}
		assertEquals(0, status[0]);
	}

	@Test
	public void afterGameOverSpaceOrClickStartsAFreshGame() throws Exception {
		Runnable[] inputs = { () -> Panel.key(panel, KeyEvent.VK_SPACE), () -> Panel.click(panel) };
		for (Runnable input : inputs) {
			Panel.playing(panel);
			// the loop leaves a paused game alone
			Panel.key(panel, KeyEvent.VK_P);
			Game.score = 120;
			Game.level = 3;
			Game.levelSpeed = 8;
			Game.linesRemoved = 25;
			// a hard drop that ends the game leaves fastDown set: Space is released on the game-over screen
			Game.fastDown = true;
			Game game = panel.game;
			game.fallingShapeRow = 1;
			game.shapeHasLanded();
			assertEquals(GameFrameWork.GameState.GAMEOVER, GameFrameWork.gameState);
			// nothing starts during the game-over screen
			input.run();
			assertSame(game, panel.game);

			Panel.waitFor(GameFrameWork.GameState.PREPARE_FOR_NEW_GAME);
			input.run();
			assertNotSame(game, panel.game);
			assertEquals(0, Game.score);
			assertEquals(1, Game.level);
			assertEquals(10, Game.levelSpeed);
			assertEquals(0, Game.linesRemoved);
			Panel.waitFor(GameFrameWork.GameState.PLAYING);
			assertFalse(Game.fastDown);
		}
	}
}
