/*
 * Runs one side-scrolling level at a time. parseLevel reads a level file into a tile map, a
 * player, sprite lists and an optional boss. Each frame, update turns held keys into a command,
 * runs pickup, contact and projectile tests, probes the ground under the player, moves everything
 * and recentres the camera, and render then draws the sky, a tiled background and the layers.
 * Every sprite sits both in one of the Vector lists and in the LayerManager, and addSprite,
 * removeSprite and removeSpriteAt keep the two in step. loadCurrentLevel must run before update or
 * render, because player, tileMap and layers are only set while a level is parsed.
 */
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.LayerManager;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public final class GameWorld {

    /**
     * Set by selectSprite so that a sprite's position can still be used after it has been removed
     * from its list; callers select first and remove afterwards.
     */
    private int selectedX;
    private int selectedY;

    static protected int framesPerSecond = 25;
    /**
     * Pixel values taken from the type 8 header, each 16 times the tile count in the file, and -1
     * until a header has been read. update loads the next level once the player's x passes
     * minScrollX, and the value -1 turns that check off.
     */
    private int minScrollX = -1;
    private int maxScrollX = -1;
    private int scrollX = -1;

    /**
     * 0 while playing (loadCurrentLevel resets it), 1 once the player is lost, which costs a life
     * in setState, and 2 once the final score has been shown; contact tests stop in states 1 and
     * 2.
     */
    private int state;
    /**
     * Level mode from the header. Mode 1 plays a BonusIndicator, then spawns two turrets and
     * advances when actors and debris are empty. Mode 2 removes the power-up on entry, counts
     * defeats for kind 5 drops and keeps positions from shifting between levels.
     */
    private int mode;

    /**
     * Collision and drawing layer from record type 11, used by every tile probe; foreground comes
     * from type 10 and is appended last, so it is drawn rearmost.
     */
    protected TileScene tileMap;
    private TileScene foreground;

    protected Hero player;
    /**
     * Each list holds SpriteActor objects whose sprites are also in layers. Projectiles damage
     * creatures, actors and bosses, creatureShots and bossShots hurt the player, and effects and
     * debris are visuals that are only updated each frame.
     */
    protected Vector projectiles = new Vector();
    private Vector pickups = new Vector();
    private Vector platforms = new Vector();
    private Vector hitZones = new Vector();
    protected Vector effects = new Vector();
    private Vector creatures = new Vector();
    private Vector creatureShots = new Vector();
    protected Vector debris = new Vector();
    protected Vector bossShots = new Vector();
    protected Vector actors = new Vector();

    /**
     * Created for mode 1 headers; renderCutscene paints it each frame until it runs out, then sets
     * cutsceneDone and spawns turrets.
     */
    private BonusIndicator cutscene;
    private boolean cutsceneDone;
    /**
     * A type 12 record sets one of these, picked by world index. The hit counters count successful
     * blinks until the boss falls at 5 hits, or 7 for the bird, and bossDefeated ends the game on
     * the next update.
     */
    private WalkerSprite walkerBoss;
    private Hopper hopperBoss;
    protected Bird birdBoss;
    private Bat boss;
    private int walkerHits;
    private int hopperHits;
    private int birdHits;
    private int bossHits;
    private boolean bossDefeated;
    /**
     * stompCount and bounceCount are mode 2 defeat counters for pickup drops; prevScrollX keeps
     * the previous level's scrollX for the position shift at the end of parseLevel.
     */
    private int stompCount;
    private int bounceCount;
    private int prevScrollX;

    /**
     * The code doubles these wherever it needs the full view, so they act as half extents, and the
     * camera window is 2*viewWidth by 2*viewHeight.
     */
    private int viewWidth;
    private int viewHeight;
    private int tileCols;
    private int tileRows;
    private LayerManager layers;

    /**
     * Tiled horizontally in render behind the layers, with skyColor filling whatever the image
     * does not cover.
     */
    private Image background;
    private int skyColor;

    /**
     * Set by pressKey, cleared by releaseKey or clearKeys. update also clears fireHeld after using
     * it, so one press of fire acts on a single frame.
     */
    private boolean upHeld;
    private boolean downHeld;
    private boolean leftHeld;
    private boolean rightHeld;
    private boolean fireHeld;
    private boolean softKey1Held;
    private boolean softKey2Held;

    /**
     * Top-left of the camera in world pixels, set at the end of update; world positions minus
     * these give the screen positions the HUD needs.
     */
    private int viewX;
    private int viewY;
    private GameView listener;
    private String[] levelFiles;
    private int levelIndex;

    /**
     * bgOffset is the background scroll in pixels and scrollError the camera motion not yet turned
     * into it; flashFrames counts white frames left, offscreenBuffer is made on first use for
     * rotated drawing, spawnCounter counts defeats toward kind 1 drops and bonusAccum counts
     * points toward an extra life.
     */
    private int bgOffset;
    private int scrollError;
    private int flashFrames;
    private Image offscreenBuffer;
    private int spawnCounter;
    private int bonusAccum;

    /**
     * Only stores the parameters and picks the sky colour; nothing is loaded until
     * loadCurrentLevel, so player, tileMap and layers are still null here.
     */
    public GameWorld(GameView view, String[] levels, int width, int height, Image background) {
        viewX = 0;
        viewY = 0;
        prevScrollX = -1;

        levelIndex = 0;
        bgOffset = 0;
        scrollError = 0;
        flashFrames = 0;
        spawnCounter = 0;
        bonusAccum = 0;

        listener = view;
        viewWidth = width;
        viewHeight = height;
        this.background = background;
        levelFiles = levels;

        switch (GameSettings.getWorldIndex()) {
            case 0:
                skyColor = 0x171717;
                break;
            case 1:
                skyColor = 0x3c8beb;
                break;
            case 100:
                skyColor = 0x000000;
                break;
            case 101:
                skyColor = 0x000000;
                break;
            default:
                skyColor = 0x171717;
                break;
        }
    }

    /**
     * Resets state to 0 and parses the current level file. The image passed as the tileset is
     * chosen by world: world 0 gives asset 0, 100 gives 49, 1 gives 50 and any other world gives
     * 51.
     */
    public final void loadCurrentLevel() {
        state = 0;
        try {
            int worldIdx = GameSettings.getWorldIndex();
            int backgroundAsset = 0;
            if (worldIdx != 0) {
                if (worldIdx == 100) {
                    backgroundAsset = 49;
                } else if (worldIdx == 1) {
                    backgroundAsset = 50;
                } else {
                    backgroundAsset = 51;
                }
            }
            parseLevel(levelFiles[levelIndex], Assets.getImage(backgroundAsset));
        } catch (IOException io) {
            // the level could not be read; nothing is loaded
        }
    }

    /**
     * Order within a frame: mark nearby sprites active, check the level exit and the end of the
     * game, build the command, run contact and collision tests, probe the ground, move everything,
     * drop sprites that left the map, then place the camera. The tests run before movement, so
     * they use last frame's positions.
     */
    public final void update() {
        // Only sprites in a band around the camera become solid; every later loop skips non-solid
        // ones, so distant sprites neither collide nor update.
        clearSprites(actors);
        clearSprites(pickups);
        clearSprites(creatures);

        // Example: a header value of 40 gives minScrollX 640, so a player at x 641 loads the next
        // level.
        if (player.posX > minScrollX && minScrollX > -1) {
            nextLevel();
        }

        // Only the first present boss is tested. It ends the game once any of its edges
        // leaves the map while its state is 3.
        if (walkerBoss != null) {
            if (isOffscreen(walkerBoss) && walkerBoss.getState() == 3) {
                setState(2);
                listener.showFinalScore();
            }
        } else if (hopperBoss != null) {
            if (isOffscreen(hopperBoss) && hopperBoss.getState() == 3) {
                setState(2);
                listener.showFinalScore();
            }
        } else if (birdBoss != null) {
            if (isOffscreen(birdBoss) && birdBoss.getState() == 3) {
                setState(2);
                listener.showFinalScore();
            }
        }

        // Set by checkBlockHits once the Bat boss takes its fifth hit.
        if (bossDefeated) {
            setState(2);
            listener.showFinalScore();
        }

        // Combined keys win over single ones: up with left or softKey1 gives 49, down with left or
        // softKey2 gives 51, then fire gives 5, then up 3, down 4, left 1, right 2, and -1 when
        // nothing is held. Example: up and right together give 3, since that pair has no combined
        // code.
        int direction = -1;
        if (upHeld && leftHeld || softKey1Held) {
            direction = 49;
        } else if (downHeld && leftHeld || softKey2Held) {
            direction = 51;
        } else if (fireHeld) {
            fireHeld = false;
            direction = 5;
        } else {
            if (upHeld) {
                direction = 3;
            } else if (downHeld) {
                direction = 4;
            } else if (leftHeld) {
                direction = 1;
            } else if (rightHeld) {
                direction = 2;
            }
        }

        if (state != 1 && state != 2) {
            // The index advances only when nothing was removed, because a removal shifts the next
            // pickup into the same slot.
            int pickupIndex = 0;
            while (pickupIndex < pickups.size()) {
                Pickup pk = (Pickup) pickups.elementAt(pickupIndex);
                if (!pk.solid) {
                    pickupIndex++;
                    continue;
                }
                // Kind 1 adds a heart and shows it on the HUD, kind 0 counts a pickup and scores
                // its value, kind 5 flashes the screen for 8 frames and powers the player, and
                // kind 4 hurts the player. Any touched pickup then leaves an effect and is
                // removed, whatever its kind.
                if (touches(player, pk)) {
                    int kind = pk.getKind();
                    selectSprite(pickups, pickupIndex);
                    if (kind == 1) {
                        GameSettings.addHearts(1);
                        // The HUD takes screen positions, so the camera position is subtracted
                        // from the pickup's world position.
                        Hud.getInstance().addItem(selectedX - viewX, selectedY - viewY, 1, 0);
                    } else {
                        if (kind == 0) {
                            GameSettings.incrementPickups(1);
                            addScore(selectedX, selectedY, pk.getValue(), 0);
                        }
                        if (kind == 5) {
                            flashFrames = 8;
                            player.setPowered(true);
                        }
                        if (kind == 4) {
                            int dir = -1;
                            // dir is 1 when the pickup lies right of the player and -1 otherwise.
                            if (selectedX > player.posX) {
                                dir = 1;
                            }
                            hurtPlayer(0, dir);
                        }
                    }
                    // Nothing has been removed yet, so the pickup is still at pickupIndex and its
                    // position is selected again for the effect.
                    selectSprite(pickups, pickupIndex);
                    addSprite(effects, AnimatedSprite.create(this, selectedX, selectedY, Assets.getImage(4), 16, 16,
                            Frames.PICKUP_EFFECT_ANIM, Frames.PICKUP_EFFECT_ANIM.length, 0));
                    removeSpriteAt(pickups, pickupIndex);
                    // No increment, because removeSpriteAt shifted the next pickup into this
                    // index.
                    continue;
                }
                pickupIndex++;
            }

            // While powered, touching any creature whose state is not 1 kills it. Unpowered,
            // contact hurts unless the value is 1 or 5.
            for (int creatureIndex = 0; creatureIndex < creatures.size(); creatureIndex++) {
                Creature enemy = (Creature) creatures.elementAt(creatureIndex);
                if (!enemy.solid) {
                    continue;
                }
                // pointsBonus holds the creature's state, not a score; state 1 is never hurt or
                // killed by touch, and state 5 does no harm to an unpowered player.
                int pointsBonus = enemy.getState();
                if (touches(player, enemy)) {
                    if (player.isPowered()) {
                        if (pointsBonus != 1) {
                            killActorAt(creatures, creatureIndex);
                        }
                    } else if (pointsBonus != 1 && pointsBonus != 5) {
                        hurtPlayerFrom(creatures, creatureIndex);
                    }
                } else if (pointsBonus == 0) {
                    int dx = Math.abs(enemy.posX - player.posX);
                    int dy = Math.abs(enemy.posY - player.posY);
                    boolean shouldFire = (dx < 85 && dy < 85 && player.posY > enemy.posY);
                    if (shouldFire) {
                        enemy.fire(player.posX, player.posY);
                    }
                }
            }

            // Actor contact is skipped entirely while the player's state is 5.
            if (player.getState() != 5) {
                // The actor decides the outcome from the power-up: 1 hurts the player, 3 defeats
                // the actor with debris and normal points, 4 kills it with a timed enemy and
                // doubled points; any other result does nothing.
                Vector list = actors;
                for (int actorIndex = 0; actorIndex < list.size(); actorIndex++) {
                    Actor actor = (Actor) list.elementAt(actorIndex);
                    if (!actor.solid) {
                        continue;
                    }
                    if (touches(player, actor)) {
                        int result = actor.hitByPlayer(player.isPowered());
                        switch (result) {
                            case 1:
                                hurtPlayerFrom(list, actorIndex);
                                break;
                            case 3:
                                defeatActor(actor);
                                break;
                            case 4:
                                killActorAt(list, actorIndex);
                                break;
                        }
                    }
                }
            }

            int creatureShotIndex = 0;
            while (creatureShotIndex < creatureShots.size()) {
                if (touches(creatureShots.elementAt(creatureShotIndex), player)) {
                    selectSprite(creatureShots, creatureShotIndex);
                    // The blast is spawned at the selected position before the shot is removed.
                    addSprite(effects, SpawnFactory.spawnBlast(selectedX, selectedY, this));
                    hurtPlayerFrom(creatureShots, creatureShotIndex);
                    // hurtPlayerFrom does not remove the shot, so it is removed here. Only
                    // the first touching shot is handled each frame.
                    removeSpriteAt(creatureShots, creatureShotIndex);
                    break;
                } else {
                    creatureShotIndex++;
                }
            }

            // Only one boss is contact-tested per frame: hopper first, then bird, then bat. The
            // walker boss has no body contact here, and boss contact passes direction 0 where
            // other hits pass 1 or -1.
            if (hopperBoss != null) {
                if (touches(hopperBoss, player)) {
                    if (player.isPowered()) {
                        // A contact hit counts only when startBlink returns true. The fifth one
                        // turns the boss and scores 300.
                        if (hopperBoss.startBlink()) {
                            hopperHits = hopperHits + 1;
                            Hud.getInstance().decrementBonus(-1);
                            if (hopperHits == 5) {
                                hopperBoss.setState(3);
                                addScore(hopperBoss.posX, hopperBoss.posY, 300, 0);
                            }
                            addSprite(effects, SpawnFactory.spawnBlast(hopperBoss.posX, hopperBoss.posY, this));
                        }
                    } else {
                        hurtPlayer(1, 0);
                    }
                }
            } else if (birdBoss != null) {
                if (touches(birdBoss, player)) {
                    hurtPlayer(1, 0);
                }
            } else if (boss != null) {
                if (touches(boss, player)) {
                    hurtPlayer(1, 0);
                }
            }

            // Boss shots hurt the player without being removed here; they leave only through
            // removeBlockedSprites.
            int shotIndex = 0;
            while (bossShots != null && shotIndex < bossShots.size()) {
                if (touches(bossShots.elementAt(shotIndex), player)) {
                    hurtPlayerFrom(bossShots, shotIndex);
                    break;
                }
                shotIndex++;
            }

            // checkBlockHits runs once for each boss present, and each call can advance the
            // counter of every boss present, so with one boss per level a projectile touching it
            // counts once.
            try {
                collideProjectiles(creatures);
                collideProjectiles(actors);
                if (walkerBoss != null) {
                    checkBlockHits(walkerBoss);
                }
                if (hopperBoss != null) {
                    checkBlockHits(hopperBoss);
                }
                if (birdBoss != null) {
                    checkBlockHits(birdBoss);
                }
                if (boss != null) {
                    checkBlockHits(boss);
                }
            } catch (Exception ex) {
                // collision failures are ignored for this frame
            }

            // Shots that ended on tiles, platforms or hit zones are removed after damage was
            // applied.
            removeBlockedSprites(projectiles);
            removeBlockedSprites(creatureShots);
            removeBlockedSprites(bossShots);
        }

        // Three probes one pixel below the feet: left edge, right edge and centre. getTileTypeAt
        // returns 5 for platforms, 6 for hit zones, 7 for solid actors or the bat boss, and the
        // tile map's type otherwise.
        if (state != 1) {
            int leftFoot = getTileTypeAt(player.posX - player.halfWidth, player.posY + player.halfHeight + 1);
            int rightFoot = getTileTypeAt(player.posX + player.halfWidth, player.posY + player.halfHeight + 1);
            int centerFoot = getTileTypeAt(player.posX, player.posY + player.halfHeight + 1);

            // When all three probes read 4 or 7, the player jumps unless its state is 2, 5, 6, 7
            // or 9.
            boolean onThin = (leftFoot == 4) || (leftFoot == 7);
            if (onThin && ((centerFoot == 4) || (centerFoot == 7)) && ((rightFoot == 4) || (rightFoot == 7))) {
                if (player.getState() != 2 && player.getState() != 5
                        && player.getState() != 9 && player.getState() != 6
                        && player.getState() != 7) {
                    player.setJumping(true);
                }
            } else if (centerFoot == 1 && player.posY > 0 || centerFoot == 0) {
                boolean localIsVisible = Utils.inRect(player.posX, player.posY + player.halfHeight,
                        viewX, viewY, viewWidth + viewWidth, viewHeight + viewHeight)
                        || Utils.inRect(player.posX, player.posY - player.halfHeight,
                                viewX, viewY, viewWidth + viewWidth, viewHeight + viewHeight)
                        || Utils.inRect(player.posX - player.halfWidth, player.posY,
                                viewX, viewY, viewWidth + viewWidth, viewHeight + viewHeight)
                        || Utils.inRect(player.posX + player.halfWidth, player.posY,
                                viewX, viewY, viewWidth + viewWidth, viewHeight + viewHeight);
                if (localIsVisible) {
                    player.setState(7);
                } else {
                    setState(1);
                }
            }

            // Solid tiles at the feet hurt the player. The left probe runs only if the centre was
            // solid, and the right only if the left was too, so up to three hits can land in one
            // frame.
            if (bumpBlockAt(player, player.posX, player.posY + player.halfHeight)) {
                if (bumpBlockAt(player, player.posX - player.halfWidth, player.posY + player.halfHeight)) {
                    bumpBlockAt(player, player.posX + player.halfWidth, player.posY + player.halfHeight);
                }
            }
        }

        // Ground probing for every active actor; handleEnemyContact itself returns at once while
        // state is 1.
        Vector list = actors;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Actor actor = (Actor) list.elementAt(i);
                if (!actor.solid) {
                    continue;
                }
                handleEnemyContact(actor);
            }
        }

        updateActors(effects);

        // Platforms move before the player updates, so the player's own probes see this frame's
        // platform positions.
        int blockCount = platforms.size();
        for (int i = 0; i < blockCount; i++) {
            SlidingPlatform p = (SlidingPlatform) platforms.elementAt(i);
            p.move();
        }

        player.onKeyPressed(direction);
        player.update();

        updateActors(actors);
        updateActors(creatures);
        updateActors(projectiles);
        updateActors(creatureShots);
        updateActors(debris);
        updateActors(bossShots);

        // Only these three lists are trimmed at the map edge; boss shots leave only by hitting
        // something.
        removeOffscreen(projectiles);
        removeOffscreen(creatureShots);
        removeOffscreen(debris);

        if (walkerBoss != null) {
            walkerBoss.update();
        }
        if (hopperBoss != null) {
            hopperBoss.update();
        }
        if (birdBoss != null) {
            birdBoss.update();
        }
        // The bat boss also gets ground probing, except in its state 6.
        if (boss != null) {
            boss.update();
            if (boss.getState() != 6) {
                handleEnemyContact(boss);
            }
        }

        // Mode 1 ends once the cutscene has finished and every actor and piece of debris is gone.
        if (actors.isEmpty() && cutsceneDone && mode == 1 && debris.isEmpty()) {
            nextLevel();
        }

        int px = player.posX;
        int py = player.posY;
        // halfW and halfH are half extents; rotated mode swaps them because the scene is drawn
        // into a buffer that is later turned 90 degrees.
        int halfW = viewWidth;
        int halfH = viewHeight;
        // in rotated mode the view's width and height are swapped
        if (GameSettings.orientation == 1) {
            halfW = viewHeight;
            halfH = viewWidth;
        }

        // clamp puts the player at the window's centre, kept inside the map. Example: half width
        // 120, map 1000 wide: x 100 gives -20, raised to 0; x 950 gives 830, lowered to 1000 - 240
        // = 760.
        px = clamp(px, halfW, tileMap.layer.getWidth());
        py = clamp(py, halfH, tileMap.layer.getHeight());

        int targetX = px;
        // Example: an error of 14 drops to 4 and steps bgOffset by +1; -12 drops to -2 and steps
        // -1; exactly 10 does nothing yet. Clamping at 0 keeps the background from scrolling left
        // of its start.
        scrollError = scrollError + (targetX - viewX);

        // the background scrolls one pixel for every 10 pixels of camera movement
        if (Math.abs(scrollError) > 10) {
            int stepDir = scrollError > 0 ? 1 : -1;
            scrollError -= stepDir * 10;
            stepDir = scrollError > 0 ? 1 : -1;
            bgOffset = bgOffset + stepDir;
            if (bgOffset < 0) {
                bgOffset = 0;
            }
        }

        // The camera jumps straight to the target, with no smoothing on either axis.
        viewX = targetX;
        viewY = py;

        layers.setViewWindow(viewX, viewY, halfW + halfW, halfH + halfH);
    }

    /**
     * Three paths: while flashFrames is positive, a white screen replaces the scene; rotated mode
     * draws into an offscreen buffer and blits it turned 90 degrees; otherwise it draws directly.
     * The HUD is drawn last on every path.
     */
    public final void render(Graphics g) {
        if (flashFrames <= 0) {
            if (GameSettings.orientation != 0) {
                if (offscreenBuffer == null) {
                    // The buffer swaps width and height so that after TRANS_ROT90 it fills the
                    // unrotated screen; it is created once and reused.
                    offscreenBuffer = Image.createImage(viewHeight + viewHeight, viewWidth + viewWidth);
                    Graphics ofc = offscreenBuffer.getGraphics();
                    ofc.setClip(0, 0, viewHeight + viewHeight, viewWidth + viewWidth);
                }
                int bgWidth = background.getWidth();
                int bgHeight = background.getHeight();
                Graphics og = offscreenBuffer.getGraphics();
                fillBackground(og);
                // Example: image width 176 and bgOffset 200 give copies at -24 and 152, and a
                // third at 328 only if that is still inside the buffer width.
                int startX = -(bgOffset % bgWidth);
                og.drawRegion(background, 0, 0, bgWidth, bgHeight, 0, startX, 0, 0);
                startX += bgWidth;
                og.drawRegion(background, 0, 0, bgWidth, bgHeight, 0, startX, 0, 0);
                startX += bgWidth;
                if (startX < viewHeight + viewHeight) {
                    og.drawRegion(background, 0, 0, bgWidth, bgHeight, 0, startX, 0, 0);
                }
                layers.paint(og, 0, 0);
                renderCutscene(og);
                g.drawRegion(offscreenBuffer, 0, 0, viewHeight + viewHeight, viewWidth + viewWidth,
                        Sprite.TRANS_ROT90, 0, 0, 0);
            } else {
                int bgWidth = background.getWidth();
                int bgHeight = background.getHeight();
                fillBackground(g);
                int startX = -(bgOffset % bgWidth);
                // Unrotated, the background starts 16 pixels down; rotated it starts at the top.
                g.drawRegion(background, 0, 0, bgWidth, bgHeight, 0, startX, 16, 0);
                startX += bgWidth;
                g.drawRegion(background, 0, 0, bgWidth, bgHeight, 0, startX, 16, 0);
                startX += bgWidth;
                if (startX < viewWidth + viewWidth) {
                    g.drawRegion(background, 0, 0, bgWidth, bgHeight, 0, startX, 16, 0);
                }
                layers.paint(g, 0, 0);
                renderCutscene(g);
            }
        } else {
            flashFrames--;
            g.setColor(0xFFFFFF);
            g.fillRect(0, 0, viewWidth + viewWidth, viewHeight + viewHeight);
        }

        Hud.getInstance().render(g);
    }

    /**
     * Fills the current clip size, so the same call covers both the screen and the larger rotated
     * buffer.
     */
    private void fillBackground(Graphics g) {
        g.setColor(skyColor);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
    }

    /**
     * Returns value - refA limited to 0 .. refB - 2*refA, with the lower bound tested first.
     * Example: value 300, refA 120, refB 1000 gives 180.
     */
    private static int clamp(int value, int refA, int refB) {
        int result = value - refA;
        int extent = refA + refA;
        if (result < 0) {
            result = 0;
        } else if (result > refB - extent) {
            result = refB - extent;
        }
        return result;
    }

    /**
     * In rotated mode the code is remapped first; only the resulting codes 1 to 5, 49 and 51 set a
     * flag, and others are ignored.
     */
    public final void pressKey(int keyCode) {
        int direction = keyCode;
        if (GameSettings.orientation == 1) {
            direction = remapKey(keyCode);
        }
        if (direction == 4) {
            downHeld = true;
        } else if (direction == 3) {
            upHeld = true;
        } else if (direction == 49) {
            softKey1Held = true;
        } else if (direction == 51) {
            softKey2Held = true;
        } else if (direction == 1) {
            leftHeld = true;
        } else if (direction == 2) {
            rightHeld = true;
        } else if (direction == 5) {
            fireHeld = true;
        }
    }

    /**
     * Unlike pressKey, code 53 also clears fire here.
     */
    public final void releaseKey(int keyCode) {
        int direction = keyCode;
        if (GameSettings.orientation == 1) {
            direction = remapKey(keyCode);
        }
        if (direction == 4) {
            downHeld = false;
        } else if (direction == 3) {
            upHeld = false;
        } else if (direction == 49) {
            softKey1Held = false;
        } else if (direction == 51) {
            softKey2Held = false;
        } else if (direction == 1) {
            leftHeld = false;
        } else if (direction == 2) {
            rightHeld = false;
        } else if (direction == 53 || direction == 5) {
            fireHeld = false;
        }
    }

    public final void clearKeys() {
        fireHeld = false;
        softKey2Held = false;
        softKey1Held = false;
        rightHeld = false;
        downHeld = false;
        leftHeld = false;
        upHeld = false;
    }

    /**
     * Probes one pixel below the actor. Over types 0 and 1 a Bat is turned unless its state
     * is 0 or 5, and any other actor is defeated. Over type 4, listed states make it
     * jump.
     */
    private void handleEnemyContact(Actor actor) {
        if (state == 1) {
            return;
        }
        // Only the actor's centre is probed, not its edges as for the player.
        int probeX = actor.posX;
        int probeY = actor.posY + actor.halfHeight + 1;
        int tileUnder = getTileTypeAt(probeX, probeY);
        switch (tileUnder) {
            case 0:
            case 1:
                if (actor instanceof Bat) {
                    if (actor.getState() != 0 && actor.getState() != 5) {
                        ((Bat) actor).setState(3);
                    }
                } else {
                    defeatActor(actor);
                }
                break;
            case 4:
                if (actor.getState() == 1 || actor.getState() == 0
                        || actor.getState() == 3 || actor.getState() == 4
                        || actor.getState() == 5 || actor.getState() == 10) {
                    actor.setJumping(true);
                }
                break;
        }
    }

    /**
     * Acts only for the player: a solid tile at the probe point hurts it, with dir 1 when
     * centerOnTile lies right of the probe, and returns true so update can chain the next probe.
     */
    private boolean bumpBlockAt(Actor actor, int probeX, int probeY) {
        if (tileMap.isSolidAt(probeX, probeY) && actor == player) {
            int dir = -1;
            if (tileMap.centerOnTile(probeX) > probeX) {
                dir = 1;
            }
            hurtPlayer(0, dir);
            return true;
        }
        return false;
    }

    private void killActorAt(Vector list, int index) {
        killActor((Actor) list.elementAt(index));
    }

    /**
     * The first matching class wins, so this order matters if one class extends another. Points
     * are doubled: Coin 10, Player2 6, PlayerSprite 16, CharacterSprite 20, Creature 40. The
     * player is hidden and frozen until the TimedEnemy started here shows and unfreezes it.
     */
    protected final void killActor(Actor actor) {
        setPlayerVisible(false);
        player.setFrozen(true);

        int scoreValue = 5;
        // A Coin in a state other than 0 or 3 spawns no timed enemy but is still removed and
        // scored.
        if (actor instanceof Coin) {
            if (actor.getState() == 3) {
                addSprite(effects, SpawnFactory.spawnTimedEnemy(actor.posX, actor.posY, this, 2, actor.posX, actor.posY));
            } else if (actor.getState() == 0) {
                addSprite(effects, SpawnFactory.spawnTimedEnemy(actor.posX, actor.posY, this, 1, actor.posX, actor.posY));
            }
            scoreValue = 5;
        } else if (actor instanceof Player2) {
            addSprite(effects, SpawnFactory.spawnTimedEnemy(actor.posX, actor.posY, this, 5, actor.posX, actor.posY));
            scoreValue = 3;
        } else if (actor instanceof PlayerSprite) {
            addSprite(effects, SpawnFactory.spawnTimedEnemy(actor.posX, actor.posY, this, 3, actor.posX, actor.posY));
            scoreValue = 8;
        } else if (actor instanceof CharacterSprite) {
            addSprite(effects, SpawnFactory.spawnTimedEnemy(actor.posX, actor.posY, this, 6, actor.posX, actor.posY));
            scoreValue = 10;
        } else if (actor instanceof Creature) {
            addSprite(effects, SpawnFactory.spawnTimedEnemy(actor.posX, actor.posY, this, 0, actor.posX,
                    ((Creature) actor).getFloorY()));
            scoreValue = 20;
        }

        // posX and posY stay readable after removal, so the score popup still uses the actor's
        // last position.
        removeActor(actor);
        addScore(actor.posX, actor.posY, scoreValue * 2, 0);
    }

    /**
     * Three passes run: tile layer hits, moving platforms, then hit zones. The index advances only
     * when nothing was removed. Sprites whose edge point is on type 4 survive the tile pass. A
     * boss shot that hits a tile leaves a turret 10 pixels above it.
     */
    private void removeBlockedSprites(Vector list) {
        int i = 0;
        while (i < list.size()) {
            if (!touchesTile(list.elementAt(i), tileMap.layer)) {
                i++;
                continue;
            }
            // The cast needs every list passed here to hold DirectedSprite objects for getEdgeX
            // and getEdgeY.
            DirectedSprite spriteA = (DirectedSprite) list.elementAt(i);
            int blockType = tileMap.probeCell(spriteA.getEdgeX(), spriteA.getEdgeY());
            if (blockType == 4) {
                i++;
                continue;
            }
            if (list == bossShots) {
                selectSprite(list, i);
                // The turret appears 10 pixels above the shot and goes into actors, so contact
                // tests see it from the next frame.
                Coin fx = SpawnFactory.spawnTurret(selectedX, selectedY - 10, this);
                fx.setState(5);
                addSprite(actors, fx);
            }
            removeSpriteAt(list, i);
        }

        // Each platform and each zone gets its own full pass over the list, re-reading the size
        // after every removal.
        int blockCount = platforms.size();
        for (int b = 0; b < blockCount; b++) {
            SlidingPlatform platform = (SlidingPlatform) platforms.elementAt(b);
            i = 0;
            while (i < list.size()) {
                if (touchesTile(list.elementAt(i), platform.getTiles())) {
                    removeSpriteAt(list, i);
                } else {
                    i++;
                }
            }
        }

        int zoneCount = hitZones.size();
        for (int z = 0; z < zoneCount; z++) {
            i = 0;
            while (i < list.size()) {
                if (touches(list.elementAt(i), hitZones.elementAt(z))) {
                    removeSpriteAt(list, i);
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * The target is fetched inside the inner loop, and a projectile hitting it is removed whether
     * or not damage applies. A Creature in state 1 lets projectiles pass. Damage equals the
     * projectile's getHealth.
     */
    private void collideProjectiles(Vector targetList) {
        for (int i = 0; i < targetList.size(); i++) {
            int projIdx = 0;
            while (projIdx < projectiles.size()) {
                // The target is read again on every pass because the same slot is used as
                // projectiles are removed.
                DirectedSprite target = (DirectedSprite) targetList.elementAt(i);
                if (!target.solid) {
                    projIdx++;
                    continue;
                }
                if (touches(projectiles.elementAt(projIdx), target)) {
                    if (targetList.elementAt(i) instanceof Creature && target.getState() == 1) {
                        projIdx++;
                        continue;
                    }
                    selectSprite(projectiles, projIdx);
                    addSprite(effects, SpawnFactory.spawnBlast(selectedX, selectedY, this));
                    // The cast means projectiles must hold Walker2 objects for getHealth.
                    target.takeDamage(((Walker2) projectiles.elementAt(projIdx)).getHealth());
                    removeSpriteAt(projectiles, projIdx);
                } else {
                    projIdx++;
                }
            }
        }
    }

    /**
     * Any projectile touching the actor is consumed. Each counter advances when its own object is
     * present and startBlink returns true, whichever object was touched. The walker and hopper
     * bosses fall at 5 hits, the bird boss at 7. Bat boss hits need no power-up.
     */
    private void checkBlockHits(SpriteActor actor) {
        int i = 0;
        while (i < projectiles.size()) {
            // A projectile touching this actor is consumed even if no counter advanced, for
            // example while startBlink returns false.
            if (touches(projectiles.elementAt(i), actor)) {
                if (player.isPowered() && walkerBoss != null) {
                    if (walkerBoss.startBlink()) {
                        Hud.getInstance().decrementBonus(-1);
                        walkerHits = walkerHits + 1;
                        if (walkerHits == 5) {
                            walkerBoss.setState(3);
                            addScore(actor.posX, actor.posY, 100, 0);
                        }
                        selectSprite(projectiles, i);
                        addSprite(effects, SpawnFactory.spawnBlast(selectedX, selectedY, this));
                    }
                }
                if (player.isPowered() && hopperBoss != null && hopperBoss.startBlink()) {
                    Hud.getInstance().decrementBonus(-1);
                    hopperHits++;
                    if (hopperHits == 5) {
                        hopperBoss.setState(3);
                        addScore(actor.posX, actor.posY, 300, 0);
                    }
                    selectSprite(projectiles, i);
                    addSprite(effects, SpawnFactory.spawnBlast(selectedX, selectedY, this));
                }
                if (player.isPowered() && birdBoss != null && birdBoss.startBlink()) {
                    birdHits++;
                    Hud.getInstance().decrementBonus(-1);
                    if (birdHits == 7) {
                        birdBoss.setState(3);
                        addScore(actor.posX, actor.posY, 500, 0);
                    }
                    selectSprite(projectiles, i);
                    addSprite(effects, SpawnFactory.spawnBlast(selectedX, selectedY, this));
                }
                if (boss != null && boss.startBlink()) {
                    bossHits++;
                    Hud.getInstance().decrementBonus(-1);
                    if (bossHits == 5) {
                        bossDefeated = true;
                        // The Bat boss is taken out of layers and replaced by a debris sprite,
                        // then set to null so every later boss check skips it.
                        layers.remove(boss.sprite);
                        MovingSprite bossFx = new MovingSprite(boss.posX, boss.posY, this);
                        bossFx.setup(Assets.getImage(62), 67, 51, 0, 6,
                                new int[]{0}, new int[]{0}, 8);
                        addSprite(debris, bossFx);
                        boss = null;
                        addScore(actor.posX, actor.posY, 200, 0);
                    }
                    selectSprite(projectiles, i);
                    addSprite(effects, SpawnFactory.spawnBlast(selectedX, selectedY, this));
                }
                removeSpriteAt(projectiles, i);
            } else {
                i++;
            }
        }
    }

    /**
     * Pixel-level collision of the sprite with any non-empty cell of the layer; the cast needs a
     * SpriteActor.
     */
    private static boolean touchesTile(Object a, TiledLayer layer) {
        return ((SpriteActor) a).sprite.collidesWith(layer, true);
    }

    /**
     * Pixel-level collision between two sprites; both arguments must be SpriteActor objects.
     */
    private static boolean touches(Object a, Object b) {
        return ((SpriteActor) a).sprite.collidesWith(((SpriteActor) b).sprite, true);
    }

    /**
     * Priority order: platform 5, solid hit zone 6, solid actor 7, bat boss 7, then the tile map.
     * Creatures live in their own list, so they are never reported here.
     */
    public final int getTileTypeAt(int worldX, int worldY) {
        int probeX = worldX;
        int probeY = worldY;
        Vector list = platforms;
        boolean overlapBlock = false;
        int i = 0;
        while (i < list.size()) {
            if (((SlidingPlatform) list.elementAt(i)).contains(probeX, probeY)) {
                overlapBlock = true;
                break;
            }
            i++;
        }
        if (overlapBlock) {
            return 5;
        }
        if (isHitAt(hitZones, worldX, worldY)) {
            return 6;
        }
        if (isHitAt(actors, worldX, worldY)) {
            return 7;
        }
        if (boss != null && boss.containsPoint(worldX, worldY)) {
            return 7;
        }
        return tileMap.probeCell(worldX, worldY);
    }

    /**
     * Returns how far to move from current toward target before reaching the next tile edge,
     * pulled back one pixel. A target below 0 is clamped to 0 and an equal target returns 0.
     * Example: current 100, target 110, and alignDown returning 108 gives 108 - 100 - 1 = 7.
     */
    public final int resolveX(int current, int target) {
        int result;
        int adjust = 0;
        if (target < 0) {
            target = 0;
        }
        if (target - current < 0) {
            result = tileMap.alignUp(target);
            if (result > current) {
                result = current;
            }
            adjust = -1;
        } else if (target - current > 0) {
            result = tileMap.alignDown(target);
            if (result < current) {
                result = current;
            }
            adjust = 1;
        } else {
            result = current;
        }
        return result - current - adjust;
    }

    /**
     * Same rule as resolveX on the y axis, without the clamp at 0.
     */
    public final int resolveY(int current, int target) {
        int result;
        int adjust = 0;
        if (target - current < 0) {
            result = tileMap.alignUpY(target);
            if (result > current) {
                result = current;
            }
            adjust = -1;
        } else if (target - current > 0) {
            result = tileMap.alignDownY(target);
            if (result < current) {
                result = current;
            }
            adjust = 1;
        } else {
            result = current;
        }
        return result - current - adjust;
    }

    /**
     * Only solid entries count, so sprites marked inactive by clearSprites are skipped.
     */
    private static boolean isHitAt(Vector list, int worldX, int worldY) {
        int i = 0;
        while (i < list.size()) {
            SpriteActor sprite = (SpriteActor) list.elementAt(i);
            if (sprite.solid && sprite.containsPoint(worldX, worldY)) {
                return true;
            }
            i++;
        }
        return false;
    }

    /**
     * Returns the first platform containing the point, or null when none does.
     */
    public final SlidingPlatform platformAt(int worldX, int worldY) {
        int i = 0;
        while (i < platforms.size()) {
            if (((SlidingPlatform) platforms.elementAt(i)).contains(worldX, worldY)) {
                return (SlidingPlatform) platforms.elementAt(i);
            }
            i++;
        }
        return null;
    }

    /**
     * Returns the first solid actor containing the point, or null; creatures are not searched.
     */
    public final Actor actorAt(int worldX, int worldY) {
        Vector list = actors;
        int i = 0;
        while (i < list.size()) {
            Actor target = (Actor) list.elementAt(i);
            if (target.solid && target.containsPoint(worldX, worldY)) {
                return target;
            }
            i++;
        }
        return null;
    }

    /**
     * Each hit zone touching the given sprite is replaced by a Projectile3 effect at its position
     * and removed, so zones break on contact.
     */
    public final void collideHitZones(Sprite spriteA) {
        int i = 0;
        while (i < hitZones.size()) {
            SpriteActor zone = (SpriteActor) hitZones.elementAt(i);
            if (spriteA.collidesWith(zone.sprite, true)) {
                selectSprite(hitZones, i);
                addSprite(effects, Projectile3.create(selectedX, selectedY, 0, 0, this));
                removeSpriteAt(hitZones, i);
            } else {
                i++;
            }
        }
    }

    /**
     * LayerManager.insert at index 0 puts the player in front of every layer, and it removes the
     * layer first if it is already present.
     */
    public final void setPlayerVisible(boolean visible) {
        if (visible) {
            layers.insert(player.sprite, 0);
        } else {
            layers.remove(player.sprite);
        }
    }

    /**
     * Repeating the current state does nothing, so a loss costs exactly one life and shows the
     * lose screen once.
     */
    private void setState(int nextState) {
        if (state == nextState) {
            return;
        }
        state = nextState;
        if (nextState == 1) {
            GameSettings.addLives(-1);
            listener.showLose();
        }
    }

    /**
     * Inserting at index 0 draws each new sprite in front of everything added before it, including
     * the player.
     */
    protected final void addSprite(Vector list, SpriteActor sprite) {
        list.addElement(sprite);
        layers.insert(sprite.sprite, 0);
    }

    private void removeSpriteAt(Vector list, int index) {
        layers.remove(((SpriteActor) list.elementAt(index)).sprite);
        list.removeElementAt(index);
    }

    protected final void removeSprite(Vector list, SpriteActor sprite) {
        layers.remove(sprite.sprite);
        list.removeElement(sprite);
    }

    /**
     * Creatures live in their own list, matching parseActors, so removal must pick the same list.
     */
    protected final void removeActor(Actor actor) {
        if (actor instanceof Creature) {
            removeSprite(creatures, actor);
        } else {
            removeSprite(actors, actor);
        }
    }

    /**
     * In mode 2, every fourth Coin defeat drops a kind 5 pickup, and each Player2 defeat slows the
     * hopper boss by 1 with a drop every third. Outside modes 1 and 2, every sixth defeat of any
     * kind drops a kind 1 pickup.
     */
    public final void defeatActor(Actor actor) {
        // Actor classes not listed here score 5 and drop no debris.
        int xYPoints = 5;
        if (actor instanceof Coin) {
            addSprite(debris, SpawnFactory.spawnBolt(actor.posX, actor.posY, this));
            if (actor.getState() == 3 || actor.getState() == 6 || actor.getState() == 1) {
                addSprite(debris, SpawnFactory.spawnDart(actor.posX, actor.posY, this));
            }
            xYPoints = 5;
            if (mode == 2) {
                stompCount = stompCount + 1;
                if (stompCount == 4) {
                    stompCount = 0;
                    addSprite(pickups, Pickup.create(actor.posX, actor.posY, 100, 5));
                }
            }
        } else if (actor instanceof Player2) {
            if (mode == 2) {
                bounceCount = bounceCount + 1;
                if (hopperBoss != null) {
                    // Reaches into the hopper boss's jumpCount directly, lowering it by one for
                    // each Player2 defeat.
                    hopperBoss.jumpCount = hopperBoss.jumpCount - 1;
                }
                if (bounceCount >= 3) {
                    addSprite(pickups, Pickup.create(actor.posX, actor.posY, 100, 5));
                    bounceCount = 0;
                }
            }
            addSprite(debris, SpawnFactory.spawnSpear(actor.posX, actor.posY, this));
            xYPoints = 3;
        } else if (actor instanceof Creature) {
            addSprite(debris, SpawnFactory.spawnWalker(actor.posX, actor.posY, this));
            xYPoints = 20;
        } else if (actor instanceof PlayerSprite) {
            addSprite(debris, SpawnFactory.spawnArrow(actor.posX, actor.posY, this));
            xYPoints = 8;
        } else if (actor instanceof CharacterSprite) {
            MovingSprite d5 = new MovingSprite(actor.posX, actor.posY, this);
            d5.setup(Assets.getImage(37), 36, 31, 0, 6, new int[]{0}, new int[]{0}, 8);
            addSprite(debris, d5);
            xYPoints = 10;
        }
        removeActor(actor);
        addScore(actor.posX, actor.posY, xYPoints, 0);
        // Example outside modes 1 and 2: the sixth defeat raises the counter to 6, drops a kind 1
        // pickup and resets it to 0. In modes 1 and 2 the counter keeps rising without a reset.
        spawnCounter = spawnCounter + 1;
        if (spawnCounter >= 6 && mode != 2 && mode != 1) {
            spawnCounter = 0;
            addSprite(pickups, Pickup.create(actor.posX, actor.posY, 100, 1));
        }
    }

    /**
     * Registers a creature's shot in both creatureShots and layers.
     */
    public final void addCreatureShot(Projectile2 projectile) {
        addSprite(creatureShots, projectile);
    }

    // marks sprites within two view widths of the camera as active
    private void clearSprites(Vector list) {
        int size = list.size();
        for (int i = 0; i < size; i++) {
            SpriteActor sprite = (SpriteActor) list.elementAt(i);
            // Example: viewX 200 and viewWidth 120 make x from 80 across 480 pixels active; the y
            // range is fixed at 0 to 1000, regardless of viewY.
            if (Utils.inRect(sprite.posX, sprite.posY, viewX - viewWidth, 0, viewWidth + viewWidth + viewWidth + viewWidth, 1000)) {
                sprite.solid = true;
            } else {
                sprite.solid = false;
            }
        }
    }

    /**
     * Only solid sprites update; clearSprites sets that flag each frame for actors, pickups and
     * creatures only.
     */
    private static void updateActors(Vector list) {
        for (int i = 0; i < list.size(); i++) {
            SpriteActor sprite = (SpriteActor) list.elementAt(i);
            if (!sprite.solid) {
                continue;
            }
            sprite.update();
        }
    }

    private void selectSprite(Vector list, int index) {
        SpriteActor sprite = (SpriteActor) list.elementAt(index);
        selectedX = sprite.posX;
        selectedY = sprite.posY;
    }

    /**
     * append places each layer behind those before it. The player is frontmost, creatures sit behind
     * the tile map and the foreground layer is rearmost. Creature shots, boss shots and debris join later
     * through addSprite.
     */
    private void rebuildLayers() {
        // The old manager is emptied layer by layer before a new one replaces it.
        if (layers != null) {
            while (layers.getSize() > 0) {
                layers.remove(layers.getLayerAt(0));
            }
        }
        layers = new LayerManager();
        layers.append(player.sprite);
        appendSprites(effects);
        appendSprites(projectiles);
        appendSprites(actors);
        appendSprites(hitZones);
        appendSprites(pickups);
        appendBlocks(platforms);
        if (walkerBoss != null) {
            layers.append(walkerBoss.sprite);
        }
        if (hopperBoss != null) {
            layers.append(hopperBoss.sprite);
        }
        if (birdBoss != null) {
            layers.append(birdBoss.sprite);
        }
        if (boss != null) {
            layers.append(boss.sprite);
        }
        layers.append(tileMap.layer);
        appendSprites(creatures);
        if (foreground != null) {
            layers.append(foreground.layer);
        }
    }

    private void appendSprites(Vector list) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            layers.append(((SpriteActor) list.elementAt(i)).sprite);
        }
    }

    private void appendBlocks(Vector list) {
        int count = list.size();
        for (int i = 0; i < count; i++) {
            layers.append(((SlidingPlatform) list.elementAt(i)).getTiles());
        }
    }

    /**
     * dir is 1 when the player stands at or left of the source sprite.
     */
    private void hurtPlayerFrom(Vector list, int index) {
        selectSprite(list, index);
        int dir = -1;
        if (player.posX <= selectedX) {
            dir = 1;
        }
        hurtPlayer(0, dir);
    }

    /**
     * A hit that takeHit reports costs one heart while any are left. With no hearts
     * left it costs a life instead.
     */
    private void hurtPlayer(int kind, int direction) {
        if (player.takeHit(direction)) {
            if (GameSettings.getHearts() > 0) {
                GameSettings.addHearts(-1);
            } else {
                setState(1);
                // Besides losing the level, the player itself is set to state 7.
                player.setState(7);
            }
        }
    }

    /**
     * Example with 16-pixel cells: column 5 gives 80. Both converters read tileMap, so a map must
     * already exist when they run.
     */
    private int tileToPixelX(int col) {
        return col * tileMap.layer.getCellWidth();
    }

    private int tileToPixelY(int row) {
        return row * tileMap.layer.getCellHeight();
    }

    /**
     * Loads the next file while any remain, using 49 for world 100, 50 for world 1, 51 for world
     * 101 and 0 otherwise, then returns. After the last file the game ends. State is not reset
     * here.
     */
    private void nextLevel() {
        if (levelIndex < levelFiles.length - 1) {
            try {
                int backgroundAsset = 0;
                int worldIdx = GameSettings.getWorldIndex();
                if (worldIdx == 100) {
                    backgroundAsset = 49;
                } else if (worldIdx == 1) {
                    backgroundAsset = 50;
                } else if (worldIdx == 101) {
                    backgroundAsset = 51;
                }
                levelIndex = levelIndex + 1;
                parseLevel(levelFiles[levelIndex], Assets.getImage(backgroundAsset));
            } catch (IOException io) {
                // the next level could not be read
            }
            return;
        }
        setState(2);
        listener.showFinalScore();
    }

    private void addScore(int worldX, int worldY, int points, int id) {
        GameSettings.addScore(points);
        // Reaching 1000 resets the count to 0 instead of subtracting, so the surplus does not
        // carry: 980 plus 40 grants a life and restarts from 0. The HUD then shows the life
        // instead of the points.
        bonusAccum += points;
        // every 1000 points grant an extra life
        if (bonusAccum >= 1000) {
            bonusAccum = 0;
            GameSettings.addLives(1);
            Hud.getInstance().addItem(worldX - viewX, worldY - viewY, 1, 1);
        } else {
            Hud.getInstance().addItem(worldX - viewX, worldY - viewY, points, 0);
        }
    }

    /**
     * Places two turrets half a screen (less 40) either side of the player, kept 40 pixels inside
     * the map, at heights 60 and 80.
     */
    protected final void spawnEnemies() {
        int leftX = player.posX - (viewWidth - 40);
        if (leftX < 40) {
            leftX = 40;
        }
        int rightX = player.posX + (viewWidth - 40);
        if (rightX > tileMap.layer.getWidth() - 40) {
            rightX = tileMap.layer.getWidth() - 40;
        }
        Coin coinA = SpawnFactory.spawnTurret(leftX, 60, this);
        Coin coinB = SpawnFactory.spawnTurret(rightX, 80, this);
        // Both turrets go through the same two steps as addSprite: list, then layer at index 0.
        actors.addElement(coinA);
        actors.addElement(coinB);
        layers.insert(coinA.sprite, 0);
        layers.insert(coinB.sprite, 0);
    }

    /**
     * Advances only when nothing was removed, since removal shifts the next sprite into the slot.
     */
    private void removeOffscreen(Vector list) {
        int i = 0;
        while (i < list.size()) {
            SpriteActor sprite = (SpriteActor) list.elementAt(i);
            if (isOffscreen(sprite)) {
                removeSpriteAt(list, i);
            } else {
                i++;
            }
        }
    }

    /**
     * True as soon as any of the four edge midpoints leaves the map rectangle. Example: x 5 with
     * half width 8 puts the left point at -3, so it is outside.
     */
    private boolean isOffscreen(SpriteActor sprite) {
        int halfW = sprite.halfWidth;
        int halfH = sprite.halfHeight;
        int w = tileMap.layer.getWidth();
        int h = tileMap.layer.getHeight();
        if (Utils.inRect(sprite.posX, sprite.posY + halfH, 0, 0, w, h)
                && Utils.inRect(sprite.posX, sprite.posY - halfH, 0, 0, w, h)
                && Utils.inRect(sprite.posX - halfW, sprite.posY, 0, 0, w, h)
                && Utils.inRect(sprite.posX + halfW, sprite.posY, 0, 0, w, h)) {
            return false;
        }
        return true;
    }

    private void parseLevel(String path, Image tilesetImage) throws IOException {
        DelimitedTokenizer section;
        // Only these lists are emptied. Projectiles, debris, boss shots and the bosses keep
        // what the previous level left. The lists are cleared before the file is opened, so a read
        // failure leaves them empty while player and tileMap stay as they were.
        pickups.removeAllElements();
        platforms.removeAllElements();
        hitZones.removeAllElements();
        effects.removeAllElements();
        creatures.removeAllElements();
        creatureShots.removeAllElements();
        actors.removeAllElements();

        viewX = 0;
        viewY = 0;

        ResourceReader reader = new ResourceReader(path);
        String content = reader.readUtf8();
        try {
            reader.close();
        } catch (IOException io) {
            // closing failures are ignored
        }

        int lineIndex = 1;
        String line = Utils.getLine(content, lineIndex++);
        while (line != null) {
            section = new DelimitedTokenizer(line, ':');
            // A malformed number throws NumberFormatException, which the IOException handlers of
            // the callers do not catch.
            int type = Integer.parseInt(section.nextToken());
            switch (type) {
                case 0:
                    String zoneData = section.nextToken();
                    if (hitZones == null) {
                        hitZones = new Vector();
                    }
                    DelimitedTokenizer tok = new DelimitedTokenizer(zoneData, ';');
                    String entry = tok.nextToken();
                    while (entry != null) {
                        DelimitedTokenizer p = new DelimitedTokenizer(entry, ',');
                        int tileX = Integer.parseInt(p.nextToken());
                        int tileY = Integer.parseInt(p.nextToken());
                        // Entries are "x,y" tile pairs separated by ';'. Each zone is centred 8
                        // pixels into its tile with half extents 8, covering one 16-pixel cell.
                        // Example: tile (3, 2) gives centre (56, 40).
                        SpriteActor zone = new SpriteActor(tileToPixelX(tileX) + 8, tileToPixelY(tileY) + 8, 8, 8);
                        zone.setImage(Assets.getImage(23), 16, 16, null);
                        hitZones.addElement(zone);
                        entry = tok.nextToken();
                    }
                    break;
                case 2:
                    parsePickups(section.nextToken());
                    break;
                case 6:
                    parseBlocks(section.nextToken());
                    break;
                case 8:
                    String data = section.nextToken();
                    // Saved before the header overwrites scrollX, for the shift applied after
                    // parsing.
                    prevScrollX = scrollX;
                    tok = new DelimitedTokenizer(data, ',');
                    // Header fields in order: columns, rows, min, max and scroll in tiles
                    // (multiplied by 16 into pixels), then mode.
                    tileCols = Integer.parseInt(tok.nextToken());
                    tileRows = Integer.parseInt(tok.nextToken());
                    minScrollX = 16 * Integer.parseInt(tok.nextToken());
                    maxScrollX = 16 * Integer.parseInt(tok.nextToken());
                    scrollX = 16 * Integer.parseInt(tok.nextToken());
                    mode = Integer.parseInt(tok.nextToken());
                    if (mode == 1) {
                        cutscene = new BonusIndicator();
                        cutsceneDone = false;
                    } else if (mode == 2 && player != null && player.isPowered()) {
                        player.setPowered(false);
                    }
                    break;
                case 9:
                    data = section.nextToken();
                    tok = new DelimitedTokenizer(data, ',');
                    int ptx = Integer.parseInt(tok.nextToken());
                    int pty = Integer.parseInt(tok.nextToken());
                    int hover = Integer.parseInt(tok.nextToken());
                    // A fresh Hero is built for each type 9 record from "x,y,hover"; a non-zero
                    // hover starts it hovering.
                    player = Hero.create(tileToPixelX(ptx), tileToPixelY(pty), this);
                    player.setHovering(hover != 0);
                    break;
                case 10:
                    // Both layers use the header's size and 16-pixel cells, so the type 8 record
                    // must precede them.
                    foreground = createTileLayer(section.nextToken(), tilesetImage, tileCols, tileRows, 16, 16);
                    break;
                case 11:
                    tileMap = createTileLayer(section.nextToken(), tilesetImage, tileCols, tileRows, 16, 16);
                    break;
                // The world index picks the boss, and the HUD bonus count is set to that boss's
                // hit total: 5, or 7 for the bird. The bird takes the tile values as given,
                // without converting them to pixels.
                case 12:
                    int index = GameSettings.getWorldIndex();
                    if (index == 0) {
                        data = section.nextToken();
                        tok = new DelimitedTokenizer(data, ',');
                        int walkerTx = Integer.parseInt(tok.nextToken());
                        int walkerTy = Integer.parseInt(tok.nextToken());
                        walkerBoss = SpawnFactory.spawnWalkerBoss(tileToPixelX(walkerTx), tileToPixelY(walkerTy), this);
                        Hud.getInstance().setBonusCount(5);
                    } else if (index == 1) {
                        Hud.getInstance().setBonusCount(5);
                        data = section.nextToken();
                        tok = new DelimitedTokenizer(data, ',');
                        int hopperTx = Integer.parseInt(tok.nextToken());
                        int hopperTy = Integer.parseInt(tok.nextToken());
                        hopperBoss = SpawnFactory.spawnHopperBoss(tileToPixelX(hopperTx), tileToPixelY(hopperTy), this);
                    } else if (index == 101) {
                        Hud.getInstance().setBonusCount(7);
                        data = section.nextToken();
                        tok = new DelimitedTokenizer(data, ',');
                        int birdTx = Integer.parseInt(tok.nextToken());
                        int birdTy = Integer.parseInt(tok.nextToken());
                        birdBoss = SpawnFactory.spawnBirdBoss(birdTx, birdTy, this);
                    } else if (index == 100) {
                        Hud.getInstance().setBonusCount(5);
                        data = section.nextToken();
                        tok = new DelimitedTokenizer(data, ',');
                        int batTx = Integer.parseInt(tok.nextToken());
                        int batTy = Integer.parseInt(tok.nextToken());
                        // The boss is placed from raw header values, then parked at x -100 by
                        // setCenter.
                        boss = new Bat(batTx, batTy, 33, 25, this);
                        boss.setImage(Assets.getImage(62), 67, 51, new int[]{0});
                        boss.setFrames(Frames.BAT_ANIM_0, Frames.BAT_ANIM_1, null, Frames.BAT_ANIM_3, null,
                                Frames.BAT_ANIM_5, null, null, null, Frames.BAT_ANIM_9, null);
                        boss.setCenter(-100, 0);
                        boss.setState(3);
                        boss.setAnimDelay(2);
                    }
                    break;
                case 13:
                    parseActors(section.nextToken());
                    break;
            }
            line = Utils.getLine(content, lineIndex++);
        }

        // Outside mode 2, positions carry across levels: the player and the stage's boss
        // shift left by prevScrollX - maxScrollX. Example: previous scrollX 320 and new maxScrollX
        // 0 give dx 320, so x 400 becomes 80. On the first level scrollX is still -1, so dx is -1
        // - maxScrollX.
        if (mode != 2) {
            int dx = prevScrollX - maxScrollX;
            player.setCenter(player.posX - dx, player.posY);
            if (GameSettings.getWorldIndex() == 0 && walkerBoss != null) {
                walkerBoss.setCenter(walkerBoss.posX - dx, walkerBoss.posY);
            }
            if (GameSettings.getWorldIndex() == 1 && hopperBoss != null) {
                hopperBoss.setCenter(hopperBoss.posX - dx, hopperBoss.posY);
            }
            if (GameSettings.getWorldIndex() == 3 && birdBoss != null) {
                birdBoss.setCenter(birdBoss.posX - dx, birdBoss.posY);
            }
            if (GameSettings.getWorldIndex() == 2 && boss != null) {
                boss.setCenter(boss.posX - dx, boss.posY);
            }
        }

        // Layers are rebuilt only after every record is read, so the new manager holds the
        // complete level.
        rebuildLayers();
        System.gc();
    }

    /**
     * Picks the ground, hazard and solid tile id sets by world index; world 0 and any unknown
     * world use the default sets.
     */
    private static TileScene createTileLayer(String data, Image tiles, int cols, int rows, int tileW, int tileH) {
        TileScene scene = new TileScene(data, tiles, cols, rows, 16, 16);
        int worldIdx = GameSettings.getWorldIndex();
        switch (worldIdx) {
            case 1:
                scene.setGroundIds(Frames.WORLD_1_GROUND_TILES);
                scene.setHazardIds(Frames.WORLD_1_HAZARD_TILES);
                scene.setSolidIds(Frames.WORLD_1_SOLID_TILES);
                break;
            case 100:
                scene.setGroundIds(Frames.WORLD_100_GROUND_TILES);
                scene.setHazardIds(Frames.WORLD_100_HAZARD_TILES);
                scene.setSolidIds(Frames.WORLD_100_SOLID_TILES);
                break;
            case 101:
                scene.setGroundIds(Frames.WORLD_101_GROUND_TILES);
                scene.setHazardIds(Frames.WORLD_101_HAZARD_TILES);
                scene.setSolidIds(Frames.WORLD_101_SOLID_TILES);
                break;
            default:
                scene.setGroundIds(Frames.DEFAULT_GROUND_TILES);
                scene.setHazardIds(Frames.DEFAULT_HAZARD_TILES);
                scene.setSolidIds(Frames.DEFAULT_SOLID_TILES);
                break;
        }
        return scene;
    }

    private void parsePickups(String data) {
        if (pickups == null) {
            pickups = new Vector();
        }
        // Entries are "x,y,kind" separated by ';', placed at the tile's top-left pixel.
        DelimitedTokenizer outer = new DelimitedTokenizer(data, ';');
        DelimitedTokenizer inner;
        String entry = outer.nextToken();
        while (entry != null) {
            inner = new DelimitedTokenizer(entry, ',');
            int tileX = Integer.parseInt(inner.nextToken());
            int tileY = Integer.parseInt(inner.nextToken());
            int kind = Integer.parseInt(inner.nextToken());
            Pickup pk = Pickup.create(tileToPixelX(tileX), tileToPixelY(tileY), 20, kind);
            pickups.addElement(pk);
            entry = outer.nextToken();
        }
    }

    private void parseBlocks(String data) {
        if (platforms == null) {
            platforms = new Vector();
        }
        // Entries are "x,y,cols,rows,range" separated by ';'; the range is given in tiles and
        // stored as pixels, so 3 becomes 48.
        DelimitedTokenizer outer = new DelimitedTokenizer(data, ';');
        DelimitedTokenizer inner;
        String entry = outer.nextToken();
        while (entry != null) {
            inner = new DelimitedTokenizer(entry, ',');
            int tileX = Integer.parseInt(inner.nextToken());
            int tileY = Integer.parseInt(inner.nextToken());
            int cols = Integer.parseInt(inner.nextToken());
            int rows = Integer.parseInt(inner.nextToken());
            int range = 16 * Integer.parseInt(inner.nextToken());
            SlidingPlatform platform = SlidingPlatform.create(tileToPixelX(tileX), tileToPixelY(tileY),
                    cols, rows, range);
            platforms.addElement(platform);
            entry = outer.nextToken();
        }
    }

    private void parseActors(String data) {
        if (actors == null) {
            actors = new Vector();
        }
        // Entries are "kind,x,y" separated by ';', each built by createActor.
        DelimitedTokenizer outer = new DelimitedTokenizer(data, ';');
        DelimitedTokenizer inner;
        String entry;
        entry = outer.nextToken();
        while (entry != null) {
            inner = new DelimitedTokenizer(entry, ',');
            int kind = Integer.parseInt(inner.nextToken());
            int tileX = Integer.parseInt(inner.nextToken());
            int tileY = Integer.parseInt(inner.nextToken());
            // Kind 1 goes to creatures and all others to actors. Only kinds 1, 3, 4, 5 and 7 produce
            // an actor.
            if (kind != 1) {
                actors.addElement(createActor(kind, tileX, tileY));
            } else {
                creatures.addElement(createActor(kind, tileX, tileY));
            }
            entry = outer.nextToken();
        }
    }

    /**
     * Kinds outside the switch return null, and parseActors still adds that null to its list.
     */
    private Actor createActor(int kind, int tileX, int tileY) {
        Actor actor;
        actor = null;
        switch (kind) {
            case 1:
                int spawnX = tileToPixelX(tileX);
                // A creature stands on the row below its tile. Example: tile (2, 4) gives spawn
                // (32, 80), centre (49, 60) and floor 81.
                int spawnY = tileToPixelY(tileY + 1);
                Creature creature = new Creature(spawnX + 17, spawnY - 20, 17, 20, this);
                creature.setFloorY(spawnY + 1);
                creature.setupSprite(Assets.getImage(14), 35, 40);
                creature.setFrames(Frames.CREATURE_ANIM_0, Frames.CREATURE_ANIM_1, Frames.CREATURE_ANIM_2, null,
                        Frames.CREATURE_ANIM_4, Frames.CREATURE_ANIM_5, null, null, null, Frames.CREATURE_ANIM_9, null);
                actor = creature;
                break;
            case 3:
                int plrX = tileToPixelX(tileX);
                int plrY = tileToPixelY(tileY);
                PlayerSprite plr = new PlayerSprite(plrX, plrY, 21, 6, this);
                plr.showImage(Assets.getImage(26), 43, 13);
                plr.setFrames(null, Frames.PLAYER_SPRITE_ANIM_1, null, Frames.PLAYER_SPRITE_ANIM_3, null, null, null,
                        null, null, Frames.PLAYER_SPRITE_ANIM_9, null);
                actor = plr;
                break;
            case 4:
                actor = SpawnFactory.spawnCannon(tileToPixelX(tileX), tileToPixelY(tileY + 1), this, 0);
                break;
            case 5:
                actor = SpawnFactory.spawnTurret(tileToPixelX(tileX), tileToPixelY(tileY), this);
                break;
            case 7:
                int charX = tileToPixelX(tileX);
                int charY = tileToPixelY(tileY);
                CharacterSprite chr = new CharacterSprite(charX, charY, 18, 17, this);
                chr.initWithImage(Assets.getImage(35), 36, 35);
                chr.setFrames(Frames.CHARACTER_ANIM_0, Frames.CHARACTER_ANIM_1, Frames.CHARACTER_ANIM_2,
                        Frames.CHARACTER_ANIM_3, null, null, null, null, Frames.CHARACTER_ANIM_8,
                        Frames.CHARACTER_ANIM_9, null);
                actor = chr;
                break;
        }
        return actor;
    }

    /**
     * The cutscene ends from the render path, so the turrets spawn there and the mode 1 advance
     * can follow on a later update.
     */
    private void renderCutscene(Graphics g) {
        if (cutscene != null) {
            if (cutscene.hasMoreFrames()) {
                cutscene.paint(g);
            } else {
                cutscene = null;
                cutsceneDone = true;
                spawnEnemies();
            }
        }
    }

    // maps key codes for the rotated screen layout
    private static int remapKey(int code) {
        int direction = code;
        // Turns codes for the rotated layout: 1 becomes 3, 2 becomes 4, 3 becomes 2 and 4 becomes
        // 1, and the 49 to 57 range is permuted. Example: code 1 pressed in rotated mode sets
        // upHeld. Codes not listed pass through unchanged.
        switch (code) {
            case 1:
                direction = 3;
                break;
            case 2:
                direction = 4;
                break;
            case 3:
                direction = 2;
                break;
            case 4:
                direction = 1;
                break;
            case 5:
                direction = 5;
                break;
            case 6:
                direction = 7;
                break;
            case 49:
                direction = 55;
                break;
            case 50:
                direction = 52;
                break;
            case 51:
                direction = 49;
                break;
            case 52:
                direction = 56;
                break;
            case 53:
                direction = 53;
                break;
            case 54:
                direction = 50;
                break;
            case 55:
                direction = 57;
                break;
            case 56:
                direction = 54;
                break;
            case 57:
                direction = 51;
                break;
            default:
                direction = code;
                break;
        }
        return direction;
    }
}
