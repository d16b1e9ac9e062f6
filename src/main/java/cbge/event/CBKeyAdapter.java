package cbge.event;

import java.awt.event.KeyEvent;

/**
 * All methods do nothing, so a subclass overrides only the one it uses.
 */
public abstract class CBKeyAdapter implements CBKeyListener
{
private static final long serialVersionUID = 1L;

public void keyPressed(KeyEvent e)
{
}

public void keyPressed(int k)
{
}

public void keyReleased(KeyEvent e)
{
}

public void keyReleased(int k)
{
}

}
