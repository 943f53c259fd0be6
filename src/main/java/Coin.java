/*
 * Drives an actor that drifts sideways 1 px per step, plays an animation that ends in state 3, and
 * changes state on hits and on blocking. onWalkEnd moves it into state 3 on the last tick of its
 * animation, and onSwim returns it to state 1 each time the periodic timer fires. hitByPlayer and
 * takeDamage pick their outcome from the current state.
 */
import javax.microedition.lcdui.Image;

public final class Coin extends Actor {
    private PeriodicTimer timer = new PeriodicTimer(250);

    public Coin(int posY, int posX, int width, int height, GameWorld g) {
        super(posY, posX, 13, 13, g);
    }

    public final void setupSprite(Image image, int frameWidth, int frameHeight) {
        this.animDelay = 4;
        // Cuts 26 by 27 frames from the image, ignoring the size arguments, and starts in state 1.
        this.createSprite(image, 26, 27, null);
        this.setState(1);
    }

    public final void setState(int direction) {
        if (this.state == direction) {
            return;
        }

        super.setState(direction);
        switch (direction) {
            case 5:
                this.setDirection(4);
                return;
        }
    }

    public final int getDeltaX() {
        switch (this.state) {
            case 1:
                if (this.direction == 1) {
                    return 1;
                } else {
                    return -1;
                }
            default:
                return 0;
        }
    }

    public final int hitByPlayer(boolean powered) {
        // The result depends on the state: 3 or 4 when powered, 0 in state 6 when not.
        if (powered) {
            // Powered hits give 4 in states 0, 3 and 6, and 3 otherwise. Unpowered hits give 3 in
            // state 3, 0 in state 6, and 1 otherwise.
            switch (this.state) {
                case 0:
                case 3:
                case 6:
                    return 4;
                default:
                    return 3;
            }
        } else {
            switch (this.state) {
                case 3:
                    return 3;
                case 6:
                    return 0;
                default:
                    return 1;
            }
        }
    }

    public final void takeDamage(int kind) {
        if (this.state == 0) {
            this.world.removeActor(this);
            return;
        }

        // State 3 both removes the actor and drops a dart at its position. State 5 ignores hits of
        // any kind.
        if (this.state == 3) {
            this.world.removeActor(this);
            this.world.addSprite(this.world.debris, SpawnFactory.spawnDart(this.posX, this.posY, this.world));
            return;
        }

        if (this.state != 5) {
            if (kind == 0 || kind == 2) {
                this.world.addSprite(this.world.debris, SpawnFactory.spawnDart(this.posX, this.posY, this.world));
                this.setState(0);
                return;
            }

            this.setState(6);
        }
    }

    public final void onWalkEnd() 
    {
        this.advanceFrame();
        int frame;
        // With animDelay 4 this fires when the last frame is showing and frameCounter is 3, the
        // final tick of that frame.
        if ((frame = this.sprite.getFrame()) == this.sprite.getFrameSequenceLength() - 1 && this.frameCounter == this.animDelay - 1) {
            this.setState(3);
        }
    }

    public final void onSwim() 
    {
        if (this.timer.tick()) {
            this.setState(1);
        }
    }

    public final void setJumping(boolean blocked) 
    {
        if (blocked) {
            this.setState(5);
        } else {
            // Unblocking returns to state 1 facing the current facing sign, unless the actor is
            // already in state 1 or 7.
            if (this.state != 7 && this.state != 1) {
                this.setState(1);
                this.setDirection(this.getFacingSign());
            }
        }
    }
}
