/*
 * Controls an actor that rises and sinks against a floor line and fires shots at a target. The
 * ready flag links the idle animation to fire: reaching the idle sequence's last frame arms it,
 * and fire spends it and enters state 4, so at most one shot goes out per idle cycle. onHit and
 * stepDown move the body 3 px per call toward rest positions derived from floorY, which setFloorY
 * must supply beforehand.
 */
import javax.microedition.lcdui.Image;

public final class Creature extends Actor {
    private int floorY;
    private boolean ready = true;

    public Creature(int posY, int posX, int width, int height, GameWorld world) {
        super(posY, posX, 17, 20, world);
    }

    public final void setupSprite(Image source, int frameWidth, int frameHeight) {
        this.animDelay = 2;
        this.createSprite(source, 35, 40, null);
        this.setState(0);
    }

    public final void onIdle() {
        this.advanceFrame();
        if (this.sprite.getFrame() == this.sprite.getFrameSequenceLength() - 1) {
            this.ready = true;
        }
    }

    public final void moveHorizontal() {
        if (this.sprite.getFrame() < this.sprite.getFrameSequenceLength() - 1) {
            this.advanceFrame();
            return;
        }
        this.setState(2);
    }

    public final void onHit() {
        if (this.posY + this.halfHeight < this.floorY) {
            // If halfHeight is 10 and the sprite is 40 px high, the center snaps to floorY - 10 -
            // 20, that is 30 px above the floor.
            this.setCenter(this.posX, this.floorY - this.halfHeight - (this.sprite.getHeight() - this.halfHeight - this.halfHeight));
            this.setState(0);
            return;
        }
        this.moveBy(0, -3);
    }

    public final void stepDown() {
        if (this.posY - this.halfHeight < this.floorY) {
            this.moveBy(0, 3);
            return;
        }
        // If halfHeight is 10, this puts the center at floorY - 8.
        this.setCenter(this.posX, this.floorY + this.halfHeight - 18);
        this.setState(1);
    }

    public final void onWalkEnd() {
        if (this.sprite.getFrame() < this.sprite.getFrameSequenceLength() - 1) {
            this.advanceFrame();
            return;
        }
        this.setState(0);
    }

    public final void takeDamage(int kind) {
        int health = this.state;
        // Only states 0, 4 and 5 react to hits.
        if (health == 0 || health == 5 || health == 4) {
            // Kind 0 switches to state 5. Kinds other than 0 and 2 change nothing.
            if (kind == 0) {
                this.setState(5);
                return;
            }
            if (kind == 2) {
                // Spawns an effect at the top centre of the creature into the effects list.
                AnimatedSprite effect = AnimatedSprite.create(this.world, this.posX, this.posY - this.halfHeight, Assets.getImage(18), 21, 8, Frames.effectSequence, 25, 3);
                this.world.addSprite(this.world.effects, effect);
                this.setState(6);
            }
        }
    }

    public final void onDeath() {
        // Here frameCounter counts ticks up to the sequence length minus one. Then the transform
        // and the counter reset for the return to state 0.
        if (this.frameCounter < this.sprite.getFrameSequenceLength() - 1) {
            this.frameCounter++;
            return;
        }
        this.setTransform(0);
        this.setState(0);
        this.frameCounter = 0;
    }

    public final void fire(int targetX, int targetY) {
        if (this.ready) {
            // Sets transform 2 when the target lies right of the center. Within this class, only
            // onDeath sets it back to 0.
            if (targetX > this.posX) {
                this.setTransform(2);
            }
            // The shot starts 4 px inside the edge chosen by the transform and 27 px below the
            // top.
            int sourceX;
            if (this.transform == 0) {
                sourceX = this.posX - this.halfWidth + 4;
            } else {
                sourceX = this.posX + this.halfWidth - 4;
            }
            int sourceY = this.posY - this.halfHeight + 27;
            this.world.addCreatureShot(Projectile2.create(sourceX, sourceY, targetX, targetY));
            this.ready = false;
            this.setState(4);
        }
    }

    public final void setFloorY(int floorY) {
        this.floorY = floorY;
    }

    public final int getFloorY() {
        return this.floorY;
    }

}
