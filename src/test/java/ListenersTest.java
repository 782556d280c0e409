import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.Test;

public class ListenersTest {

	final List<Integer> released = new ArrayList<>();

	final Listeners panel = new Listeners() {
		public void Draw(Graphics2D g2d) {
		}

		public void keyReleasedFramework(KeyEvent e) {
			released.add(e.getKeyCode());
		}
	};

	@Test
	public void keyIsDownFromPressUntilReleaseForAnyKey() {
		// an ordinary key, an extended key code and an undefined one
		int[] codes = { KeyEvent.VK_LEFT, 0x01000000 + 0x0416, KeyEvent.VK_UNDEFINED };
		for (int code : codes) {
			Panel.press(panel, code);
			assertTrue(Listeners.keyboardKeyState(code));
			assertFalse(Listeners.keyboardKeyState(KeyEvent.VK_RIGHT));
			Panel.release(panel, code);
			assertFalse(Listeners.keyboardKeyState(code));
		}
		assertEquals(codes.length, released.size());
	}

	@Test
	public void panelKeepsTheFocusFromItsButtons() {
		JButton button = new JButton();
		panel.add(button);
		assertTrue(panel.isFocusable());
		assertFalse(button.isFocusable());
	}
}
