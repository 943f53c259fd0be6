import javax.microedition.lcdui.Canvas;

public final class KeyMapper {
    // Maps a key code to the game's own actions: 1 up, 2 down, 3 left, 4 right, 5 fire,
    // 6 and 7 for the soft keys; any other key code is returned unchanged.
    public static int toGameAction(int keyCode, Canvas canvas) {
        int action;
        // Soft keys are checked first so they map to 6 and 7 before any game-action lookup.
        if (keyCode == -6) {
            return 6;
        }
        if (keyCode == -7) {
            return 7;
        }

        // Each direction accepts either the device game action or its numeric key, tested in the
        // order right, left, up, down.
        if ((canvas.getGameAction(keyCode) == Canvas.RIGHT) || (keyCode == Canvas.KEY_NUM6)) {
                action = 4;
        } else if ((canvas.getGameAction(keyCode) == Canvas.LEFT) || (keyCode == Canvas.KEY_NUM4)) {
                action = 3;
        } else if ((canvas.getGameAction(keyCode) == Canvas.UP) || (keyCode == Canvas.KEY_NUM2)) {
                action = 1;
        } else if ((canvas.getGameAction(keyCode) == Canvas.DOWN) || (keyCode == Canvas.KEY_NUM8)) {
                action = 2;
        } else if ((canvas.getGameAction(keyCode) == Canvas.FIRE) || (keyCode == 53)) {
        	// Key codes -1 and -4 are returned unchanged even when the device reports them as
        	// FIRE.
        	if (keyCode != -1 && keyCode != -4)
                action = 5;
             else action=keyCode;
        } else action=keyCode;
        return action;
    }
}
