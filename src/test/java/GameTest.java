import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

public class GameTest {

	// the keyboard: key state lives in Listeners
	final Listeners keys = new Listeners() {
		public void Draw(Graphics2D g2d) {
		}

		public void keyReleasedFramework(KeyEvent e) {
		}
	};

	Game game;

	@Before
	public void newGame() throws Exception {
		Game.score = 0;
		Game.level = 1;
		Game.levelSpeed = 10;
		Game.linesRemoved = 0;
		Game.fastDown = false;
		Game.sleep = 3;
		Game.showGrid = true;
		game = new Game();
		Panel.waitFor(GameFrameWork.GameState.PLAYING);
	}

	void pass() {
		game.UpdateGame(0, new Point(0, 0));
	}

	void piece(Shape shape) {
		game.fallingShape = shape;
		shape.reset();
		game.fallingShapeCol = 7;
		game.fallingShapeRow = 3;
	}

	@Test
	public void pieceFallsEveryLevelSpeedPlusOnePasses() {
		int row = game.fallingShapeRow;
		for (int i = 0; i < Game.levelSpeed; i++) pass();
		assertEquals(row, game.fallingShapeRow);
		pass();
		assertEquals(row + 1, game.fallingShapeRow);
	}

	@Test
	public void keysMoveTurnAndDropThePiece() {
		int[] moves = { KeyEvent.VK_LEFT, KeyEvent.VK_RIGHT, KeyEvent.VK_DOWN };
		int[][] expected = { { 6, 3 }, { 8, 3 }, { 7, 4 } };
		for (int i = 0; i < moves.length; i++) {
			piece(Shape.TShape);
			Panel.press(keys, moves[i]);
			pass();
			Panel.release(keys, moves[i]);
			assertArrayEquals(expected[i], new int[] { game.fallingShapeCol, game.fallingShapeRow });
		}

		// a held Up turns on the first pass, then every third
		piece(Shape.TShape);
		Panel.press(keys, KeyEvent.VK_UP);
		pass();
		assertArrayEquals(new int[] { 0, 1 }, Shape.TShape.pos[0]);
		pass();
		pass();
		assertArrayEquals(new int[] { 0, 1 }, Shape.TShape.pos[0]);
		pass();
		assertArrayEquals(new int[] { 1, 0 }, Shape.TShape.pos[0]);
		Panel.release(keys, KeyEvent.VK_UP);

		// a held Space drops one piece to the floor, not the next
		piece(Shape.Square);
		Panel.press(keys, KeyEvent.VK_SPACE);
		pass();
		assertEquals(Shape.Square.ordinal(), game.grid[15][7]);
		int nextRow = game.fallingShapeRow;
		pass();
		Panel.release(keys, KeyEvent.VK_SPACE);
		assertEquals(nextRow, game.fallingShapeRow);
	}

	@Test
	public void wallsFloorAndBricksStopMovesAndTurns() {
		piece(Shape.IShape);
		game.fallingShapeCol = 2;
		assertFalse(game.canMove(Shape.IShape, Game.Direction.left));
		game.fallingShapeCol = 12;
		assertFalse(game.canMove(Shape.IShape, Game.Direction.right));
		game.fallingShapeRow = 15;
		assertFalse(game.canMove(Shape.IShape, Game.Direction.down));
		assertFalse(game.canRotate(Shape.IShape));

		piece(Shape.TShape);
		game.grid[3][9] = 0;
		assertFalse(game.canMove(Shape.TShape, Game.Direction.right));
		assertTrue(game.canMove(Shape.TShape, Game.Direction.left));
		game.grid[2][7] = 0;
		assertFalse(game.canRotate(Shape.TShape));
	}

	@Test
	public void noMoveOrTurnReadsOutsideTheGrid() {
		// every piece, turned every way, wherever it can stand from its starting row down
		for (Shape s : Shape.values()) {
			s.reset();
			for (int turn = 0; turn < 4; turn++) {
				for (int row = s.ordinal() == 2 ? 2 : 1; row < 16; row++) {
					for (int col = 1; col < 15; col++) {
						game.fallingShapeRow = row;
						game.fallingShapeCol = col;
						if (!fits(s)) continue;
						for (Game.Direction d : Game.Direction.values()) game.canMove(s, d);
						game.canRotate(s);
					}
				}
				for (int[] p : s.pos) {
					int tmp = p[0];
					p[0] = p[1];
					p[1] = -tmp;
				}
			}
			s.reset();
		}
	}

	boolean fits(Shape s) {
		for (int[] p : s.pos) {
			int r = game.fallingShapeRow + p[1], c = game.fallingShapeCol + p[0];
			if (r < 0 || r > 16 || c < 0 || c > 15 || game.grid[r][c] != Game.EMPTY) return false;
		}
		return true;
	}

	@Test
	public void squareNeverTurns() {
		piece(Shape.Square);
		assertFalse(game.canRotate(Shape.Square));
		Game.sleep = 3;
		game.rotate(Shape.Square);
		assertArrayEquals(new int[] { 1, 1 }, Shape.Square.pos[3]);
	}

	@Test
	public void landedPieceStaysInItsColour() {
		piece(Shape.JShape);
		Panel.press(keys, KeyEvent.VK_SPACE);
		pass();
		Panel.release(keys, KeyEvent.VK_SPACE);
		// J stands on its lowest cell at row 15
		assertEquals(Shape.JShape.ordinal(), game.grid[15][7]);
		assertEquals(Shape.JShape.ordinal(), game.grid[13][8]);
		assertEquals(Game.EMPTY, game.grid[15][8]);
	}

	@Test
	public void fullRowsGoAndTheRowsAboveMoveDown() {
		Panel.fill(game, 15, 7, 8);
		Panel.fill(game, 14, 7, 8);
		game.grid[13][1] = 3;
		game.grid[0][4] = 2;
		piece(Shape.Square);
		Panel.press(keys, KeyEvent.VK_SPACE);
		pass();
		Panel.release(keys, KeyEvent.VK_SPACE);
		assertEquals(3, game.grid[15][1]);
		assertEquals(Game.EMPTY, game.grid[15][2]);
		assertEquals(Game.EMPTY, game.grid[14][1]);
		assertEquals(Game.BORDER, game.grid[15][0]);
		// the top row moves down too and comes back empty within its borders
		assertEquals(2, game.grid[2][4]);
		assertEquals(Game.EMPTY, game.grid[1][4]);
		assertEquals(Game.EMPTY, game.grid[0][4]);
		Panel.fill(game, 0);
		game.removeLines();
		assertEquals(Game.EMPTY, game.grid[0][1]);
		assertEquals(Game.BORDER, game.grid[0][0]);
		assertEquals(Game.BORDER, game.grid[0][15]);
	}

	@Test
	public void scoreForOneToFourRows() {
		int[] scores = { 10, 30, 50, 100 };
		for (int rows = 1; rows <= 4; rows++) {
			game.initGrid();
			Game.score = 0;
			for (int r = 0; r < rows; r++) Panel.fill(game, 15 - r);
			piece(Shape.Square);
			game.shapeHasLanded();
			assertEquals(scores[rows - 1], Game.score);
		}
	}

	@Test
	public void levelAndSpeedRiseAtTheThresholds() {
		// lines before one more row, and the level and speed after it
		int[][] steps = { { 9, 1, 10 }, { 10, 2, 9 }, { 20, 3, 8 }, { 39, 3, 8 }, { 40, 4, 7 }, { 50, 5, 7 },
				{ 60, 6, 5 }, { 70, 7, 3 }, { 80, 8, 2 }, { 90, 9, 1 } };
		for (int[] step : steps) {
			Game.linesRemoved = step[0];
			Panel.fill(game, 15);
			game.removeLines();
			assertArrayEquals(new int[] { step[1], step[2] }, new int[] { Game.level, Game.levelSpeed });
		}
	}

	@Test
	public void pieceLandingAboveRowTwoEndsTheGame() {
		piece(Shape.Square);
		game.fallingShapeRow = 1;
		game.grid[3][7] = 0;
		Panel.press(keys, KeyEvent.VK_DOWN);
		pass();
		Panel.release(keys, KeyEvent.VK_DOWN);
		assertEquals(GameFrameWork.GameState.GAMEOVER, GameFrameWork.gameState);
	}

	@Test
	public void boardShowsPiecesScoreLevelAndGrid() throws Exception {
		piece(Shape.TShape);
		game.grid[15][1] = Shape.LShape.ordinal();
		game.nextShape = Shape.IShape;
		Game.score = 30;
		Game.level = 4;
		Game.showGrid = false;
		BufferedImage board = draw();
		// a cell (c, r) is at c * 30 + 60, r * 30 + 20
		assertEquals(rgb("bricks/brown.png"), board.getRGB(7 * 30 + 70, 3 * 30 + 30));
		assertEquals(rgb("bricks/white.png"), board.getRGB(1 * 30 + 70, 15 * 30 + 30));
		assertEquals(rgb("bricks/prev_pinc.png"), board.getRGB(610, 80));
		assertEquals(rgb("digits/3.png"), board.getRGB(660, 295));
		assertEquals(rgb("digits/0.png"), board.getRGB(685, 295));
		assertEquals(rgb("digits/4.png"), board.getRGB(670, 410));
		int emptyCell = board.getRGB(3 * 30 + 70, 8 * 30 + 30);

		Game.showGrid = true;
		assertNotEquals(emptyCell, draw().getRGB(3 * 30 + 70, 8 * 30 + 30));
	}

	BufferedImage draw() {
		BufferedImage img = new BufferedImage(GameParameters.frameSizeX, GameParameters.frameSizeY, BufferedImage.TYPE_INT_RGB);
		game.Draw(img.createGraphics(), new Point(0, 0));
		return img;
	}

	int rgb(String image) throws IOException {
		return ImageIO.read(getClass().getResource(image)).getRGB(0, 0);
	}
}
