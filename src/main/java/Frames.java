/**
 * The game's data: frame sequences for every sprite, the tile id sets of each world, the menu
 * texts and links, the menu backdrop cells and the level files of each world.
 */
public final class Frames {

    // Sprites that collide cut their frames from square grids and use no frame of the first
    // column: MicroEmulator's pixel-level collision reads a frame's pixels as if the image had
    // as many columns as rows, and a mirrored frame one pixel to the left.

    // Hero, image 3 (val.png): 27x43 frames, 3 columns by 3 rows.
    public static final int[] idle = {1};
    /**
     * Indices count row by row over the 3-column grid, so 0, 3 and 6 are the first column and no
     * sequence here may use them.
     */
    public static final int[] walk = {1, 2, 4, 5};
    public static final int[] jump = {7};
    public static final int[] fall = {7};
    // Hero.onDeath leaves the hit state on the second-to-last entry.
    public static final int[] hit = {8, 5, 5};
    public static final int[] climb = {7, 8};
    public static final int[] die = {8};
    public static final int[] swim = {7};
    public static final int[] attack = {5, 8};
    public static final int[] shoot = {7};
    /**
     * The same frame twice holds the pose for two entries.
     */
    public static final int[] swap = {2, 2};
    public static final int[] swapAlt = {5, 5};
    public static final int[] powered = {2, 4, 5, 4};

    // Thrown axe, image 43 (axe.png): 10x10 frames, 2 by 2.
    public static final int[] bubble = {1};
    // Smoke, image 5 (smoke.png): one 11x5 frame; the length is the smoke's life in ticks.
    public static final int[] fireballFrames = {0, 0, 0, 0, 0, 0};
    // Pickup flash, image 4 (flash.png): one 16x16 frame; the length is its life in ticks.
    public static final int[] PICKUP_EFFECT_ANIM = {0, 0, 0, 0, 0, 0, 0, 0};
    // Stars, image 18 (stars.png): one 21x8 frame.
    public static final int[] effectSequence = {0};
    // Smoke of a beaten enemy, image 19 (smoke_2.png): one 48x44 frame.
    public static final int[] timedEnemyFrames = {0, 0, 0, 0, 0, 0};
    // Image 15 (jir2.png): one 29x57 frame.
    public static final int[] walkerFrames = {0, 0, 0, 0};

    // Turret, image 20 (turt0.png): 26x27 frames, 2 by 2.
    public static final int[] turretState0Frames = {1, 3};
    /**
     * In a 2 by 2 grid frames 0 and 2 are the first column, so every sequence of these colliding
     * sprites shows only 1 and 3.
     */
    public static final int[] turretState1Frames = {1, 3};
    public static final int[] turretState3Frames = {3, 1};
    public static final int[] turretState5Frames = {3};
    public static final int[] turretState9Frames = {1, 3};

    // Cannon, image 27 (chick1.png): 20x15 frames, 2 by 2.
    public static final int[] cannonState0Frames = {1, 3};
    public static final int[] cannonDefaultFrames = {1, 3, 1};
    public static final int[] cannonState5Frames = {3};

    // Exit door, image 59 (boss2.png): 43x44 frames, 2 by 2.
    public static final int[] vehicleFrames = {1, 3};

    // Creature, image 14 (jir1.png): 35x40 frames, 2 by 2.
    public static final int[] CREATURE_ANIM_0 = {1, 1, 3, 3};
    public static final int[] CREATURE_ANIM_1 = {1, 3, 1};
    public static final int[] CREATURE_ANIM_2 = {3};
    public static final int[] CREATURE_ANIM_4 = {3, 3, 1};
    public static final int[] CREATURE_ANIM_5 = {1};
    public static final int[] CREATURE_ANIM_9 = {3, 1, 3};

    // Beaver, image 26 (beav1.png): 43x13 frames, 2 by 2; it moves only past the second entry.
    public static final int[] PLAYER_SPRITE_ANIM_1 = {1, 1, 3, 3};
    /**
     * Frame 1 is repeated, so the first two entries, before the beaver moves, show the same cell.
     */
    public static final int[] PLAYER_SPRITE_ANIM_3 = {3, 1};
    public static final int[] PLAYER_SPRITE_ANIM_9 = {1, 3};

    // Woodpecker, image 35 (dyatel0.png): 36x35 frames, 2 by 2.
    public static final int[] CHARACTER_ANIM_0 = {1, 3};
    public static final int[] CHARACTER_ANIM_1 = {1, 3, 1};
    public static final int[] CHARACTER_ANIM_2 = {3, 3};
    public static final int[] CHARACTER_ANIM_3 = {3, 1};
    public static final int[] CHARACTER_ANIM_8 = {1, 1};
    public static final int[] CHARACTER_ANIM_9 = {3, 3};

    // Boss, image 62 (boss3.png): one 67x51 frame.
    public static final int[] BAT_ANIM_0 = {0};
    /**
     * The image holds one frame, so every boss state shows frame 0.
     */
    public static final int[] BAT_ANIM_1 = {0};
    public static final int[] BAT_ANIM_3 = {0};
    public static final int[] BAT_ANIM_5 = {0};
    public static final int[] BAT_ANIM_9 = {0};

    // Cutscene, image 40 (pman2.png): one 18x34 frame; the offsets are measured from the
    // right edge of the screen and have one entry per step.
    public static final int[] bonusFrameSequence = {0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * Each offset list has eight entries to match the eight entries of bonusFrameSequence; at step
     * 3 the sprite sits 50 from the right edge, its back 48 and its front 46.
     */
    public static final int[] bonusSpriteOffsets = {20, 30, 40, 50, 60, 70, 80, 90};
    /**
     * Back offsets stay 2 below the sprite's and front offsets 4 below, at every step.
     */
    public static final int[] bonusBackOffsets = {18, 28, 38, 48, 58, 68, 78, 88};
    public static final int[] bonusFrontOffsets = {16, 26, 36, 46, 56, 66, 76, 86};

    // Tile ids on top of the empty cell 0: ground ids are free space, hazard ids are deadly,
    // solid ids hurt the hero's feet; any other id is a wall or floor.
    public static final int[] DEFAULT_GROUND_TILES = {2};
    /**
     * Every world uses the same ids: 2 is free space, 3 is deadly, 4 hurts the feet.
     */
    public static final int[] DEFAULT_HAZARD_TILES = {3};
    public static final int[] DEFAULT_SOLID_TILES = {4};
    public static final int[] WORLD_1_GROUND_TILES = {2};
    public static final int[] WORLD_1_HAZARD_TILES = {3};
    public static final int[] WORLD_1_SOLID_TILES = {4};
    public static final int[] WORLD_100_GROUND_TILES = {2};
    public static final int[] WORLD_100_HAZARD_TILES = {3};
    public static final int[] WORLD_100_SOLID_TILES = {4};
    public static final int[] WORLD_101_GROUND_TILES = {2};
    public static final int[] WORLD_101_HAZARD_TILES = {3};
    public static final int[] WORLD_101_SOLID_TILES = {4};

    // Main menu, in the order MainMenuScreen dispatches them.
    public static final String[] labels = {
        "играть", "настройки", "видео", "об игре", "другие игры", "рекорды", "выход"
    };
    // Pause menu: resume, settings, about, main menu.
    public static final String[] mainMenuLabels = {
        "продолжить", "настройки", "об игре", "главное меню"
    };
    // Episode list; LevelMenuScreen adds the back entry.
    public static final String[] menuItems = {"эпизод 1", "эпизод 2"};
    /**
     * Labels and links pair by index, so label i opens link i and both arrays must keep one
     * length; the options menu puts its back entry at index videoLabels.length.
     */
    public static final String[] videoLabels = {"ролик 1", "ролик 2"};
    public static final String[] videoLinks = {
        "http://www.studio.example/video/1", "http://www.studio.example/video/2"
    };

    // Menu backdrop: 20x20 cells of image 0, row by row.
    public static final int[] cells = {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
        2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2,
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
        1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1,
    };

    // [world][level] -> the level's files, played in order.
    public static final String[][][] levelNames = {
        {
            {"/levels/w1l1a.txt", "/levels/w1l1b.txt"},
            {"/levels/w1l2.txt"}
        },
        {
            {"/levels/w2l1.txt"}
        }
    };

    /**
     * The class only holds constants and is never instantiated.
     */
    private Frames() {
    }
}
