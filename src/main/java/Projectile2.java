/*
 * Builds a small shot that moves toward a target at 4 px per step horizontally, with a vertical
 * step computed once in the constructor. moveBy counts the moves, and after 10 of them getDeltaY
 * adds halfHeight to each step, bending the path downward.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Projectile2 extends DirectedSprite {
    private int speed = 4;
    private int step;
    private int frames = 0;

    public static Projectile2 create(int originX, int originY, int targetX, int targetY) {
        Projectile2 sprite = new Projectile2(originX, originY, targetX, targetY, 2, 2);
        Image image = Assets.getImage(16);
        int[] sequence = { 0 };
        int frameWidth = 5;
        sprite.sprite = new Sprite(image, frameWidth, image.getHeight());
        sprite.sprite.setFrameSequence(sequence);
        sprite.sprite.setPosition(sprite.posX - sprite.halfWidth, sprite.posY - sprite.halfHeight);
        sprite.sprite.defineReferencePixel(sprite.halfWidth, sprite.halfHeight);
        // Equal x values count as rightward.
        if (originX - targetX > 0) {
            sprite.setDirection(-1);
        } else {
            sprite.setDirection(1);
        }
        return sprite;
    }

    private Projectile2(int originX, int originY, int targetX, int targetY, int halfWidth, int halfHeight) {
        super(originX, originY, 2, 2);
        // Uses integer division. From (100, 50) to (60, 90), steps = 40 / 4 = 10 and step = 40 /
        // 10 = 4. A zero result becomes 1, so a level shot still sinks 1 px per step.
        int steps = Math.abs(targetX - originX) / this.speed;
        if (steps == 0) {
            steps = 1;
        }
        this.step = (targetY - originY) / steps;
        if (this.step == 0) {
            this.step = 1;
        }
    }

    public final void moveBy(int dx, int dy) {
        super.moveBy(dx, dy);
        this.frames++;
    }

    public final int getDeltaX() {
        if (this.direction == -1) {
            return -this.speed;
        }
        return this.speed;
    }

    public final int getDeltaY() {
        if (this.frames >= 10) {
            return this.step + this.halfHeight;
        }
        return this.step;
    }

}
