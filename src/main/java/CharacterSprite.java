/*
 * An Actor whose response to hits and damage depends on its current state number. hitByPlayer
 * returns a code for a contact with the player. takeDamage moves the actor between states and
 * removes it from the GameWorld on a second hit. The on* callbacks each pass a fixed state to
 * finishAnimation. moveHorizontal moves the actor only until its frame sequence reaches the last
 * frame.
 */
import javax.microedition.lcdui.Image;

public final class CharacterSprite extends Actor {

    private int pendingCount = 0;

    public CharacterSprite(int x, int y, int width, int height, GameWorld world) {
        // The box passed up is always 18 by 17, whatever width and height are given.
        super(x, y, 18, 17, world);
    }

    public final void initWithImage(Image image, int x, int y) {
        animDelay = 1;
        moveSpeed = 3;
        // The sprite is built from 36 by 35 frames of the image.
        createSprite(image, 36, 35, null);
        setState(1);
        setDirection(-1);
    }

    public final void setState(int newState) {
        // Setting the same state again does nothing.
        if (state == newState) {
            return;
        }
        super.setState(newState);
        // Entering state 5 also turns the actor to direction 4.
        switch (newState) {
        default:
            break;
        case 5:
            setDirection(4);
            break;
        }
    }

    public final int hitByPlayer(boolean powered) {
        // A powered contact returns 4 in states 3 and 10 and 3 in any other state; an unpowered
        // one returns 0 in states 6 and 10 and 1 otherwise.
        if (powered) {
            switch (state) {
            default:
                return 3;
            case 3:
            case 10:
                return 4;
            }
        } else {
            switch (state) {
            default:
                return 1;
            case 6:
            case 10:
                return 0;
            }
        }
    }

    public final void takeDamage(int kind) {
        // The second hit always removes the actor, whatever the state.
        if (pendingCount > 0) {
            world.removeActor(this);
            return;
        }
        // The count goes up before the state is checked, so even a hit that changes no state uses
        // up the first hit.
        pendingCount++;
        if (state == 0 || state == 1) {
            if (kind == 2) {
                setState(10);
            } else {
                setState(6);
            }
        } else if (state == 6) {
            setState(10);
        } else if (state == 3) {
            world.removeActor(this);
        }
    }

    protected final void moveHorizontal() {
        // Movement continues while the current frame is before the last one in the sequence; on
        // the last frame the state drops to 0 instead.
        if (sprite.getFrame() < -1 + sprite.getFrameSequenceLength()) {
            super.moveHorizontal();
        } else {
            setState(0);
        }
    }

    protected final void onIdle() {
        finishAnimation(1);
    }

    public final void onWalkEnd() {
        finishAnimation(0);
    }

    public final void onShoot() {
        finishAnimation(3);
    }

    public final void onHit() {
        finishAnimation(0);
    }

    public final void onSwim() {
        finishAnimation(2);
    }

    public final void setJumping(boolean jumping) {
        if (jumping) {
            setState(5);
        } else if (state != 7 && state != 1) {
            setState(1);
            setDirection(getFacingSign());
        }
    }
}
