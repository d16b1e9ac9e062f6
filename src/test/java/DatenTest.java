/*
 * Exercises CBMemory, CBWrapper and CBStream on real folders, each test first emptying its own
 * folder with leer so a former run leaves nothing behind. The memory test registers two arrays
 * that share one Stein, saves, registers null in their place and loads, then saves and loads again
 * to check what the loaded objects become. The package test round-trips a text file and a binary
 * file through wrapp and dewrapp. The list test covers a missing folder and mixed endings.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cbge.data.CBMemory;
import cbge.data.CBStream;
import cbge.data.CBWrapper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/**
 * cbge.data in the folder ../daten below target.
 */
public class DatenTest {
	Stein[] weiss, schwarz;

	/**
	 * Deletes the folder with all it holds, if it is there.
	 */
	static Path leer(String ordner) throws Exception {
		Path p = Path.of(ordner);
		if(Files.exists(p))
			try(var pfade = Files.walk(p)) {
				// Reverse order puts every path after the paths inside it, so files and subfolders
				// are deleted before their folder; File.delete does not remove a folder that still
				// holds anything.
				pfade.sorted(java.util.Comparator.reverseOrder()).forEach(f -> f.toFile().delete());
			}
		return p;
	}

	@Test
	public void speicherBehaeltGeteilteSteine() throws Exception {
		CBMemory.setRoot(leer("../daten/memory").toString());
		Stein geteilt = new Stein(true, 1, 0, 0, 0, 0, 0);
		CBMemory.registry("w", new Stein[] {geteilt}, w -> weiss = w);
		CBMemory.registry("s", new Stein[] {geteilt}, s -> schwarz = s);
		CBMemory.save("1w");
		// As before the first load of a game, the objects are not there yet.
		CBMemory.registry("w", (Stein[]) null, w -> weiss = w);
		CBMemory.registry("s", (Stein[]) null, s -> schwarz = s);
		CBMemory.load("1w");
		assertSame(weiss[0], schwarz[0]);
		// One stone comes back for both names because both arrays went through the same object
		// stream, and it is a new object, not the one saved.
		assertNotSame(geteilt, weiss[0]);
		// The loaded objects are the ones the next save stores.
		weiss[0].kreis(1);
		CBMemory.save("1s");
		weiss = null;
		CBMemory.load("1s");
		assertEquals(1, schwarz[0].kreis());
		// The names are sorted, so 1s comes before 1w.
		assertArrayEquals(new String[] {"1s", "1w"}, CBMemory.saveList());
	}

	@Test
	public void paketeEntpacktZuDenselbenBytes() throws Exception {
		Path ordner = leer("../daten/pakete"), paket = ordner.resolve("p.cbp");
		Files.createDirectories(ordner.resolve("p"));
		Files.writeString(ordner.resolve("p/1w.cbs"), "erster Zustand");
		Files.write(ordner.resolve("p/1s.cbs"), new byte[] {0, 1, 2, (byte) 255});
		CBWrapper.setKey("Schluessel");
		CBWrapper.wrapp(ordner.toString(), "p", true);
		assertFalse(Files.exists(ordner.resolve("p")));
		// ISO-8859-1 maps each byte to one char, so an entry name left unchanged by the key would
		// show up in the package as plain text.
		assertFalse(new String(Files.readAllBytes(paket), "ISO-8859-1").contains("1w.cbs"));
		CBWrapper.dewrapp(ordner.toString(), "p", false);
		assertEquals("erster Zustand", Files.readString(ordner.resolve("p/1w.cbs")));
		assertArrayEquals(new byte[] {0, 1, 2, (byte) 255}, Files.readAllBytes(ordner.resolve("p/1s.cbs")));
		assertTrue(Files.exists(paket));
		CBWrapper.dewrapp(ordner.toString(), "p", true);
		assertFalse(Files.exists(paket));
	}

	@Test
	public void dateilisten() throws Exception {
		Path ordner = leer("../daten/liste");
		String neu = ordner.resolve("neu").toString();
		assertEquals(0, CBStream.fileList(neu, ".cbp").length);
		assertFalse(new File(neu).exists());
		assertEquals(0, CBStream.fileList(neu, ".cbp", true).length);
		assertTrue(new File(neu).isDirectory());
		for(String name : new String[] {"b.txt", "a.txt", "c.cbs", "10.txt"}) Files.writeString(ordner.resolve(name), name);
		// Sorting is by string, so 10 comes before a and b; c.cbs has another ending and is left
		// out.
		assertArrayEquals(new String[] {"10", "a", "b"}, CBStream.fileList(ordner.toString(), ".txt"));
	}
}
