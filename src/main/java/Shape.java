/**
 * The seven pieces. pos holds the four cells' (x, y) offsets from the piece's column and row;
 * Game.rotate turns them in place and reset puts them back. Every piece but IShape keeps its cells
 * within one cell of (0, 0) in every turn, so from row 1 no turn reaches above row 0. IShape starts
 * at row 2; its far cell comes last, so canRotate meets the wall or the floor before it.
 */
public enum Shape {
	ZShape(new int[][] { { 0, -1 }, { 0, 0 }, { -1, 0 }, { -1, 1 } }),
	SShape(new int[][] { { 0, -1 }, { 0, 0 }, { 1, 0 }, { 1, 1 } }),
	IShape(new int[][] { { -1, 0 }, { 0, 0 }, { 1, 0 }, { 2, 0 } }),
	TShape(new int[][] { { -1, 0 }, { 0, 0 }, { 1, 0 }, { 0, 1 } }),
	Square(new int[][] { { 0, 0 }, { 1, 0 }, { 0, 1 }, { 1, 1 } }),
	LShape(new int[][] { { -1, -1 }, { 0, -1 }, { 0, 0 }, { 0, 1 } }),
	JShape(new int[][] { { 1, -1 }, { 0, -1 }, { 0, 0 }, { 0, 1 } });

	// стартовое положение клеток фигуры
	private final int[][] start;
	// текущее положение клеток (меняется при повороте)
	final int[][] pos = new int[4][2];

	Shape(int[][] start) {
		this.start = start;
		reset();
	}

	// возвращает фигуру в стартовое положение
	void reset() {
		for (int i = 0; i < pos.length; i++) {
			pos[i][0] = start[i][0];
			pos[i][1] = start[i][1];
		}
	}
}
