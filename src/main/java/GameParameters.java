/**
 * Fixed layout constants: an 800 by 670 frame and a 17-row by 16-column grid of 30-pixel blocks
 * (480 by 510 pixels), plus margins and centre points for preview, score and level.
 */
final class GameParameters {
	static final int frameSizeX = 800;
	static final int frameSizeY = 670;

	static final int nRows = 17;
	static final int nCols = 16;

	static final int blockSize = 30;

	static final int previewCenterX = 600;
	static final int previewCenterY = 70;

	static final int scoreCenterX = 640;
	static final int scoreCenterY = 287;

	static final int levelCenterX = 665;
	static final int levelCenterY = 405;
	
	static final int marginTop = 20;
	static final int marginLeft = 60;
}
