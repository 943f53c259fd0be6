/*
 * A stationary flash that advances one frame per update and removes itself from the world's
 * effects list once its frame sequence has played through.
 */
import javax.microedition.lcdui.game.Sprite;

/**
 * Short sprite animation that plays once and then removes itself.
 */
public final class Fireball extends DirectedSprite {
    private int age = 0;

    /**
     * Facing 1 places the centre 5 pixels to the right of x and mirrors the sprite. Any other
     * value places it 5 pixels to the left. The centre is 2 pixels above y in both cases.
     */
    public static Fireball create(int x, int y, int facing, GameWorld world) {
        int posX = x - 5;
        int posY = y - 2;
        Sprite spr = new Sprite(Assets.getImage(5), 11, 5);
        spr.setFrameSequence(Frames.fireballFrames);
        if(facing == 1) {
            posX = x + 5;
            posY = y - 2;
            spr.setTransform(Sprite.TRANS_MIRROR);
        }
        Fireball fireball = new Fireball(posX, posY, 5, 2, facing);
        // The 11×5 cell's top-left corner sits half a size (5, 2) up and left of the centre.
        spr.setPosition(posX - 5, posY - 2);
        fireball.setSprite(spr);
        fireball.setWorld(world);
        return fireball;
    }
    
    /**
     * The size and facing arguments are ignored; the half size is always 5 by 2.
     */
    private Fireball(int x, int y, int unusedW, int unusedH, int unusedFacing) {
        super(x, y, 5, 2);
    }
    
    public final void update() {
        ++this.age;
        if(this.sprite != null) this.sprite.nextFrame();
        // Age counts updates, so removal happens when age equals the sequence length, which shows
        // each frame once.
        if(this.age >= this.sprite.getFrameSequenceLength()) this.world.removeSprite(this.world.effects, this);
    }
    
    public final int getDeltaX() {
        return 0;
    }

    public final int getDeltaY() {
        return 0;
    }
}
