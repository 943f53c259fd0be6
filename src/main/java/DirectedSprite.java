/*
 * A sprite actor with a direction code and a transform. setDirection stores the code; codes -1, 5
 * and 7 apply transform 0 and codes 1, 6 and 8 apply transform 2, and the sprite keeps its screen
 * position. Subclasses supply per-step deltas, which update passes to moveBy. moveBy shifts both
 * the stored position and the sprite and advances the animation by one tick. The other getters map
 * the current code to an edge point or to a reversed, mirrored or transposed code without changing
 * it.
 */
import java.util.Random;

public abstract class DirectedSprite extends SpriteActor {

    protected static final int ANIM_DELAY = 2;

    protected int direction;
    protected int transform;
    protected int animDelay = 0;
    protected int frameCounter = 0;

    public DirectedSprite(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    public void update() {
        moveBy(getDeltaX(), getDeltaY());
    }

    public abstract int getDeltaX();

    public abstract int getDeltaY();

    public void moveBy(int dx, int dy) {
        posX += dx;
        posY += dy;
        // Without a sprite only the stored position moves, and no frame advances.
        if (sprite == null) {
            return;
        }
        sprite.move(dx, dy);
        advanceFrame();
    }

    public final int getEdgeX() {
        // Codes -1, 5 and 7 give the left side (posX minus halfWidth), codes 1, 6 and 8 the right
        // side, and every other code the centre x.
        switch (direction) {
            case -1:
            case 5:
            case 7:
                return posX - halfWidth;
            case 1:
            case 6:
            case 8:
                return posX + halfWidth;
            case 2:
            default:
                return posX;
            case 3:
            case 4:
                return posX;
        }
    }

    public final int getEdgeY() {
        // Codes 3, 5 and 6 give the top edge and codes 4, 7 and 8 the bottom edge; all other codes
        // give posY.
        switch (direction) {
            case -1:
            case 1:
            case 2:
            default:
                return posY;
            case 3:
            case 5:
            case 6:
                return posY - halfHeight;
            case 4:
            case 7:
            case 8:
                return posY + halfHeight;
        }
    }

    public final int getReverseDirection() {
        // Opposite codes are swapped: -1 with 1, 3 with 4, 5 with 8 and 6 with 7. Code 2 and
        // unknown codes come back unchanged.
        switch (direction) {
            case -1:
                return 1;
            case 1:
                return -1;
            case 2:
            default:
                return direction;
            case 3:
                return 4;
            case 4:
                return 3;
            case 5:
                return 8;
            case 6:
                return 7;
            case 7:
                return 6;
            case 8:
                return 5;
        }
    }

    public final int getHorizontalMirror() {
        // Only the horizontal side flips, so 5 and 6 (both top in getEdgeY) swap, as do 7 and 8
        // (both bottom); codes 3 and 4 stay as they are.
        switch (direction) {
            case -1:
                return 1;
            case 1:
                return -1;
            case 5:
                return 6;
            case 6:
                return 5;
            case 7:
                return 8;
            case 8:
                return 7;
            case 2:
            default:
                return direction;
        }
    }

    public final int getTransposedDirection() {
        // Only the vertical side flips: 3 with 4, 5 with 7 and 6 with 8, matching getEdgeY. Codes
        // -1 and 1 stay as they are.
        switch (direction) {
            case 3:
                return 4;
            case 4:
                return 3;
            case 5:
                return 7;
            case 6:
                return 8;
            case 7:
                return 5;
            case 8:
                return 6;
            case 2:
            default:
                return direction;
        }
    }

    public final void setDirection(int newDirection) {

        // The early return keeps a repeated call from resetting the frame to 0 through
        // applyTransform.
        if (direction == newDirection) {
            return;
        }

        direction = newDirection;

        switch (newDirection) {
        default:
            break;
        case -1:
        case 5:
        case 7:
            applyTransform(0);
            break;
        case 1:
        case 6:
        case 8:
            applyTransform(2);
            break;
        }
    }

    protected void chooseRandomDirection() {
        // nextInt() % 4 lies in -3..3, so its absolute value picks a code from 5 to 8; a remainder
        // of -2, for example, gives 7.
        setDirection(5 + Math.abs(new Random().nextInt() % 4));
    }

    // Changes the transform while keeping the sprite in place.
    private void applyTransform(int newTransform) {

        // The position is read before setTransform and restored after it, so changing the
        // transform does not move the sprite on screen.
        int i = sprite.getX();
        int j = sprite.getY();
        setTransform(newTransform);
        sprite.setFrame(0);
        sprite.setPosition(i, j);
    }

    public final int getFacingSign() {
        // Transform 0 counts as facing -1; any other transform counts as 1.
        if (transform == 0) {
            return -1;
        } else {
            return 1;
        }
    }

    public final void setTransform(int newTransform) {
        transform = newTransform;
        sprite.setTransform(transform);
    }

    protected final void advanceFrame() {
        // With animDelay n the frame advances on every (n+1)th call. With a delay of 1, the first
        // call raises the counter to 1, and the second shows the next frame and resets the counter
        // to 0.
        if (frameCounter < animDelay) {
            frameCounter++;
            return;
        } else {
            sprite.nextFrame();
            frameCounter = 0;
            return;
        }
    }

    public void takeDamage(int kind) {
    }

    public final void setAnimDelay(int delay) {
        animDelay = ANIM_DELAY;
    }
}
