package cbge.event;

import java.awt.event.KeyEvent;
import java.io.Serializable;

/**
 * Receives the keys of {@link cbge.CBScreen}: each press and release once as the event and once as
 * its key code.
 */
public interface CBKeyListener extends Serializable
{

public void keyPressed(KeyEvent e);

public void keyPressed(int k);

public void keyReleased(KeyEvent e);

public void keyReleased(int k);

}
