import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Game canvas generator, so to speak. Contains main loop,
 * input event processing, game logic and rendering. 
 */
public final class GameView extends Layer implements Runnable {

	private GameCanvas canvas;
	private volatile Thread thread;
	private boolean won = false, lost = false, showBanner = false;
	private GameWorld engine;
	
	private int frameDelay = 1000 / GameWorld.framesPerSecond;
	private String message;

	private BitmapFont font;
	private int messageX, messageOffset; 
	
	public GameView(GameCanvas parent) {
		super( parent.getWidth(), parent.getHeight() );
		
		canvas = parent;
		font = Assets.getFont( 0 );
	}
	
	/** Shows the final score message.
	 */
	public final void showFinalScore()
	{
		// Despite its name, this method sets the lost flag; showLose sets won. A key press on the
		// score banner advances the level, and on the lose banner it retries.
		if( !lost )
		{
			lost = true;
			message = "ваш счет " + String.valueOf( GameSettings.getScore() );
			resetMessage();
		}
	}
	
	/** Shows "failure" screen with some anecdotes.
	 */
	public final void showLose()
	{
		if( !won )
		{
			won = true;
			
			Random rand = new Random();
			
			// The result of the remainder is in the range -3 to 3, so its absolute value selects
			// one of four messages.
			switch( Math.abs( rand.nextInt() % 4 ) )
			{
				case 0:
					message = "валера в пролете!"; break;
				case 1:
					message = "валера допрыгался!"; break;
				case 2:
					message = "валере тындец!"; break;
				case 3:
					message = "ну,ты понял!"; break;
				default:
					message = "ну,ты понял!";
			}
			resetMessage();
		}
	}
	
	public final void keyPressed(int keyCode) {
		showBanner = false;
		
		if( won )
		{
			if( keyCode == 5 )
			{
				stopLevel();
				canvas.retryLevel();
			}
		}
		else if( lost )
		{
			if( keyCode == 5 )
			{
				stopLevel();
				canvas.advanceLevel();
			}
		}
		else
		{
			switch( keyCode )
			{
				case 6:
					if( GameSettings.orientation == 1 )
					{
						canvas.showSplash();
					}
					break;
				case 7:
					canvas.showSplash();
					break;
					
				default:
					engine.pressKey( keyCode );
					break;
			}
		}
	}

	public final void keyReleased( int keyCode )
	{
		if( engine != null )
			engine.releaseKey( keyCode );
	}
	
	/** Handler method for paint requests from base class.
	 */
	public final void paint( Graphics g )
	{
		try
		{
		if( engine != null )
		{
			engine.render( g );
		}
		
		if( won || lost || showBanner )
		{
			int xx = 0, yy = 0;
			
			// The axes swap depending on the orientation flag, so the banner slides along the screen's other
			// dimension.
			if( GameSettings.orientation == 1 )
			{
				xx = messageX;
				yy = height - messageOffset;
			}
			else
			{
				xx = messageOffset;
				yy = messageX;
			}
			
			font.drawWrapped( g, message, yy, xx, 1, width, GameSettings.orientation );
		}

		}
		catch( Exception e )
		{
		}
	}
	
	/** Starts new level, creates requered stuff (graphics context, threads) and
	 * plays music.
	 */
	public final void startLevel() {
		showBanner = true;

		/*
		 * Preparing banner, i.e. text and a set of parameters
		 */ 
		
		if( showBanner )
		{
			message = "уровень " + String.valueOf( GameSettings.getLevelIndex() + 1 );
		}
		resetMessage();
		
		/*
		 * Creating game world engine, i.e. collision detector,
		 * painter, input adapter, spawn generator, etc.
		 */
		
		Image bg = null;
		int bg_id = 13;
		int world_id = GameSettings.getWorldIndex();
		
		if( world_id == 100 )
		{
			bg_id = 52;
		}
		
		else if( world_id == 1 )
		{
			bg_id = 53;
		}
		
		else if( world_id == 101 )
		{
			bg_id = 54;
		}
				
		bg = Assets.getImage( bg_id );		
		engine = new GameWorld( this, GameSettings.getLevelNames(), width / 2, height / 2, bg );
		engine.loadCurrentLevel();
		
		won = false;		
		lost = false;
		// The banner animation state is reset before the loop thread starts, because the loop
		// reads it.
		bannerDone = false;
		bannerFrames = 2;
		
		thread = new Thread( this );
		thread.start();
		
		if( GameSettings.isSoundOn() )
		{
			MusicPlayer.getInstance().play();
		}		
	}

	/** Stops game engine and background music.
	 */
	public final void stopLevel()
	{
		// Clearing thread ends the run loop after its current frame; resumeLevel starts a fresh
		// thread on the same engine.
		engine.clearKeys();
		/* End main loop */
		thread = null;
		/* Stop background music */
		
		if( GameSettings.isSoundOn() )
		{
			MusicPlayer.getInstance().stop();
		}		
	}
	
	public final void resumeLevel()
	{
		thread = new Thread( this );
		thread.start();
		
		if( GameSettings.isSoundOn() )
		{
			MusicPlayer.getInstance().play();
		}
	}
	
	/** Main loop with synchronization and rendering request. Loop ends
	 * when stopLevel() clears the thread.
	 */
	public final void run()
	{
		Thread t = Thread.currentThread();
		
		// Only the thread stored in the field keeps looping, so a replaced or cleared field stops
		// the old loop.
		while( thread == t )
		{
			long start = System.currentTimeMillis();
			
			try
			{
				Thread.sleep( 1 );
				engine.update();
			}
			catch( Exception e )
			{
			}
			
			canvas.repaint();
			
			if( won || lost || showBanner )
			{
				// The banner slides in 8 pixels per frame up to half the screen, bounces back 4
				// pixels per frame for 2 frames, then settles at half the screen.
				if( !bannerDone && !( bannerFrames == 0 ) )
				{
					if( messageOffset < height / 2 )
						messageOffset += 8;
					else
						bannerDone = true;
				}
				else
				{
					if( bannerFrames > 0 )
					{
						messageOffset -= 4;
						bannerFrames--;
					}
					else
						if( messageOffset < height / 2 )
							messageOffset += 4;
				}
			}
			
			try
			{
				long time_off =  System.currentTimeMillis() - start;
				
				// Each frame is padded to frameDelay milliseconds, for example 1000 / 20 = 50 at
				// 20 frames per second. A frame that runs late just yields instead of waiting.
				if( time_off < frameDelay )
				{
					synchronized( this )
					{
						wait( frameDelay - time_off );
					}
				}
				else
				{
					Thread.yield();
				}
			}
			catch( InterruptedException e )
			{
			}
		}
	}

	private void resetMessage(){
		messageX = ( GameSettings.orientation == 0) ? ( width / 2 ) : ( height / 2 );
		messageOffset = 0;
	}
	
	private int bannerFrames = 2;
	private boolean bannerDone = false;
}
