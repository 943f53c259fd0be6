/*
 * A settings menu with a music on/off entry and a back entry. Confirming the first entry toggles
 * the sound flag in GameSettings and relabels the entry; confirming the second pops the screen.
 * The options are stored with saveSettings(false) when the screen is left, so the stored game
 * progress stays as it was.
 */
import javax.microedition.lcdui.Graphics;

public final class SettingsScreen extends ScrollingScreen {

	private TextLabel2 titleLabel;
	private ButtonMenu menuList;
	private TextLabel2 musicLabel;
	private String soundStatus = "";

	public SettingsScreen(GameCanvas canvas) {
		super(canvas);
		initialize();
	}

	public final void paint(Graphics g) {
		super.paint(g);
		titleLabel.paint(g);
		musicLabel.paint(g);
		menuList.paint(g);
	}

	protected final void step() {
		super.step();
		menuList.activateSelected();
	}

	protected final void initialize() {
		super.initialize();
		BitmapFont font = Assets.getFont(0);
		int top = contentTop;
		titleLabel = new TextLabel2(0, top, "настройки", font);
		int left = (width - titleLabel.getWidth()) / 2;
		titleLabel.setLeft(left);
		int centerX = width / 2;
		TextLabel[] items = new TextLabel[2];
		int itemsTop = top + (10 + titleLabel.getHeight());
		musicLabel = new TextLabel2(0, itemsTop, "музыка", font);
		// The music caption ends at the centre line, and its value starts 20 pixels to the right
		// of it.
		musicLabel.setLeft(centerX - musicLabel.getWidth());
		items[0] = new TextLabel(soundStatus, centerX + 20, itemsTop,
				width, font.getCharHeight(), 0);
		items[0].setFont(font);
		int backTop = height - 8 - font.getCharHeight();
		items[1] = new TextLabel("назад", centerX, backTop, width, 18, 1);
		items[1].setFont(font);
		menuList = new ButtonMenu(items, itemsTop, 0, width, height);
		menuList.select(0);
		// Called only once menuList exists, because it relabels button 0.
		updateSoundStatus();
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
			switch (menuList.getSelected()) {
			case 0:
				GameSettings.setSoundEnabled(!GameSettings.isSoundOn());
				updateSoundStatus();
				owner.repaint();
				return;
			case 1:
				// Falls through to the repaint below after popping the screen.
				owner.popScreen();
			case 2:
			case 3:
			case 4:
			default:
				owner.repaint();
				return;
			}
		}
		owner.repaint();
	}

	private void updateSoundStatus() {
		if (GameSettings.isSoundOn()) {
			soundStatus = "вкл.";
		} else {
			soundStatus = "выкл.";
		}
		menuList.getButton(0).setText(soundStatus);
	}

	protected final void onEnter() {
		super.onEnter();
		menuList.select(0);
	}

	protected final void onExit() {
		super.onExit();
		GameSettings.saveSettings(false);
	}
}
