/*
 * Holds one line of text and a bitmap font. The constructor sizes the rectangle as text length
 * times character width by character height, and paint draws the text at a baseline.
 */
import javax.microedition.lcdui.Graphics;

public final class TextLabel2 extends Rectangle
{
    private String text;
    private BitmapFont font;
    private int baseY;
    
    public TextLabel2() {
    }
    
    public TextLabel2(int info, int top, String text, BitmapFont font) {
        this.left = 0;
        this.top = top;
        this.text = text;
        this.font = font;
        
        // Without a font or text, size and baseline keep their defaults.
        if (font != null && text != null) {
            this.width = this.text.length() * font.getCharWidth();
            this.height = font.getCharHeight();
            this.baseY = this.top + font.getCharHeight() - font.getLeading();
        }
    }

    public final void paint(Graphics g) {
        font.draw(g, this.text, this.left, this.baseY);
    }
    
}
