/*
 * Drives a flying enemy that moves sideways, blinks on request, and reappears at a random height
 * just off one side of the map after 100 calls of onSwim. setState picks a flight direction on
 * entry to states 3 and 5. getDeltaX and getDeltaY turn state and direction into a per-step
 * movement, and moveHorizontal applies that movement against the world's tile types, turning round
 * at obstacles. takeDamage moves the bat between states or removes it from the world. update runs
 * the blink countdown that startBlink starts.
 */
import java.util.Random;

public final class Bat extends Actor {
    private boolean blinking = false;
    private int blinkTimer = 0;
    private int idleTimer = 0;

    public Bat(int posY, int posX, int width, int height, GameWorld g) {
        // Passes a fixed 33 by 25 size to Actor, whatever width and height are given.
        super(posY, posX, 33, 25, g);
    }

    public final void setState(int direction) {
        // Re-entering the current state does nothing, so the direction picked on entry is kept.
        if (this.state == direction) {
            return;
        }
        super.setState(direction);
        switch (direction) {
            // State 3 picks direction 7 at x >= 0 and direction 8 at x < 0. These directions only
            // move the bat in state 5, where getDeltaX turns them into -8 and +8.
            case 3:
                if (this.posX >= 0) {
                    this.setDirection(7);
                } else {
                    this.setDirection(8);
                }

                return;
            case 5:
                // State 5 maps directions -1 and 5 to 7, and directions 1 and 6 to 8. Any other
                // direction, including a 7 or 8 already set, is kept.
                if (this.direction == -1 || this.direction == 5) {
                    this.setDirection(7);
                    return;
                }

                if (this.direction == 1 || this.direction == 6) {
                    this.setDirection(8);
                    return;
                }
                return;
        }
    }

    public final void update() {
        super.update();
        // While blinking, each update flips visibility and counts blinkTimer down. Starting from
        // 30 that is 31 flips. The next update, with the timer at -1, forces the sprite visible
        // again and ends the blink.
        if (this.blinking) {
            if (this.blinkTimer < 0) {
                this.sprite.setVisible(true);
                this.blinking = false;
                return;
            }
            --this.blinkTimer;
            this.sprite.setVisible(!this.sprite.isVisible());
        }

    }

    public final int getDeltaX() {
        switch (this.state) {
            // State 1 moves 7 px right for direction 1 and 7 px left for any other direction.
            case 1:
                if (this.direction == 1) {
                    return 7;
                } else {
                    return -7;
                }
            case 5:
                int dx = 0;

                if (this.direction == 7) {
                    dx = -8;
                } else if (this.direction == 8) {
                    dx = 8;
                }

                return dx;
            default:
                return 0;
        }
    }

    public final int getDeltaY() {
        // State 6 drops a fixed 6 px per step instead of using Actor's vertical movement.
        if (this.state == 6) {
            return 6;
        } else {
            return super.getDeltaY();
        }
    }

    public final int hitByPlayer(boolean powered) {
        // Every hit by the player yields 1, whatever the state or power.
        return 1;
    }

    protected final void moveHorizontal() {
        int maskX = this.getEdgeX();
        int maskY = this.getEdgeY();
        int newX;
        // Probes the tile at the leading edge shifted by this step's dx. Tile type 1 lets the full
        // step through.
        if ((newX = this.getDeltaX()) != 0) {
            int dx = maskX + newX;
            int dy = maskY + 0;
            int objType;
            if ((objType = this.world.getTileTypeAt(dx, dy)) != 1) {
                // Any type other than 1 and 4 acts as a wall: the bat moves by whatever resolveX
                // and resolveY return for the edge and probe point, then turns round.
                if (objType != 4) {
                    dx = this.world.resolveX(maskX, dx);
                    dy = this.world.resolveY(maskY, dy);
                    this.moveBy(dx, dy);
                    this.setDirection(this.getReverseDirection());
                    return;
                }

                int footX;

                // On type 4, the bat checks the tile just below its front foot: the left side when
                // direction is -1, the right side otherwise. If that tile is also type 4 it turns
                // round without moving; otherwise it takes the full step.
                if (this.direction == -1) {
                    footX = this.posX - this.halfWidth;
                } else {
                    footX = this.posX + this.halfWidth;
                }

                int footY = this.posY + this.halfHeight + 1;
                if (this.world.getTileTypeAt(footX, footY) == 4) {
                    this.setDirection(this.getReverseDirection());
                    return;
                }
            }

            this.moveBy(newX, 0);
        }
    }

    public final void onSwim() {
        super.onSwim();
        // Counts idle calls and respawns once idleTimer reaches 100, which resets it to 0.
        if (this.idleTimer >= 100) {
            this.idleTimer = 0;
            // nextInt() % 51 lies in -50..50 and Math.abs folds it to 0..50. With a 300-pixel-high
            // layer the bat reappears at y 100 to 150.
            int yPos = this.world.tileMap.layer.getHeight() / 3 + Math.abs(new Random().nextInt() % 51);
            
            // The respawn keeps the side: a bat left of x 0 re-enters just off the left edge, any
            // other just past the layer's right edge.
            if (this.posX < 0) {
                this.setCenter(-this.halfWidth, yPos);
            } else {
                this.setCenter(this.world.tileMap.layer.getWidth() + this.halfWidth, yPos);
            }

            this.setState(5);
        } else {
            this.idleTimer++;
        }
    }

    public final void onWalkEnd()                           
    {
        this.advanceFrame();
    }

    public final void takeDamage(int kind) 
    {
        // States 0 and 3 remove the bat on the next hit.
        if (this.state == 0) {
            this.world.removeActor(this);
            return;
        }

        if (this.state == 3) {
            this.world.removeActor(this);
            return;
        }

        // In state 5 hits of every kind are ignored.
        if (this.state != 5) {
            // Hits of kind 0 and 2 drop a dart and return to state 0; others switch to state 6.
            if (kind == 0 || kind == 2) {
                this.world.addSprite(this.world.debris, SpawnFactory.spawnDart(this.posX, this.posY, this.world));
                this.setState(0);
                return;
            }

            this.setState(6);
        }
    }

    public final boolean startBlink() 
    {
        // A blink already running is not restarted, and false tells the caller that no new blink
        // began.
        if (this.blinking) {
            return false;
        } else {
            this.blinking = true;
            this.blinkTimer = 30;
            return true;
        }
    }

}
