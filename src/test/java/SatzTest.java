import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cbge.CBScreen;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

public class SatzTest {
	Path datei = Path.of("../satz.txt");

	Satz lies(String inhalt) throws Exception {
		Files.writeString(datei, inhalt);
		return new Satz(false, datei.toString());
	}

	static void speichere(Satz satz) throws Exception {
		Method save = Satz.class.getDeclaredMethod("save");
		save.setAccessible(true);
		save.invoke(satz);
	}

	@Test
	public void lesenUndSpeichern() throws Exception {
		// Fields past the sixth are dropped; lines are written with no newline at the end.
		Satz satz = lies("1 0 0 0 0 0 9 9\n12 0 3 0 0 0\n");
		assertEquals(2, satz.satz.length);
		assertFalse(satz.satz[1].weiss());
		speichere(satz);
		assertEquals("1 0 0 0 0 0\n12 0 3 0 0 0", Files.readString(datei));
		// An empty set leaves the file as it was.
		satz.satz = new Stein[0];
		Files.writeString(datei, "alt");
		speichere(satz);
		assertEquals("alt", Files.readString(datei));
	}

	@Test
	public void entferntNurDenselbenStein() throws Exception {
		Satz satz = lies("1 0 0 0 0 0\n1 0 0 0 0 0");
		Stein zweiter = satz.satz[1];
		assertFalse(satz.remove(zweiter.copy()));
		assertTrue(satz.remove(zweiter));
		assertEquals(1, satz.satz.length);
		assertTrue(satz.satz[0] != zweiter);
	}

	@Test
	public void klickTrifftDieGegnerSteineDesLetztenOeffnens() throws Exception {
		CBScreen.build(800, 600);
		Satz weiss = lies("1 0 0 0 0 0"), schwarz = lies("2 0 0 0 0 0\n3 0 0 0 0 0");
		Stein[] geklickt = new Stein[1];
		SteinListener sl = new SteinListener() {
			public void stein(Stein s, int knopf) {
				geklickt[0] = s;
			}
		};
		weiss.open(sl, schwarz);
		weiss.close();
		// The opponent's first stone is gone, so his second one now lies bottom left.
		schwarz.remove(schwarz.satz[0]);
		weiss.open(sl, schwarz);
		Fenster.klick(50, 550);
		assertTrue(geklickt[0] == schwarz.satz[0]);
	}
}
