import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

// одна цифра для вывода очков и уровня
public class Cipher {

	private BufferedImage cipherImg;

	public Cipher(int digit) {
		try {
			URL cipherImgUrl = this.getClass().getResource("digits/" + digit + ".png");
			cipherImg = ImageIO.read(cipherImgUrl);
		} catch (IOException ex) {
		}
	}

	public void draw(Graphics2D g2d, int x, int y) {
		g2d.drawImage(cipherImg, x, y, null);
	}
}
