/*
 * Two-option dialog built on VictoryScreen. Keys 1 to 4 flip the selection between the two
 * options, and key 5 sends the matching command code to the owning GameCanvas through onCommand.
 * Input is ignored until the first paint after initialize, because initialize only arms
 * needsActivate and paint turns that into active. drawButton puts the button image and the larger
 * font under the selected option, and draws the other option in the small font on the opposite
 * side.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ConfirmMenu extends VictoryScreen {

    public ConfirmMenu(GameCanvas owner, int onSelect, int onCancel) {
        super(owner);
        okAction = onSelect;
        cancelAction = onCancel;
        initialize();
    }

    public final void paint(Graphics g) {
        super.paint(g);
        if (needsActivate) {
            needsActivate = false;
            active = true;
        }
    }

    public final void keyPressed(int key) {
        if (!active) {
            return;
        }
        switch (key) {
            case 1:
            case 2:
            case 3:
            case 4:
                // selected only ever holds 0 or 1, so 1 - selected toggles it.
                selected = 1 - selected;
                break;
            case 5:
                // Selection 0 sends okAction and selection 1 sends cancelAction; any key then
                // triggers a repaint.
                if (selected == 0) {
                    owner.onCommand(okAction);
                } else if (selected == 1) {
                    owner.onCommand(cancelAction);
                }
                break;
            default:
                break;
        }
        owner.repaint();
    }

    protected final void initialize() {
        super.initialize();
        needsActivate = true;
    }

    protected final void drawButton(Graphics g) {
        Image buttonImage = Assets.getImage(48);
        BitmapFont font = Assets.getFont(2);
        BitmapFont smallFont = Assets.getFont(1);
        // The button's bottom edge sits 5 pixels above textY + panelHeight.
        int buttonY = textY + panelHeight - 5 - buttonImage.getHeight();
        int leftButtonX;
        int rightButtonX;
        String leftLabel;
        String rightLabel;
        // The ok label stays at x = 8 and the cancel label stays at the right edge; only the image
        // and the larger font follow the selection. For example, with width 176 and a 40-pixel
        // button, the right slot starts at 128 and its label is centered at 148.
        if (selected == 0) {
            leftButtonX = 8;
            rightButtonX = width - (8 + buttonImage.getWidth());
            leftLabel = okLabel;
            rightLabel = cancelLabel;
        } else {
            leftButtonX = width - (8 + buttonImage.getWidth());
            rightButtonX = 8;
            leftLabel = cancelLabel;
            rightLabel = okLabel;
        }
        smallFont.drawAligned(g, rightLabel, rightButtonX + buttonImage.getWidth() / 2,
                buttonY + smallFont.getCharHeight(), 1, false, 0);
        g.drawImage(buttonImage, leftButtonX, buttonY, 0);
        int textX = leftButtonX + buttonImage.getWidth() / 2;
        try {
            // An exception while drawing the highlighted label is dropped, and the image drawn
            // above is kept.
            font.drawAligned(g, leftLabel, textX, buttonY + font.getCharHeight(),
                    1, false, 0);
        } catch (Exception e) {
        }
    }

    private String okLabel = "\u043e\u043a";

    private String cancelLabel = "\u043e\u0442\u043c\u0435\u043d\u0430";

    private int okAction;
    private int cancelAction;
    private int selected = 0;
    private boolean active = false;
    private boolean needsActivate = false;
}
