/*
 * Runs a board game on the CBScreen. A three-column menu picks a Feld file, a Satz file and a
 * saved package, then leads to viewing a Feld, editing a Satz, or starting or continuing a game.
 * During a game, spiel() installs key, mouse and SteinListener handlers that change shared static
 * flags (hand, offen, zug, ende, block and others), while its own loop polls those flags and
 * redraws every 25 ms. In play mode each finished move is stored through CBMemory under keys such
 * as "3w" or "3s", which back, forward and restore reload; registriere() must run before any
 * CBMemory save or load. When a game ends, its save files can be copied into a named folder under
 * Save/Pakete and packed by CBWrapper, and dewrapp reverses that.
 */
import cbge.CBError;
import cbge.CBScreen;
import cbge.CBThread;
import cbge.data.CBMemory;
import cbge.data.CBStream;
import cbge.data.CBWrapper;
import cbge.event.CBKeyAdapter;
import cbge.event.CBKeyListener;
import cbge.event.CBMouseAdapter;
import cbge.event.CBMouseListener;
import cbge.graphics.CBText;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.font.TextAttribute;
import java.io.File;
import java.io.Serializable;
import java.text.AttributedString;
import java.util.Date;
import java.util.Stack;

import javax.swing.JOptionPane;

public class Spiel
{
	@SuppressWarnings("javadoc")
	private static class Zustand implements Serializable
	{
		private static final long serialVersionUID = 1L;
		public int z;
	}
	/**
	 * Toggled with Ctrl+Q; while set, the flag is not painted and the game loop does not change
	 * zustand.z on its own.
	 */
	public static boolean printModus = false;
	
	private static Feld[] basisfelder;
	private static Satz weiss, schwarz;
	private static Zustand zustand = new Zustand();
	
	/**
	 * off packs the three menu column offsets into one int, one per thousand: for example off =
	 * 2005003 means column 0 at 3, column 1 at 5 and column 2 at 2.
	 */
	private static int x, y, knopf, count, off;
	/**
	 * Volatile because listener callbacks and helper threads set these while the loops in menu,
	 * spiel and kreise poll them.
	 */
	private static volatile boolean click, clickM, zug, ende, shot, offen, play, anaZug, block, flagSet, save;
	private static int w, h, radius;
	/**
	 * hand is the Stein being carried; genommen is the Feld it came from, so it can always be put
	 * back there even if that Feld would not otherwise accept it.
	 */
	private static Stein hand;
	private static Feld genommen;
	
	private static SteinListener sl;
	private static CBMouseListener ml;
	private static CBKeyListener kl;
	
	private static String loaded;
	/**
	 * Seconds used by each side, added up by the timer thread in spiel.
	 */
	private static double zeitWeiss, zeitSchwarz;
	
	/**
	 * Time of the last draw in ms; a negative value ends the painter loop for good.
	 */
	private static long drawTime = System.currentTimeMillis();
	
	/**
	 * Exceptions from CBScreen.draw are swallowed so a failed frame never ends a polling loop.
	 */
	static void draw()
	{
		try
		{
			CBScreen.draw();
		}
		catch(Exception ex)
		{}
		// Keeps drawTime negative once main has set it to -1, so a late draw cannot restart the
		// painter's condition.
		if(drawTime > 0) drawTime = System.currentTimeMillis();
	}
	// Redraws the screen if nothing else has drawn for half a second
	private static Thread painter = new Thread(() ->
	{
		while(drawTime > 0)
		{
			try
			{
				Thread.sleep(500);
			}
			catch(Exception ex)
			{}
			if(System.currentTimeMillis() - drawTime > 500) draw();
		}
	});
	
	/**
	 * Two integer arguments give the window width and height; otherwise the screen is built full
	 * size. A non-numeric argument ends up in the catch and exits.
	 */
	public static void main(String[] args)
	{
		try
		{
			if(args.length > 1) CBScreen.build(Integer.parseInt(args[0]), Integer.parseInt(args[1]));
			else CBScreen.buildFull();
			painter.start();
			// Sets the key for CBWrapper before any package is packed or unpacked.
			CBWrapper.setKey("Sagitto");
			w = CBScreen.getWidth();
			h = CBScreen.getHeight();
			count = 0;
			menu();
			// Ends the painter thread once the menu has returned.
			drawTime = -1;
			CBScreen.destroy();
		}
		catch(Exception e)
		{
			CBError.error("Spiel.main(String[])", e);
			System.exit(0);
		}
	}
	private static void menu()
	{
		{
			CBKeyListener mkl = new CBKeyAdapter()
			{
				private static final long serialVersionUID = 1L;
				@Override
				public void keyPressed(int k)
				{
					// Escape ends the menu loop, or the Feld view loop nested inside it.
					if(k == KeyEvent.VK_ESCAPE) ende = true;
				}
			};
			CBMouseListener mml = new CBMouseAdapter()
			{
				private static final long serialVersionUID = 1L;
				@Override
				public void mousePressed(MouseEvent me)
				{
					x = me.getX();
					y = me.getY();
					clickM = true;
				}
				@Override
				public void mouseWheel(int r)
				{
					// Scrolls the column under the mouse; with width 1500 and mouseX 1200,
					// 1200*3/1500 = 2. Only the lower bound is applied here; the menu loop clamps
					// the upper one.
					int i = Math.min(2, CBScreen.getMouseX() * 3 / CBScreen.getWidth());
					int[] o = {off % 1000, (off / 1000) % 1000, (off / 1000000) % 1000};
					o[i] = Math.max(0, o[i] + r);
					off = o[0] + o[1] * 1000 + o[2] * 1000000;
				}
			};
			CBScreen.addKeyListener(mkl);
			CBScreen.addMouseListener(mml);
			Graphics g = CBScreen.getGraphics();
			ende = false;
			clickM = false;
			int dist = CBScreen.getWidth() / 3;
			// Shadows the field h: the number of 30-pixel rows, e.g. height 1080 gives 1075/30 - 2
			// = 33.
			int h = (CBScreen.getHeight() - 5) / 30 - 2;
			int choi[] = {-1, -1, -1};
			while(!ende)
			{
				// The file lists are read again on every pass, so files created by a game or a
				// Satz edit show up at once.
				String[][] list = {CBStream.fileList("Felder", ".txt", false), CBStream.fileList("Saetze", ".txt", false), CBStream.fileList("Save/Pakete", ".cbp", true)};
				int[] o = {off % 1000, (off / 1000) % 1000, (off / 1000000) % 1000};
				// Clamps each column offset so it cannot scroll past that column's last entry, nor
				// below 0 for an empty column, then repacks them into off.
				for(int i=0;i<3;i++) o[i] = Math.max(0, Math.min(list[i].length-1, o[i]));
				off = o[0] + o[1]*1000 + o[2]*1000000;
				if(clickM)
				{
					int i = Math.min(2, x / dist);
					// Maps y onto the visible list: entry q is drawn at baseline (q+4)*30, so y
					// from 100 to 129 gives (30..59)/30 - 1 = 0. The header area gives -1 or less
					// and is rejected below.
					int j = (y - 70) / 30 - 1;
					// Rows from h-2 downward are the action row drawn below the lists, not list
					// entries.
					if(j >= h-2)
					{
						// Shows the first Feld built from the chosen file and waits until Escape
						// sets ende.
						if(i == 0 && choi[0] != -1)
						{
							bg(g);
							try
							{
								Feld.build("Felder/" + list[0][choi[0]] + ".txt")[0].repaint();
							}
							catch(Exception e)
							{
								CBError.error("Spiel.menu()", e);
							}
							while(!ende)
							{
								try
								{
									draw();
									Thread.sleep(100);
								}
								catch(Exception e)
								{}
							}
						}
						if(i == 1)
						{
							CBScreen.removeMouseListener(mml);
							CBScreen.removeKeyListener(mkl);
							// Without a chosen Satz, Saetze/Neu.txt is edited and satz() then asks
							// for a name.
							String name = choi[1] != -1?"Saetze/" + list[1][choi[1]] + ".txt":"Saetze/Neu.txt";
							satz(name, choi[1] == -1);
							CBScreen.addMouseListener(mml);
							CBScreen.addKeyListener(mkl);
						}
						if(i == 2) // KOMPLIZIERT
						{
							CBScreen.removeMouseListener(mml);
							CBScreen.removeKeyListener(mkl);
							// ng means both a Feld and a Satz are chosen; akt means move files are
							// still present in Save. A chosen package wins; otherwise, without ng
							// but with akt, the game is continued from Save (null load); otherwise
							// a new game starts.
							boolean ng = choi[0] != -1 && choi[1] != -1, akt = CBStream.fileList("Save", ".cbs", false).length > 0;
							if(choi[2] != -1 || (!ng && akt)) altesSpiel(choi[2] != -1?list[2][choi[2]]:null);
							else if(ng) neuesSpiel(list[0][choi[0]], list[1][choi[1]]);
							CBScreen.addMouseListener(mml);
							CBScreen.addKeyListener(mkl);
						}
					}
					else if(j >= 0 && j + o[i] < list[i].length)
					{
						// Clicking the chosen entry again clears it. Choosing a Feld or Satz
						// clears the package, and choosing a package clears both. A newly chosen
						// Feld also selects a Satz of the same name when none is chosen.
						if(choi[i] != j + o[i])
						{
							choi[i] = j + o[i];
							if(i < 2) choi[2] = -1;
							if(i == 2) choi[1] = choi[0] = -1;
							if(i==0 && choi[1]==-1) for(int k=0;k<list[1].length;k++) if(list[1][k].equals(list[0][choi[0]])) choi[1] = k;
						}
						else choi[i] = -1;
					}
					// Resets ende so that an Escape that closed the Feld view or a game returns to
					// the menu instead of also ending it.
					ende = false;
					clickM = false;
				}
				bg(g);
				Farbe.basic(g, 2);
				g.setFont(new Font("Andalus", Font.PLAIN, 40));
				g.drawString("amakta", (w - CBText.width("amakta")) / 2, 45);
				g.setFont(new Font("", Font.PLAIN, 20));
				g.drawString("Feld", (dist - CBText.width("Feld")) / 2, 90);
				g.drawString("Satz", (dist - CBText.width("Satz")) / 2 + dist, 90);
				g.drawString("Partie", (dist - CBText.width("Partie")) / 2 + dist * 2, 90);
				g.drawLine(0, 95, w, 95);
				for(int k=0;k<3;k++)
				{
					if(k>0)
					{
						Farbe.basic(g, 2);
						g.drawLine(dist*k, 60, dist*k, CBScreen.getHeight());
					}
					for(int q=0;q+o[k]<list[k].length && q<h-2;q++)
					{
						if(q+o[k]==choi[k]) Farbe.basic(g, 3);
						else Farbe.basic(g, 2);
						g.drawString(list[k][q+o[k]], 30 + dist * k, (q + 4) * 30);
					}
				}
				Farbe.basic(g, 2);
				g.drawLine(0, (h-1) * 30 + 65, CBScreen.getWidth(), (h-1) * 30 + 65);
				String[] wort = {"Feld ansehen", "Satz bearbeiten", "Neuer Satz", "Partie laden", "Neue Partie", "Partie fortsetzen"};
				AttributedString[] attr = new AttributedString[wort.length];
				for(int k=0;k<wort.length;k++)
				{
					attr[k] = new AttributedString(wort[k]);
					attr[k].addAttribute(TextAttribute.FONT, g.getFont());
					attr[k].addAttribute(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON);
				}
				// Which labels appear follows the same choices the click branches use, so only
				// actions that a click would run are shown.
				if(choi[0] != -1) g.drawString(attr[0].getIterator(), 30, h * 30 + 60);
				if(choi[1] != -1) g.drawString(attr[1].getIterator(), 30 + dist, h * 30 + 60);
				else g.drawString(attr[2].getIterator(), 30 + dist, h * 30 + 60);
				if(choi[2] != -1) g.drawString(attr[3].getIterator(), 30 + dist * 2, h * 30 + 60);
				else if(choi[0] != -1 && choi[1] != -1) g.drawString(attr[4].getIterator(), 30 + dist * 2, h * 30 + 60);
				else if(CBStream.fileList("Save", ".cbs", false).length > 0) g.drawString(attr[5].getIterator(), 30 + dist * 2, h * 30 + 60);
				draw();
				try
				{
					Thread.sleep(100);
				}
				catch(Exception e)
				{}
			}
		}
	}
	private static void satz(String name, boolean neu)
	{
		// The Satz constructor runs first; only afterwards is a new Satz given its name.
		new Satz(name);
		if(neu)
		{
			CBScreen.defocus();
			boolean nochmal;
			do
			{
				nochmal = false;
				name = JOptionPane.showInputDialog("Name des Satzes:");
				// Each existing name asks for confirmation; answering No asks for a name again.
				if(name != null) for(String satz:CBStream.fileList("Saetze", ".txt")) if(satz.equals(name) && JOptionPane.showConfirmDialog(null, "überschreiben?", "Dieser Name existiert bereits!", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION) nochmal = true;
			}
			while(nochmal);
			// Cancel or an empty name leaves the work in Saetze/Neu.txt.
			if(name != null && !name.isEmpty())
			{
				File f = new File("Saetze/" + name + ".txt");
				if(f.exists()) f.delete();
				new File("Saetze/Neu.txt").renameTo(f);
			}
			CBScreen.focus();
		}
	}
	/**
	 * With null, the move files already in Save are used; otherwise the named package is first
	 * unpacked into Save.
	 */
	private static void altesSpiel(String load)
	{
		if(load != null)
		{
			loaded = load;
			dewrapp(load);
		}
		// Registration must come before loading "1w" so CBMemory can hand the loaded objects to
		// the setters. The game then starts at the first move in analysis mode (play false).
		registriere();
		load("1w");
		zustand.z = 0;
		play = false;
		spiel();
		loaded = null;
	}
	private static void neuesSpiel(String feld, String satz)
	{
		try
		{
			basisfelder = Feld.build("Felder/" + feld + ".txt");
			// Integer math: a Feld.radius of 20 gives 20*5/4 = 25.
			radius = Feld.radius*5/4;
			weiss = new Satz(true, "Saetze/" + satz + ".txt");
			schwarz = new Satz(false, "Saetze/" + satz + ".txt");
			// While z is -1, close() does nothing.
			zustand.z = -1;
			kreise();
			// Escape in kreise sets knopf to -1, which aborts here before any old save file is
			// deleted.
			if(knopf == -1) return;
			zustand.z = 0;
			// Old move files are removed so the count from CBMemory.saveList() matches only this
			// game, which forward() relies on.
			for(String zug : CBStream.fileList("Save", ".cbs"))
			{
				(new File("Save/" + zug + ".cbs")).delete();
			}
			// The objects must be registered before CBMemory.save, or "1w" would lack them.
			registriere();
			CBMemory.save("1w");
			play = true;
			spiel();
		}
		catch(Exception e)
		{
			CBError.error("Spiel.neuesSpiel(String, String)", e);
		}
	}
	private static void spiel()
	{
		// Resets all per-game state; each game starts at move 1 with white to move.
		hand = null;
		genommen = null;
		ende = false;
		zug = true;
		anaZug = true;
		offen = false;
		block = false;
		flagSet = false;
		save = false;
		count = 1;
		zeitWeiss = zeitSchwarz = 0;
		
		kl = new CBKeyAdapter()
		{
		private static final long serialVersionUID = 1L;
		public void keyPressed(int k)
		{
			// Down while an auto-repeat loop runs only stops that loop; every other key is ignored
			// until then.
			if(k==KeyEvent.VK_DOWN && block)
			{
				block = false;
				return;
			}
			if(block) return;
			if(k==KeyEvent.VK_ESCAPE) ende = true;
			if(!offen && hand==null)
			{
				switch(k)
				{
				case KeyEvent.VK_BACK_SPACE: restore(); break;
				case KeyEvent.VK_ENTER: zugende(); break;
				case KeyEvent.VK_LEFT: backLoop(); break;
				case KeyEvent.VK_RIGHT: forwardLoop(); break;
				case KeyEvent.VK_A: play = !play; break;
				case KeyEvent.VK_E: if(CBScreen.isPressed(KeyEvent.VK_CONTROL)) spiegele(); break;
				case KeyEvent.VK_I: zustand.z = 0; break;
				case KeyEvent.VK_J: zustand.z = 1; break;
				case KeyEvent.VK_K: zustand.z = 2; break;
				case KeyEvent.VK_L: zustand.z = 3; break;
				case KeyEvent.VK_Q: if(CBScreen.isPressed(KeyEvent.VK_CONTROL)) printModus = !printModus; break;
				case KeyEvent.VK_S: Farbe.oldStyle = !Farbe.oldStyle; break;
				case KeyEvent.VK_W: if(CBScreen.isPressed(KeyEvent.VK_CONTROL)) platziere(); break;
				}
			}
			// With a Stein in hand, the arrow keys only turn it.
			if(!offen && hand!=null)
			{
				switch(k)
				{
				case KeyEvent.VK_LEFT: hand.turn(-1); break;
				case KeyEvent.VK_RIGHT: hand.turn(1); break;
				case KeyEvent.VK_DOWN: hand.turn(0); break;
				}
			}
			// Up only sets offen; the game loop then swaps listeners and opens the Satz.
			if(k==KeyEvent.VK_UP && !offen) open();
			if(k==KeyEvent.VK_DOWN && offen) close();
			if(k==KeyEvent.VK_SPACE) shot = true;
		}};
		ml = new CBMouseAdapter()
		{
		private static final long serialVersionUID = 1L;
		public void mousePressed(MouseEvent me)
		{
			if(block) return;
			int x = me.getX(), y = me.getY();
			if(hand != null)
			{
				// Middle button turns the carried Stein; right button returns it to the mover's
				// Satz if echt() holds, or discards it otherwise.
				if(me.getButton()==MouseEvent.BUTTON2) hand.turn(0);
				else if(me.getButton()==MouseEvent.BUTTON3)
				{
					if(hand.echt()) (zug?weiss:schwarz).add(hand);
					clearHand();
				}
			}
			else if(!offen)
			{
				// The 120x50 boxes at the top left and top right are the ones paintBackground
				// draws: end move and switch mode.
				if(me.getButton()==MouseEvent.BUTTON1 && x < 120 && y < 50) zugende();
				else if(me.getButton()==MouseEvent.BUTTON1 && x > w-120 && y < 50) play = !play;
				else if(me.getButton()==MouseEvent.BUTTON3) open();
				else if(me.getButton()==MouseEvent.BUTTON2) restore();
			}
			if(me.getButton()==MouseEvent.BUTTON1)
			{
				Feld f = basisfelder[0].click(x, y);
				if(f == null) return;
				// z is true when the Feld has zustand 3 on white's move or zustand 4 on black's.
				boolean z = f.zustand==3 && zug || f.zustand==4 && !zug;
				Stein s = f.stein();
				if(hand==null)
				{
					if(s==null) return;
					// An own Stein can be taken from a Feld with zustand 1 or one where z holds.
					// An opponent's Stein on such a Feld is removed if not echt(), else flipped.
					if(s.weiss()==zug)
					{
						if(f.zustand==1 || z)
						{
							genommen = f;
							hand = s;
							f.stein(null);
						}
					}
					else if(z)
					{
						if(!s.echt()) f.stein(null);
						else s.flip();
					}
				}
				else if(s==null && (z || f==genommen))
				{
					f.stein(hand);
					clearHand();
				}
			}
		}
		public void mouseWheel(int r)
		{
			if(block) return;
			if(hand != null) hand.turn(r);
			else if(!offen)
			{
				// Wheel turns the carried Stein; otherwise wheel down steps back and wheel up
				// steps forward through saved moves.
				if(r==1) back();
				else if(r==-1) forward();
			}
		}};
		sl = new SteinListener()
		{
		private static final long serialVersionUID = 1L;
		public void stein(Stein s, int button)
		{
			// Clicking one of the mover's Steine in the open Satz closes the view and moves that
			// Stein from the Satz into the hand.
			if(button==MouseEvent.BUTTON1 && zug==s.weiss())
			{
				close();
				hand = s;
				(zug?weiss:schwarz).remove(s);
			}
		}};
		CBScreen.addKeyListener(kl);
		CBScreen.addMouseListener(ml);
		Graphics2D g = CBScreen.getGraphics();
		
		new CBThread()
		{
			public void work(double fps)
			{
				// Adds 1/fps seconds to the clock of the side to move, only in play mode with z at
				// 0, and stops once ende is set.
				if(play && zustand.z == 0) if(zug) zeitWeiss += 1. / fps; else zeitSchwarz += 1. / fps;
				if(ende) stop();
			}
		}.start();
		
		while(!ende)
		{
			// DRAW
			try
			{
				if(offen)
				{
					// click makes this run once per open: the game mouse listener is removed so
					// only the Satz handles clicks (close() adds it back), and a carried Stein is
					// returned before the mover's Satz opens.
					if(!click)
					{
						click = true;
						CBScreen.removeMouseListener(ml);
						Satz satz = zug?weiss:schwarz;
						if(hand != null)
						{
							if(hand.echt()) satz.add(hand);
							clearHand();
						}
						satz.open(sl, zug?schwarz:weiss);
					}
				}
				else
				{
					basisfelder[0].check();
					paintBackground(g);
					// basisfelder[0] is repainted on white's move and basisfelder[1] on black's.
					basisfelder[zug?0:1].repaint();
					if(hand != null) hand.paint(g, CBScreen.getMouseX(), CBScreen.getMouseY(), radius);
					if(!printModus) Farbe.paintFlagge(g, zustand.z);
					draw();
				}
				Stein s;
				
				// The first black Stein on basisfelder[0] sets z to 1, or the first white one on
				// basisfelder[1] sets z to 3; flagSet keeps this from happening again in the same
				// game.
				s = basisfelder[0].stein();
				if(!printModus && s != null && !s.weiss() && !flagSet)
				{
					zustand.z = 1;
					flagSet = true;
				}
				s = basisfelder[1].stein();
				if(!printModus && s != null && s.weiss() && !flagSet)
				{
					zustand.z = 3;
					flagSet = true;
				}
				if(shot)
				{
					// Colons in the date text are replaced so it can be used as a file name; a
					// notice then stays for 1.5 s.
					CBScreen.screenShot("Screenshots/" + (new Date().toString().replaceAll(":", "_")));
					shot = false;
					if(!offen) Farbe.satz(g);
					else Farbe.feld(g, 1);
					g.setFont(new Font("", Font.PLAIN, 80));
					g.drawString("Screenshot erstellt", (w - CBText.width("Screenshot erstellt")) / 2, h/2);
					draw();
					Thread.sleep(1500);
				}
				Thread.sleep(25);
			}
			catch(Exception e){}
		}
		CBScreen.removeKeyListener(kl);
		CBScreen.removeMouseListener(ml);
		// Only asks for a name when zugende saved at least one move in play mode.
		if(!save) return;
		CBScreen.defocus();
		boolean nochmal;
		String name;
		do
		{
			nochmal = false;
			// Keeping the loaded package's name overwrites it without asking; any other existing
			// name asks for confirmation.
			name = JOptionPane.showInputDialog(null, "Name des Spiels:", loaded==null?"":loaded);
			if(name != null && !name.equals(loaded))
				for(String paket : CBStream.fileList("Save/Pakete", ".cbp"))
					if(paket.equals(name))
						if(JOptionPane.showConfirmDialog(null, "überschreiben?", "Dieser Name existiert bereits!", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
							nochmal = true;
			// An empty name asks whether to skip saving: Yes sets name to null, No asks again. The
			// loop ends on cancel (null) or an accepted name.
			if(name != null && name.isEmpty())
				if(JOptionPane.showConfirmDialog(null, "Nicht speichern?", "Kein Name eingegeben!", JOptionPane.YES_NO_OPTION) == JOptionPane.NO_OPTION)
					nochmal = true;
				else name = null;
		}
		while(nochmal && name != null);
		if(name != null) wrapp(name);
		CBScreen.focus();
	}
	private static void platziere()
	{
		Stack<Stein> s = new Stack<Stein>();
		// All white Steine are pushed before all black ones, so the last black Stein is on top.
		for(Stein sw : weiss.satz) s.push(sw);
		for(Stein ss : schwarz.satz) s.push(ss);
		basisfelder[0].platziere(s);
	}
	private static void spiegele()
	{
		basisfelder[0].spiegele();
	}
	private static void bg(Graphics g)
	{
		Farbe.basic(g, 1);
		g.fillRect(0, 0, w, h);
	}
	private static void paintBackground(Graphics g)
	{
		bg(g);
		Farbe.satz(g);
		g.fillRect(0, 0, 120, 50);
		g.fillRect(w-120, 0, 120, 50);
		Farbe.basic(g, zug?3:2);
		g.setFont(new Font("", Font.PLAIN, 30));
		g.drawString(count+"", 30, 35);
		Farbe.basic(g, !play && anaZug ? 3 : 2);
		g.drawString(play?"Spiel":"Analyse", w - CBText.width("Analyse") - 5, 35);
		if(play)
		{
			// Spiel.h is needed because the local h holds the hours.
			int s, m, h, y = Spiel.h - 10;
			String ss, sm, sh, sz;
			
			// For example zeitWeiss 3725.6 gives z 3725: s = 5, m = 62 % 60 = 2, h = 1, shown as
			// "1:02:05".
			int z = (int) zeitWeiss;
			s = z % 60;
			m = z / 60 % 60;
			h = z / 60 / 60;
			
			ss = (s < 10?"0":"") + s;
			sm = (m < 10?"0":"") + m;
			sh = h+"";
			
			sz = sh + ":" + sm + ":" + ss;
			
			g.drawString(sz, 10, y);
			
			z = (int) zeitSchwarz;
			s = z % 60;
			m = z / 60 % 60;
			h = z / 60 / 60;
			
			ss = (s < 10?"0":"") + s;
			sm = (m < 10?"0":"") + m;
			sh = h+"";
			
			sz = sh + ":" + sm + ":" + ss;
			
			g.drawString(sz, w - CBText.width(sz) - 10, y);
		}
	}
	static void clearHand()
	{
		hand = null;
		genommen = null;
	}
	/**
	 * Resetting click lets the game loop do the opening work on its next pass.
	 */
	static void open()
	{
		offen = true;
		click = false;
	}
	static void close()
	{
		if(zustand.z == -1) return;
		offen = false;
		(zug?weiss:schwarz).close();
		CBScreen.addMouseListener(ml);
	}
	static void zugende()
	{
		clearHand();
		// zug is toggled first; count only rises when it becomes white's turn in play mode, so
		// ending "3s" leads to count 4 and the save key "4w". In analysis nothing is counted or
		// saved.
		if((zug = !zug) && play)
		{
			count++;
			anaZug = zug;
		}
		if(play)
		{
			CBMemory.save(count + (zug?"w":"s"));
			save = true;
		}
	}
	private static void load(String name)
	{
		CBMemory.load(name);
		// After CBMemory.load has replaced the registered objects, the Feld is positioned again
		// and radius is recomputed from the loaded Feld.radius.
		basisfelder[0].position();
		radius = Feld.radius*5/4;
	}
	static void restore()
	{
		// In analysis the side goes back to anaZug, and the current saved move is reloaded,
		// dropping unsaved changes.
		if(!play) zug = anaZug;
		load(count + (zug?"w":"s"));
	}
	static void back()
	{
		// Stops at "1w". Going from white to black also lowers count: "3w" becomes "2s", while
		// "3s" becomes "3w".
		if(count==1 && zug) return;
		if(!(zug = !zug)) count--;
		anaZug = zug;
		load(count + (zug?"w":"s"));
	}
	static void backLoop()
	{
		back();
		new Thread(() ->
		{
			long t = System.currentTimeMillis();
			// Waits up to 1.5 s; if Left is still held, back() repeats every 500 ms until "1w",
			// ende, or Down clearing block.
			while(CBScreen.isPressed(KeyEvent.VK_LEFT) && System.currentTimeMillis()-t<1500) try{Thread.sleep(100);}catch(Exception e){}
			if(CBScreen.isPressed(KeyEvent.VK_LEFT) && hand == null && !offen)
			{
				block = true;
				while(!(count==1 && zug) && !ende && block)
				{
					back();
					try{Thread.sleep(500);}catch(Exception e){}
				}
				block = false;
			}
		}).start();
	}
	static void forward()
	{
		// Saves run 1w, 1s, 2w, and so on, so the next move needs count*2 + (zug?0:1) saves: at
		// "2w" the next, "2s", is the 4th save, and at "2s" the next, "3w", is the 5th.
		if(CBMemory.saveList().length < count * 2 + (zug?0:1)) return;
		if(zug = !zug) count++;
		anaZug = zug;
		load(count + (zug?"w":"s"));
	}
	static void forwardLoop()
	{
		forward();
		new Thread(() ->
		{
			long t = System.currentTimeMillis();
			while(CBScreen.isPressed(KeyEvent.VK_RIGHT) && System.currentTimeMillis()-t<1500) try{Thread.sleep(100);}catch(Exception e){}
			if(CBScreen.isPressed(KeyEvent.VK_RIGHT) && hand == null && !offen)
			{
				block = true;
				// The save count is read once, since no move is saved while the loop runs.
				int l = CBMemory.saveList().length;
				while(l >= count * 2 + (zug?0:1) && !ende && block)
				{
					forward();
					try{Thread.sleep(500);}catch(Exception e){}
				}
				block = false;
			}
		}).start();
	}
	/**
	 * Opens the white Satz with a listener that records the clicked Stein and button; left click
	 * calls up() and right click calls down(), then the Satz is repainted. Enter finishes, and
	 * Escape also sets knopf to -1 for neuesSpiel.
	 */
	private static void kreise()
	{
		CBKeyListener end = new CBKeyAdapter()
		{
			private static final long serialVersionUID = 1L;
			@Override
			public void keyPressed(int k)
			{
				if(k==KeyEvent.VK_ENTER) ende = true;
				if(k==KeyEvent.VK_ESCAPE)
				{
					ende = true;
					knopf = -1;
				}
			}
		};
		SteinListener l = new SteinListener()
		{
		private static final long serialVersionUID = 1L;
		public void stein(Stein s, int button)
		{
			hand = s;
			knopf = button;
		}};
		CBScreen.addKeyListener(end);
		weiss.open(l, schwarz);
		knopf = 0;
		hand = null;
		ende = false;
		while(!ende)
		{
			if(knopf > 0 && hand != null)
			{
				if(knopf==MouseEvent.BUTTON1) hand.up();
				else if(knopf==MouseEvent.BUTTON3) hand.down();
				knopf = 0;
				hand = null;
				weiss.paint(CBScreen.getGraphics(), schwarz.satz);
			}
			try
			{
				Thread.sleep(25);
			}
			catch(Exception e)
			{}
		}
		weiss.close();
		CBScreen.removeKeyListener(end);
	}
	private static void wrapp(String name)
	{
		// Every save file is copied into a folder named after the game, which CBWrapper then
		// packs.
		new File("Save/Pakete/" + name).mkdirs();
		for(String zug : CBMemory.saveList()) CBStream.copyFile("Save/" + zug + ".cbs", "Save/Pakete/" + name);
		CBWrapper.wrapp("Save/Pakete", name, true);
	}
	private static void dewrapp(String name)
	{
		// Unpacks the package, replaces the .cbs files in Save with its own, then deletes the
		// unpacked files and the folder.
		CBWrapper.dewrapp("Save/Pakete", name, false);
		for(String zug : CBStream.fileList("Save", ".cbs")) (new File("Save/" + zug + ".cbs")).delete();
		for(String zug : CBStream.fileList("Save/Pakete/" + name, ".cbs")) CBStream.copyFile("Save/Pakete/" + name + "/" + zug + ".cbs", "Save");
		
		File f = new File("Save/Pakete/" + name);
		for(File d : f.listFiles()) d.delete();
		
		f.delete();
	}
	@SuppressWarnings("javadoc")
	private static void registriere()
	{
		// Each static object is registered under a name with a setter, so CBMemory.load can
		// replace the references themselves.
		CBMemory.setRoot("Save");
		CBMemory.registry("Basisfelder", basisfelder, bf -> {basisfelder = bf;});
		CBMemory.registry("Weisser Satz", weiss, w -> {weiss = w;});
		CBMemory.registry("Schwarzer Satz", schwarz, s -> {schwarz = s;});
		CBMemory.registry("Radius", radius, r -> {radius = r;});
		CBMemory.registry("Zustand", zustand, z -> {zustand = z;});
	}
}
