import static org.junit.Assert.assertTrue;

import cbge.CBScreen;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;

/**
 * Drives the game's frame as a user does: keys, mouse buttons and the wheel go to the frame as
 * events, and the dialogs are answered where they open.
 */
class Fenster {
	static Thread spiel;

	static void starte() throws Exception {
		spiel = new Thread(() -> Spiel.main(new String[] {"800", "600"}));
		spiel.start();
		warte(CBScreen::isBuilt);
	}

	/**
	 * Each event waits for the game's loops, which look at their flags every 100 ms.
	 */
	static void sende(java.awt.AWTEvent... events) throws Exception {
		for(java.awt.AWTEvent e : events) EventQueue.invokeAndWait(() -> CBScreen.getObserver().dispatchEvent(e));
		Thread.sleep(250);
	}

	static void taste(int... tasten) throws Exception {
		Frame f = CBScreen.getObserver();
		for(int k : tasten) sende(new KeyEvent(f, KeyEvent.KEY_PRESSED, 0, 0, k, KeyEvent.CHAR_UNDEFINED), new KeyEvent(f, KeyEvent.KEY_RELEASED, 0, 0, k, KeyEvent.CHAR_UNDEFINED));
	}

	static void klick(int x, int y, int knopf) throws Exception {
		Frame f = CBScreen.getObserver();
		int m = InputEvent.getMaskForButton(knopf);
		sende(new MouseEvent(f, MouseEvent.MOUSE_PRESSED, 0, m, x, y, 1, false, knopf), new MouseEvent(f, MouseEvent.MOUSE_RELEASED, 0, m, x, y, 1, false, knopf));
	}

	static void klick(int x, int y) throws Exception {
		klick(x, y, MouseEvent.BUTTON1);
	}

	static void rad(int x, int y, int r) throws Exception {
		Frame f = CBScreen.getObserver();
		sende(new MouseEvent(f, MouseEvent.MOUSE_MOVED, 0, 0, x, y, 0, false), new MouseWheelEvent(f, MouseEvent.MOUSE_WHEEL, 0, 0, x, y, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, r));
	}

	/**
	 * Waits for the dialog that asks the question and answers it: a text is typed into an input
	 * dialog and confirmed, a number is the option chosen.
	 */
	static void antworte(String frage, Object antwort) throws Exception {
		JOptionPane[] p = new JOptionPane[1];
		warte(() -> {
			for(Window w : Window.getWindows())
				if(w.isShowing() && (p[0] = optionPane(w)) != null && frage.equals(p[0].getMessage())) return true;
			return false;
		});
		EventQueue.invokeAndWait(() -> {
			if(antwort instanceof String) p[0].setInputValue(antwort);
			p[0].setValue(antwort instanceof String ? JOptionPane.OK_OPTION : antwort);
		});
		Thread.sleep(250);
	}

	private static JOptionPane optionPane(Container c) {
		for(Component k : c.getComponents()) {
			if(k instanceof JOptionPane) return (JOptionPane) k;
			JOptionPane p = k instanceof Container ? optionPane((Container) k) : null;
			if(p != null) return p;
		}
		return null;
	}

	static void warte(BooleanSupplier b) throws InterruptedException {
		boolean ja;
		for(int t = 0; !(ja = b.getAsBoolean()) && t < 100; t++) Thread.sleep(100);
		assertTrue(ja);
	}

	/**
	 * Whether any point of the rectangle on the screen image has the colour.
	 */
	static boolean zeigt(int x0, int y0, int x1, int y1, Color c) {
		try {
			CBScreen.screenShot("../bild");
			BufferedImage bild = ImageIO.read(new File("../bild.png"));
			for(int x = x0; x <= x1; x++)
				for(int y = y0; y <= y1; y++)
					if(bild.getRGB(x, y) == c.getRGB()) return true;
			return false;
		} catch(Exception e) {
			throw new RuntimeException(e);
		}
	}

	static boolean zeigt(int x, int y, Color c) {
		return zeigt(x, y, x, y, c);
	}
}
