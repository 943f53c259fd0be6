import javax.microedition.lcdui.game.Sprite;

/**
 * Fragmenting projectile.
 * In mode 0 it replaces itself with four mode 1 fragments on its first update.
 * Otherwise it moves in a short arc for a few updates and then removes itself.
 */
public final class Projectile3 extends DirectedSprite {
    private int age = 0;
    private int mode;

    public static Projectile3 create(int x, int y, int mode, int dir, GameWorld world) {
        Projectile3 projectile = new Projectile3(x, y, 8, 8, mode);
        Sprite spr = new Sprite(Assets.getImage(6), 16, 16);
        spr.setPosition(x - 8, y - 8);
        projectile.setSprite(spr);
        if (mode == 1) {
            projectile.setDirection(dir);
            spr.setFrame(1);
        }
        projectile.setWorld(world);
        return projectile;
    }

    private Projectile3(int x, int y, int unusedW, int unusedH, int mode) {
        super(x, y, 8, 8);
        this.mode = mode;
    }

    /**
     * A mode 0 projectile splits on its first update, because age is already 1 when the test runs.
     */
    public final void update() {
        ++this.age;
        if (this.mode == 0) {
            if (this.age > 0) {
                // spawn 4 fragments to the left, right, top and bottom
                this.world.removeSprite(this.world.effects, this);
                int cx = this.posX;
                int cy = this.posY + 0;
                // Directions 5 and 7 go left and right, and 6 and 8 go up and down. Each fragment
                // starts half a size away from the centre.
                Projectile3 left = create(cx - this.halfWidth, cy, 1, 5, this.world);
                this.world.addSprite(this.world.effects, left);
                Projectile3 right = create(cx + this.halfWidth, cy, 1, 7, this.world);
                this.world.addSprite(this.world.effects, right);
                Projectile3 up = create(this.posX, this.posY - this.halfHeight, 1, 6, this.world);
                this.world.addSprite(this.world.effects, up);
                Projectile3 down = create(this.posX, this.posY + this.halfHeight, 1, 8, this.world);
                this.world.addSprite(this.world.effects, down);
                return;
            }
            return;
        }
        // Fragments move 7 pixels per update. They go up on ages 1 and 2 and down on ages 3 to 5,
        // which gives an arc, and they are removed at age 6.
        if (this.age < 6) {
            // Only direction 5 moves left; the up and down fragments drift right as they move.
            int dx = (this.direction == 5) ? -7 : 7;
            int dy = (this.age > 2) ? 7 : -7;
            this.posX += dx;
            this.posY += dy;
            this.sprite.move(dx, dy);
            return;
        }
        this.world.removeSprite(this.world.effects, this);
    }

    public final int getDeltaX() {
        return 0;
    }

    public final int getDeltaY() {
        return 0;
    }
}
