/**
 * A static store for game progress, the sound and orientation options, unlocked content and a
 * four-entry score table, kept as ':'-separated records through RecordStoreHelper. loadSettings
 * parses the stored game record into the saved* fields and copies them to the live values. During
 * play the add* methods change the live values and push each new total to the Hud.
 * saveSettings(true) first copies the live values back into the saved ones, and every call writes
 * all the records. The score table is loaded when first used and held in memory until it is saved.
 */
public final class GameSettings {

    /**
     * Also set to true when setLevelIndex picks anything other than level 0 of world 0.
     */
    private static boolean gameStarted = false;
    private static String[] recordNames = null;
    private static int[] recordScores = null;
    /**
     * The saved* fields hold the progress last written to "mv_game"; the fields without the prefix
     * hold the game in progress.
     */
    private static int savedWorld = 0;
    private static int savedLevel = 0;
    private static int savedLives = 3;
    private static int savedHearts = 4;
    private static int savedScore = 0;
    private static int savedPickups = 0;
    private static int worldIndex = 0;
    public static int levelIndex = 0;
    private static int lives = 3;
    private static int hearts = 4;
    private static int score = 0;
    private static int pickups = 0;
    private static boolean soundOn = false;
    public static int orientation = 0;
    private static int unlockedBonus = 0;
    private static int unlockedWorlds = 2;
    public static String gamesLink = null;
    public static int touchX;
    public static int touchY;

    public static void loadSettings() {
        // The game record has seven fields, in the order saveSettings writes them: world, level,
        // lives, hearts, score, pickups and the started flag.
        String record = RecordStoreHelper.load("mv_game");
        if (record != null) {
            try {
                DelimitedTokenizer gameTokenizer = new DelimitedTokenizer(record, ':');
                savedWorld = Integer.parseInt(gameTokenizer.nextToken());
                savedLevel = Integer.parseInt(gameTokenizer.nextToken());
                savedLives = Integer.parseInt(gameTokenizer.nextToken());
                savedHearts = Integer.parseInt(gameTokenizer.nextToken());
                savedScore = Integer.parseInt(gameTokenizer.nextToken());
                savedPickups = Integer.parseInt(gameTokenizer.nextToken());
                if ("true".equals(gameTokenizer.nextToken())) {
                    gameStarted = true;
                } else {
                    gameStarted = false;
                }
            } catch (Exception e) {
                // A malformed record resets the saved values to their defaults before
                // applySavedValues copies them, so a half-parsed record is not kept.
                resetGameState();
            }
            applySavedValues();
        }
        record = RecordStoreHelper.load("mv_settings");
        if (record != null) {
            try {
                DelimitedTokenizer settingsTokenizer = new DelimitedTokenizer(record, ':');
                String soundToken = settingsTokenizer.nextToken();
                if ("true".equals(soundToken)) {
                    soundOn = true;
                } else {
                    soundOn = false;
                }
                orientation = Integer.parseInt(settingsTokenizer.nextToken());
            } catch (Exception e) {
            }
        }
        record = RecordStoreHelper.load("mv_unlocked");
        if (record != null) {
            try {
                DelimitedTokenizer unlockedTokenizer = new DelimitedTokenizer(record, ':');
                unlockedWorlds = Integer.parseInt(unlockedTokenizer.nextToken());
                unlockedBonus = Integer.parseInt(unlockedTokenizer.nextToken());
            } catch (Exception e) {
            }
        }
        try {
            String details = Midlet.instance.getAppProperty("Payment-Text");
            if (details != null) {
                details.toLowerCase();
            }
            Midlet.instance.getAppProperty("Prefix");
            Midlet.instance.getAppProperty("Short-Code");
            Midlet.instance.getAppProperty("Short-Number");
            String link;
            // gamesLink stays null unless the application descriptor defines Games-Link.
            if ((link = Midlet.instance.getAppProperty("Games-Link")) != null) {
                gamesLink = link;
            }
        } catch (Exception ex) {
        }
    }

    public static void saveSettings(boolean storeProgress) {
        // Without storeProgress the saved progress is written again unchanged, so saving options
        // alone does not overwrite the stored progress.
        if (storeProgress) {
            savedWorld = worldIndex;
            savedLevel = levelIndex;
            savedLives = lives;
            savedHearts = hearts;
            savedScore = score;
            savedPickups = pickups;
            // Here only a nonzero world marks the game as started.
            if (savedWorld != 0) {
                gameStarted = true;
            }
        }
        StringBuffer settingsBuffer = new StringBuffer();
        settingsBuffer.append(soundOn).append(':').append(orientation);
        RecordStoreHelper.save("mv_settings", 1, settingsBuffer.toString());
        StringBuffer gameBuffer = new StringBuffer();
        gameBuffer.append(savedWorld).append(':').append(savedLevel).append(':').append(savedLives)
                .append(':').append(savedHearts).append(':').append(savedScore).append(':').append(savedPickups)
                .append(':').append(gameStarted);
        RecordStoreHelper.save("mv_game", 1, gameBuffer.toString());
        StringBuffer unlockedBuffer = new StringBuffer();
        unlockedBuffer.append(unlockedWorlds).append(':').append(unlockedBonus);
        RecordStoreHelper.save("mv_unlocked", 1, unlockedBuffer.toString());
        // If the first score is 0 or less, the table turns into null and the stored scores are
        // left as they were.
        String scores = serializeRecords();
        if (scores != null) {
            RecordStoreHelper.save("mv_records", 1, scores);
        }
        String names = serializeRecordNames();
        if (names != null) {
            RecordStoreHelper.save("mv_recordsmen", 1, names);
        }
    }

    public static boolean isBetterThanRecord(int score) {
        if ((recordScores == null) || (recordNames == null)) {
            loadRecords();
        }
        // Returns true as soon as one entry is lower, so in a table that is still all zeros any
        // positive score qualifies.
        for (int i = 0; i < recordScores.length; i++) {
            if (recordScores[i] < score) {
                return true;
            }
        }
        return false;
    }

    public static void addRecord(int score, String name) {
        if ((recordScores == null) || (recordNames == null)) {
            loadRecords();
        }
        int i = 0;
        for (int j = 0; j < recordScores.length; j++) {
            if (recordScores[j] < score) {
                i = j;
                break;
            }
        }
        // The entries from slot i to the second-to-last each move down one place and the last one
        // is dropped. Inserting 50 into 90, 40, 30, 20 finds i = 1 and gives 90, 50, 40, 30.
        int m = recordScores.length - 2;
        for (int j = m; j > i - 1; j--) {
            recordScores[j + 1] = recordScores[j];
            recordNames[j + 1] = recordNames[j];
        }
        recordScores[i] = score;
        recordNames[i] = name;
    }

    public static void restoreSavedStats() {
        // Lives and the world and level indices are left as they are; only hearts, score and
        // pickups go back to the saved values.
        hearts = savedHearts;
        score = savedScore;
        pickups = savedPickups;
    }

    public static void incrementPickups(int amount) {
        // The amount is ignored; the count always goes up by one.
        pickups++;
        Hud.getInstance().setPickups(pickups);
    }

    public static void addHearts(int amount) {
        // Gains are allowed only while hearts is below 4, but one gain can push it past that;
        // losses always apply.
        if ((hearts < 4) || (amount < 0)) {
            hearts += amount;
            Hud.getInstance().setHearts(hearts);
        }
    }

    public static void addLives(int amount) {
        // Same rule with a limit of 5: lives 4 plus 3 gives 7.
        if ((lives < 5) || (amount < 0)) {
            lives += amount;
            Hud.getInstance().setLives(lives);
        }
    }

    public static void addScore(int amount) {
        // Score has no limit, unlike hearts and lives.
        score += amount;
        Hud.getInstance().setScore(score);
    }

    public static boolean isGameStarted() {
        return gameStarted;
    }

    public static int getPickups() {
        return pickups;
    }

    public static void resetPickups(int value) {
        pickups = 0;
    }

    public static int getWorldIndex() {
        return worldIndex;
    }

    public static void setWorldIndex(int index) {
        worldIndex = index;
    }

    public static int getHearts() {
        return hearts;
    }

    public static void resetHearts(int value) {
        hearts = 4;
    }

    public static int getLevelIndex() {
        return levelIndex;
    }

    public static void setLevelIndex(int index) {
        levelIndex = index;
        // Choosing level 0 of world 0 leaves the flag as it was; it is not cleared here.
        if ((index != 0) || (worldIndex != 0)) {
            gameStarted = true;
        }
    }

    public static int getLives() {
        return lives;
    }

    public static void resetLives(int value) {
        lives = 3;
    }

    public static int getScore() {
        return score;
    }

    public static void resetScore(int value) {
        score = 0;
    }

    public static String[] getLevelNames() {
        // The name table is indexed first by world, then by level.
        return Frames.levelNames[worldIndex][levelIndex];
    }

    public static boolean isSoundOn() {
        return soundOn;
    }

    public static void setSoundEnabled(boolean enabled) {
        soundOn = enabled;
    }

    public static int getUnlockedBonus() {
        return unlockedBonus;
    }

    public static void setUnlockedBonus(int value) {
        unlockedBonus = value;
    }

    public static int[] getRecordScores() {
        // loadRecords rebuilds both arrays from storage, not just the one that is missing.
        if (recordScores == null) {
            loadRecords();
        }
        return recordScores;
    }

    public static String[] getRecordNames() {
        if (recordNames == null) {
            loadRecords();
        }
        return recordNames;
    }

    public static void setTouchPosition(int x, int y) {
        touchX = x;
        touchY = y;
    }

    private static String serializeRecords() {
        if (recordScores == null) {
            loadRecords();
        }
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < recordScores.length; i++) {
            // Scores are written in order up to the first entry of 0 or less, so 90, 50, 0, 0
            // becomes "90:50".
            if (recordScores[i] <= 0) {
                break;
            }
            if (i != 0) {
                buf.append(':');
            }
            buf.append(recordScores[i]);
        }
        String str = buf.toString();
        if (str.length() > 0) {
            return str;
        } else {
            return null;
        }
    }

    private static String serializeRecordNames() {
        if (recordNames == null) {
            loadRecords();
        }
        StringBuffer buf = new StringBuffer();
        for (int j = 0; j < recordNames.length; j++) {
            // Names stop at the first empty slot, in the same way scores stop at the first
            // non-positive entry.
            if (recordNames[j] == null) {
                break;
            }
            if (j != 0) {
                buf.append(':');
            }
            // start limits the doubling to this name's own colons, not the separators before it.
            // The scan runs backwards, so an insert never shifts a character that is still to be
            // checked; "a:b" becomes "a::b".
            int start = buf.length();
            buf.append(recordNames[j]);
            // Each ':' in a name is doubled, the form in which DelimitedTokenizer reads it back.
            for (int k = buf.length() - 1; k >= start; k--) {
                if (buf.charAt(k) == ':') {
                    buf.insert(k, ':');
                }
            }
        }
        String str = buf.toString();
        if (str.length() > 0) {
            return str;
        }
        return null;
    }

    private static void applySavedValues() {
        // Copies the last stored progress into the live fields, which discards any unsaved
        // changes.
        worldIndex = savedWorld;
        levelIndex = savedLevel;
        lives = savedLives;
        hearts = savedHearts;
        score = savedScore;
        pickups = savedPickups;
    }

    public static void resetGameState() {
        // These defaults match the field initialisers: world and level 0, 3 lives, 4 hearts, no
        // score and no pickups.
        gameStarted = false;
        savedWorld = 0;
        savedLevel = 0;
        savedLives = 3;
        savedHearts = 4;
        savedScore = 0;
        savedPickups = 0;
        applySavedValues();
    }

    private static void loadRecords() {

        // Both tables have four slots; slots with no stored entry stay null or 0, and the
        // serializers treat that as the end of the table.
        recordNames = new String[4];

        String names = RecordStoreHelper.load("mv_recordsmen");

        DelimitedTokenizer tokenizer = new DelimitedTokenizer(names, ':');

        String name = tokenizer.nextToken();

        int i = 0;
        while (name != null) {
            recordNames[i] = name;
            name = tokenizer.nextToken();
            i++;
        }

        recordScores = new int[4];

        String scores = RecordStoreHelper.load("mv_records");

        DelimitedTokenizer tokenizer2 = new DelimitedTokenizer(scores, ':');

        String score = tokenizer2.nextToken();

        int j = 0;
        while (score != null) {
            recordScores[j] = Integer.parseInt(score);
            score = tokenizer2.nextToken();
            j++;
        }
    }
}
