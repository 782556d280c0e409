import java.net.URL;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;

// фоновая музыка: играет по кругу, если музыка включена
public class Music {

	private final URL url;
	private Clip clip;
	// место, где музыку остановили
	private int position;

	public Music(String fileName) {
		url = getClass().getResource("sounds/" + fileName);
	}

	public synchronized void loop() {
		if (!Game.systemMusic || clip != null) return;
		try {
			clip = AudioSystem.getClip();
			clip.open(AudioSystem.getAudioInputStream(url));
			clip.setFramePosition(position);
			clip.loop(Clip.LOOP_CONTINUOUSLY);
		} catch (Exception ex) {
			// музыка не открылась (нет файла или звуковой карты) - играем без неё
			clip = null;
		}
	}

	public synchronized void stop() {
		if (clip == null) return;
		position = clip.getFramePosition() % clip.getFrameLength();
		clip.close();
		clip = null;
	}
}
