/*
 * The base for world objects placed by their centre and half extents, with an optional Sprite kept
 * aligned to those coordinates. setCenter and createSprite both set the sprite's top-left corner
 * to the centre minus the half size. containsPoint tests against the box of twice the half size
 * around the centre.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Base class for world objects placed by their centre and half size, optionally drawn with a sprite.
 */
public class SpriteActor {
    protected Sprite sprite;
    protected GameWorld world;
    /**
     * posX and posY are the centre, not a corner.
     */
    protected int posX;
    protected int posY;
    protected int state;
    protected int previousState;
    /**
     * Defaults to true for every actor.
     */
    public boolean solid = true;
    protected int halfWidth;
    protected int halfHeight;

    public SpriteActor(int x, int y, int hw, int hh) {
        this.posX = x;
        this.posY = y;
        this.halfWidth = hw;
        this.halfHeight = hh;
    }

    public void update() {
    }

    public void setCenter(int x, int y) {
        this.posX = x;
        this.posY = y;
        // Without a sprite, only the centre is updated.
        if(this.sprite != null) {
            this.sprite.setPosition(this.posX - this.halfWidth, this.posY - this.halfHeight);
        }
    }

    public final void setSprite(Sprite sprite) {
        this.sprite = sprite;
    }

    public final boolean containsPoint(int x, int y) {
        // For example, centre (50, 40) with half size (8, 5) gives a 16×10 box with its top-left
        // at (42, 35).
        return Utils.inRect(x, y, this.posX - halfWidth, this.posY - this.halfHeight, this.halfWidth + this.halfWidth, this.halfHeight + this.halfHeight);
    }

    public final int getState() { 
        return this.state; 
    }

    public final void setWorld(GameWorld world) { 
        this.world = world; 
    }

    public final void setImage(Image image, int x, int y, int[] frames) {
    	// Despite their names, x and y are the width and height of each frame cell.
    	this.createSprite(image, x, y, frames);
    }
    
    protected final void createSprite(Image image, int w, int h, int[] frames) {
        this.sprite = new Sprite(image, w, h);
        // Even cell heights move the sprite down 1 pixel. For example, h 44 adds 1 and h 43 adds
        // 0.
        int yAdjust = h % 2 == 1 ? 0 : 1;
        this.sprite.setPosition(this.posX - this.halfWidth, this.posY - this.halfHeight + yAdjust);
        if(frames != null) sprite.setFrameSequence(frames);
        // The reference pixel sits half a size into the cell.
        sprite.defineReferencePixel(this.halfWidth, this.halfHeight);
    }
}
