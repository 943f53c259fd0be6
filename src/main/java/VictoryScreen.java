/*
 * Shows an end screen with a message inside a panel and a button image with a short label under
 * it. initialize, run from the constructor, fixes the panel's position and size. paint draws the
 * base screen, then the panel, message and button. keyPressed on key 5 either runs the command
 * stored by requestClose or clears all screens.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class VictoryScreen extends ScrollingScreen {

    protected int textY;
    protected int textX;
    protected int textWidth;
    protected int panelHeight;
    private String message = "\u043f\u043e\u0431\u0435\u0434\u0430! \u043f\u043e\u0437\u0434\u0440\u0430\u0432\u043b\u044f\u0435\u043c! \u0432\u0430\u043b\u0435\u0440\u0430 \u043f\u0440\u043e\u0448\u0435\u043b \u0432\u0441\u0435 \u0443\u0440\u043e\u0432\u043d\u0438 \u0438\u0433\u0440\u044b! ";
    private boolean actionPending = false;
    private int pendingAction;
    
    public VictoryScreen(GameCanvas owner) {
        super(owner);
        initialize();
    }

    public void paint( Graphics g )
    {
        super.paint(g);
        
        Assets.drawPanel(g, textX, textY, textWidth, panelHeight);

        try {
            // A failure while drawing the message is swallowed, so the button is still drawn.
            Assets.drawLabel(g, this.message, this.textX, this.textY, this.textWidth);
        } catch (Exception e) {}
        
        drawButton(g);
    }

    public void keyPressed(int keyCode) {
        // Every key press repaints, but only key 5 acts.
        if (keyCode == 5) {
            if (actionPending) {
                this.owner.onCommand(pendingAction);
            } else {
                this.owner.clearScreens();
            }
        }
        owner.repaint();
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    protected void drawButton(Graphics g) {
        Image  okImage = Assets.getImage(48);
        BitmapFont font = Assets.getFont(2);
        // The button sits 5 px above the panel's bottom, centered across the screen width. Its
        // label is centered on it, one character height below its top.
        int top = this.textY + panelHeight - 5 - okImage.getHeight();
        int x = (this.width - okImage.getWidth()) / 2;
        
        g.drawImage(okImage, x, top, 0);
        x += okImage.getWidth() / 2;
        
        try {
            font.drawAligned(g, "\u043e\u043a", x, top + font.getCharHeight(), Graphics.HCENTER, false, 0);
        } catch (Exception e) {
        }
    }

    public final void requestClose(int target) {
        pendingAction = target;
        actionPending = true;
    }

    protected void initialize()
    {
        super.initialize();
        this.textY = this.contentTop;
        this.textX = 4;
        // Leaves 4 px margins on both sides: a width of 176 gives 168 px of text width.
        this.textWidth = this.width - (this.textX << 1);
        this.panelHeight = 125;
    }

}
