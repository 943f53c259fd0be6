/*
 * A menu screen with one entry for each item in Frames.menuItems plus a final back entry. Entries
 * above the unlocked bonus value are made inactive each time the screen is entered. Confirming any
 * entry other than index 2 resets lives, hearts, score and pickups, saves them as progress at
 * level 0 of that world and reloads the game. Index 2 reselects the first entry and pops the
 * screen.
 */
import javax.microedition.lcdui.Graphics;

public final class LevelMenuScreen extends ScrollingScreen {

	private ButtonMenu menuList;
	private TextLabel2 titleLabel;

	public LevelMenuScreen(GameCanvas canvas) {
		super(canvas);
		initialize();
	}

	public final void keyPressed(int key) {
		switch (key) {
		case 1:
			menuList.selectPrevious();
			break;
		case 2:
			menuList.selectNext();
			break;
		case 5:
			int worldIndex = menuList.getSelected();
			if (worldIndex != 2) {
				GameSettings.setWorldIndex(worldIndex);
				GameSettings.setLevelIndex(0);
				GameSettings.resetPickups(0);
				GameSettings.resetLives(3);
				GameSettings.resetHearts(4);
				GameSettings.resetScore(0);
				GameSettings.saveSettings(true);
				owner.reloadGame();
			} else {
				menuList.select(0);
				owner.popScreen();
			}
		case 3:
		case 4:
		default:
			break;
		}
		owner.repaint();
	}

	public final void paint(Graphics g) {
		super.paint(g);
		menuList.paint(g);
		titleLabel.paint(g);
	}

	protected final void initialize() {
		super.initialize();
		int top = contentTop;
		titleLabel = new TextLabel2(0, top, "эпизоды:", Assets.getFont(0));
		// Centres the title: a width of 240 and a title 100 wide give a left of 70.
		int left = (width - titleLabel.getWidth()) / 2;
		titleLabel.setLeft(left);
		int count = Frames.menuItems.length + 1;
		TextLabel[] items = new TextLabel[count];
		int centerX = width / 2;
		int itemsTop = top + (10 + titleLabel.getHeight());
		for (int i = 0; i < count - 1; i++) {
			items[i] = new TextLabel(Frames.menuItems[i], centerX, itemsTop + i * 18, 0, 18);
			items[i].setFont(Assets.getFont(0));
		}
		// The back entry sits one font line plus 8 pixels above the bottom edge, apart from the
		// episode entries, which are spaced 18 pixels apart.
		int backTop = height - 8 - Assets.getFont(0).getCharHeight();
		items[(count - 1)] = new TextLabel("назад", centerX, backTop, 0, 18);
		items[(count - 1)].setFont(Assets.getFont(0));
		menuList = new ButtonMenu(items, 0, 0, width, height);
		menuList.setLocked(true);
	}

	protected final void step() {
		super.step();
		menuList.activateSelected();
	}

	protected final void onEnter() {
		super.onEnter();
		int unlocked = GameSettings.getUnlockedBonus();
		for (int i = 0; i < menuList.getCount() - 1; i++) {
			// Entry i is active only while i is at most the unlocked bonus value, so a value of 0
			// leaves only the first episode active.
			menuList.getButton(i).setActive(i <= unlocked);
		}
		menuList.select(0);
	}
}
