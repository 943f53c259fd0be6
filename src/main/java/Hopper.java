/**
 * Enemy whose states are: 0 moves, 1 spawns a cannon, 2 jumps, 3 is a final
 * state with frame 1 and vertical drift.
 */
public final class Hopper extends DirectedSprite {

    /**
     * Counts the cannons spawned so far. Jumps start and cannons spawn only while it is at most 5,
     * so at most six cannons appear.
     */
    public int jumpCount = 0;

    /**
     * Vertical band in pixels; outside state 3, leaving it transposes the direction.
     */
    private int bottomLimit = 255;
    private int topLimit = 80;
    /**
     * The sign flips on every getDeltaX call in states 2 and 3, so x moves -4, +4, -4 and so on,
     * jittering in place.
     */
    private int jumpSpeed = 4;

    /**
     * Idle lasts three seconds' worth of frames before a jump, and a jump lasts 18 ticks of
     * landTimer.
     */
    private PeriodicTimer idleTimer = new PeriodicTimer(3 * GameWorld.framesPerSecond);
    private PeriodicTimer landTimer = new PeriodicTimer(18);
    private PeriodicTimer waitTimer = new PeriodicTimer(20);

    /**
     * startBlink sets 30 ticks. Each update toggles visibility and counts down, and once the count
     * is below zero the sprite is shown again, so a blink spans 32 updates.
     */
    private boolean blinking = false;
    private int blinkTicks = 0;

    public Hopper(int posX, int posY, int unused1, int unused2, GameWorld world) {
        super(posX, posY, 43, 44);
        setWorld(world);
    }

    public final void update() {
        super.update();

        switch (state) {
            case 0:
                if (idleTimer.tick() && jumpCount <= 5) {
                    setState(2);
                }
                break;
            case 1:
                if (waitTimer.tick()) {
                    setState(0);
                }
                break;
            case 2:
                if (landTimer.tick()) {
                    // On landing the direction is reversed unless it is 1, and then state 1 spawns
                    // a cannon.
                    if (direction != 1) {
                        setDirection(getReverseDirection());
                    }
                    setState(1);
                }
                break;
            default:
                break;
        }

        // Crossing either side of the map's width mirrors the direction.
        if (posX - halfWidth < 0 || posX + halfWidth > world.tileMap.layer.getWidth()) {
            setDirection(getHorizontalMirror());
        }

        if (state != 3 && (posY - halfHeight < topLimit || posY > bottomLimit)) {
            setDirection(getTransposedDirection());
        }

        if (blinking) {
            if (blinkTicks < 0) {
                sprite.setVisible(true);
                blinking = false;
                return;
            }
            blinkTicks--;
            sprite.setVisible(!sprite.isVisible());
        }
    }

    public final void moveBy(int dx, int dy) {
        posX += dx;
        posY += dy;
        if (sprite != null) {
            sprite.move(dx, dy);
            advanceFrame();
        }
    }

    /**
     * Setting the current state again does nothing. State 1 is transient: while jumpCount allows,
     * it spawns a cannon into world.actors and picks a random direction, then falls straight back
     * to 0.
     */
    public final void setState(int hp) {
        if (this.state == hp) {
            return;
        }
        this.state = hp;

        switch (state) {
            case 0:
                return;
            case 1:
                if (jumpCount <= 5) {
                    world.addSprite(world.actors, SpawnFactory.spawnCannon(posX, posY, world, 1));
                    jumpCount++;
                    chooseRandomDirection();
                }
                setState(0);
                return;
            case 2:
                return;
            case 3:
                // The final state shows only frame 1 and cancels any blink.
                sprite.setFrameSequence(new int[]{1});
                blinking = false;
                break;
            default:
                break;
        }
    }

    /**
     * When already blinking, returns false and keeps the running countdown.
     */
    public final boolean startBlink() {
        if (blinking) {
            return false;
        }
        blinking = true;
        blinkTicks = 30;
        return true;
    }

    /**
     * Direction codes 1, 6 and 8 move right 3, and -1, 5 and 7 move left 3. Combined with
     * getDeltaY, 8 goes right and down, 5 left and up, 6 right and up, and 7 left and down.
     */
    public final int getDeltaX() {
        if (state == 0) {
            switch (direction) {
                case 1:
                case 6:
                case 8:
                    return 3;
                case -1:
                case 5:
                case 7:
                    return -3;
                default:
                    return 0;
            }
        }
        if (state == 3 || state == 2) {
            jumpSpeed = -jumpSpeed;
            return jumpSpeed;
        }
        return 0;
    }

    public final int getDeltaY() {
        if (state == 0) {
            switch (direction) {
                case 4:
                case 7:
                case 8:
                    return 3;
                case 3:
                case 5:
                case 6:
                    return -3;
                default:
                    return 0;
            }
        }
        // Moves down 3 pixels per frame in the final state; state 2 gets no vertical motion here.
        if (state == 3) {
            return 3;
        }
        return 0;
    }
}
