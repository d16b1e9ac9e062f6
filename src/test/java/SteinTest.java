/*
 * Checks Stein against fixed expected values: its numeric code and rebuilding from it, equality
 * under turning, turning, sorting and value.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SteinTest {
	@Test
	public void codeGibtDenSteinZurueck() {
		assertEquals("1 0 0 0 0 13", new Stein(1800001).toString());
		Stein geschuetzt = new Stein(true, 1, 12, 0, 33, 23, 2), vergiftet = new Stein(false, 3, 0, 11, 13, 0, 22), gedreht = new Stein(true, 0, 0, 0, 0, 22, 1);
		geschuetzt.kreis(1);
		vergiftet.kreis(-1);
		gedreht.kreis(1);
		gedreht.flip();
		for(Stein s : new Stein[] {geschuetzt, vergiftet, gedreht}) {
			// The rebuilt stone must match in code, text, kreis, weiss and echt, so the code alone
			// carries all five.
			Stein t = new Stein(s.code());
			assertEquals(s.code(), t.code());
			assertEquals(s.toString(), t.toString());
			assertEquals(s.kreis(), t.kreis());
			assertEquals(s.weiss(), t.weiss());
			assertEquals(s.echt(), t.echt());
		}
		// After flip, gedreht reports black, not echt and kreis 0, although it was built white
		// with kreis 1.
		assertFalse(gedreht.weiss() || gedreht.echt() || gedreht.kreis() != 0);
	}

	@Test
	public void gleichUnterDrehungUndSpiegelungNichtFarbe() {
		Stein s = new Stein(true, 1, 2, 3, 0, 0, 0), t = s.copy();
		t.turn(2);
		// turn changes the text, as the next test shows, yet equals still holds; another colour or
		// two arrows swapped do not.
		assertTrue(s.equals(t));
		t.turn(0);
		assertTrue(s.equals(t));
		assertFalse(s.equals(new Stein(false, 1, 2, 3, 0, 0, 0)));
		assertFalse(s.equals(new Stein(true, 1, 3, 2, 0, 0, 0)));
	}

	@Test
	public void drehenSpiegelnSortieren() {
		Stein s = new Stein(true, 1, 2, 3, 0, 0, 0);
		s.turn(1);
		assertEquals("0 1 2 3 0 0", s.toString());
		s.turn(-1);
		s.turn(0);
		assertEquals("1 0 0 0 3 2", s.toString());
		s = new Stein(true, 30, 21, 12, 0, 0, 0);
		s.sort();
		// sort changes the arrows themselves, not only their order: 30, 21, 12 becomes 3, 12, 12.
		assertEquals("3 12 12 0 0 0", s.toString());
	}

	@Test
	public void wert() {
		assertEquals(28, new Stein(true, 1, 2, 11, 0, 0, 0).value());
		Stein s = new Stein(true, 1, 2, 11, 0, 0, 0);
		s.up();
		assertEquals(44, s.value());
	}
}
