import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.media.Player;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

/** Episode 1 played through by keys, in order: each test goes on from where the last one left. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class EpisodeOneTest {

    /**
     * Runs once for the class; answering yes to the sound question matters because test a expects
     * a music Player to reach STARTED.
     */
    @BeforeClass
    public static void startEpisodeOneWithSound() {
        Phone.startToMenu(true);
        Phone.playEpisodeOne();
    }

    /**
     * The player field is polled for up to 3 s because the test expects it to be set some time
     * after the view first shows.
     */
    @Test
    public void a_theLevelOpensWithItsBannerHudAndMusic() {
        GameView view = (GameView) Phone.screen();
        assertEquals("уровень 1", Phone.field(view, "message"));
        Hud hud = Hud.getInstance();
        assertEquals(3, Phone.field(hud, "lives"));
        assertEquals(4, Phone.field(hud, "hearts"));
        Phone.until("the music", () -> Phone.field(MusicPlayer.getInstance(), "player") != null, 3000);
        Player music = (Player) Phone.field(MusicPlayer.getInstance(), "player");
        assertEquals(Player.STARTED, music.getState());
    }

    @Test
    public void b_theHeroWalksPicksUpPointsAndTheViewScrolls() {
        final Hero hero = Phone.hero();
        int startY = hero.posY;
        // Holding right until x passes 110 also collects the first points, and the test expects
        // exactly 20 from them; posY within 1 pixel of the start shows the walk stayed on flat
        // ground.
        Phone.hold(Phone.RIGHT, "walk right", () -> hero.posX > 110, 3000);
        assertEquals(20, GameSettings.getScore());
        assertEquals(startY, hero.posY, 1);
        // Walking back turns the hero round so getFacingSign is -1, which test c checks before it
        // throws.
        Phone.hold(Phone.LEFT, "walk left", () -> hero.posX < 100, 3000);
        assertEquals(-1, hero.getFacingSign());
    }

    @Test
    public void c_axesBeatTheBeaverAndEnemiesHurtOnTouch() {
        final Hero hero = Phone.hero();
        // The actor count is taken before the fight, so any drop below it means the beaver was
        // removed.
        final int actors = Phone.list("actors").size();
        // the beaver walks; axes are thrown towards it until it is beaten
        Phone.until("the beaver beaten", () -> {
            // Each poll throws an axe and, while the hero faces left, taps right to turn him back;
            // the loop ends when the actor list shrinks or after 20 s.
            Phone.key(Phone.FIRE);
            if (hero.getFacingSign() < 0) {
                Phone.key(Phone.RIGHT);
            }
            return Phone.list("actors").size() < actors;
        }, 20000);
        // A score above the 20 from test b shows that beating the beaver added points.
        assertTrue(GameSettings.getScore() > 20);
        // the woodpecker comes and hurts: hearts go before lives
        Phone.until("a heart lost", () -> GameSettings.getHearts() < 4, 20000);
        // Hearts fall below 4 while lives stay at 3, so damage is taken from hearts first.
        assertEquals(3, GameSettings.getLives());
    }

    @Test
    public void d_thePowerUpFlashesAndThePoweredHeroBreaksBlocks() {
        final Hero hero = Phone.hero();
        // Walking right until isPowered is true picks up the power-up; two hitZones entries are
        // then expected to remain, the blocks ahead.
        Phone.hold(Phone.RIGHT, "the power-up", () -> hero.isPowered(), 10000);
        assertTrue(Phone.list("hitZones").size() == 2);
        Phone.hold(Phone.RIGHT, "under the blocks", () -> hero.posX >= 330, 5000);
        // Holding up jumps the powered hero into the blocks until hitZones is empty, then waits
        // for state 0 so the next test starts on the ground.
        Phone.hold(Phone.UP, "the blocks broken", () -> Phone.list("hitZones").isEmpty(), 5000);
        Phone.until("landed", () -> hero.getState() == 0, 5000);
    }

    @Test
    public void e_aMovingPlatformCarriesTheHero() {
        final Hero hero = Phone.hero();
        Phone.hold(Phone.RIGHT, "under the platform", () -> hero.posX >= 395, 5000);
        // Jumping stops once the hero stands in state 0 above y 200; if x then changes with no key
        // held, the platform is carrying him.
        Phone.hold(Phone.UP, "on the platform", () -> hero.posY < 200 && hero.getState() == 0, 5000);
        final int x = hero.posX;
        Phone.until("carried", () -> hero.posX != x, 3000);
        assertTrue(hero.posY < 200);
    }

    @Test
    public void f_theExitLoadsTheSecondFileWithTheHeroCarriedOver() {
        final Hero hero = Phone.hero();
        final GameWorld world = Phone.world();
        // levelIndex here is the world's own field; its change from 0 to 1 means the second of
        // level 1's files in Frames.levelNames was loaded. The same Hero instance with x below 100
        // shows that he was carried over to the new file's start.
        Phone.hold(Phone.RIGHT, "the exit", () -> Integer.valueOf(1).equals(Phone.field(world, "levelIndex")), 20000);
        assertTrue(Phone.hero() == hero);
        assertTrue(hero.posX < 100);
    }

    @Test
    public void g_theCutscenePlaysThenItsTwoEnemiesCome() {
        final GameWorld world = Phone.world();
        // The cutscene is set right after the load; once it has ended and been cleared, exactly
        // two actors are expected.
        assertNotNull(Phone.field(world, "cutscene"));
        Phone.until("the enemies", () -> Phone.list("actors").size() == 2, 10000);
        assertNull(Phone.field(world, "cutscene"));
    }

    @Test
    public void h_beatingThemEndsTheLevelWithItsScore() {
        final GameView view = (GameView) Phone.screen();
        Phone.until("the level end", () -> {
            // Aims at the first actor left, or passes null once none remain so that aimAndFire
            // only sleeps; the view's lost flag then marks the end screen, whose message carries
            // the current score.
            Phone.aimAndFire(Phone.list("actors").isEmpty() ? null : (SpriteActor) Phone.list("actors").firstElement());
            return Boolean.TRUE.equals(Phone.field(view, "lost"));
        }, 30000);
        assertEquals("ваш счет " + GameSettings.getScore(), Phone.field(view, "message"));
    }

    @Test
    public void i_fireGoesToTheNextLevel() {
        // The short wait lets the end screen settle, and FIRE is sent only if it still shows, so
        // no extra FIRE reaches the next level.
        Phone.sleep(300);
        if (Boolean.TRUE.equals(Phone.field(Phone.screen(), "lost"))) {
            Phone.key(Phone.FIRE);
        }
        Phone.until("level 2", () -> "уровень 2".equals(Phone.field(Phone.screen(), "message")), 5000);
        // Level index 1 is episode 1's second level, and the game counts as started so that the
        // menus can continue it.
        assertEquals(1, GameSettings.getLevelIndex());
        assertTrue(GameSettings.isGameStarted());
    }

    @Test
    public void j_theWalkerBossLosesAGoalIconPerPoweredHitAndLeavesAfterFive() {
        final GameView view = (GameView) Phone.screen();
        // The boss level opens with 5 goal icons on the HUD.
        assertEquals(5, Phone.field(Hud.getInstance(), "bonusCount"));
        // a life lost on the way retries the level with a new world
        Phone.until("the walker boss beaten", () -> {
            // walkerBoss is read again on each poll because a retry builds a new GameWorld; the
            // 150 s limit covers the trips aimAndFire makes to power-ups when the power runs out.
            Phone.aimAndFire((SpriteActor) Phone.field(Phone.world(), "walkerBoss"));
            return Boolean.TRUE.equals(Phone.field(view, "lost"));
        }, 150000);
        // At least 5 recorded hits and no icons left show that the loop ended on the boss being
        // beaten.
        assertTrue(((Integer) Phone.field(Phone.world(), "walkerHits")) >= 5);
        assertTrue(((Integer) Phone.field(Hud.getInstance(), "bonusCount")) <= 0);
    }

    @Test
    public void k_afterTheLastLevelFireOpensEpisodeTwoAndUnlocksIt() {
        Phone.sleep(300);
        if (Boolean.TRUE.equals(Phone.field(Phone.screen(), "lost"))) {
            Phone.key(Phone.FIRE);
        }
        // World index 1 is episode 2, so finishing episode 1's last level moved on, set
        // unlockedBonus to 1 and built a world with a hopperBoss.
        Phone.until("episode 2", () -> GameSettings.getWorldIndex() == 1, 5000);
        assertEquals(0, GameSettings.getLevelIndex());
        assertEquals(1, GameSettings.getUnlockedBonus());
        assertNotNull(Phone.field(Phone.world(), "hopperBoss"));
    }

    @Test
    public void l_theSoftKeyPausesAndResumeGoesOn() {
        final GameWorld world = Phone.world();
        // The right soft key pauses and the music player is dropped; resume (entry 0) keeps the
        // same GameWorld and the music comes back.
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(MainMenuScreen2.class, 1000);
        assertNull(Phone.field(MusicPlayer.getInstance(), "player"));
        Phone.choose(0);
        assertTrue(Phone.world() == world);
        Phone.until("the music again", () -> Phone.field(MusicPlayer.getInstance(), "player") != null, 3000);
    }

    @Test
    public void m_theMainMenuFromPauseThenPlayContinuesTheSavedLevel() {
        Phone.key(Phone.SOFT_RIGHT);
        Phone.waitFor(MainMenuScreen2.class, 1000);
        // Pause entry 3 goes to the main menu; with a game started, play opens TitleMenuScreen
        // instead of the episode list.
        Phone.choose(3);
        Phone.waitFor(MainMenuScreen.class, 1000);
        Phone.choose(0);
        Phone.waitFor(TitleMenuScreen.class, 1000);
        // new game lists the episodes, the second one now open
        Phone.choose(1);
        Phone.waitFor(LevelMenuScreen.class, 1000);
        // Episode 2 is active now because test k unlocked it; entry 2 is back, and title entry 0
        // then continues the saved episode 2.
        assertTrue(Phone.menuOf(Phone.screen()).getButton(1).isActive());
        Phone.choose(2);
        Phone.waitFor(TitleMenuScreen.class, 1000);
        Phone.moveTo(0);
        Phone.key(Phone.FIRE);
        Phone.until("episode 2 again", () -> Phone.field(Phone.world(), "hopperBoss") != null, 5000);
        assertEquals(1, GameSettings.getWorldIndex());
    }

    @Test
    public void n_theHopperBossLeavesAfterFivePoweredHitsAndTheLastLevelEndsInVictory() {
        final GameView view = (GameView) Phone.screen();
        // The same loop as for the walker boss, now aimed at hopperBoss.
        Phone.until("the hopper boss beaten", () -> {
            Phone.aimAndFire((SpriteActor) Phone.field(Phone.world(), "hopperBoss"));
            return Boolean.TRUE.equals(Phone.field(view, "lost"));
        }, 150000);
        assertTrue(((Integer) Phone.field(Phone.world(), "hopperHits")) >= 5);
        Phone.sleep(300);
        // The end screen may already have moved on by itself, so FIRE is sent only while
        // VictoryScreen is not yet current.
        if (!(Phone.screen() instanceof VictoryScreen)) {
            Phone.key(Phone.FIRE);
        }
        Phone.waitFor(VictoryScreen.class, 3000);
    }

    @Test
    public void o_aRecordScoreOpensNameEntryThenTheRecords() throws Exception {
        // The score is kept before FIRE leaves the victory screen, so that it can be compared with
        // the stored record.
        int score = GameSettings.getScore();
        Phone.key(Phone.FIRE);
        Layer entry = Phone.waitFor(NameEntryScreen.class, 3000);
        Phone.key(Phone.DOWN); // а -> б
        Phone.key(Phone.RIGHT);
        Phone.key(Phone.UP); // н -> м
        Phone.key(Phone.LEFT);
        Phone.key(Phone.LEFT); // the cursor wraps to the last letter
        Phone.key(Phone.DOWN); // м -> н
        assertEquals("бмонин", Phone.field(entry, "nickname"));
        // Confirming the name shows it on records row 0 and writes record 1 of mv_records with the
        // score and of mv_recordsmen with the name; the game is then no longer marked as started.
        Phone.key(Phone.FIRE);
        Layer records = Phone.waitFor(ScoreScreen.class, 3000);
        assertEquals("бмонин " + score, Phone.label(Phone.menuOf(records).getButton(0)));
        assertEquals(String.valueOf(score), Phone.record("mv_records"));
        assertEquals("бмонин", Phone.record("mv_recordsmen"));
        assertFalse(GameSettings.isGameStarted());
    }
}
