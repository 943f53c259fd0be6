/*
 * Shows a centred title with three choices and maps fire on them to reloading the game, showAbout,
 * or going back to the previous screen; up and down move the selection. The first two choices
 * stack under the title 18 px apart, while the last is pinned near the bottom of the screen.
 */
import javax.microedition.lcdui.Graphics;

// Меню игры: продолжить, новая игра, назад
public final class TitleMenuScreen extends ScrollingScreen {

  private ButtonMenu menu;
  private TextLabel2 title;

  public TitleMenuScreen(GameCanvas owner) {
    super(owner);
    this.initialize();
  }

  public final void paint(Graphics g) {
    super.paint(g);
    this.title.paint(g);
    this.menu.paint(g);
  }


  // actions come from KeyMapper: 1 up, 2 down, 5 fire
  public final void keyPressed(int action) {
    switch (action) {
      case 1:
       this.menu.selectPrevious();
       break;
      case 2:
       this.menu.selectNext();
       break;
      case 5:
       // Each fire branch repaints and returns, so the repaint at the end only runs for up, down
       // and other actions.
       switch (this.menu.getSelected()) {
        case 0: //продолжить
         this.owner.reloadGame();
         this.owner.repaint();
         return;
        case 1: //новая игра
          this.owner.showAbout();
          this.owner.repaint();
          return;
        case 2: //назад
          // The selection is reset before popping, so the screen offers the first choice when it
          // is shown again.
          this.menu.select(0);
          this.owner.popScreen();
          this.owner.repaint();
          return;
        default:
         this.owner.repaint();
         return;
        }
       }
      this.owner.repaint();
      }


  protected final void initialize() {
    super.initialize();
    int top = this.contentTop;
    int bottom;
    TextLabel[] pauseChoices = new TextLabel[3];
    this.title = new TextLabel2(0, top, "игра", Assets.getFont(0));
    
    // position the title
    int tx = (this.width - this.title.getWidth()) / 2;
    this.title.setLeft(tx);
    
    // place menu choices
    int choicesLeft = this.width / 2;
    int firstChoiceY = top + 10 + this.title.getHeight();

    // Resume button
    pauseChoices[0] = new TextLabel("продолжить", choicesLeft, firstChoiceY, this.width,
                                18);
    pauseChoices[0].setFont(Assets.getFont(0));
    // New game button
    pauseChoices[1] = new TextLabel("новая игра", choicesLeft, firstChoiceY+18, this.width, 18);
    pauseChoices[1].setFont(Assets.getFont(0));
    // Back button
    bottom = this.height - 8 -  Assets.getFont(0).getCharHeight();
    pauseChoices[2]= new TextLabel("назад", choicesLeft, bottom, this.width, 18);
    pauseChoices[2].setFont(Assets.getFont(0));
    // menu
    this.menu = new ButtonMenu(pauseChoices, 0, 0, this.width, this.height);

    this.menu.select(0);
  }
  protected final void step() {
    super.step();
    this.menu.activateSelected();
  }


}
