/*
 * Selects drawing colours for board elements from two palettes, chosen by the static oldStyle
 * switch, and paints three flags. Each palette method maps a small index to a colour, stores it in
 * the shared static c and sets it on the Graphics. An index outside a method's cases therefore
 * leaves the colour chosen by the previous call of any of these methods. paintFlagge draws with
 * flagge's indices and restores the caller's transform when done.
 */
import cbge.CBScreen;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

public class Farbe {

	/**
	 * Read on every call, so changing it switches the palette for the next paint.
	 */
	public static boolean oldStyle = false;
	/**
	 * Starts white, so an unmatched index before any valid call paints white.
	 */
	private static Color c = Color.white;
	
	public Farbe() {
		
	}
	
	/**
	 * Only indices 1 to 3 change the colour here.
	 */
	public static void basic(Graphics g, int farbe) {
		if(oldStyle) {
			switch(farbe) {
			case 1:c = new Color(00, 100, 00);break;
			case 2:c = new Color(00,   0,   0);break;
			case 3:c = new Color(255, 255, 255);
			default:;
			}
		}
		else {
			switch(farbe) {
				case 1:c = new Color(200, 188, 133);break;
				case 2:c = new Color( 30,  24,  22);break;
				case 3:c = new Color(234, 250, 255);
				default:;
			}
		}
		g.setColor(c);
	}
	
	/**
	 * paintFlagge uses 1 for a frame 3 pixels wider on each side than the flag, 2, 4 and 6 for the
	 * three backgrounds, and 3, 5 and 7 for their markings.
	 */
	public static void flagge(Graphics g, int farbe) {

		if(oldStyle) {
			switch(farbe) {
				case 1:c = new Color(  0, 100,   0);break;
				case 2:c = new Color(139,   0, 139);break;
				case 3:c = new Color(  0,   0,   0);break;
				case 4:c = new Color(255, 255,   0);break;
				case 5:c = new Color(202, 155,  35);break;
				case 6:c = new Color(127, 255, 212);break;
				case 7:c = new Color(255, 255, 255);
				default:;
			}
		}
		else {
			switch(farbe) {
				case 1:c = new Color(200, 188, 133);break;
				case 2:c = new Color( 67,  54,  50);break;
				case 3:c = new Color( 30,  24,  22);break;
				case 4:c = new Color(255, 240, 170);break;
				case 5:c = new Color(153, 148,  88);break;
				case 6:c = new Color(188, 201, 205);break;
				case 7:c = new Color(234, 250, 255);
				default:;
			}
			
		}
		g.setColor(c);
	}
	
	/**
	 * Takes the absolute value, so -3 and 3 give the same colour. Feld passes its zustand 1 to 4
	 * as the fill and 5 for borders and numbers.
	 */
	public static void feld(Graphics g, int farbe) {
				
		if(oldStyle) {
			switch(Math.abs(farbe)) {
				case 1:c = new Color(255, 255,   0);break;
				case 2:c = new Color(202, 155,  35);break;
				case 3:c = new Color(127, 255, 212);break;
				case 4:c = new Color(139,   0, 139);break;
				case 5:c = new Color(  0,   0,   0);
				default:;
			}
		}
		else {
			switch(Math.abs(farbe)) {
				case 1:c = new Color(255, 240, 170);break;
				case 2:c = new Color(153, 148,  88);break;
				case 3:c = new Color(188, 201, 205);break;
				case 4:c = new Color( 67,  54,  50);break;
				case 5:c = new Color( 30,  24,  22);
				default:;
			}			
		}
		g.setColor(c);
	}

	/**
	 * Sets the colour directly without updating c, so a later unmatched index in the other methods
	 * falls back to the colour they chose last, not to this one.
	 */
	public static void satz(Graphics g) {
		if(oldStyle) {
			g.setColor(new Color(139, 90, 34));
		}
		else {
			g.setColor(new Color(178, 156, 67));
		}
	}
	
	/**
	 * Nine colours. Feld.paint uses index 7 to outline base fields.
	 */
	public static void stein(Graphics g, int farbe) {
		if(oldStyle) {
			switch(farbe) {
				case 1:c = new Color(  0,   0, 205);break;
				case 2:c = new Color( 34, 139,  34);break;
				case 3:c = new Color(255,   0,   0);break;
				case 4:c = new Color(255, 255, 255);break;
				case 5:c = new Color(  0,   0,   0);break;
				case 6:c = new Color(128, 128, 128);break;
				case 7:c = new Color(255,   0, 255);break;
				case 8:c = new Color(150, 212,  26);break;
				case 9:c = new Color( 64,  32,   0);break;
				default:;
			}
		}
		else {
			switch(farbe) {
				case 1:c = new Color( 30,  30, 180);break;
				case 2:c = new Color( 30, 180,  30);break;
				case 3:c = new Color(180,  30,  30);break;
				case 4:c = new Color(234, 250, 255);break;
				case 5:c = new Color( 30,  24,  22);break;
				case 6:c = new Color(178, 156,  67);break;
				case 7:c = new Color( 99,   0, 175);break;
				case 8:c = new Color(156, 255,  80);break;
				case 9:c = new Color( 64,  32,   0);break;
				default:;
			}
		}
		g.setColor(c);
	}

	/**
	 * The fixed coordinates already place flag 1, 2 and 3 side by side at x 50, 300 and 550. The
	 * translation spreads them with the screen size, and any other z draws nothing.
	 */
	public static void paintFlagge(Graphics2D g, int z) {
		int w = CBScreen.getWidth();
		int h = CBScreen.getHeight();
		AffineTransform t = g.getTransform();
		if(z == 1) {
			// The extra width w - 600 is split into four equal gaps. For a 1000 by 800 screen this
			// moves the flag by 50 and 100, so it spans x 100 to 300 and y 200 to 600, which is
			// centred vertically.
			g.translate((w - 600) / 4 - 50, (h - 400) / 2 - 100);
			Farbe.flagge(g, 1);
			g.fillRect(47, 97, 206, 406);
			
			Farbe.flagge(g, 2);
			g.fillRect(50, 100, 200, 400);
			 	
			Farbe.flagge(g, 3);
			g.fillRect(150, 100, 10, 400);
			g.fillRect(170, 100, 10, 400);
			g.fillRect(190, 100, 10, 400);
			g.fillRect(210, 100, 10, 400);
			g.fillRect(230, 100, 10, 400);
			g.fillPolygon(new int[] {50, 150, 150, 50}, new int[] {138, 238, 252, 152}, 4);
			g.fillPolygon(new int[] {50, 150, 150, 50}, new int[] {166, 266, 280, 180}, 4);
			g.fillPolygon(new int[] {50, 150, 150, 50}, new int[] {194, 294, 308, 208}, 4);
			g.fillPolygon(new int[] {50, 150, 150, 50}, new int[] {222, 322, 500, 500}, 4);
		}
		else if(z == 2) {
			// For the same 1000 pixel screen this flag moves by 100 and spans x 400 to 600,
			// leaving 100 pixel gaps on both sides.
			g.translate((w - 600) / 2 - 100, (h - 400) / 2 - 100);
			Farbe.flagge(g, 1);
			g.fillRect(297, 97, 206, 406);
			
			Farbe.flagge(g, 4);
			g.fillRect(300, 100, 200, 400);
			 	
			// Each pair of bars is mirrored about y 300 and centred on x 400, narrowing away from
			// the middle bar.
			Farbe.flagge(g, 5);
			g.fillRect(320, 285, 160, 30);
			g.fillRect(351, 236, 98, 19);
			g.fillRect(351, 345, 98, 19);
			g.fillRect(369, 206, 62, 11);
			g.fillRect(369, 383, 62, 11);
			g.fillRect(381, 188, 38, 7);
			g.fillRect(381, 405, 38, 7);
			g.fillRect(388, 177, 24, 4);
			g.fillRect(388, 419, 24, 4);
			g.fillRect(393, 170, 14, 3);
			g.fillRect(393, 427, 14, 3);
			g.fillRect(396, 165, 8, 2);
			g.fillRect(396, 433, 8, 2);
			g.fillRect(397, 162, 6, 1);
			g.fillRect(397, 437, 6, 1);
		}
		else if(z == 3) {
			// With width 1000 this flag moves by 150 and ends at x 900, leaving a 100 pixel right
			// margin.
			g.translate((w - 600) * 3 / 4 - 150, (h - 400) / 2 - 100);
			Farbe.flagge(g, 1);
			g.fillRect(547, 97, 206, 406);
			
			Farbe.flagge(g, 6);
			g.fillRect(550, 100, 200, 400);
			 	
			Farbe.flagge(g, 7);
			g.fillRect(550, 100, 200, 52);
			g.fillRect(550, 161, 200, 6);
			g.fillPolygon(new int[] {550, 655, 550}, new int[] {395, 500, 500}, 3);
			g.fillPolygon(new int[] {750, 645, 750}, new int[] {395, 500, 500}, 3);
			g.fillPolygon(new int[] {550, 650, 750, 750, 650, 550}, new int[] {382, 482, 382, 374, 474, 374}, 6);
			g.fillPolygon(new int[] {650, 700, 650, 600}, new int[] {200, 300, 400, 300}, 4);
			
			// The background colour is painted back over the diamond centred at (650, 300) as four
			// thin spikes meeting near (639, 307).
			Farbe.flagge(g, 6);
			g.fillPolygon(new int[] {600, 639, 639}, new int[] {300, 305, 309}, 3);
			g.fillPolygon(new int[] {700, 639, 639}, new int[] {300, 305, 309}, 3);
			g.fillPolygon(new int[] {650, 637, 641}, new int[] {200, 307, 307}, 3);
			g.fillPolygon(new int[] {650, 637, 641}, new int[] {400, 307, 307}, 3);
		}
		// Restores the transform saved before translating, so later drawing on g is unaffected.
		g.setTransform(t);
		
	}
	
}
