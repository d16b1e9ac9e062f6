import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.awt.event.KeyEvent.VK_ENTER;
import static java.awt.event.KeyEvent.VK_ESCAPE;
import static java.awt.event.KeyEvent.VK_LEFT;
import static java.awt.event.KeyEvent.VK_RIGHT;
import static java.awt.event.KeyEvent.VK_SPACE;
import static java.awt.event.KeyEvent.VK_UP;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/**
 * The jobs as a user does them, one after another on one running game in an 800x600 window: the
 * menu's three columns start at x 30, 296 and 562, their first entries at y 115, and the action
 * line at y 570. The middle row of the standard field has the base fields at (122, 300) and (678,
 * 300).
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SpielTest {
	static final Color TEXT = new Color(30, 24, 22);
	static final Color FELD_LEER = new Color(255, 240, 170), FELD_WEISS = new Color(188, 201, 205);
	static final Color STEIN_WEISS = new Color(234, 250, 255), STEIN_SCHWARZ = new Color(30, 24, 22);

	@BeforeClass
	public static void starte() throws Exception {
		DatenTest.leer("Save");
		new File("Saetze/Neu.txt").delete();
		new File("Saetze/Zweiter.txt").delete();
		Fenster.starte();
	}

	static String datei(String name) {
		try {
			return Files.readString(Path.of(name));
		} catch(Exception e) {
			return "";
		}
	}

	static void zumMenue() throws Exception {
		Fenster.taste(VK_ESCAPE);
		Fenster.warte(() -> Fenster.zeigt(400, 300, new Color(200, 188, 133)));
	}

	static int bilder() {
		return new File("Screenshots").list((d, n) -> n.endsWith(".png")).length;
	}

	@Test
	public void aStart() throws Exception {
		// The set column lists Standard and offers Neuer Satz in the action line.
		Fenster.warte(() -> Fenster.zeigt(30, 100, 260, 125, TEXT) && Fenster.zeigt(296, 100, 526, 125, TEXT) && Fenster.zeigt(296, 555, 526, 575, TEXT));
		assertFalse(Fenster.zeigt(562, 100, 790, 125, TEXT));
	}

	@Test
	public void bFeldAnsehen() throws Exception {
		Fenster.klick(100, 115);
		Fenster.klick(100, 570);
		Fenster.warte(() -> Fenster.zeigt(122, 300, FELD_WEISS) && Fenster.zeigt(400, 300, FELD_LEER));
		zumMenue();
	}

	@Test
	public void cSatzBearbeiten() throws Exception {
		// The field chose the set of the same name; its first stone gets arrow 2, then a new stone 13.
		Fenster.klick(350, 570);
		Fenster.klick(50, 50);
		Fenster.taste(VK_RIGHT, VK_ENTER, VK_ENTER, VK_RIGHT, VK_RIGHT, VK_RIGHT, VK_LEFT, VK_ENTER, VK_ESCAPE);
		Fenster.warte(() -> datei("Saetze/Standard.txt").endsWith("2 0 0 0 0 0\n13 0 0 0 0 0"));
		assertEquals("2 0 0 1 0 0", datei("Saetze/Standard.txt").split("\n")[0]);
	}

	@Test
	public void dNeuerSatz() throws Exception {
		Fenster.klick(350, 115);
		Fenster.klick(350, 570);
		Fenster.taste(VK_RIGHT, VK_ENTER, VK_ESCAPE);
		Fenster.antworte("Name des Satzes:", "");
		assertEquals("1 0 0 0 0 0", datei("Saetze/Neu.txt"));
		Fenster.klick(350, 570);
		Fenster.taste(VK_ENTER, VK_RIGHT, VK_RIGHT, VK_ENTER, VK_ESCAPE);
		Fenster.antworte("Name des Satzes:", "Zweiter");
		assertEquals("1 0 0 0 0 0\n2 0 0 0 0 0", datei("Saetze/Zweiter.txt"));
		assertFalse(new File("Saetze/Neu.txt").exists());
	}

	@Test
	public void eNeuePartie() throws Exception {
		Fenster.klick(350, 115);
		Fenster.klick(620, 570);
		// Setup: white's first stone gets shield 1, black's first shield -1.
		Fenster.klick(50, 50, MouseEvent.BUTTON1);
		Fenster.klick(50, 550, MouseEvent.BUTTON3);
		Fenster.warte(() -> Fenster.zeigt(7, 50, new Color(99, 0, 175)) && Fenster.zeigt(7, 550, new Color(156, 255, 80)));
		Fenster.taste(VK_ENTER);
		for(int x : new int[] {122, 678}) {
			Fenster.taste(VK_UP);
			Fenster.klick(150, 50);
			Fenster.klick(x, 300);
			Fenster.taste(VK_ENTER);
		}
		for(String zug : new String[] {"1w", "1s", "2w"})
			assertTrue(zug, new File("Save/" + zug + ".cbs").exists());
		Fenster.taste(VK_ESCAPE);
		Fenster.antworte("Name des Spiels:", "");
		Fenster.antworte("Nicht speichern?", JOptionPane.NO_OPTION);
		Fenster.antworte("Name des Spiels:", "Partie");
		Fenster.warte(() -> new File("Save/Pakete/Partie.cbp").exists() && !new File("Save/Pakete/Partie").exists());
	}

	static void schrittweise() throws Exception {
		Fenster.klick(620, 570);
		Fenster.warte(() -> Fenster.zeigt(122, 300, FELD_WEISS));
		Fenster.rad(400, 300, -1);
		Fenster.warte(() -> Fenster.zeigt(122, 300, STEIN_WEISS));
		Fenster.rad(400, 300, -1);
		Fenster.warte(() -> Fenster.zeigt(678, 300, STEIN_SCHWARZ));
		zumMenue();
	}

	@Test
	public void fPartieLaden() throws Exception {
		// Chooses the package, so the action loads it.
		Fenster.klick(620, 115);
		schrittweise();
	}

	@Test
	public void gPartieFortsetzen() throws Exception {
		// Deselects the package still chosen, so the action continues the states left in Save.
		Fenster.klick(620, 115);
		schrittweise();
	}

	@Test
	public void hScreenshot() throws Exception {
		int vorher = bilder();
		Fenster.klick(620, 570);
		Fenster.taste(VK_SPACE);
		Fenster.warte(() -> bilder() > vorher);
		zumMenue();
	}

	@Test
	public void zEnde() throws Exception {
		Fenster.taste(VK_ESCAPE);
		Fenster.spiel.join(5000);
		assertFalse(Fenster.spiel.isAlive());
	}
}
