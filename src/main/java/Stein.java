/*
 * Models a hexagonal stone with six arrow slots, a colour, a ring (schutz 1, -1 or 0) and a flag
 * for being flipped (echt false). Each slot holds two colour digits 0-3, tens for the inner half
 * of the arrow and units for the outer; position rotates the view that getPfeil and setPfeil
 * apply. code packs a stone into a seven-digit number and the int constructor unpacks it;
 * bearbeiten edits the stone interactively and equals matches under rotation and mirroring.
 */
import cbge.CBScreen;
import cbge.event.CBKeyAdapter;
import cbge.event.CBKeyListener;
import cbge.event.CBMouseAdapter;
import cbge.event.CBMouseListener;
import cbge.physics.CBVector;

import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.Serializable;

public class Stein implements Serializable {
	private static final long serialVersionUID = 1L;
	private transient volatile boolean fertig, weg;
	private int[] pfeile = new int[6];
	private int position = 0, schutz = 0;
	private boolean weiss, echt = true;

	public Stein(int code) {
		// Leading digit 1 plain, 2 ring up, 3 ring down, 4 flipped, plus 5 for black; 1000000 is a
		// white plain stone with all slots empty.
		int s = code / 1000000;
		weiss = s < 5;
		if(!weiss)
			s -= 5;
		echt = s != 4;
		schutz = (s == 1 || s == 4) ? 0 : ((s == 2) ? 1 : -1);
		pfeile = new int[6];
		int f = 1;
		for(int w = 0; w < 6; w++) {
			// Digit c: 0-3 one arrow, 4-6 same colour twice (11, 22, 33), 7 and 8 give 12 and 13,
			// 9 gives 23; the inverse of code(int).
			int c = code / f % 10;
			if(c < 4)
				pfeile[w] = c;
			else if(c < 7)
				pfeile[w] = 10 * (c - 3) + c - 3;
			else if(c < 9)
				pfeile[w] = (c - 5) + 10;
			else
				pfeile[w] = 23;
			f *= 10;
		}
	}

	public Stein(boolean weiss, int... pfeile) {
		this.weiss = weiss;
		System.arraycopy(pfeile, 0, this.pfeile, 0, 6);
	}

	private Stein(boolean weiss, boolean echt, int schutz, int position, int... pfeile) {
		this.weiss = weiss;
		this.echt = echt;
		this.schutz = schutz;
		this.position = position;
		System.arraycopy(pfeile, 0, this.pfeile, 0, 6);
	}

	public void turn(int times) {
		if(times != 0) {
			position -= times;
			while(position < 0)
				position += 6;
			position %= 6;
		} else {
			// Spiegeln: Pfeile 1 <-> 5 und 2 <-> 4 ohne Hilfsvariable tauschen
			pfeile[1] = pfeile[1] + pfeile[5];
			pfeile[2] = pfeile[2] + pfeile[4];
			pfeile[5] = pfeile[1] - pfeile[5];
			pfeile[4] = pfeile[2] - pfeile[4];
			pfeile[1] = pfeile[1] - pfeile[5];
			pfeile[2] = pfeile[2] - pfeile[4];
		}
	}

	public boolean weiss() {
		return weiss;
	}

	public boolean echt() {
		return echt;
	}

	public Stein copy() {
		return new Stein(weiss, echt, schutz, position, pfeile);
	}

	public void up() {
		// From no ring this sets 1, from any ring it clears, so up on ring -1 gives 0.
		if(schutz != 0)
			schutz = 0;
		else
			schutz = 1;
	}

	public void down() {
		if(schutz != 0)
			schutz = 0;
		else
			schutz = -1;
	}

	public int kreis() {
		return schutz;
	}

	public void kreis(int k) {
		schutz = k;
	}

	public void flip() {
		schutz = 0;
		weiss = !weiss;
		echt = false;
	}

	public int getPfeil(int i) {
		return pfeile[(position + i) % 6];
	}

	public void setPfeil(int i, int p) {
		pfeile[(position + i) % 6] = p;
	}

	@Override
	public String toString() {
		return getPfeil(0) + " " + getPfeil(1) + " " + getPfeil(2) + " " + getPfeil(3) + " " + getPfeil(4) + " " + getPfeil(5);
	}

	private static int code(int pfeil) {
		int p1 = pfeil % 10;
		int p2 = pfeil / 10;
		int p;
		if(p1 == 0)
			p = p2;
		else if(p2 == 0)
			p = p1;
		else if(p1 == p2)
			p = p1 + 3;
		else
			p = p1 + p2 + 4;
		return p;
	}

	public int code() {
		int c = 0;
		int f = 1;
		for(int w = 0; w < 6; w++, f *= 10)
			c += f * code(getPfeil(w));
		// A flipped stone encodes as 4 whatever its ring.
		int s = echt ? ((schutz == 0) ? 1 : (5 - schutz) / 2) : 4;
		if(!weiss)
			s += 5;
		c += s * f;
		return c;
	}

	public boolean equals(Stein s) {
		Stein sc = s.copy();
		if(weiss != sc.weiss)
			return false;
		// Each pass turns the copy once: i = 0 and i = 6 mirror it, the other ten rotate it by one
		// step, which covers all six rotations of both the mirrored and the plain pattern. Ring
		// and echt are not compared.
		for(int i = 0; i < 12; i++) {
			sc.turn((int) Math.signum(i % 6));
			boolean gleich = true;
			for(int j = 0; j < 6; j++)
				if(code(getPfeil(j)) != code(sc.getPfeil(j))) {
					gleich = false;
					break;
				}
			if(gleich)
				return true;
		}
		return false;
	}

	public void paint(Graphics g, int x, int y, int radius) {
		if(schutz != 0) {
			Farbe.stein(g, (schutz == 1) ? 7 : 8);
			g.fillOval(x - radius, y - radius, 2 * radius, 2 * radius);
		} else if(!echt) {
			Farbe.stein(g, 6);
			g.fillOval(x - radius, y - radius, 2 * radius, 2 * radius);
		} else if(!Spiel.printModus) {
			Farbe.stein(g, 9);
			g.fillOval(x - radius + 3, y - radius + 5, 2 * radius - 6, 2 * radius - 6);
		}
		radius -= 3;
		if(weiss)
			Farbe.stein(g, 4);
		else
			Farbe.stein(g, 5);
		g.fillOval(x - radius, y - radius, 2 * radius, 2 * radius);
		for(int i = 0; i < 6; i++) {
			int p = getPfeil(i);
			if(p != 0) {
				double phi = Math.PI / 3 * i;
				// Arrow i points at angle i * 60 degrees; the units colour fills the triangle
				// pointing at pos2, the tens colour the one pointing at the centre.
				CBVector richt1 = new CBVector(Math.cos(phi), Math.sin(phi)).scale(radius);
				CBVector richt2 = new CBVector(richt1.get(1), -richt1.get(0)).scale(0.11);
				CBVector pos1 = new CBVector(x, y);
				CBVector pos2 = richt1.add(pos1);
				CBVector pos3 = richt1.scale(0.5).add(pos1);
				CBVector pos4 = pos3.add(richt2);
				CBVector pos5 = pos3.sub(richt2);
				if(p % 10 != 0) {
					Farbe.stein(g, p % 10);
					g.fillPolygon(
							new int[] { pos2.getInt(0), pos4.getInt(0), pos5.getInt(0) },
							new int[] { pos2.getInt(1), pos4.getInt(1), pos5.getInt(1) }, 3);
				}
				if(p / 10 != 0) {
					Farbe.stein(g, p / 10);
					g.fillPolygon(
							new int[] { pos1.getInt(0), pos4.getInt(0), pos5.getInt(0) },
							new int[] { pos1.getInt(1), pos4.getInt(1), pos5.getInt(1) }, 3);
				}
			}
		}
	}

	public int value() {
		// Ring weight s is 2 without a ring, 1 for ring down and 4 for ring up; b counts
		// same-colour pairs, a the other arrow halves. Example: one single arrow and no ring gives
		// a = 1, s = 2 and (4 + 4) / 2 = 4.
		int a = 0, b = 0, s = (schutz == 0) ? 2 : ((schutz == -1) ? 1 : 4);
		for(int w = 0; w < 6; w++) {
			int p = pfeile[w];
			int p1 = p % 10;
			int p2 = p / 10;
			if(p != 0 && p1 == p2)
				b++;
			else
				a += Math.signum(p1) + Math.signum(p2);
		}
		return (2 * a * (a - 1) + 2 * a * s + 10 * b * (b - 1) + 10 * b * s + 10 * a * b + 2 * s) / 2;
	}

	public boolean bearbeiten() {
		fertig = false;
		weg = false;
		paint(CBScreen.getGraphics(), CBScreen.getWidth() / 2, CBScreen.getHeight() / 2, 100);
		CBScreen.draw();
		CBKeyListener kl = new CBKeyAdapter() {
			private static final long serialVersionUID = 1L;

			@Override
			public void keyPressed(int k) {
				if(k == KeyEvent.VK_UP)
					turn(-1);
				else if(k == KeyEvent.VK_DOWN)
					turn(1);
				else if(k == KeyEvent.VK_LEFT) {
					// Left key and left click cycle the inner colour 0 to 3 and back to 0, right
					// key and right click the outer one, at slot getPfeil(0).
					int p = (pfeile[position] / 10 + 1) % 4;
					pfeile[position] = (pfeile[position] % 10) + p * 10;
				} else if(k == KeyEvent.VK_RIGHT) {
					int p = (pfeile[position] % 10 + 1) % 4;
					pfeile[position] = (pfeile[position] / 10) * 10 + p;
				} else if(k == KeyEvent.VK_BACK_SPACE)
					weg = true;
				else if(k == KeyEvent.VK_ENTER)
					fertig = true;
				paint(CBScreen.getGraphics(), CBScreen.getWidth() / 2, CBScreen.getHeight() / 2, 100);
				CBScreen.draw();
			}
		};
		CBMouseListener ml = new CBMouseAdapter() {
			private static final long serialVersionUID = 1L;

			@Override
			public void mousePressed(MouseEvent e) {
				if(e.getButton() == MouseEvent.BUTTON1) {
					int p = (pfeile[position] / 10 + 1) % 4;
					pfeile[position] = (pfeile[position] % 10) + p * 10;
				} else if(e.getButton() == MouseEvent.BUTTON3) {
					int p = (pfeile[position] % 10 + 1) % 4;
					pfeile[position] = (pfeile[position] / 10) * 10 + p;
				} else if(e.getButton() == MouseEvent.BUTTON2)
					fertig = true;
				paint(CBScreen.getGraphics(), CBScreen.getWidth() / 2, CBScreen.getHeight() / 2, 100);
				CBScreen.draw();
			}

			@Override
			public void mouseWheel(int r) {
				turn(r);
				paint(CBScreen.getGraphics(), CBScreen.getWidth() / 2, CBScreen.getHeight() / 2, 100);
				CBScreen.draw();
			}
		};
		CBScreen.addKeyListener(kl);
		CBScreen.addMouseListener(ml);
		// fertig and weg are volatile since the listeners set them while this loop waits; Enter or
		// a middle click finishes, Backspace discards.
		while(!fertig && !weg)
			try {
				Thread.sleep(100);
			} catch(Exception e1) {
			}
		CBScreen.removeMouseListener(ml);
		CBScreen.removeKeyListener(kl);
		if(weg)
			return false;
		sort();
		return true;
	}

	public void sort() {
		// Moves a lone arrow into the units digit and puts the smaller colour of a pair in the
		// tens, so 30 becomes 3 and 21 becomes 12.
		for(int i = 0; i < 6; i++)
			if(pfeile[i] % 10 == 0)
				pfeile[i] /= 10;
			else if(pfeile[i] / 10 > pfeile[i] % 10)
				pfeile[i] = (pfeile[i] % 10) * 10 + pfeile[i] / 10;
	}
}
