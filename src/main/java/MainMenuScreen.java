/*
 * Builds a centred vertical menu from Frames.labels and turns key actions into navigation on the
 * owning GameCanvas. Up and down move the selection, and fire acts on the selected index: a screen
 * change, the help or game view, a link or a quit prompt. The constructor must run initialize
 * before paint or keyPressed, since both use the menu it creates. step activates the selected item
 * on every tick.
 */
import javax.microedition.lcdui.Graphics;

public final class MainMenuScreen extends ScrollingScreen {
    private ButtonMenu menu;

    public MainMenuScreen(GameCanvas owner) {
        super(owner);
        this.initialize();
    }

    public final void paint(Graphics g) {
        super.paint(g);
        this.menu.paint(g);
    }

    // actions come from KeyMapper: 1 up, 2 down, 5 fire
    public final void keyPressed(int keyCode) {
        switch (keyCode) {
            case 1:
                this.menu.selectPrevious();
                break;
            case 2:
                this.menu.selectNext();
                break;
            case 5:
                switch (this.menu.getSelected()) {
                    case 0:
                        this.owner.showHelp();
                        break;
                    case 1:
                        this.owner.setScreen(this.owner.getLevelSelectScreen(), true);
                        break;
                    case 2:
                        this.owner.setScreen(this.owner.getHelpScreen(), true);
                        break;
                    case 3:
                        this.owner.setScreen(this.owner.createCreditsScreen(), true);
                        break;
                   case 4:
                        // Without a games link, a message screen is pushed in its place.
                        if (GameSettings.gamesLink != null) {
                            this.owner.openUrl(GameSettings.gamesLink);
                            break;
                        }
                        else {
                            this.owner.setScreen(this.owner.createMessageScreen("скачайте другие игры на том же сайте, где вы скачали это приложение."), true);
                            break;
                        }
                    case 5:
                        this.owner.showGame();
                        break;
                    case 6:
                        // Unlike the other choices, index 6 shows its confirmation menu through
                        // setScreenKeepingHistory.
                        this.owner.setScreenKeepingHistory(this.owner.createMenu("эээ, ты куда? выйти хочешь?", 3, 2, null, null), true, true);
                        break;
                }
                break;
        }
        // Repaints after every action, including ones that changed nothing.
        this.owner.repaint();
    }

    protected final void initialize() {
        super.initialize();
        int halfWidth = this.width / 2;
        int itemCount = Frames.labels.length;
        int itemHeight = 18;
        int listHeight = itemCount * itemHeight;
        // Half of the height left below contentTop once the list is placed, so the list sits
        // centred. For example, height 320, contentTop 40 and 7 labels give listHeight 126,
        // freeSpace 77 and listTop 117.
        int freeSpace = (this.height - this.contentTop - listHeight) / 2;
        int listTop = this.contentTop + freeSpace;
        TextLabel[] items = new TextLabel[itemCount];
        int x = halfWidth;
        int width = this.width - 20;
        for (int i = 0; i < itemCount; ++i) {
            // Rows are 18 px apart, the same as the itemHeight used for centring.
            int itemTop = listTop + i * 18;
            items[i] = new TextLabel(Frames.labels[i], x, itemTop, width, 18);
            items[i].setFont(Assets.getFont(0));
        }
        this.menu = new ButtonMenu(items, 0, 0, 0, 0);
        this.menu.select(0);
    }

    protected final void step() {
      super.step();
      this.menu.activateSelected();
    }

}
