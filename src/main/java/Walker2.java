/**
 * Actor whose horizontal speed follows its direction and which gains a vertical speed after ten moves.
 */
public final class Walker2 extends DirectedSprite {
    private int health;
    private int steps = 0;

    public Walker2(int x, int y, int unusedW, int unusedH) { 
        super(x, y, 5, 5);
    }

    /**
     * Counts the moves; getDeltaY gives no vertical speed until ten moves have been made.
     */
    public final void moveBy(int dx, int dy) { 
        super.moveBy(dx, dy); 
        ++this.steps;
    }

    public final int getDeltaX() {
        return this.direction == -1 ? -6 : 6;
    }

    public final int getDeltaY() {
        return this.steps >= 10 ? this.halfHeight / 3 : 0;
    }

    public final int getHealth() {
        return this.health;
    }

    public final void setHealth(int value) {
        this.health = value;
    }
}
