import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cbge.CBThread;

import org.junit.Test;

public class CBThreadTest {
	volatile int arbeit;
	volatile boolean beendet;

	@Test
	public void arbeitetBisStopDannEnde() throws Exception {
		CBThread t = new CBThread() {
			protected void work(double fps) {
				arbeit++;
			}

			protected void end() {
				beendet = true;
			}
		};
		t.start();
		Fenster.warte(() -> arbeit >= 3);
		t.stop();
		Fenster.warte(() -> beendet);
		int bisher = arbeit;
		Thread.sleep(100);
		assertEquals(bisher, arbeit);
		assertTrue(!t.run());
	}
}
