import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

// короткий звук: играет один раз поверх остальных, если звук включён
public class SingleSound {

	public void play(String fileName) {
		if (!Game.systemSound) return;
		try {
			Clip clip = AudioSystem.getClip();
			// после проигрывания освобождаем линию
			clip.addLineListener(new LineListener() {
				public void update(LineEvent e) {
					if (e.getType() == LineEvent.Type.STOP) e.getLine().close();
				}
			});
			clip.open(AudioSystem.getAudioInputStream(getClass().getResource("sounds/" + fileName)));
			clip.start();
		} catch (Exception ex) {
			// звук не открылся (нет файла или звуковой карты) - играем без него
		}
	}
}
