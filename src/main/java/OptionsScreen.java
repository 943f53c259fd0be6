/*
 * A list screen: a centred title, one entry per video label, and a final back entry pinned near
 * the bottom of the screen. Key 5 on the back entry resets the selection and pops the screen. Key
 * 5 on any other entry passes the URL at the same index to the owner. Keys 1 and 2 move the
 * selection.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Screen with a title, a list of video entries and a back entry at the bottom.
 */
public final class OptionsScreen extends ScrollingScreen {
    private ButtonMenu menu;
    private TextLabel2 title;

    public OptionsScreen(GameCanvas owner) {
        super(owner); 
        this.initialize();
    }

    public final void keyPressed(int key) {
        switch(key) {
            case 5: {
                int selected = this.menu.getSelected();
                // The back entry is always the last one, so its index is count - 1.
                if(selected == this.menu.getCount() - 1) {
                    // The selection is reset before popping so the screen opens on the first entry
                    // next time.
                    this.menu.select(0);
                    this.owner.popScreen();
                    break;
                }
                // Labels and links share indices, so videoLinks needs at least as many entries as
                // videoLabels.
                this.owner.openUrl(Frames.videoLinks[selected]);
                break;
            }
            case 1:
                this.menu.selectPrevious();
                break;
            case 2:
                this.menu.selectNext();
                break;
        }
        this.owner.repaint();
    }

    public final void paint(Graphics g) {
        super.paint(g);
        this.menu.paint(g);
        // The title is painted after the menu, so it stays on top.
        this.title.paint(g);
    }

    protected final void initialize() {
        super.initialize();
        int top = this.contentTop;
        this.title = new TextLabel2(0, top, "\u0432\u0438\u0434\u0435\u043e", Assets.getFont(0));
        // Centres the title using its own measured width.
        int left = (this.width - this.title.getWidth()) / 2;
        this.title.setLeft(left);
        // Video entries start 10 pixels below the title's bottom and are 18 pixels apart.
        top += 10 + this.title.getHeight();
        // One slot longer than the label list, to make room for the back entry.
        TextLabel[] menuItems = new TextLabel[Frames.videoLabels.length + 1];
        int centerX = this.width / 2;

        for (int i = 0; i < menuItems.length - 1; ++i) {
            menuItems[i] = new TextLabel(Frames.videoLabels[i], centerX, top + i * 18, 0, 18);
            menuItems[i].setFont(Assets.getFont(0));
        }

        // The back entry sits 8 pixels plus one character height above the bottom. For example, a
        // height of 208 and a character height of 12 put it at 188.
        int backTop = this.height - 8 - Assets.getFont(0).getCharHeight();
        menuItems[menuItems.length - 1] = new TextLabel("\u043d\u0430\u0437\u0430\u0434", centerX, backTop, 0, 18);
        menuItems[menuItems.length - 1].setFont(Assets.getFont(0));
        this.menu = new ButtonMenu(menuItems, 0, 0, this.width, this.height);
        this.menu.select(0);
    }

    protected final void step() {
        super.step();
        this.menu.activateSelected();
    }
}
