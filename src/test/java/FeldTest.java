import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cbge.CBScreen;

import java.util.Stack;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * On the standard field (rows of 4, 5, 6, 7, 6, 5, 4) in an 800x600 screen; m holds the middle
 * row from the white base field (122, 300) to the black one (678, 300).
 */
public class FeldTest {
	Feld[] basis;
	Feld[] m = new Feld[7];

	@BeforeClass
	public static void bildschirm() {
		CBScreen.build(800, 600);
	}

	@Before
	public void baue() throws Exception {
		basis = Feld.build("Felder/Standard.txt");
		m[0] = basis[0];
		for(int i = 1; i < 7; i++) m[i] = nachbar(m[i - 1], 0);
	}

	static Object wert(Feld f, String name) throws Exception {
		java.lang.reflect.Field feld = Feld.class.getDeclaredField(name);
		feld.setAccessible(true);
		return feld.get(f);
	}

	static Feld nachbar(Feld f, int k) throws Exception {
		return ((Feld[]) wert(f, "umgebung"))[k];
	}

	static int nummer(Feld f) throws Exception {
		return (int) wert(f, "nummer");
	}

	@Test
	public void bauen() throws Exception {
		assertSame(basis[1], m[6]);
		assertNull(nachbar(m[6], 0));
		assertEquals(16, nummer(basis[0]));
		assertEquals(22, nummer(basis[1]));
		assertEquals(3, basis[0].zustand);
		assertEquals(4, basis[1].zustand);
		assertEquals(1, m[3].zustand);
		// Up-right and down-right from the white base field reach the first and the last row,
		// which mirror each other.
		int[] nummern = {17, 23, 0, 0, 0, 10};
		for(int k = 0; k < 6; k++) {
			Feld n = nachbar(basis[0], k);
			assertEquals(nummern[k], n == null ? 0 : nummer(n));
		}
		assertEquals(1, nummer(nachbar(nachbar(nachbar(basis[0], 5), 5), 5)));
		assertEquals(34, nummer(nachbar(nachbar(nachbar(basis[0], 1), 1), 1)));
		assertNull(nachbar(nachbar(nachbar(nachbar(basis[0], 5), 5), 5), 5));
	}

	@Test
	public void pfeile() {
		// An arrow marks the field at its length; a two-digit arrow marks two fields.
		m[0].stein(new Stein(true, 2, 0, 0, 0, 0, 0));
		assertArrayEquals(new int[] {1, 0}, basis[0].check());
		assertEquals(1, m[1].zustand);
		assertEquals(3, m[2].zustand);
		m[0].stein(new Stein(true, 12, 0, 0, 0, 0, 0));
		basis[0].check();
		assertEquals(3, m[1].zustand);
		assertEquals(3, m[2].zustand);
		// A stone in the way stops the arrow.
		m[0].stein(new Stein(true, 3, 0, 0, 0, 0, 0));
		m[1].stein(new Stein(true, 0, 0, 0, 0, 0, 0));
		assertArrayEquals(new int[] {2, 0}, basis[0].check());
		assertEquals(1, m[3].zustand);
	}

	@Test
	public void schildeVerschiebenDieZahl() {
		// A white and a black arrow meet on a black stone: a tie, unless its shield adds one.
		m[0].stein(new Stein(true, 2, 0, 0, 0, 0, 0));
		m[4].stein(new Stein(false, 0, 0, 0, 2, 0, 0));
		Stein ziel = new Stein(false, 0, 0, 0, 0, 0, 0);
		m[2].stein(ziel);
		int[] zustand = {3, 2, 4};
		for(int kreis = -1; kreis <= 1; kreis++) {
			ziel.kreis(kreis);
			assertArrayEquals(new int[] {1, 2}, basis[0].check());
			assertEquals(zustand[kreis + 1], m[2].zustand);
		}
	}

	@Test
	public void klicken() {
		assertSame(basis[0], basis[0].click(122, 300));
		assertSame(m[3], basis[0].click(420, 310));
		assertNull(basis[0].click(5, 5));
	}

	@Test
	public void platzierenUndSpiegeln() {
		Stein a = new Stein(true, 1, 0, 0, 0, 0, 0), b = new Stein(false, 0, 1, 0, 0, 0, 0), c = new Stein(true, 0, 0, 2, 0, 0, 0);
		m[0].stein(a);
		Stack<Stein> steine = new Stack<Stein>();
		steine.push(b);
		steine.push(c);
		basis[0].platziere(steine);
		assertTrue(steine.empty());
		assertSame(a, m[0].stein());
		assertSame(c, m[1].stein());
		assertSame(b, m[2].stein());
		assertNull(m[3].stein());
		basis[0].spiegele();
		assertEquals("0 0 0 0 0 1", b.toString());
		assertEquals("0 0 0 0 2 0", c.toString());
		assertEquals("1 0 0 0 0 0", a.toString());
	}
}
