/**
 * Animated object that, once its lifetime has run out, removes itself,
 * moves the player onto it and spawns the objects chosen by its action.
 */
public final class TimedEnemy extends AnimatedSprite {
    private int action;
    private int spawnX;
    private int spawnY;

    public TimedEnemy(int x, int y, int unusedW, int unusedH, int action, int spawnX, int spawnY) {
        super(x, y, 24, 22);
        this.action = action;
        this.spawnX = spawnX;
        this.spawnY = spawnY;
    }

    public final void update() {
        if(this.sprite != null) {
            // This reuses endFrame as a delay counter, so the sprite advances one frame every
            // startFrame plus one ticks.
            if(this.endFrame < this.startFrame) {
                ++this.endFrame;
            } else {
                this.sprite.nextFrame();
                this.endFrame = 0;
            }
        }

        // The enemy fires only after lifeTicks has gone past lifetime, so it stays alive for
        // lifetime plus one ticks before acting.
        if(this.lifeTicks > this.lifetime) {
            this.world.removeSprite(this.world.effects, this);
            // The player, hidden and frozen by killActor, is unfrozen, placed so that its bottom
            // rests on this object's centre, and shown again.
            this.world.player.setFrozen(false);
            this.world.player.setCenter(this.posX, this.posY - world.player.halfHeight);
            this.world.setPlayerVisible(true);
            // Action 0 adds its spawn to the effects list, while the others add to debris. Action
            // 2 spawns two objects, and any other value spawns nothing.
            switch(this.action) {
                case 0:
                    this.world.addSprite(this.world.effects, SpawnFactory.spawnWalker(this.spawnX, this.spawnY, this.world));
                    break;
                case 1:
                    this.world.addSprite(this.world.debris, SpawnFactory.spawnBolt(this.spawnX, this.spawnY, this.world));
                    break;
                case 2:
                    this.world.addSprite(this.world.debris, SpawnFactory.spawnBolt(this.spawnX, this.spawnY, this.world));
                    this.world.addSprite(this.world.debris, SpawnFactory.spawnDart(this.spawnX, this.spawnY, this.world));
                    break;
                case 3:
                    this.world.addSprite(this.world.debris, SpawnFactory.spawnArrow(this.spawnX, this.spawnY, this.world));
                    break;
                case 4:
                    this.world.addSprite(this.world.debris, SpawnFactory.spawnSpear(this.spawnX, this.spawnY, this.world));
                    break;
                case 5: {
                    MovingSprite projectile = new MovingSprite(this.spawnX, this.spawnY, world);
                    projectile.setup(Assets.getImage(29), 22, 17, 0, 6, new int[]{0}, new int[]{0}, 8);
                    world.addSprite(this.world.debris, projectile);
                    break;
                }
                case 6: {
                    MovingSprite projectile = new MovingSprite(this.spawnX, this.spawnY, world);
                    projectile.setup(Assets.getImage(36), 30, 34, 0, 6, new int[]{0, 1}, new int[]{0, 1}, 8);
                    world.addSprite(this.world.debris, projectile);
                    break;
                }
            }
        } else {
            ++this.lifeTicks;
            return;
        }
    }
}
