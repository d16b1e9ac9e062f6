package cbge;

import cbge.event.CBKeyListener;
import cbge.event.CBMouseListener;

import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.image.BufferStrategy;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashSet;

import javax.imageio.ImageIO;

/**
 * All state is static, so there is one screen per process. The frame, buffer strategy and listener
 * sets are null until build() has run.
 */
public class CBScreen
{
private static int width, height;
private static Frame f;
private static Graphics2D screen;
private static BufferStrategy bs;
private static BufferedImage bi;
private static HashSet<CBMouseListener> ml;
private static HashSet<CBKeyListener> kl;
private static boolean[] isPressed;
private static boolean isBuilt = false, fullscreen;
/**
 * The index is the mouse button number minus one: 0 to 2 for buttons 1 to 3.
 */
private static boolean[] mousePressed = new boolean[3];
private static int mx, my;

public static Frame getObserver()
{
return f;
}

public static void build()
{
build(false, new Dimension(800, 600));
}

public static void build(int width, int height)
{
build(false, new Dimension(width, height));
}

public static void buildFull()
{
build(true, Toolkit.getDefaultToolkit().getScreenSize());
}

/**
 * Initialisiert {@code CBGE} und die Grafikausgabe.
 * @param fullscreen ob der Bildschirm im Vollbildmodus ge\u00f6ffnet werden soll
 * @param size die Gr\u00f6\u00dfe des Bildschirms in Pixeln
 * @see CBThread
 */
private static void build(boolean fullscreen, Dimension size)
{
CBScreen.fullscreen=fullscreen;

if (isBuilt)
	CBError.error("cbge.CBScreen.build(int, int): Screen ist schon ge\ufffdffnet");

width = size.width;
height = size.height;
// All drawing goes to this off-screen image; draw() copies it to the buffer strategy.
bi = new BufferedImage(width, height, BufferedImage.TYPE_INT_BGR);
screen = bi.createGraphics();
// Key codes of 256 or more are ignored by the key handlers below.
isPressed = new boolean[256];
GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
GraphicsDevice gd = ge.getDefaultScreenDevice();
f = new Frame(gd.getDefaultConfiguration())
	{
	// Draws the image without clearing first, so a repaint does not flash the background.
	public void update(Graphics g)
	{
	g.drawImage(bi, 0, 0, this);
	}
	};

f.addKeyListener(new KeyAdapter()
{
public void keyPressed(KeyEvent e)
{
int k = e.getKeyCode();

if (k >= isPressed.length)
	return;

// Auto-repeat sends further keyPressed events while a key is held. The flag passes only the first
// one of each hold to the listeners.
if (isPressed[k] == false)
	{
	isPressed[k] = true;

	for (CBKeyListener l:kl)
		{
		l.keyPressed(e);
		l.keyPressed(k);
		}
		return;
	}

}

public void keyReleased(KeyEvent e)
{
int k = e.getKeyCode();

if (k >= isPressed.length)
	return;

if (isPressed[k] == true)
	{
	isPressed[k] = false;

	for (CBKeyListener l:kl)
		{
		l.keyReleased(e);
		l.keyReleased(k);
		}
		return;
	}

}

});
f.addMouseListener(new MouseAdapter()
{
public void mousePressed(MouseEvent e)
{
int b = e.getButton() - 1;

// Buttons past the third, and events with no button, are not passed on.
if (b < 0 || b >= mousePressed.length || mousePressed[b])
	return;

mousePressed[b] = true;
int x = e.getX();
int y = e.getY();

for (CBMouseListener l:ml)
	{
	l.mousePressed(e);
	l.mousePressed(x, y);
	}
}

public void mouseReleased(MouseEvent e)
{
int b = e.getButton() - 1;

if (b < 0 || b >= mousePressed.length || !mousePressed[b])
	return;

mousePressed[b] = false;
int x = e.getX();
int y = e.getY();

for (CBMouseListener l:ml)
	{
	l.mouseReleased(e);
	l.mouseReleased(x, y);
	}
}

});
// Motion only updates the stored position; no listener is notified.
f.addMouseMotionListener(new MouseMotionListener()
{
public void mouseMoved(MouseEvent e)
{
mx = e.getX();
my = e.getY();
}

public void mouseDragged(MouseEvent e)
{
mx = e.getX();
my = e.getY();
}

});
f.addMouseWheelListener(new MouseWheelListener()
{
public void mouseWheelMoved(MouseWheelEvent e)
{
for (CBMouseListener l:ml)
	{
	l.mouseWheel(e.getWheelRotation());
	l.mouseWheel(e);
	}
}

});

// These must be set before the frame becomes displayable, which happens through
// setFullScreenWindow or addNotify below.
f.setUndecorated(true);
f.setIgnoreRepaint(true);
f.setResizable(false);

if (fullscreen)
	{
	// Fullscreen mode
	gd.setFullScreenWindow(f);

	try
	{
	// Requests 32-bit colour and leaves the refresh rate to the device.
	gd.setDisplayMode(new DisplayMode(width, height, 32, DisplayMode.REFRESH_RATE_UNKNOWN));
	}
	catch (Exception e)
	{
	CBError.error("cbge.CBScreen.build(): Vollbild kann nicht ge\ufffdffnet werden",e);
	}

	}
	else
	{
	// Window mode
	f.setSize(width, height);
	f.setLocationRelativeTo(null);
	// Makes the frame displayable, so createBufferStrategy can succeed before the frame is shown.
	f.addNotify();
	}

f.createBufferStrategy(2);
bs = f.getBufferStrategy();
// The listener sets exist only from here on. Adding or removing a listener before build() fails
// with a NullPointerException.
ml = new HashSet<CBMouseListener>();
kl = new HashSet<CBKeyListener>();
f.setVisible(true);
isBuilt = true;
}

/**
 * Beendet {@code CBGE} und die Grafikausgabe.
 * @see CBThread
 */
public static void destroy()
{
if (!isBuilt)
	CBError.error("cbge.CBScreen.destroy(): Screen ist noch nicht ge\ufffdffnet");

if (f != null)
	f.dispose();
	f = null;
isBuilt = false;
}

/**
 * Ueberdeckt den Mauszeiger mit einem unsichtbaren Cursor.
 */
public static void surpressCursor()
{
if (!isBuilt())
	CBError.error("cbge.CBScreen.surpressCursor(): Der Bildschirm muss ge\ufffdffnet sein, bevor der Cursor unterdr\ufffdckt werden kann");
	f.setCursor(Toolkit.getDefaultToolkit().createCustomCursor(new BufferedImage(1, 1, BufferedImage.TYPE_4BYTE_ABGR), new Point(0, 0), "NOCURSOR"));
}

/**
 * Stellt eine Graphics-Instanz zur Verf\u00fcgung, um den Bildschirm damit zu bearbeiten.
 * N\u00e4here Informationen \u00fcber die M\u00f6glichkeiten der Bildschirmbearbeitung sind beim
 * Graphics-Manual zu finden.
 * <br><br>Das Bearbeitete wird erst mit {@link #draw()} auf den Bildschirm gebracht.
 * @see java.awt.Graphics
 */
public static Graphics2D getGraphics()
{
return screen;
}

/**
 * Mit Aufruf dieser Methode wird das nach der Methode {@link #getGraphics()} erzeugte Bildschirmbild
 * auf den Bildschirm gezeichnet.
 */
public static void draw()
{
Graphics g = bs.getDrawGraphics();
g.drawImage(bi, 0, 0, f);

// A lost frame is skipped. The next draw() copies the whole image again.
if(!bs.contentsLost())
	bs.show();
	g.dispose();
}

/**
 * Verr\u00e4t dem Fenster, dass es 'nicht im Vordergrund' ist. Diese Methode ist n\u00fctzlich,
 * da sich Minimieren unter diversen Betriebssystemen anders verh\u00e4lt. Dementsprechend sollte
 * diese Methode und {@link CBScreen#focus()}  Minimieren simulieren.
 * @see CBScreen#focus()
 */
public static void defocus()
{
f.setExtendedState(Frame.ICONIFIED);
// Clears all pressed flags so no button or key stays marked as held after the frame is hidden. The
// next press then notifies the listeners again.
mousePressed = new boolean[3];

for (int k = 0; k < isPressed.length; k++)
	isPressed[k] = false;

}

/**
 * Verr\u00e4t dem Fenster, dass es 'im Vordergrund' ist. Diese Methode ist n\u00fctzlich,
 * da sich Minimieren unter diversen Betriebssystemen anders verh\u00e4lt. Dementsprechend sollte
 * diese Methode und {@link CBScreen#defocus()} das Wiederherstellen aus dem Hintergrund simulieren.
 * @see CBScreen#defocus()
 */
public static void focus()
{
f.setVisible(true);

if(fullscreen)
	f.setExtendedState(Frame.MAXIMIZED_BOTH);
	else
	f.toFront();
	
f.setState(Frame.NORMAL);
f.requestFocus();
mousePressed = new boolean[3];

for (int k = 0; k < isPressed.length; k++)
	isPressed[k] = false;

}

public static int getWidth()
{
return width;
}

public static int getHeight()
{
return height;
}

/**
 * k must be from 0 to 255.
 */
public static boolean isPressed(int k)
{
return isPressed[k];
}

public static void addKeyListener(CBKeyListener l)
{
kl.add(l);
}

public static void removeKeyListener(CBKeyListener l)
{
kl.remove(l);
}

public static void addMouseListener(CBMouseListener l)
{
ml.add(l);
}

public static void removeMouseListener(CBMouseListener l)
{
ml.remove(l);
}

public static int getMouseX()
{
return mx;
}

public static int getMouseY()
{
return my;
}

public static boolean isMousePressed()
{
if (mousePressed[0] || mousePressed[1] || mousePressed[2])
	return true;
	return false;
}

/**
 * b is 1-based: 1 to 3.
 */
public static boolean isMousePressed(int b)
{
return mousePressed[b - 1];
}

public static boolean isBuilt()
{
return isBuilt;
}

public static void screenShot(String path)
{
// ".png" is appended to path. An existing file is overwritten.
try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(path + ".png")))
{
ImageIO.write(bi, "PNG", out);
}
catch (IOException e)
{
CBError.error("cbge.CBScreen.screenShot(String): IOException",e);
}

}

}
