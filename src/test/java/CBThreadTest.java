/*
 * Checks CBThread's life cycle with anonymous subclasses whose work and end hooks write the
 * volatile fields below, which the test thread polls with Fenster.warte: stop ends the work and
 * calls end, a thread tied to another by syncronize keeps working after that other stops, and a
 * pause by quitLoop followed by enterLoop never hands work an fps of zero or less.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cbge.CBThread;

import org.junit.Test;

public class CBThreadTest {
	volatile int arbeit;
	volatile boolean beendet;
	/**
	 * Starts at MAX_FPS so that the first fps work reports, and every smaller one after it,
	 * replaces it through Math.min.
	 */
	volatile double kleinsteFps = CBThread.MAX_FPS;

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
		// With end already run, the count must stay the same through 100 ms, so no work call may
		// follow end.
		Thread.sleep(100);
		assertEquals(bisher, arbeit);
		assertTrue(!t.run());
	}

	@Test
	public void ringLaeuftNachStopEinesThreadsWeiter() throws Exception {
		CBThread a = new CBThread() {
			protected void work(double fps) {
			}
		}, b = new CBThread() {
			protected void work(double fps) {
				arbeit++;
			}
		};
		a.syncronize(b);
		a.start();
		b.start();
		Fenster.warte(() -> arbeit >= 3);
		a.stop();
		Thread.sleep(200);
		int bisher = arbeit;
		Fenster.warte(() -> arbeit > bisher + 3);
		b.stop();
	}

	@Test
	public void pauseGibtKeineNegativenFps() throws Exception {
		CBThread t = new CBThread() {
			protected void work(double fps) {
				arbeit++;
				kleinsteFps = Math.min(kleinsteFps, fps);
			}
		};
		t.start();
		Fenster.warte(() -> arbeit >= 3);
		t.quitLoop();
		Thread.sleep(200);
		assertTrue(t.paused());
		t.enterLoop();
		Thread.sleep(200);
		t.stop();
		assertTrue(!t.paused() && kleinsteFps > 0);
	}
}
