package cbge.graphics;

import cbge.CBScreen;

public class CBText
{

/**
 * The width in pixels of the text in the font currently set on {@link CBScreen#getGraphics()}.
 */
public static int width(String text)
{
return CBScreen.getGraphics().getFontMetrics().stringWidth(text);
}

}
