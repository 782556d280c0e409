import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.image.BufferedImage;

import static org.junit.Assert.assertEquals;

/**
 * Test helper: drives a GameFrameWork through its own listeners, as the window's events would.
 */
class Panel {

	// the panel as the main class makes it, once its loop has shown the intro
	static GameFrameWork started() throws InterruptedException {
		GameFrameWork panel = new GameFrameWork();
		panel.setSize(GameParameters.frameSizeX, GameParameters.frameSizeY);
		waitFor(GameFrameWork.GameState.INTRO);
		return panel;
	}

	// a game in PLAYING, started from the intro with Enter
	static void playing(GameFrameWork panel) throws InterruptedException {
		// the program never goes back to the intro: the old game's music stops as at a game over
		if (Game.music != null) Game.music.stop();
		GameFrameWork.gameState = GameFrameWork.GameState.INTRO;
		key(panel, KeyEvent.VK_ENTER);
		waitFor(GameFrameWork.GameState.PLAYING);
	}

	static void waitFor(GameFrameWork.GameState state) throws InterruptedException {
		for (int i = 0; i < 500 && GameFrameWork.gameState != state; i++) {
			Thread.sleep(10);
		}
		assertEquals(state, GameFrameWork.gameState);
	}

	// a key pressed and released
	static void key(Listeners panel, int keyCode) {
		press(panel, keyCode);
		release(panel, keyCode);
	}

	static void press(Listeners panel, int keyCode) {
		for (KeyListener l : panel.getKeyListeners()) {
			l.keyPressed(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		}
	}

	static void release(Listeners panel, int keyCode) {
		for (KeyListener l : panel.getKeyListeners()) {
			l.keyReleased(new KeyEvent(panel, KeyEvent.KEY_RELEASED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
		}
	}

	// a click of the left mouse button
	static void click(Listeners panel) {
		for (MouseListener l : panel.getMouseListeners()) {
			l.mouseClicked(new MouseEvent(panel, MouseEvent.MOUSE_CLICKED, 0, 0, 100, 100, 1, false, MouseEvent.BUTTON1));
		}
	}

	// row r filled with bricks, but for the given columns
	static void fill(Game game, int r, int... gaps) {
		for (int c = 1; c < 15; c++) {
			game.grid[r][c] = 0;
		}
		for (int c : gaps) {
			game.grid[r][c] = Game.EMPTY;
		}
	}

	// what the panel paints
	static BufferedImage paint(Listeners panel) {
		BufferedImage img = new BufferedImage(GameParameters.frameSizeX, GameParameters.frameSizeY, BufferedImage.TYPE_INT_RGB);
		panel.paint(img.getGraphics());
		return img;
	}
}
