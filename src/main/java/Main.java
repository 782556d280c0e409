import java.awt.Dimension;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

// запуск игры: окно с одной игровой панелью
public class Main {

	public static void main(String[] args) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				GameFrameWork panel = new GameFrameWork();
				panel.setPreferredSize(new Dimension(GameParameters.frameSizeX, GameParameters.frameSizeY));

				JFrame frame = new JFrame();
				frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				frame.add(panel);
				frame.pack();
				frame.setVisible(true);
			}
		});
	}
}
