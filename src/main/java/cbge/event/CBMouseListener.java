package cbge.event;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.Serializable;

/**
 * Receives the buttons and the wheel of {@link cbge.CBScreen}: each once as the event and once as
 * its position or wheel rotation.
 */
public interface CBMouseListener extends Serializable
{

public void mousePressed(MouseEvent e);

public void mousePressed(int x, int y);

public void mouseReleased(MouseEvent e);

public void mouseReleased(int x, int y);

public void mouseWheel(int r);

public void mouseWheel(MouseWheelEvent e);

}
