/*
 * Full-screen canvas that holds the current screen and a stack of earlier ones, and passes
 * painting, keys and touches to that screen. Screens are built on first use and cached in fields.
 * setScreen enters a screen and pushes the old one, setScreenKeepingHistory pushes it only when
 * asked, and popScreen steps back. Screens report numbered events to onCommand, which handles the
 * sound choice, back, exit, main menu and game over. Level flow sets up GameSettings and Hud, then
 * starts the single GameView. Touches are mapped from a 3x3 grid to key codes, and the zone found
 * on press is reused on release.
 */
import java.util.Stack;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends BaseCanvas {

	/**
	 * Zone found by the last pointerPressed; pointerReleased reads it instead of its own
	 * coordinates, so a release always sends the code its press did. 0 means no zone.
	 */
	private int zone;
    /**
     * Ids run clockwise round the grid from top-left (1) to middle-left (8), with 9 for the
     * centre.
     */
    private static int zoneTopLeft = 1;
    private static int zoneTopMiddle = 2;
    private static int zoneTopRight = 3;
    private static int zoneMiddleRight = 4;
    private static int zoneBottomRight = 5;
    private static int zoneBottomMiddle = 6;
    private static int zoneBottomLeft = 7;
    private static int zoneMiddleLeft = 8;
    private static int zoneCenter = 9;     

    private MIDlet midlet;

    /**
     * Null until showSoundPrompt; the key and touch handlers do nothing while it is null.
     */
    protected Layer currentScreen;
    private Stack screenStack = new Stack();

    /**
     * The clip is set to the whole canvas only on the first paint.
     */
    private boolean clipApplied = false;

    /**
     * Each cached screen is created by its show or get method on first use and reused afterwards.
     * The class stored in a field is chosen there; for example, settingsScreen holds the
     * SettingsScreen returned by getLevelSelectScreen.
     */
    private TimedScreen mainMenu;
    private Layer gameScreen;
    private TimedScreen splashScreen;
    private TimedScreen aboutScreen;
    private TimedScreen scoreScreen;
    private TimedScreen settingsScreen;
    private TimedScreen helpScreen;
    private TimedScreen optionsScreen;
    private TimedScreen levelScreen;

    /**
     * Set by reloadGame so that the next paint draws the loading screen once, in place of the
     * current screen.
     */
    private boolean pendingLoad = false;

    /**
     * Overlays drawn after the screen; when both are set, only the pause panel is drawn.
     */
    public boolean showPausePanel = false;
    public boolean showResultPanel = false;

    public GameCanvas(MIDlet midlet) {
        this.midlet = midlet;
    }

    public final void paint(Graphics g) {
        setFullScreenMode(true);

        if (!clipApplied) {
            clipApplied = true;
            g.setClip(0, 0, getWidth(), getHeight());
        }

        if (pendingLoad) {
            pendingLoad = false;
            Assets.drawLoadingScreen(g);
        } else if (currentScreen != null) {
            currentScreen.paint(g);
        }

        if (showPausePanel) {
            Assets.drawPoster(g);
        } else if (showResultPanel) {
            Assets.drawLogo(g);
        }
    }

    protected final void keyPressed(int keyCode) {
        if (currentScreen != null) {
            // Raw key codes go through KeyMapper, whereas touches send their codes straight to the
            // screen.
            currentScreen.keyPressed(KeyMapper.toGameAction(keyCode, this));
        }
    }

	// maps the touched screen zone to a key code
	protected final void pointerPressed(int x, int y) {

		// Grid thirds: for a 240 x 320 canvas, the columns split at 80 and 160 and the rows at 106
		// and 213.
		int xCenterLeft=getWidth() / 3;
		int xCenterRight=(getWidth() << 1) / 3;
		int yCenterTop=getHeight() / 3;
		int yCenterBottom=(getHeight() << 1) / 3;


			// All tests are strict, so a touch lying exactly on a grid line can fail every test
			// and end as zone 0.
			if ((x < xCenterLeft) && (y < yCenterTop)) {
				zone =zoneTopLeft; 
			} else if ((x > xCenterLeft) && (x < xCenterRight) && (y < yCenterTop)) {
				zone =zoneTopMiddle; 
			} else if ((x > xCenterRight) && (y < yCenterTop)) {
				zone =zoneTopRight; 
			} else if ((x > xCenterRight) && (y < yCenterBottom) && (y> yCenterTop)) {
				zone =zoneMiddleRight; 
                
          		}
				else if ((y > (getHeight())*7 / 8)&& (x > (getWidth() *7/8))&&(GameSettings.orientation == 0)) { 
				// In orientation 0, bottom-right is only the corner past seven eighths of both
				// width and height (x > 210, y > 280 on 240 x 320), and the rest of that cell
				// gives zone 0. In orientation 1 it is the whole bottom-right cell.
				zone =zoneBottomRight;
				}
				else if ((x > (xCenterRight)) && (y > yCenterBottom)&&(GameSettings.orientation==1)) { 
					zone =zoneBottomRight;
				}
				else if ((x > (xCenterLeft)) && (x < xCenterRight) && (y > yCenterBottom)) {
				zone =zoneBottomMiddle;
				}
				else if ((x < 0+(getWidth() / 8))&& (y > (getHeight() *7/8))){  
					// Bottom-left is only the corner left of one eighth of the width and below
					// seven eighths of the height, in either orientation; the rest of that cell
					// gives zone 0.
					zone =zoneBottomLeft; 
				}
				else
															
				if ((x < xCenterLeft) && (y > yCenterTop) && (y < (yCenterBottom))) {
				zone =GameCanvas.zoneMiddleLeft; 
				}
				else 
					
				if ((x > xCenterLeft) && (x < xCenterRight) && (y < yCenterBottom) && (y> yCenterTop)){
					
						zone =zoneCenter; 
					}
				else {
						zone = 0;
					}
			
					
       
        // Codes go to the screen unmapped. Canvas.UP is 1, so on CreditsScreen top-middle pages
        // back, bottom-middle (2) pages forward and the centre (5) closes it. Bottom-left sends 7
        // only in orientation 1 and only to a GameView.
        if (currentScreen != null) {
			if ((zone  == zoneTopLeft )) {
				currentScreen.keyPressed(Canvas.KEY_NUM1);		
			} 
			
			else if ((zone  == zoneTopMiddle )) {
				currentScreen.keyPressed(UP);
				}
				
			else if ((zone  == zoneTopRight)) {
				currentScreen.keyPressed(Canvas.KEY_NUM3);
				}
				
			else if ((zone  == zoneMiddleLeft)) {
				currentScreen.keyPressed(3);
			}
				
			else if ((zone  == zoneCenter)) {
				currentScreen.keyPressed(5);
			}
				
			else if ((zone  ==zoneMiddleRight )) {
				currentScreen.keyPressed(4);
			}
			
			else if ((zone  == zoneBottomMiddle)) {
				currentScreen.keyPressed(2);
			}
			
			else if ((zone  == zoneBottomRight )) {
				if (GameSettings.orientation==0){
					currentScreen.keyPressed(7);
				 }
				else{
				 currentScreen.keyPressed(Canvas.KEY_NUM9);
				}
			}
				else if ( (zone == zoneBottomLeft)&&(currentScreen instanceof GameView)) {
				if (GameSettings.orientation==1){
					currentScreen.keyPressed(7);	
				}		
			}
		}
	}


    /**
     * Release sends the same code as the press for the stored zone; for bottom-left it checks for
     * orientation 1 but not for a GameView.
     */
    protected final void pointerReleased(int x, int y) {
        if (currentScreen != null) {
					if ((zone  == zoneTopLeft )) {
							currentScreen.keyReleased(Canvas.KEY_NUM1);

					} 
						else if ((zone  == zoneTopMiddle )) {
							currentScreen.keyReleased(UP);

					}
						else if ((zone  == zoneTopRight)) {
							currentScreen.keyReleased(Canvas.KEY_NUM3);

					}
						else if ((zone  == zoneMiddleLeft)) {
				currentScreen.keyReleased(3);
			}
						else if ((zone  == zoneCenter)) {
							currentScreen.keyReleased(5);

					}
						else if ((zone  ==zoneMiddleRight )) {
							currentScreen.keyReleased(4);

					}
						else if ((zone  == zoneBottomMiddle)) {
							currentScreen.keyReleased(2);

					}
						else if ((zone  == zoneBottomRight )) {
				if (GameSettings.orientation==0){
					currentScreen.keyReleased(7);
				 }
				else{
				 currentScreen.keyReleased(Canvas.KEY_NUM9);
				}
			}
				else if ( (zone == zoneBottomLeft)&&(GameSettings.orientation==1)) {
					currentScreen.keyReleased(7);
			}

					}

	}			 

    protected final void keyReleased(int keyCode) {
        if (currentScreen != null) {
            currentScreen.keyReleased(KeyMapper.toGameAction(keyCode, this));
        }
    }

    /**
     * Left empty, so holding a key sends no repeats to the screen.
     */
    protected final void keyRepeated(int keyCode) {
    }

    /**
     * The size is stored after full-screen mode is set. The prompt is assigned directly, without
     * onEnter or repaint, and its events 0 and 1 turn sound on or off in onCommand.
     */
    public final void showSoundPrompt() {
        setFullScreenMode(true);
        GameSettings.setTouchPosition(getWidth(), getHeight());
        currentScreen = createMenu("включить звук?", 0, 1, null, null);
    }

    /**
     * Precondition: screen is not null. The old screen is pushed and exited before the new one is
     * entered.
     */
    public final void setScreen(Layer screen, boolean clear) {
        if (currentScreen != null) {
            screenStack.addElement(currentScreen);
            currentScreen.onExit();
        }
        currentScreen = screen;
        currentScreen.onEnter();
        repaint();
    }

    /**
     * With backLink false the old screen is exited but not pushed, so popScreen cannot return to
     * it.
     */
    public final void setScreenKeepingHistory(Layer screen, boolean clear, boolean backLink) {
        if (currentScreen != null) {
            if (backLink) {
                screenStack.addElement(currentScreen);
            }
            currentScreen.onExit();
        }
        currentScreen = screen;
        currentScreen.onEnter();
        repaint();
    }

    /**
     * With an empty stack only a repaint happens, and the current screen stays.
     */
    public final void popScreen() {
        if (!screenStack.isEmpty()) {
            currentScreen.onExit();
            currentScreen = (Layer) screenStack.pop();
            currentScreen.onEnter();
        }
        repaint();
    }

    /**
     * Leaves the bottom-most stacked screen current and enters it. The screen that was current and
     * those popped on the way get neither onExit nor onEnter.
     */
    public final void clearScreens() {
        while (!screenStack.isEmpty()) {
            currentScreen = (Layer) screenStack.pop();
        }
        currentScreen.onEnter();
    }

    /**
     * Unlisted events are ignored. Event 5 is game over: a score above the record opens name entry
     * without keeping the old screen in history; otherwise the game state is reset and saved and
     * the main menu is shown.
     */
    public final void onCommand(int event) {
        switch (event) {
            case 0:
            case 1:
                if (event == 0) {
                    GameSettings.setSoundEnabled(true);}
                    else {GameSettings.setSoundEnabled(false);}
                
                showMainMenu(true);
                break;
            case 2:
                popScreen();
                break;
            case 3:
                midlet.notifyDestroyed();
                break;
            case 4:
                showMainMenu(true);
                break;
            case 5:
                if (GameSettings.isBetterThanRecord(GameSettings.getScore())) {
                    levelScreen = new NameEntryScreen(this, GameSettings.getScore());
                    setScreenKeepingHistory(levelScreen, true, false);
                } else {
                    GameSettings.resetGameState();
                    GameSettings.saveSettings(true);
                    showMainMenu(true);
                }
                break;
        }
    }

    /**
     * repaint only requests a paint, so the flag and the 2 ms sleep give the loading screen a
     * chance to be drawn before the level is built.
     */
    public final void reloadGame() {
        pendingLoad = true;
        repaint();
        try {
            Thread.sleep(2);
        } catch (Exception e) {
        }

        Hud.init(GameSettings.getLives(), GameSettings.getHearts(), GameSettings.getScore(), GameSettings.getPickups());
        // The game view replaces the current screen directly: nothing is pushed and onExit is not
        // called.
        currentScreen = getGameScreen();
        ((GameView) currentScreen).startLevel();
    }

    /**
     * Example with two worlds of three levels each: world 0 level 2 moves to world 1 level 0 with
     * 4 hearts, and unlocks bonus 1 if the unlocked bonus was 0. World 1 level 2 finishes the
     * game. Progress is saved before either outcome.
     */
    public final void advanceLevel() {
        int world = GameSettings.getWorldIndex();
        int level = GameSettings.getLevelIndex();
        boolean finished = false;

        if ((level < Frames.levelNames[world].length - 1)) {
            GameSettings.setLevelIndex(level + 1);
        } else {
            if (world < Frames.levelNames.length - 1) {
                if (GameSettings.getUnlockedBonus() == world) {
                    GameSettings.setUnlockedBonus(world + 1);
                }
                GameSettings.setWorldIndex(world + 1);
                GameSettings.setLevelIndex(0);
                GameSettings.resetHearts(4);
            } else {
                finished = true;
            }
        }

        GameSettings.saveSettings(true);

        if (!finished) {
            reloadGame();
            return;
        }

        // Event 5 matches the game-over case of onCommand.
        VictoryScreen victory = (VictoryScreen) createMessageScreen("победа! поздравляем! валера прошел все уровни игры! ");
        victory.requestClose(5);
        setScreen(victory, true);
    }

    /**
     * After a successful platform request the application exits; any throwable is printed and the
     * application keeps running.
     */
    public final void openUrl(String url) {
        try {
            midlet.platformRequest(url);
            midlet.notifyDestroyed();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The history is emptied and the menu entered without pushing the old screen, so the main menu
     * becomes the bottom of any later history.
     */
    public final void showMainMenu(boolean backLink) {
        screenStack.removeAllElements();
        if (mainMenu == null) {
            mainMenu = new MainMenuScreen(this);
        }
        setScreenKeepingHistory(mainMenu, true, false);
    }

    public final void showAbout() {
        if (aboutScreen == null) {
            aboutScreen = new LevelMenuScreen(this);
        }
        setScreen(aboutScreen, true);
    }

    /**
     * Until a game has been started, the about screen is shown instead.
     */
    public final void showHelp() {
        if (!GameSettings.isGameStarted()) {
            showAbout();
            return;
        }
        if (helpScreen == null) {
            helpScreen = new TitleMenuScreen(this);
        }
        setScreen(helpScreen, true);
    }

    public final void showGame() {
        setScreen(getSettingsScreen(), true);
    }

    /**
     * Stats saved earlier are restored and hearts refilled to 4 before the same level restarts.
     */
    public final void retryLevel() {
        // A negative lives ends the game through event 5 instead of retrying.
        if (GameSettings.getLives() < 0) {
            onCommand(5);
            return;
        }
        GameSettings.restoreSavedStats();
        GameSettings.resetHearts(4);

        Hud.init(GameSettings.getLives(), GameSettings.getHearts(), GameSettings.getScore(), GameSettings.getPickups());
        currentScreen = getGameScreen();
        ((GameView) currentScreen).startLevel();
    }

    public final void showSplash() {
        // The cast fails when the current screen is not a GameView; that failure is ignored and
        // the splash still opens, with the current screen pushed by setScreen.
        try {
            ((GameView) currentScreen).stopLevel();
        } catch (Exception e) {
        }
        GameView view = currentScreen instanceof GameView ? (GameView) currentScreen : null;
        Image snapshot = null;

        if (splashScreen == null) {
            splashScreen = new MainMenuScreen2(this);
        }
        if (snapshot != null) {
            splashScreen.setImage(snapshot);
        }
        setScreen(splashScreen, true);
    }

    /**
     * Requires the current screen to be the MainMenuScreen2 opened by showSplash. Its loop is
     * stopped and the game view takes over directly, leaving the stack as it was.
     */
    public final void resumeGame() {
        ((MainMenuScreen2) currentScreen).stopLoop();
        currentScreen = getGameScreen();
        ((GameView) currentScreen).resumeLevel();
    }

    public final Layer createMessageScreen(String message) {
        VictoryScreen screen = new VictoryScreen(this);
        screen.setMessage(message);
        return screen;
    }

    public final Layer createMenu(String message, int okEvent, int cancelEvent, String okLabel, String cancelLabel) {
        ConfirmMenu menu = new ConfirmMenu(this, okEvent, cancelEvent);
        menu.setMessage(message);
        return menu;
    }

    public final Layer createCreditsScreen() {
        CreditsScreen credits = new CreditsScreen(this);
        return credits;
    }

    public final Layer getSettingsScreen() {
        if (scoreScreen == null) {
            scoreScreen = new ScoreScreen(this);
        }
        return scoreScreen;
    }

    public final Layer getLevelSelectScreen() {
        if (settingsScreen == null) {
            settingsScreen = new SettingsScreen(this);
        }
        return settingsScreen;
    }

    public final Layer getHelpScreen() {
        if (optionsScreen == null) {
            optionsScreen = new OptionsScreen(this);
        }
        return optionsScreen;
    }

    /**
     * One GameView is created and reused for every level.
     */
    private Layer getGameScreen() {
        if (gameScreen == null) {
            gameScreen = new GameView(this);
        }
        return gameScreen;
    }

    /**
     * When the canvas is hidden a key code goes to the current screen; 7 if the orientation is 0, 6
     * otherwise. Any exception is swallowed, including a null currentScreen.
     */
    protected final void hideNotify() {
        super.hideNotify();
        try {
            if (GameSettings.orientation == 0) {
				currentScreen.keyPressed(7);	
            } else {
				currentScreen.keyPressed(6);	
            }
        } catch (Exception e) {
        }
    }

    /**
     * A repaint is requested each time the canvas is shown again.
     */
    protected final void showNotify() {
        super.showNotify();
        try {
			repaint();
        } catch (Exception e) {
        }
    }

}
