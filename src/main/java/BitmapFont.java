/*
 * Draws text from a fixed-width sprite sheet in which each character's frame is its index in the
 * charset string. drawWrapped measures words against maxWidth and inserts '~' break markers, then
 * splits on those markers and hands each line to drawAligned. drawAligned optionally trims break
 * markers and spaces from both ends, then shifts the start left for centre or right alignment.
 * drawLine places the glyphs one by one on the single shared Sprite, resetting its transform on
 * every call so each call chooses horizontal or rotated output afresh.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Draws text glyph by glyph from a fixed-width sprite sheet, horizontally or rotated.
 */
public final class BitmapFont {
    private int charWidth;
    private int charHeight;
    /**
     * One Sprite serves every glyph; each character is drawn by changing its frame and position
     * and painting it again.
     */
    private Sprite glyphs;
    private String charset;
    /**
     * Fixed at 1 by the constructor; drawLine adds it so that the bottom pixel row of each glyph
     * lands exactly on the y it is given.
     */
    private int leading;
    /**
     * Only stored and returned by getLineHeight; drawWrapped steps between lines by charHeight
     * instead.
     */
    private int lineHeight;

    /**
     * The fifth argument is ignored, and leading is always 1 whatever is passed.
     */
    public BitmapFont(Image image, int charWidth, int charHeight, String charset, int unused, int lineHeight) {
        this.glyphs = new Sprite(image, charWidth, charHeight);
        // The reference pixel is the bottom-left pixel of a glyph cell.
        this.glyphs.defineReferencePixel(0, charHeight - 1);
        this.charWidth = charWidth;
        this.charHeight = charHeight;
        this.leading = 1;
        this.lineHeight = lineHeight;
        this.charset = charset;
    }

    /**
     * Draws horizontally with no alignment shift, so x is the left edge of the first glyph.
     */
    public final void draw(Graphics g, String text, int x, int y) { 
        this.drawLine(g, text, x, y, 0, 0); 
    }

    /**
     * Align 1 centres the text on x, align 2 ends it at x, and any other value starts it at x. Any
     * orientation other than 0 is drawn rotated.
     */
    public final void drawAligned(Graphics g, String text, int x, int y, int align, boolean trim, int orientation) {
        // Empty or blank text, such as the segment between two line breaks, has nothing to trim.
        if (trim && text.trim().length() > 0) {
            char first = text.charAt(0);
            char last = text.charAt(text.length() - 1);
            if (first == '\r' || first == '~' || first == ' ' || last == '\r' || last == '~' || last == ' ') {
                int start = 0;
                // Skips leading break markers and spaces. For example, " ~ab " gives start 2 and
                // "ab ", and the loop below then cuts it to "ab".
                for (; first == '\r' || first == '~' || first == ' '; first = text.charAt(start)) {
                    ++start;
                }

                StringBuffer trimmed = new StringBuffer(text.substring(start));
                int end = trimmed.length() - 1;
                for (last = trimmed.charAt(end); last == '\r' || last == '~' || last == ' '; last = trimmed.charAt(end)) {
                    --end;
                }

                trimmed.delete(end + 1, trimmed.length());
                text = trimmed.toString();
            }
        }

        int length = text.length();
        int offset = 0;
        if (align == 1) {
            // Integer division, so odd widths round down. For example, 5 characters at width 6
            // give an offset of 15, and the text spans x-15 to x+15.
            offset = length * this.charWidth / 2;
        } else if (align == 2) {
            offset = length * this.charWidth;
        }

        this.drawLine(g, text, x, y, offset, orientation);
    }

    /**
     * Two passes: the first rebuilds the text with '~' wherever a line must end, and the second
     * draws each marked segment aligned and trimmed.
     */
    public final void drawWrapped(Graphics g, String text, int x, int y, int align, int maxWidth, int orientation) {
        StringBuffer wrapped = new StringBuffer();
        int length = text.length();
        StringBuffer line = new StringBuffer();
        StringBuffer word = new StringBuffer();

        // '~' and '\r' mark line breaks
        for (int i = 0; i < length; ++i) {
            char ch = text.charAt(i);
            if (ch == ' ') {
                // The line's trailing space counts toward its width. For example, with charWidth 6
                // and maxWidth 30, "ab cd ef" builds "ab cd " (12+18=30 fits), then "ef" fails
                // (12+36=48), giving "ab cd ~ef".
                if (this.measureWidth(word.toString()) + this.measureWidth(line.toString()) <= maxWidth) {
                    line.append(word).append(ch);
                    word.delete(0, word.length());
                } else {
                    // The word that did not fit starts the next line whole; a word wider than
                    // maxWidth is never split.
                    wrapped.append(line).append('~');
                    line.delete(0, line.length());
                    line.append(word).append(ch);
                    word.delete(0, word.length());
                }
            } else if (ch == '\r' || ch == '~') {
                // An explicit break ends the line at once, keeping the pending word on it.
                line.append(word).append('~');
                wrapped.append(line);
                line.delete(0, line.length());
                word.delete(0, word.length());
            } else {
                word.append(ch);
            }
        }

        // Flushes the last word, which has no space after it, using the same fit test.
        if (this.measureWidth(word.toString()) + this.measureWidth(line.toString()) <= maxWidth) {
            wrapped.append(line).append(word);
        } else {
            wrapped.append(line).append('~').append(word);
        }

        String result = wrapped.toString();
        int lineY = y;
        int lineX = x;
        int start = 0;
        int i = 0;
        int total = result.length();

        for (; i < total; ++i) {
            char ch = result.charAt(i);
            if (ch == '\r' || ch == '~') {
                this.drawAligned(g, result.substring(start, i), lineX, lineY, align, true, orientation);
                start = i + 1;
                // Horizontal lines stack downward by charHeight, while rotated lines step left by
                // charHeight.
                if (orientation == 0) {
                    lineY += this.charHeight;
                } else {
                    lineX -= this.charHeight;
                }
            }
        }

        // Draws the text after the last marker, which is empty if the text ends with a marker.
        this.drawAligned(g, result.substring(start, i), lineX, lineY, align, true, orientation);
    }

    private int measureWidth(String text) {
        // Every glyph is the same width, so width is the character count times charWidth.
        return text.length() * this.charWidth;
    }

    public final int getLineHeight() {
        return this.lineHeight;
    }

    public final int getCharWidth() {
        return this.charWidth;
    }

    public final int getLeading() {
        return this.leading;
    }

    public final int getCharHeight() {
        return this.charHeight;
    }

    private void drawLine(Graphics g, String text, int x, int y, int offset, int orientation) {
        // 5 is Sprite.TRANS_ROT90, used for any nonzero orientation.
        int transform = orientation == 0 ? 0 : 5;
        this.glyphs.setTransform(transform);
        int glyphX = x - offset;
        // The top row is y - charHeight + 1, so the glyph's bottom row sits on y.
        int glyphY = y - this.charHeight + this.leading;
        if (orientation == 1) {
            // Rotated text runs down the screen, so the alignment offset applies to y, and the
            // rotated glyph column ends at x.
            glyphY = y - offset;
            glyphX = x - this.charHeight + this.leading;
        }

        int length = text.length();

        for (int i = 0; i < length; ++i) {
            char ch;
            // Spaces are not drawn but still advance the position by one cell.
            if ((ch = text.charAt(i)) != ' ') {
                // A character missing from the charset gives frame -1, which Sprite.setFrame
                // rejects with an IndexOutOfBoundsException.
                this.glyphs.setFrame(this.charset.indexOf(ch));
                this.glyphs.setPosition(glyphX, glyphY);
                this.glyphs.paint(g);
            }

            if (orientation == 0) {
                glyphX += this.charWidth;
            } else {
                glyphY += this.charWidth;
            }
        }
    }
}
