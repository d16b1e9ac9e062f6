/*
 * Builds a hexagonal game board from a text file of run lengths and links each field to up to six
 * neighbours. Every later operation starts at one field and walks the connected board by recursion
 * over these links. Each walk draws a fresh random number and stores it in the visited field's
 * code, so a second arrival in the same walk is recognised and stops. position must run before
 * painting or hit testing, because it computes the centres and corners that paint and click read.
 * pfeil spreads each stone's arrows to the fields they reach and derives each field's colour state
 * from the resulting counts.
 */
import cbge.CBScreen;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.Stack;

public class Feld implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Inner radius in pixels, shared by all fields and set by the last position() call. paint and
	 * click read it.
	 */
	static int radius;
	/**
	 * Transient like the coordinates, so after deserialization position() must run again before
	 * paint can use eckenX and eckenY.
	 */
	private transient double code;
	/**
	 * White and black claims counted in the last pfeil walk. Base fields start each walk with one
	 * claim for their own side.
	 */
	private transient int weiss, schwarz;
	/**
	 * Each of these lets an opposing stone add its extra claim at most once per walk.
	 */
	private transient boolean schutz, vergiftung;
	private transient int[] eckenX, eckenY;
	private transient double x, y;
	/**
	 * Widest row by row count, in fields. It is set only on the first base field.
	 */
	private Dimension dim;
	private int l;
	private int basisfeld = 0;
	private int nummer;
	/**
	 * Colour state passed to Farbe.feld: 1 no claims, 2 equal claims, 3 more white, 4 more black.
	 */
	int zustand = 1;
	private Stein s;
	/**
	 * Neighbour k lies at k times 60 degrees in screen coordinates: 0 is right, 1 and 2 are below,
	 * 3 is left, and 4 and 5 are above.
	 */
	private Feld[] umgebung = new Feld[6];
	
	/**
	 * Returns the two base fields. The first one also carries the board size and has already been
	 * positioned.
	 */
	public static Feld[] build(String path) throws IOException {
		// Jede Zeile der Datei beschreibt eine horizontale Zeile von Plätzen auf
		// dem Spielfeld; sie wird horizontal gespiegelt, und die Zeilen werden
		// vertikal um die mittlere (letzte) Zeile gespiegelt.

		BufferedReader br = new BufferedReader(new FileReader(path));
		Stack<int[]> zeilen = new Stack<>();
		int z = 0;
		String zeile;
		try {
			while ((zeile = br.readLine()) != null) {
				String[] zeileStr = zeile.split(" ");
				// The line "2 1 3" becomes [2, 1, 3, 1, 2], mirrored around its last number.
				int[] zeileInt = new int[zeileStr.length * 2 - 1];
				for (int i = 0; i < zeileStr.length; i++) {
					zeileInt[i] = zeileInt[zeileInt.length - i - 1] = Integer.parseInt(zeileStr[i]);
				}
				zeilen.push(zeileInt);
				z++;
			}
		} finally {
			br.close();
		}
		// Three file lines give five rows; the mirrored rows share the same int array.
		z = z * 2 - 1;
		int[][] feldInfo = new int[z][];
		for (int i = 0; i <= z / 2; i++) {
			feldInfo[z / 2 - i] = feldInfo[z / 2 + i] = zeilen.pop();
		}
		Feld[][] feld = new Feld[z][];
		for (int i = 0; i < z; i++) {
			int sum = 0, zz = 0;
			for (int j : feldInfo[i])
				sum += j;
			feld[i] = new Feld[sum];
			// Abwechselnd volle und leere Plätze, beginnend mit vollen:
			boolean leer = false;
			for (int j = 0; j < feldInfo[i].length; j++) {
				for (int k = 0; k < feldInfo[i][j]; k++) {
					if (leer)
						feld[i][zz++] = null;
					else
						feld[i][zz++] = new Feld();
				}
				leer = !leer;
			}
		}
		// Nachbarn 0 und 3 liegen in derselben Zeile, die übrigen in der Zeile
		// darüber bzw. darunter; außerhalb des Arrays gibt es keinen Nachbarn.
		for (int i = 0; i < z; i++) {
			for (int j = 0; j < feld[i].length; j++) {
				if (feld[i][j] != null) {
					Feld[] umgebung = new Feld[6];
					for (int k = 0; k < 6; k++) {
						Feld f = null;
						try {
							// m selects the row below, or the slot to the right, for k 0 to 2, and
							// the row above, or the slot to the left, for k 3 to 5.
							int m = (k < 3) ? 1 : -1;
							int n = 0, a = 0, b = 0, c = 0;
							if (k % 3 != 0) {
								n = feld[i].length;
								// Converts j to an offset from the row centre and adds the
								// neighbour row's centre. For a row of 5 and j 2, a is -1; with a
								// neighbour row of 4, b is 2, so k 1 finds index 2 and k 2 finds
								// index 1.
								a = j - n / 2 - n % 2;
								b = feld[i + m].length / 2;
								c = k % 2;
							}
							switch (k) {
							case 1:
							case 2:
							case 4:
							case 5:
								f = feld[i + m][a + b + c];
								break;
							case 0:
							case 3:
								f = feld[i][j + m];
								break;
							default:
								break;
							}
						} catch (ArrayIndexOutOfBoundsException e) {
							f = null;
						}
						umgebung[k] = f;
					}
					feld[i][j].umgebung = umgebung;
				}
			}
		}
		// Occupied fields are numbered from 1, top row first and left to right; paint prints these
		// numbers.
		int aktNum = 1;
		for (int i = 0; i < feld.length; i++) {
			for (int j = 0; j < feld[i].length; j++) {
				if (feld[i][j] != null) {
					feld[i][j].nummer = aktNum++;
				}
			}
		}
		int y = feld.length / 2, x = feld[0].length;
		for (Feld[] l : feld)
			x = Math.max(x, l.length);
		Feld[] basisfelder = new Feld[2];
		// The first and last slots of the middle row must hold fields, because they become the
		// base fields.
		basisfelder[0] = feld[y][0];
		basisfelder[1] = feld[y][feld[y].length - 1];
		basisfelder[0].basisfeld = 1;
		basisfelder[0].zustand = 3;
		basisfelder[1].basisfeld = -1;
		basisfelder[1].zustand = 4;

		basisfelder[0].dim = new Dimension(x, feld.length);
		basisfelder[0].l = feld[y].length;
		basisfelder[0].position();
		return basisfelder;
	}

	/**
	 * Counts this field and every field reached by repeatedly following neighbour 0, stopping at
	 * the first gap.
	 */
	private int l() {
		if (umgebung[0] == null)
			return 1;
		return 1 + umgebung[0].l();
	}

	void position() {
		if (l == 0)
			l = l();
		double width = CBScreen.getWidth(), height = CBScreen.getHeight(), w = dim.getWidth(), h = dim.getHeight();
		// größter Radius, bei dem das Spielfeld auf den Bildschirm passt
		double r = Math.min((width - 12) / 2 / w, (height - 12) / ((h - 1) * Math.sqrt(3) + 4 / Math.sqrt(3)));
		// Centres the row of l fields. With width 800, l 5 and r 40, the first centre is at 400 -
		// 200 + 40 = 240 and the last at 240 + 4 * 80 = 560.
		position(width / 2 - l * r + r, height / 2, r, Math.random());
		radius = (int) r;
	}

	/**
	 * A field reached twice in one walk keeps the position from its first arrival.
	 */
	private void position(double x, double y, double radius, double code) {
		if (this.code == code)
			return;
		this.code = code;
		this.x = x;
		this.y = y;
		for (int i = 0; i < 6; i++) {
			if (umgebung[i] != null) {
				// Nachbar i liegt im Winkel i * 60 Grad
				double ang = Math.PI / 3 * i;
				umgebung[i].position(x + Math.cos(ang) * radius * 2, y + Math.sin(ang) * radius * 2, radius, code);
			}
		}
		eckenX = new int[6];
		eckenY = new int[6];
		// Converts the inner radius to the corner distance. Half-step angles put corners at the
		// top and bottom, so left and right neighbours share flat edges.
		radius *= 2 / Math.sqrt(3);
		for (int i = 0; i < 6; i++) {
			double ang = Math.PI / 3 * (i + 0.5);
			eckenX[i] = (int) Math.round(x + Math.cos(ang) * radius);
			eckenY[i] = (int) Math.round(y + Math.sin(ang) * radius);
		}
	}

	private void paint(Graphics g, double code) {
		// A repeat arrival comes from a neighbour painted afterwards, so base fields redraw their
		// outline over that neighbour's border.
		if (this.code == code) {
			if (basisfeld == 0)
				return;
			Farbe.stein(g, 7);
			g.drawPolygon(eckenX, eckenY, 6);
			return;
		}
		this.code = code;
		Farbe.feld(g, Spiel.printModus ? 1 : zustand);
		g.fillPolygon(eckenX, eckenY, 6);
		Farbe.feld(g, 5);
		g.drawPolygon(eckenX, eckenY, 6);
		if (s != null) {
			s.paint(g, (int) x, (int) y, radius - 3);
		}
		for (int i = 0; i < 6; i++) {
			if (umgebung[i] != null)
				umgebung[i].paint(g, code);
		}
		if (Spiel.printModus) {
			return;
		}
		g.setFont(new Font("", Font.PLAIN, 9));
		Farbe.feld(g, 5);
		// Shifts the label left by its digit count so it sits centred above eckenX[1], the bottom
		// corner at 90 degrees.
		if (nummer < 10) {
			g.drawString("" + nummer, eckenX[1] - 2, eckenY[1] - 3);
		} else if (nummer < 100) {
			g.drawString("" + nummer, eckenX[1] - 4, eckenY[1] - 3);
		} else {
			g.drawString("" + nummer, eckenX[1] - 7, eckenY[1] - 3);
		}
	}

	void repaint() {
		paint(CBScreen.getGraphics(), Math.random());
	}

	/**
	 * On the first arrival in a walk, resets the counters and sends each stone's arrows along the
	 * six directions. n is the remaining distance of an incoming arrow and richtung its direction.
	 * Returns the real stones per colour of fields first visited through this call, so a repeat
	 * arrival adds zero.
	 */
	private int[] pfeil(boolean weiss, int n, int richtung, double code) {
		int[] anz = new int[2];
		if (this.code != code) {
			this.code = code;
			this.weiss = basisfeld == 1 ? 1 : 0;
			schwarz = basisfeld == -1 ? 1 : 0;
			vergiftung = false;
			schutz = false;
			for (int i = 0; i < 6; i++) {
				if (umgebung[i] != null) {
					int[] a = new int[2];
					boolean b = false;
					if (s != null) {
						int p;
						if ((p = s.getPfeil(i)) == 0)
							b = true;
						else {
							// A value of 23 sends one arrow three fields and one two fields in
							// direction i. Only the first call's counts are kept, because the
							// second arrives at an already visited field and returns zeros.
							int p1 = p % 10, p2 = p / 10;
							a = umgebung[i].pfeil(s.weiss(), p1, i, code);
							if (p2 != 0)
								umgebung[i].pfeil(s.weiss(), p2, i, code);
						}
					} else
						b = true;
					if (b)
						a = umgebung[i].pfeil(weiss, 0, 0, code);
					anz[0] += a[0];
					anz[1] += a[1];
				}
			}
			if (s != null && s.echt()) {
				if (s.weiss())
					anz[0]++;
				else
					anz[1]++;
			}
		}
		// An arrow of distance 3 reaches this branch on the third field: each empty field
		// decrements n and passes the arrow on, and a field holding a stone stops it early. A
		// start of n 0 becomes -1 and takes neither branch.
		if (--n == 0) {
			int i = weiss ? 1 : 0, j = 1 - i;
			if (s != null && s.weiss() != weiss) {
				// For an opposing stone with kreis() -1 the arrow's side gets a second claim. For
				// kreis() 1 the other side gets one instead.
				if (!vergiftung && s.kreis() == -1) {
					vergiftung = true;
					if (weiss)
						i++;
					else
						j++;
				} else if (!schutz && s.kreis() == 1) {
					schutz = true;
					if (!weiss)
						i++;
					else
						j++;
				}
			}
			this.weiss += i;
			schwarz += j;
		} else if (n > 0 && umgebung[richtung] != null && s == null) {
			// ohne Stein wird der Pfeil in gleicher Richtung weitergereicht
			umgebung[richtung].pfeil(weiss, n, richtung, code);
		}

		// Recomputed on every arrival, so the state reflects the claims counted so far in this
		// walk.
		if (this.weiss == 0 && this.schwarz == 0)
			zustand = 1;
		else if (this.weiss == this.schwarz)
			zustand = 2;
		else if (this.weiss > this.schwarz)
			zustand = 3;
		else
			zustand = 4;

		return anz;
	}

	/**
	 * A length 0 arrow only traverses, so this walk counts every arrow and returns the real stones
	 * per colour over the whole connected board.
	 */
	public int[] check() {
		return pfeil(true, 0, 0, Math.random());
	}

	private Feld click(int x, int y, double code) {
		if (this.code == code)
			return null;
		this.code = code;
		// Tests the point against the inscribed circle using the shared radius. The first hit in
		// depth-first order wins, and null means the point lies on no field.
		if (Math.sqrt(Math.pow(this.x - x, 2) + Math.pow(this.y - y, 2)) < radius)
			return this;
		Feld nachbar;
		for (int i = 0; i < 6; i++) {
			if (umgebung[i] != null && (nachbar = umgebung[i].click(x, y, code)) != null)
				return nachbar;
		}
		return null;
	}

	Feld click(int x, int y) {
		return click(x, y, Math.random());
	}

	/**
	 * Fills depth first: each empty field takes the top stone, while occupied fields keep their
	 * stone but still pass the stack on. The walk stops going deeper once the stack is empty, and
	 * any leftover stones stay in the returned stack.
	 */
	private Stack<Stein> platziere(Stack<Stein> s, double code) {
		if (this.code == code)
			return s;
		this.code = code;
		if (s.empty())
			return s;
		if (this.s == null)
			this.s = s.pop();
		for (Feld f : umgebung) {
			if (f != null && !s.empty()) {
				s = f.platziere(s, code);
			}
		}
		return s;
	}

	void platziere(Stack<Stein> s) {
		platziere(s, Math.random());
	}

	/**
	 * Calls turn(0) once on each stone of the connected board.
	 */
	private void spiegele(double code) {
		if (this.code == code)
			return;
		this.code = code;
		if (s != null)
			s.turn(0);
		for (Feld f : umgebung) {
			if (f != null)
				f.spiegele(code);
		}
	}

	void spiegele() {
		spiegele(Math.random());
	}

	Stein stein() {
		return s;
	}

	void stein(Stein s) {
		this.s = s;
	}
}
