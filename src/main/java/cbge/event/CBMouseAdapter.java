package cbge.event;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * All methods do nothing, so a subclass overrides only the one it uses.
 */
public abstract class CBMouseAdapter implements CBMouseListener
{
private static final long serialVersionUID = 1L;

public void mousePressed(MouseEvent e)
{
}

public void mousePressed(int x, int y)
{
}

public void mouseReleased(MouseEvent e)
{
}

public void mouseReleased(int x, int y)
{
}

public void mouseWheel(int r)
{
}

public void mouseWheel(MouseWheelEvent e)
{
}

}
