/*
 * A Rectangle sized to its image. It draws the image at its top-left corner, shifted by the view
 * offset, and draws nothing while hidden.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ImageSprite extends Rectangle {

    private Image image;

    public ImageSprite(int x, int y, Image image) {
        super(x, y, image.getWidth(), image.getHeight());
        this.image = image;
    }

    public final void paintAt(Graphics g, int offsetX, int offsetY) {
        if (!visible) {
            return;
        }
        if (image != null) {
            g.drawImage(image, left - offsetX, top - offsetY, 0);
        }
    }
}
