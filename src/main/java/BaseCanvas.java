/*
 * An LCDUI Canvas whose paint method draws nothing at all.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class BaseCanvas extends Canvas {
    protected void paint(Graphics g) {
    }
}
