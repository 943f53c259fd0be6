/*
 * An actor that walks left or right and moves horizontally only on animation frames after the
 * first two. Finishing the walk animation switches it to state 3. A hit in state 3 hands it to
 * world.defeatActor, and a hit in any other state switches it to 6. onSwim waits out pauseTimer
 * before walking again.
 */
import javax.microedition.lcdui.Image;

/**
 * Actor whose states are: 1 walks, 3 dies, 5 jumps and 6 follows a hit.
 */
public final class PlayerSprite extends Actor {
	
    /**
     * onSwim counts 250 ticks on this timer before walking resumes.
     */
    private PeriodicTimer pauseTimer = new PeriodicTimer(250);
	
    public PlayerSprite(int x, int y, int unused1, int unused2, GameWorld world) {
        super(x, y, 21, 6, world);
    }

    /**
     * w and h are not used; the sprite starts walking (state 1) with an animDelay of 4.
     */
    public final void showImage(Image img, int w, int h) {
        animDelay = 4;
		createSprite(img, 43, 13, null);

        setState(1);
    }

    public final void setState(int hp) {
        if (state == hp) {
            return;
        }
        super.setState(hp);

        switch (hp) {
            // Jumping always sets direction 4.
            case 5:
				setDirection(4);
                return;
            default:
                break;
        }
    }

    public final int getDeltaX() {
        switch (state) {
            case 1:
                if (direction == 1) {
                    return 2;
                }
                return -2;
            default:
                return 0;
        }
    }

    public final void moveBy(int dx, int dy) {
        // scale is 0 with no sprite or on frames 0 and 1: with dx = 2 on frame 0, x stays put
        // while y still changes.
        int scale = (sprite != null && sprite.getFrame() != 0 && sprite.getFrame() != 1) ? 1 : 0;
        posX += dx * scale;
        posY += dy;

        if (sprite != null) {
            advanceFrame();
            sprite.move(dx * scale, dy);
        }
    }

    public final int hitByPlayer(boolean powered) {
        if (powered) {
            switch (state) {
                case 3:
                    return 4;
                default:
                    return 3;
            }
        }
        switch (state) {
            case 6:
                return 0;
            case 3:
                return 3;
            default:
                return 1;
        }
    }

    public final void takeDamage(int kind) {
        // State 3 is reported as death on the next hit; any other state switches to 6.
        if (state == 3) {
            world.defeatActor(this);
            return;
        }
        setState(6);
    }

    public final void onWalkEnd() {
        advanceFrame();
        int frame = sprite.getFrame();
		
        // True only on the last tick of the last frame: with 4 frames and an animDelay of 4, that
        // is frame 3 with frameCounter 3.
        if (frame == sprite.getFrameSequenceLength() - 1 && frameCounter == animDelay - 1) {
            setState(3);
        }
    }

    public final void onSwim() {
        if (pauseTimer.tick()) {
            setState(1);
        }
    }

    public final void setJumping(boolean jump) {
        if (jump) {
            setState(5);
        } else if (state != 7) {
            if (state != 1) {
                setState(1);
                setDirection(getFacingSign());
            }
        }
    }
	
}
