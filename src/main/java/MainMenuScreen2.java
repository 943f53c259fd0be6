/*
 * A menu screen that draws its entries over the scrolling background and banner from
 * ScrollingScreen. initialize lays out one label per entry below the banner. Keys 1 and 2 move the
 * selection, and key 5 acts on the selected index: resume the game, open level select, open
 * credits, or restore saved stats and return to the main menu.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Menu screen with a scrolling background and a list of menu entries.
 */
public final class MainMenuScreen2 extends ScrollingScreen {
    private ButtonMenu menu;

    public MainMenuScreen2(GameCanvas owner) {
        super(owner);
        // initialize is called here, not in the base constructor; the override runs
        // super.initialize() first, so contentTop already includes the banner when the labels are
        // placed.
        this.initialize();
    }

    public final void paint(Graphics g) {
        // The base paints the background first, so the menu is drawn on top of it.
        super.paint(g);
        this.menu.paint(g);
    }

    public final void keyPressed(int key) {
        switch (key) {
            case 1:
                this.menu.selectPrevious();
                break;
            case 2:
                this.menu.selectNext();
                break;
            case 5: {
                switch (this.menu.getSelected()) {
                    case 0:
                        this.owner.resumeGame();
                        break;
                    case 1:
                        this.owner.setScreen(this.owner.getLevelSelectScreen(), true);
                        break;
                    case 2:
                        this.owner.setScreen(this.owner.createCreditsScreen(), true);
                        break;
                    case 3:
                        // The stats are restored before the settings are saved, so the save
                        // includes the restored values.
                        GameSettings.restoreSavedStats();
                        GameSettings.saveSettings(true);
                        this.owner.showMainMenu(true);
                }
            }
        }

        // Runs after every key, including keys that do nothing.
        this.owner.repaint();
    }

    protected final void initialize() {
        super.initialize();
        int top = this.contentTop;
        TextLabel[] menuItems = new TextLabel[Frames.mainMenuLabels.length];
        int centerX = this.width / 2;
        top += 10;

        for (int i = 0; i < menuItems.length; ++i) {
            // Entries are 18 pixels apart, starting 10 below the content top. For example, a
            // contentTop of 40 places them at 50, 68, 86 and so on.
            menuItems[i] = new TextLabel(Frames.mainMenuLabels[i], centerX, top + i * 18, this.width - 20, 18);
            menuItems[i].setFont(Assets.getFont(0));
        }

        this.menu = new ButtonMenu(menuItems, 0, 0, this.width, this.height);
        this.menu.select(0);
    }

    protected final void step() {
        super.step();
        // Besides scrolling, each step calls activateSelected on the menu.
        this.menu.activateSelected();
    }

    protected final void onEnter() {
        super.onEnter();
        // Every time the screen is entered, the selection returns to the first entry.
        this.menu.select(0);
    }
}
