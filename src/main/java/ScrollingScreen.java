/*
 * A base screen that draws a backdrop image, a tiled background and an optional centred banner.
 * step scrolls the background one pixel left at a fixed interval and jumps back to the start
 * before the view would run past the layer's right edge. initialize must run before step, because
 * it sets the vertical offset that every reset reuses.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

/**
 * Base screen with scrolling background and a banner image at the top.
 */
public class ScrollingScreen extends TimedScreen {
    private ImageSprite banner;
    /**
     * Number of step calls per one-pixel scroll, after the first move.
     */
    private int scrollInterval = 4;
    private TiledLayer background = Assets.getTileLayer();
    private int scrollTick = 0;
    private int scrollOffset = 0;
    /**
     * Top of the space left for subclass content. initialize raises it to 6 plus the banner height
     * when the banner image exists.
     */
    protected int contentTop = 6;

    public ScrollingScreen(GameCanvas owner) {
        super(owner);
    }

    public void paint(Graphics g) {
        // Draw order: the base screen, the backdrop at y 16, the tiled layer, and then the banner
        // on top.
        super.paint(g);
        Image menu = Assets.getImage(13);
        if (menu != null) {
            g.drawImage(menu, 0, 16, 0);
        }
        this.background.paint(g);
        if (this.banner != null) {
            this.banner.paint(g);
        }
    }

    protected void step() {
        // The counter is checked before it is incremented, so the first move happens on the fifth
        // call, and every fourth call after that.
        if (this.scrollTick >= this.scrollInterval) {
            this.background.move(-1, 0);
            this.scrollTick = 0;
            int absX = Math.abs(this.background.getX());
            // For example, with a layer 480 wide and a screen 240 wide, reaching x -241 snaps the
            // layer back to x 0.
            if (absX + this.width > this.background.getWidth()) {
                this.background.setPosition(0, -this.scrollOffset);
            }
        }
        this.scrollTick++;
    }

    protected void initialize() {
        Image img = Assets.getImage(44);
        if (img != null) {
            int left = (this.width - img.getWidth()) / 2;
            this.banner = new ImageSprite(left, 3, img);
            this.contentTop = 6 + this.banner.getHeight();
        }
        // Aligns the bottom of the layer with the bottom of the screen. For example, a layer 320
        // high on a 208-high screen sits at y -112.
        this.scrollOffset = this.background.getHeight() - this.height;
        this.background.setPosition(0, -this.scrollOffset);
    }
}
