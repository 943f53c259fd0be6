/*
 * Checks the game's rules by calling its own classes inside a running phone session rather than
 * through key presses alone. One class setup reaches episode one and pauses it, and every test
 * then works on that paused world, its lists and the static GameSettings totals. Tests that change
 * score, lives or hearts read the current value first and assert on the change, so they do not
 * rely on totals left by earlier tests. The test that drains every heart and a life reloads the
 * level afterwards so the shared world stays playable.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import org.junit.BeforeClass;
import org.junit.Test;

/** The game's rules, checked on its own classes inside the running phone. */
public class RulesTest {

    /**
     * Runs once for the whole class; the tests below step the world themselves with update and
     * read its lists, which would race the world's thread if play were not paused first.
     */
    @BeforeClass
    public static void startAndPauseEpisodeOne() {
        Phone.startToMenu(false);
        Phone.playEpisodeOne();
        // paused, the world's own thread no longer runs
        Phone.key(Phone.SOFT_RIGHT);
        // Blocks until the pause menu screen is shown, with a limit of 1000 passed to
        // Phone.waitFor, so no test starts before the pause has taken effect.
        Phone.waitFor(MainMenuScreen2.class, 1000);
    }

    @Test
    public void levelLinesSplitOnCrOrCrLfAndDoubledDelimitersEscape() {
        // The first break is CR LF and the second a lone CR; lines count from 1, and asking for a
        // fourth line of three gives null.
        String text = "8:1,2\r\n11:0,1\r9:2,3";
        assertEquals("8:1,2", Utils.getLine(text, 1));
        assertEquals("11:0,1", Utils.getLine(text, 2));
        assertEquals("9:2,3", Utils.getLine(text, 3));
        assertNull(Utils.getLine(text, 4));
        // With ',' as delimiter the doubled ",," stands for one literal comma, so "a,,b,c" gives
        // "a,b", then "c", then null once used up.
        DelimitedTokenizer tokens = new DelimitedTokenizer("a,,b,c", ',');
        assertEquals("a,b", tokens.nextToken());
        assertEquals("c", tokens.nextToken());
        assertNull(tokens.nextToken());
    }

    @Test
    public void wrappedTextDrawsPastEmptyAndBlankLines() {
        // There is no assertion: the test passes as long as drawWrapped throws nothing on these
        // line shapes.
        Graphics g = Image.createImage(240, 320).getGraphics();
        // two breaks in a row, a blank line and a break at the end
        Assets.getFont(1).drawWrapped(g, "а~~б~ ~в~", 4, 20, 0, 224, 0);
    }

    @Test
    public void aMessageScreenClosesThroughTheCommandItIsGiven() {
        GameCanvas canvas = Phone.canvas();
        // The screen is given command 2 before it is shown, so a single fire press is enough to
        // run that command.
        VictoryScreen message = (VictoryScreen) canvas.createMessageScreen("конец");
        message.requestClose(2);
        canvas.setScreen(message, true);
        Phone.key(Phone.FIRE);
        // command 2 goes back to the pause menu
        Phone.waitFor(MainMenuScreen2.class, 1000);
    }

    @Test
    public void theCutsceneLoopsWithItsFrameBackAtTheStart() {
        BonusIndicator cutscene = new BonusIndicator();
        Graphics g = Image.createImage(240, 320).getGraphics();
        // seven steps of five paints each, then one paint that wraps
        for (int i = 0; i < 7 * 5 + 1; i++) {
            cutscene.paint(g);
        }
        // Phone.field reads fields by name, so renaming index or sprite breaks this test at run
        // time, not at compile time.
        assertEquals(0, Phone.field(cutscene, "index"));
        assertEquals(0, ((Sprite) Phone.field(cutscene, "sprite")).getFrame());
    }

    @Test
    public void aLevelFileIsReadPastItsBomAndABadNumberIsAnError() throws Exception {
        // A fresh GameWorld on the running view loads the file, leaving the paused world
        // untouched.
        GameView view = (GameView) Phone.field(Phone.canvas(), "gameScreen");
        GameWorld world = new GameWorld(view, new String[] {"/levels/w1l1a.txt"}, 120, 160,
                Assets.getImage(13));
        world.loadCurrentLevel();
        // The level holds two hit zones, and its map is 40 tiles of 16 pixels, so the layer is 640
        // wide.
        assertEquals(2, ((java.util.Vector) Phone.field(world, "hitZones")).size());
        assertEquals(40 * 16, ((TileScene) Phone.field(world, "tileMap")).layer.getWidth());
        GameWorld broken = new GameWorld(view, new String[] {"/broken.txt"}, 120, 160,
                Assets.getImage(13));
        try {
            broken.loadCurrentLevel();
            fail("a bad number must not pass");
        } catch (NumberFormatException expected) {
            // the reader does not guess
        }
    }

    @Test
    public void probeCodesTellFreeHazardWallAndOutside() {
        // A 2 by 2 map of 16 pixel cells with ids 2,3 on top and 4,0 below, so the scene spans 32
        // by 32 pixels.
        TileScene scene = new TileScene("2,3,4,0", Assets.getImage(0), 2, 2, 16, 16);
        scene.setGroundIds(Frames.DEFAULT_GROUND_TILES);
        scene.setHazardIds(Frames.DEFAULT_HAZARD_TILES);
        scene.setSolidIds(Frames.DEFAULT_SOLID_TILES);
        // Traced: (5,5) in id 2 gives 4, (20,5) in id 3 gives 0, (5,20) in id 4 gives 2, (20,20)
        // in id 0 gives 4; x below 0 or y at 32 gives 1.
        assertEquals(4, scene.probeCell(5, 5));
        assertEquals(0, scene.probeCell(20, 5));
        assertEquals(2, scene.probeCell(5, 20));
        assertEquals(4, scene.probeCell(20, 20));
        assertEquals(1, scene.probeCell(-1, 5));
        assertEquals(1, scene.probeCell(5, 32));
        assertTrue(scene.isSolidAt(5, 20));
        assertFalse(scene.isSolidAt(5, 5));
    }

    @Test
    public void beatenEnemiesScoreAndEvery1000PointsGiveALife() {
        GameWorld world = Phone.world();
        Creature creature = (Creature) Phone.list("creatures").firstElement();
        int score = GameSettings.getScore();
        int lives = GameSettings.getLives();
        world.defeatActor(creature);
        assertEquals(score + 20, GameSettings.getScore());
        // Forty-nine more defeats make fifty at 20 points, 1000 in all; any run from s to s + 1000
        // crosses exactly one multiple of 1000, so one life is gained whatever the starting score.
        for (int i = 1; i < 50; i++) {
            world.defeatActor(creature);
        }
        assertEquals(score + 1000, GameSettings.getScore());
        assertEquals(lives + 1, GameSettings.getLives());
    }

    /** Drops a pickup of the kind onto the hero and runs one frame of the world. */
    private static void pickUp(int kind) {
        GameWorld world = Phone.world();
        Hero hero = Phone.hero();
        // the dash and the blink of an earlier hurt end first
        hero.setState(0);
        hero.setHovering(false);
        // The offset of -8 on both axes places the pickup over the hero, so the single update that
        // follows collects it.
        world.addSprite(Phone.list("pickups"), Pickup.create(hero.posX - 8, hero.posY - 8, 20, kind));
        world.update();
    }

    @Test
    public void pickupsScoreHealPowerAndHurt() {
        GameWorld world = Phone.world();
        int score = GameSettings.getScore();
        int hearts = GameSettings.getHearts();
        // Counting first lets the last assert show that each of the four dropped pickups was
        // removed once collected.
        int lying = Phone.list("pickups").size();
        // Kinds as asserted: 0 adds 20 points, 4 takes a heart, 1 gives one back, 5 powers the
        // hero and sets flashFrames to 8.
        pickUp(0);
        assertEquals(score + 20, GameSettings.getScore());
        pickUp(4);
        assertEquals(hearts - 1, GameSettings.getHearts());
        pickUp(1);
        assertEquals(hearts, GameSettings.getHearts());
        pickUp(5);
        assertTrue(Phone.hero().isPowered());
        assertEquals(8, Phone.field(world, "flashFrames"));
        assertEquals(lying, Phone.list("pickups").size());
    }

    @Test
    public void hitsCostHeartsWhileAnyAreLeftThenALife() {
        int lives = GameSettings.getLives();
        int hearts = GameSettings.getHearts();
        // Each kind 4 pickup costs one heart while lives stay the same, down to zero hearts; only
        // the next hit takes a life.
        for (int left = hearts - 1; left >= 0; left--) {
            pickUp(4);
            assertEquals(left, GameSettings.getHearts());
            assertEquals(lives, GameSettings.getLives());
        }
        pickUp(4);
        assertEquals(lives - 1, GameSettings.getLives());
        assertEquals(Boolean.TRUE, Phone.field(Phone.field(Phone.world(), "listener"), "won"));
        // the level starts again for the other rules
        GameSettings.resetHearts(4);
        Phone.world().loadCurrentLevel();
    }

    @Test
    public void aCreaturesShotStepsEvenlyDownToItsTarget() {
        // From (100,0) to (140,40) the offset is 40 on both axes and each step is 4, so x and y
        // reach the target together after ten steps.
        Projectile2 shot = Projectile2.create(100, 0, 140, 40);
        assertEquals(4, shot.getDeltaX());
        assertEquals(4, shot.getDeltaY());
    }

    @Test
    public void aPoweredAxeOnACreatureStartsItsStarsAmongTheEffects() {
        Creature creature = (Creature) Phone.list("creatures").firstElement();
        int actors = Phone.list("actors").size();
        int effects = Phone.list("effects").size();
        creature.setState(0);
        creature.takeDamage(2);
        // The stars go into effects, not actors, so only the effects list grows by one.
        assertEquals(effects + 1, Phone.list("effects").size());
        assertEquals(actors, Phone.list("actors").size());
    }

    @Test
    public void aRecordGoesInByItsScoreAndTheLowestDropsOff() throws Exception {
        // Five scores go into a table that keeps four: 50 is the lowest and drops, leaving 300,
        // 250, 200, 100 from highest down.
        GameSettings.addRecord(100, "а");
        GameSettings.addRecord(300, "б");
        GameSettings.addRecord(200, "в");
        GameSettings.addRecord(50, "г");
        GameSettings.addRecord(250, "д");
        assertArrayEquals(new int[] {300, 250, 200, 100}, GameSettings.getRecordScores());
        assertArrayEquals(new String[] {"б", "д", "в", "а"}, GameSettings.getRecordNames());
        // 101 beats the lowest kept score of 100, but an equal 100 does not.
        assertTrue(GameSettings.isBetterThanRecord(101));
        assertFalse(GameSettings.isBetterThanRecord(100));
        // a name holding ':' is saved to the store and comes back whole when the table loads anew
        GameSettings.addRecord(400, "а:о:и:");
        GameSettings.saveSettings(false);
        Field names = GameSettings.class.getDeclaredField("recordNames");
        names.setAccessible(true);
        // Clearing the static names through reflection makes the getters load the table again from
        // the store, so the name with ':' must survive the round trip; 400 also pushes 100 off.
        names.set(null, null);
        assertArrayEquals(new String[] {"а:о:и:", "б", "д", "в"}, GameSettings.getRecordNames());
        assertArrayEquals(new int[] {400, 300, 250, 200}, GameSettings.getRecordScores());
    }
}
