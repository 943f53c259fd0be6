/**
 * A 36 by 43 enemy that cycles through states 0, 2 and 1 on three PeriodicTimers. State 0 moves 4
 * px in its direction and state 2 jitters in place. Entering state 1 fires a projectile into the
 * world's bossShots and picks a random direction, and the cycle then returns to state 0. update
 * bounces the walker off the tile layer's side edges and the band between minY and maxY, and runs
 * the blink countdown started by startBlink. In state 3 the walker falls 4 px per step and stops
 * blinking.
 */
public final class WalkerSprite
extends DirectedSprite {
    /**
     * Vertical band the walker keeps to: update reverses direction when the top edge rises above
     * minY or posY passes maxY.
     */
    private int maxY = 230;
    private int minY = 80;
    /**
     * The sign flips on every getDeltaX call in states 2 and 3.
     */
    private int speed = 2;
    private PeriodicTimer walkTimer;
    private PeriodicTimer idleTimer;
    private PeriodicTimer attackTimer;
    private boolean blinking = false;
    private int blinkCount = 0;

    public WalkerSprite(int x, int y, int idleDuration, int walkDuration, GameWorld world) {
        super(x, y, 36, 43);
        this.walkTimer = new PeriodicTimer(3 * GameWorld.framesPerSecond);
        this.idleTimer = new PeriodicTimer(18);
        this.attackTimer = new PeriodicTimer(20);
        this.setWorld(world);
    }

    public final void update() {
        super.update();
        switch (this.state) {
            case 0: {
                if (!this.walkTimer.tick()) break;
                this.setState(2);
                break;
            }
            case 2: {
                if (!this.idleTimer.tick()) break;
                this.setState(1);
                break;
            }
            case 1: {
                if (!this.attackTimer.tick()) break;
                this.setState(0);
                break;
            }
        }

        if (this.posX - this.halfWidth < 0 || this.posX + this.halfWidth > this.world.tileMap.layer.getWidth()) {
            this.setDirection(this.getHorizontalMirror());
        }
        // State 3 is left out, so a falling walker keeps its direction.
        if (this.state != 3 && (this.posY - this.halfHeight < this.minY || this.posY > this.maxY)) {
            this.setDirection(this.getTransposedDirection());
        }
        // Starting from a count of 30, visibility toggles once per update, 31 times in all, until
        // the count reaches -1. The next update makes the sprite visible and ends the blinking.
        if (this.blinking) {
            if (this.blinkCount < 0) {
                this.sprite.setVisible(true);
                this.blinking = false;
                return;
            }
            --this.blinkCount;
            this.sprite.setVisible(!this.sprite.isVisible());
        }
    }

    public final void moveBy(int dx, int dy) {
        this.posX += dx;
        this.posY += dy;
        if (this.sprite != null) {
            this.sprite.move(dx, dy);
            this.advanceFrame();
        }
    }

    public final void setState(int direction) {
        // Re-entering the same state is ignored, so a projectile is fired only once per entry into
        // state 1.
        if (this.state == direction) {
            return;
        }
        this.state = direction;
        switch (direction) {
            case 0: {
                this.sprite.setFrameSequence(new int[]{0});
                break;
            }
            case 1: {
                // state 1 fires a projectile
                this.sprite.setFrameSequence(new int[]{2});
                // The projectile starts 5 px right of posX and halfHeight below posY.
                MovingSprite cannonball = new MovingSprite(this.posX + 5, this.posY + this.halfHeight, this.world);
                if (GameSettings.getWorldIndex() == 0) {
                    cannonball.setup(Assets.getImage(39), 23, 37, 0, 6, //0 мир
                                      new int[]{0}, new int[]{0},
                                     0);
                    if (GameSettings.getWorldIndex() == 0) {
                        cannonball.setDirection(4);
                    }
                    if (GameSettings.getWorldIndex() == 1) {
                        cannonball.setDirection(-1);
                    }
                } else if (GameSettings.getWorldIndex() == 1) {
                    cannonball.setup(Assets.getImage(61), 9, 9, 8, 0, //1 мир
                                      new int[]{0}, new int[]{0},
                                     0);
                    cannonball.setDirection(-1);
                } else {
                    cannonball.setup(Assets.getImage(39), 23, 37, 8, 0, //остальные миры
                                      new int[]{0}, new int[]{0},
                                     0);
                    cannonball.setDirection(-1);
                }
                this.world.addSprite(this.world.bossShots, cannonball);
                // After firing, the walker takes a new random direction.
                this.chooseRandomDirection();
                break;
            }
            case 2: {
                this.sprite.setFrameSequence(new int[]{1});
                break;
            }
            case 3: {
                this.sprite.setFrameSequence(new int[]{1});
                this.blinking = false;
                break;
            }
        }
    }

    /**
     * Returns false and leaves the countdown alone if the walker is already blinking, so a second
     * call does not extend it.
     */
    public final boolean startBlink() {
        if (this.blinking) {
            return false;
        }
        this.blinking = true;
        this.blinkCount = 30;
        return true;
    }

    public final int getDeltaX() {
        // In state 0, directions -1, 5 and 7 move left and 1, 6 and 8 move right by 4 px; together
        // with getDeltaY, 5 to 8 are the diagonals.
        if (this.state == 0) {
            switch (this.direction) {
                case -1:
                case 5:
                case 7: {
                    return -4;
                }
                case 1:
                case 6:
                case 8: {
                    return 4;
                }
            }
            return 0;
        }
        if (this.state != 2 && this.state != 3) {
            return 0;
        }
        // Alternates: with speed 2, successive calls return -2, 2, -2, so over two frames the
        // walker shakes without drifting. Because the field changes, each call moves the sequence
        // on.
        this.speed = -this.speed;
        return this.speed;
    }

    public final int getDeltaY() {
        if (this.state == 0) {
            // Directions 3, 5 and 6 move up and 4, 7 and 8 move down by 4 px; any other direction
            // gives 0.
            switch (this.direction) {
                case 3:
                case 5:
                case 6: {
                    return -4;
                }
                case 4:
                case 7:
                case 8: {
                    return 4;
                }
            }
            return 0;
        }
        if (this.state == 3) {
            return 4;
        }
        return 0;
    }
}
