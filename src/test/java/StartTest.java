import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.image.BufferedImage;

import javax.imageio.ImageIO;

import org.junit.Test;

public class StartTest {

	@Test
	public void loopLoadsContentAndShowsIntroOnceItSeesTheSize() throws Exception {
		GameFrameWork panel = new GameFrameWork();
		Thread.sleep(1500);
		// no size yet: the loop waits and loads nothing
		assertEquals(GameFrameWork.GameState.VISUALIZING, GameFrameWork.gameState);
		assertNull(GameFrameWork.exitBtn);

		panel.setSize(GameParameters.frameSizeX, GameParameters.frameSizeY);
		Panel.waitFor(GameFrameWork.GameState.INTRO);
		assertEquals(GameParameters.frameSizeX, GameFrameWork.frameWidth);
		assertEquals(11, panel.getComponentCount());

		BufferedImage intro = ImageIO.read(getClass().getResource("images/intro.png"));
		assertEquals(intro.getRGB(0, 0), Panel.paint(panel).getRGB(400, 600));
	}
}
