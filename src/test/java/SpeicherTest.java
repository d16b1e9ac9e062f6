/*
 * Round-trips queues of Speicher states through Speicher.write and Speicher.read under the name
 * test. Each state is built by speicher from its move number alone, so the test can build the same
 * state again and compare it field by field with the one read back.
 */
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Stack;

import org.junit.Test;

public class SpeicherTest {
	static Speicher speicher(int zug) {
		Speicher s = new Speicher();
		s.d = 1;
		s.pw = 2;
		s.ps = 3;
		s.zug = zug;
		// flagge differs between states: zug 5 gives 1, zug 2 gives 2.
		s.flagge = zug % 4;
		s.gebaut = new Stack<Stein>();
		s.inventar = new Stack<Stein>();
		s.felder = new HashMap<PosInf, Stein>();
		s.gebaut.push(new Stein(true, 1, 0, 0, 12, 0, 0));
		s.gebaut.push(new Stein(false, 2, 0, 0, 0, 0, 3));
		s.inventar.push(new Stein(true, 11, 0, 0, 0, 0, 0));
		s.felder.put(new PosInf(3, zug), new Stein(false, 0, 0, 23, 0, 0, 0));
		return s;
	}

	static ArrayDeque<Speicher> schreibeUndLies(int... zuege) throws Exception {
		new File("SaveInf").mkdirs();
		ArrayDeque<Speicher> que = new ArrayDeque<Speicher>();
		for(int zug : zuege) que.add(speicher(zug));
		Speicher.write("test", que);
		return Speicher.read("test");
	}

	@Test
	public void schreibenUndLesen() throws Exception {
		ArrayDeque<Speicher> que = schreibeUndLies(1, 2);
		assertEquals(2, que.size());
		for(int zug = 1; zug <= 2; zug++) {
			Speicher s = que.poll(), t = speicher(zug);
			assertEquals(t.d + " " + t.pw + " " + t.ps + " " + t.zug + " " + t.flagge, s.d + " " + s.pw + " " + s.ps + " " + s.zug + " " + s.flagge);
			assertEquals(t.gebaut.toString(), s.gebaut.toString());
			assertEquals(t.inventar.toString(), s.inventar.toString());
			// The lookup with a new PosInf finds the read stone because PosInf compares and hashes
			// by i and j; the two stones are compared by their code.
			assertEquals(t.felder.get(new PosInf(3, zug)).code(), s.felder.get(new PosInf(3, zug)).code());
		}
	}

	@Test
	public void ordnetEinenUmgebrochenenLaufNachZug() throws Exception {
		StringBuilder zuege = new StringBuilder();
		for(Speicher s : schreibeUndLies(5, 6, 1, 2, 3)) zuege.append(s.zug);
		// The run 5, 6, 1, 2, 3 is sorted but broken once, and read must give it back ordered by
		// zug as 1, 2, 3, 5, 6.
		assertEquals("12356", zuege.toString());
	}

	@Test
	public void schreibtEinenZustandOderKeinen() throws Exception {
		assertEquals(4, schreibeUndLies(4).peek().zug);
		// With no moves, the queue read back is empty.
		assertEquals(0, schreibeUndLies().size());
	}
}
