/*
 * Keeps a set of stones in an array that each add or remove replaces, stored as one line of six
 * space-separated arrow values per stone. The one-argument constructor runs an editor loop that
 * every 100 ms polls volatile flags set by the key and mouse listeners and does the edit itself
 * through stein, which detaches the grid's listeners while the stone's editor waits. Given a
 * SteinListener, open forwards clicks to it and shows the opponent's stones.
 */
import cbge.CBError;
import cbge.CBScreen;
import cbge.event.CBKeyAdapter;
import cbge.event.CBKeyListener;
import cbge.event.CBMouseAdapter;
import cbge.event.CBMouseListener;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Serializable;

public class Satz implements SteinListener, Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Index of the stone a left click picked, or -1 for none.
	 */
	private transient volatile int bearb;
	private transient volatile boolean neu, ende;
	private transient CBMouseListener ml;
	private transient CBKeyListener kl;
	private transient SteinListener sl;
	private transient Stein[] gegner;
	private transient String path;
	Stein[] satz;

	Satz(boolean weiss, String path) throws Exception {
		satz = new Stein[0];
		this.path = path;
		read(weiss);
	}

	/**
	 * Read errors are ignored, keeping lines read before the failure; Escape ends the loop and the
	 * set is saved.
	 */
	Satz(String path) {
		satz = new Stein[0];
		this.path = path;
		try {
			read(true);
		} catch(Exception e) {
		}
		open(null, null);
		neu = false;
		bearb = -1;
		ende = false;
		if(satz.length == 0)
			neu();
		addKeyListener();
		while(!ende) { // Bearb
			try {
				if(neu) {
					neu();
					neu = false;
				}
				if(bearb != -1) {
					stein(satz[bearb]);
					bearb = -1;
				}
				Thread.sleep(100);
			} catch(Exception e) {
			}
		}
		save();
		CBScreen.removeKeyListener(kl);
	}

	private void neu() {
		stein(new Stein(true, new int[6]));
	}

	@Override
	public void stein(Stein s) {
		// Removes s by identity, then re-adds it only if editing ends without Backspace and no
		// equal stone (any rotation or mirror) remains; a re-added stone moves to the end.
		remove(s);
		CBScreen.removeKeyListener(kl);
		close();
		if(s.bearbeiten() && !contains(s))
			add(s);
		// Passing null clears sl, so later clicks edit again.
		open(null, null);
		addKeyListener();
	}

	private void save() {
		if(satz.length > 0) {
			// An empty set opens no file, leaving an existing one unchanged.
			try(BufferedWriter bw = new BufferedWriter(new FileWriter(path))) {
				bw.write(satz[0].toString());
				for(int i = 1; i < satz.length; i++) {
					bw.newLine();
					bw.write(satz[i].toString());
				}
			} catch(Exception e) {
				CBError.error("Satz.save()", e);
			}
		}
	}

	private void read(boolean weiss) throws Exception {
		try(BufferedReader br = new BufferedReader(new FileReader(path))) {
			for(String linie = br.readLine(); linie != null; linie = br.readLine()) {
				// Lines with fewer than six numbers throw, keeping the stones read so far.
				String[] str = linie.split(" ");
				int[] pfeile = new int[6];
				for(int i = 0; i < 6; i++)
					pfeile[i] = Integer.parseInt(str[i]);
				add(new Stein(weiss, pfeile));
			}
		}
	}

	private boolean contains(Stein s) {
		for(int i = 0; i < satz.length; i++)
			if(satz[i].equals(s))
				return true;
		return false;
	}

	void add(Stein s) {
		Stein[] neu = new Stein[satz.length + 1];
		System.arraycopy(satz, 0, neu, 0, satz.length);
		neu[satz.length] = s;
		satz = neu;
	}

	boolean remove(Stein s) {
		for(int i = 0; i < satz.length; i++)
			if(satz[i] == s) {
				Stein[] neu = new Stein[satz.length - 1];
				System.arraycopy(satz, 0, neu, 0, i);
				System.arraycopy(satz, i + 1, neu, i, neu.length - i);
				satz = neu;
				return true;
			}
		return false;
	}

	void open(SteinListener sl, Satz gegner) {
		this.sl = sl;
		Stein[] g = (gegner == null) ? null : gegner.satz;
		addMouseListener(g);
		paint(CBScreen.getGraphics(), g);
	}

	void close() {
		CBScreen.removeMouseListener(ml);
	}

	void paint(Graphics g, Stein[] gegner) {
		int width = CBScreen.getWidth();
		int height = CBScreen.getHeight();
		// Cells are 100 pixels; width 850 gives w = 8, so stone 9 is drawn at column 1, row 1,
		// centred at (150, 150). A width under 100 makes w zero, and n % w then throws.
		int w = width / 100;
		Farbe.satz(g);
		g.fillRect(0, 0, width, height);
		for(int n = 0; n < satz.length; n++) {
			int x = n % w * 100 + 50;
			int y = n / w * 100 + 50;
			satz[n].paint(g, x, y, 45);
		}
		if(gegner != null) {
			for(int n = 0; n < gegner.length; n++) {
				int x = n % w * 100 + 50;
				int y = height - (n / w * 100 + 50);
				gegner[n].paint(g, x, y, 45);
			}
		} else {
			g.setFont(new Font("", Font.PLAIN, 15));
			Farbe.basic(g, 2);
			g.drawString("Anzahl: " + (satz.length < 10 ? "0" : "") + satz.length, width - 100, height - 20);
		}
		Spiel.draw();
	}

	private void addKeyListener() {
		kl = new CBKeyAdapter() {
			private static final long serialVersionUID = 1L;

			@Override
			public void keyPressed(int k) {
				if(k == KeyEvent.VK_ENTER)
					neu = true;
				else if(k == KeyEvent.VK_ESCAPE) {
					close();
					ende = true;
				}
			}
		};
		CBScreen.addKeyListener(kl);
	}

	private void addMouseListener(Stein[] g) {
		// Built once, then re-registered on every open. Clicks look up the opponent's stones of the
		// latest open, the ones painted.
		gegner = g;
		if(ml == null)
			ml = new CBMouseAdapter() {
				private static final long serialVersionUID = 1L;

				@Override
				public void mousePressed(MouseEvent e) {
					int width = CBScreen.getWidth();
					int height = CBScreen.getHeight();
					int w = width / 100;
					int h = height / 100;
					int x = e.getX();
					int y = e.getY();
					// With w = 8, a click at (230, 120) gives column 2 plus row 1 times 8, so n =
					// 10; past the last full column or row that axis adds nothing.
					int n = 0;
					for(int i = 0; i < w; i++)
						if(x < 100 * ((i + 1))) {
							n += i;
							break;
						}
					for(int j = 0; j < h; j++)
						if(y < 100 * ((j + 1))) {
							n += j * w;
							break;
						}
					if(sl == null) {
						if(e.getButton() == MouseEvent.BUTTON1 && n < satz.length)
							bearb = n;
						if(e.getButton() == MouseEvent.BUTTON3)
							neu = true;
					} else {
						// The own cell and, if shown, the opponent's cell counted from the bottom
						// are each checked, and a hit goes to both stein overloads.
						if(n < satz.length) {
							sl.stein(satz[n]);
							sl.stein(satz[n], e.getButton());
						}
						if(gegner != null) {
							int m = 0;
							for(int i = 0; i < w; i++)
								if(x < 100 * ((i + 1))) {
									m += i;
									break;
								}
							for(int j = 0; j < h; j++)
								if(y > height - 100 * ((j + 1))) {
									m += j * w;
									break;
								}
							if(m < gegner.length) {
								sl.stein(gegner[m]);
								sl.stein(gegner[m], e.getButton());
							}
						}
						if(e.getButton() == MouseEvent.BUTTON3)
							Spiel.close();
					}
				}
			};
		CBScreen.addMouseListener(ml);
	}
}
