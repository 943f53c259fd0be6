/*
 * Holds a position, a size and visible/active flags for drawable elements. paint delegates to
 * paintAt with a zero offset, and paintAt does nothing here, so a subclass draws itself by
 * overriding paintAt.
 */
import javax.microedition.lcdui.Graphics;

public class Rectangle {
    protected int left;
    protected int top;
    protected int width;
    protected int height;
    /**
     * Read through isVisible; nothing here changes it.
     */
    protected boolean visible = true;
    protected boolean active = true;

    public Rectangle(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public Rectangle() {
    }

    public void paint(Graphics g) {
        this.paintAt(g, 0, 0);
    }

    /**
     * Empty, so a plain Rectangle draws nothing.
     */
    public void paintAt(Graphics g, int xTo, int yTo) {
    }

    public final int getHeight() {
        return this.height;
    }

    public final void setLeft(int left) {
        this.left = left;
    }

    public final int getWidth() {
        return this.width;
    }

    public final boolean isVisible() {
        return this.visible;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final int getBottom() {
        // For example, top 10 and height 18 give 28.
        return this.top + this.height;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }
}
