/*
 * A strip of 16-pixel tiles that moves back and forth along one axis, turns round once it has
 * covered its range, and moves an attached Actor by the same step. create chooses the tile image
 * from the world index and builds the tiled layer. move advances the strip one step, and
 * setListener and clearListener set which actor, if any, is carried along.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

public final class SlidingPlatform {

    private int x;
    private int y;
    private int width;
    private int height;
    private TiledLayer tiles;
    private int vertical;
    private int direction = 1;
    private int range;
    private int travelled;
    private int speed;
    private Actor target;

    public static SlidingPlatform create(int x, int y, int cells, int vertical, int range) {

        int worldIndex = GameSettings.getWorldIndex();
        int tileIndex = 55;
        if (worldIndex == 100) {
            tileIndex = 56;
        } else if (worldIndex == 1) {
            tileIndex = 57;
        } else if (worldIndex == 101) {
            tileIndex = 58;
        }

        Image image = Assets.getImage(tileIndex);
        // cells << 4 is the width in pixels at 16 per cell, so 5 cells give 80.
        SlidingPlatform platform = new SlidingPlatform(x, y, cells << 4, 16);
        platform.vertical = vertical;
        platform.range = range;
        platform.speed = 3;
        platform.tiles = new TiledLayer(cells, 1, image, 16, 8);
        platform.tiles.setCell(0, 0, 1);
        // The first cell uses tile 1, the inner cells tile 2 and the last cell tile 3.
        platform.tiles.fillCells(1, 0, cells - 2, 1, 2);
        platform.tiles.setCell(cells - 1, 0, 3);
        platform.tiles.setPosition(platform.x, platform.y);
        return platform;
    }

    private SlidingPlatform(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = 16;
    }

    public final void move() {
        // Direction flips only once travelled reaches range, so each leg is range rounded up to a
        // multiple of speed. A range of 10 at speed 3 flips after 12 pixels.
        if (travelled >= range) {
            direction = -direction;
            travelled = 0;
        }
        // vertical 0 moves along x; any other value moves along y.
        if (vertical == 0) {
            setPosition(x + speed * direction, y);
            notifyMove(speed * direction, 0);
        } else {
            setPosition(x, y + speed * direction);
            notifyMove(0, speed * direction);
        }
        travelled += speed;
    }

    public final boolean contains(int x, int y) {
        // Only the top two thirds of the height count: 2 * 16 / 3 is 10, so y offsets 0 to 10 are
        // inside.
        if (this.x <= x && x <= this.x + width
            && this.y <= y && y <= this.y + 2 * height / 3) {
            return true;
        }
        return false;
    }

    public final void setListener(Actor listener) {
        target = listener;
    }

    public final void clearListener() {
        target = null;
    }

    public final TiledLayer getTiles() {
        return tiles;
    }

    public final int getCenterY() {
        return y + height / 2;
    }

    public final int getY() {
        return y;
    }

    private void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
        tiles.setPosition(x, y);
    }

    private void notifyMove(int distanceX, int distanceY) {
        if (target != null) {
            // The actor moves by the same delta as the platform, so it rides along with it.
            target.moveBy(distanceX, distanceY);
        }
    }
}
