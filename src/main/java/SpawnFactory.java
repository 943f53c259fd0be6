/**
 * Static constructors for the game's spawned actors, each built around a centre point, given its
 * world, and set up with a fixed image index, frame cell size and half size. The projectile
 * methods differ only in image, cell size, one setup value and their frame arrays. spawnCannon
 * uses a constructor with an extra argument of 1 when type is nonzero; the two branches are
 * otherwise identical. The three boss methods set an image and a frame or frame sequence, then a
 * collision rectangle, a direction and a starting state on the returned actor.
 */
public final class SpawnFactory {
    public static AnimatedSprite spawnBlast(final int x, final int y, final GameWorld world) {
        return AnimatedSprite.create(world, x, y, Assets.getImage(17), 12, 12, new int[]{0}, 6, 0);
    }
    
    public static TimedEnemy spawnTimedEnemy(final int x, final int y, final GameWorld world, final int action, final int spawnX, final int spawnY) {
        final TimedEnemy enemy = new TimedEnemy(x, y, 24, 22, action, spawnX, spawnY);
        enemy.init(world, Assets.getImage(19), 48, 44, Frames.timedEnemyFrames, Frames.timedEnemyFrames.length * 2, 2);
        return enemy;
    }
    
    public static Walker spawnWalker(final int x, final int y, final GameWorld world) {
        final Walker walker = new Walker(x, y, 17, 20);
        walker.init(world, Assets.getImage(15), 29, 57, Frames.walkerFrames, Frames.walkerFrames.length * 2, 2);
        return walker;
    }
    
    public static MovingSprite spawnBolt(final int x, final int y, final GameWorld world) {
        final MovingSprite projectile = new MovingSprite(x, y, world);
        projectile.setup(Assets.getImage(22), 25, 29, 0, 6, new int[]{0}, new int[]{1}, 8);
        return projectile;
    }
    
    public static MovingSprite spawnDart(final int x, final int y, final GameWorld world) {
        final MovingSprite projectile = new MovingSprite(x, y, world);
        projectile.setup(Assets.getImage(21), 16, 19, 4, 6, new int[]{0}, new int[]{0}, 8);
        return projectile;
    }
    
    public static MovingSprite spawnArrow(final int x, final int y, final GameWorld world) {
        final MovingSprite projectile = new MovingSprite(x, y, world);
        projectile.setup(Assets.getImage(28), 19, 21, 0, 6, new int[]{0}, new int[]{0}, 8);
        return projectile;
    }
    
    public static MovingSprite spawnSpear(final int x, final int y, final GameWorld world) {
        final MovingSprite projectile = new MovingSprite(x, y, world);
        projectile.setup(Assets.getImage(27), 20, 15, 0, 6, new int[]{3}, new int[]{3}, 8);
        return projectile;
    }
    
    public static Coin spawnTurret(final int x, final int y, final GameWorld world) {
        final Coin turret = new Coin(x, y, 13, 13, world);
        turret.setupSprite(Assets.getImage(20), 26, 27);
        turret.setFrames(Frames.turretState0Frames, Frames.turretState1Frames, null, Frames.turretState3Frames, null, Frames.turretState5Frames, null, null, null, Frames.turretState9Frames, null);
        return turret;
    }
    
    public static Player2 spawnCannon(final int x, final int y, final GameWorld world, final int type) {
        if (type != 0) {
            final Player2 cannon = new Player2(x, y, 10, 7, world, 1);
            cannon.setup(Assets.getImage(27), 20, 15);
            cannon.setFrames(Frames.cannonState0Frames, Frames.cannonDefaultFrames, Frames.cannonDefaultFrames, Frames.cannonDefaultFrames, Frames.cannonDefaultFrames, Frames.cannonState5Frames, Frames.cannonDefaultFrames, Frames.cannonDefaultFrames, Frames.cannonDefaultFrames, Frames.cannonDefaultFrames, Frames.cannonDefaultFrames);
            return cannon;
        }
        final Player2 cannon = new Player2(x, y, 10, 7, world);
        cannon.setup(Assets.getImage(27), 20, 15);
        cannon.setFrames(Frames.cannonState0Frames, Frames.cannonDefaultFrames, Frames.cannonDefaultFrames, Frames.cannonDefaultFrames, Frames.cannonDefaultFrames, Frames.cannonState5Frames, Frames.cannonDefaultFrames, Frames.cannonDefaultFrames, Frames.cannonDefaultFrames, Frames.cannonDefaultFrames, Frames.cannonDefaultFrames);
        return cannon;
    }
    
    public static WalkerSprite spawnWalkerBoss(final int x, final int y, final GameWorld world) {
        final WalkerSprite boss = new WalkerSprite(x, y, 36, 43, world);
        boss.setImage(Assets.getImage(38), 73, 86, new int[]{0});
        boss.sprite.setFrame(0);
        boss.sprite.defineCollisionRectangle(29, 46, 16, 13);
        boss.setDirection(8);
        boss.setState(0);
        return boss;
    }
    
    public static Hopper spawnHopperBoss(final int x, final int y, final GameWorld world) {
        final Hopper boss = new Hopper(x, y, 43, 44, world);
        boss.setImage(Assets.getImage(59), 43, 44, new int[]{0});
        boss.sprite.setFrameSequence(Frames.vehicleFrames);
        boss.sprite.defineCollisionRectangle(0, 0, 43, 44);
        boss.setDirection(7);
        boss.setState(0);
        return boss;
    }
    
    public static Bird spawnBirdBoss(final int x, final int y, final GameWorld world) {
        final Bird boss = new Bird(x, y, 56, 54, world);
        boss.setImage(Assets.getImage(60), 56, 109, new int[]{0});
        boss.sprite.setFrame(0);
        boss.sprite.defineCollisionRectangle(0, 0, 56, 109);
        boss.setDirection(-1);
        boss.setState(4);
        return boss;
    }
}
