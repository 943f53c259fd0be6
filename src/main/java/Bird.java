/*
 * Drives a flying enemy through a small numeric state machine that update() advances once per
 * frame. State 0 patrols by counting moveBy calls. State 4 waits on its timers and moves to 0 or
 * 2. Entering state 2 drops a turret below the bird; state 2 then moves to 1, whose entry calls
 * world.spawnEnemies(), and state 1 returns to 4. The coolDown timer is shared by states 1 and 4.
 * A separate blink countdown toggles sprite visibility on each update while it runs.
 */
import java.util.Random;

/**
 * This class contains logic of enemy type "Bird", i.e.
 * handling logic, paint, interaction with world, etc. 
 */

public final class Bird extends DirectedSprite {

	/**
	 * Lower bound for posY: in any state but 3, going past it or lifting the top edge above 0
	 * flips the direction with getTransposedDirection().
	 */
	private int maxY = 180;
	/**
	 * Magnitude of the horizontal step in states 2 and 3; getDeltaX flips its sign on every call.
	 */
	private int speed = 2;

	private boolean blinking;
	private int blinkDuration;
	private PeriodicTimer flapTimer = new PeriodicTimer( 4 * GameWorld.framesPerSecond );
	private PeriodicTimer turnTimer;
	private PeriodicTimer coolDown;
	
	public Bird( final int p_iStartX, final int p_iStartY, final int p_iWidth, final int p_iHeight, final GameWorld p_aWorld )
	{
		super( p_iStartX, p_iStartY, 56, 54 );
		new PeriodicTimer( 6 * GameWorld.framesPerSecond );
		turnTimer = new PeriodicTimer( 18 );
		coolDown = new PeriodicTimer( 20 );
		blinking = false;
		blinkDuration = 0;
		setWorld( p_aWorld );
		setCenter( p_aWorld.tileMap.layer.getWidth() - 56 + 56 + 5, p_aWorld.tileMap.layer.getHeight() - 109 );
	}

	private boolean facingLeft = true;
	private int counter = 0;
	/**
	 * Organize behavior of bird.
	 */
	public final void update()
	{
		super.update();
		
		// When flapTimer fires in state 4 the bird goes to state 0. coolDown is checked
		// afterwards, so if it fires on the same update the bird ends in state 2.
		switch( state )
		{
			case 0:
				// counter grows only in moveBy while in state 0. The first 40 moves face left and
				// the next 40 face right; the 81st update after a reset returns the bird to state
				// 4.
				if( counter < 40 )
				{
					facingLeft = true;
				}
				else if( counter < 80 )
				{
					facingLeft = false;
				}
				else
				{
					counter = 0;
					facingLeft = true;
					setState( 4 );
				}
				
				break;
				
			case 1:
				if( coolDown.tick() )
				{
					setState( 4 );
				}
				break;
				
			case 2:
				if( turnTimer.tick() )
				{
					setState( 1 );
				}
				break;
				
			case 4:
				if( flapTimer.tick() )
				{
					setState( 0 );
				}
				else
				{
					// setState ignores a request for the current state, so this call has no
					// effect.
					setState( 4 );
				}
				if( coolDown.tick() )
				{
					setState( 2 );
				}
				break;
		}
		
		if( state != 3 && ( posY - halfHeight < 0 || posY > maxY ) )
		{
			setDirection( getTransposedDirection() );
		}

		// startBlink sets the countdown to 30, so visibility toggles 31 times while it counts down
		// to -1, and the next update makes the sprite visible again.
		if( blinking )
		{
			if( blinkDuration < 0 )
			{
				sprite.setVisible( true );
				blinking = false;
			}
			else
			{
				blinkDuration--;
				sprite.setVisible( !sprite.isVisible() );
			}
		}
	}

	/**
	 * In state 0 the requested offset is ignored. The bird moves a fixed +5 px when facingLeft and
	 * -5 px otherwise, and each call advances the patrol counter. In other states it moves by the
	 * given offset and steps the animation.
	 */
	public final void moveBy( int p_iX, int p_iY )
	{
		if( state == 0 )
		{
			if( facingLeft  )
			{
				super.moveBy( -1 + 6, 0 );
			}
			else
			{
				super.moveBy( -5, 0);
			}
			counter++;
		}
		else
		{
			this.posX += p_iX;
			this.posY += p_iY;
			if( sprite != null )
			{
				sprite.move( p_iX, p_iY );
				advanceFrame();
			}
		}
	}

	/**
	 * The early return makes frame changes and spawns happen once per entry into a state, so
	 * repeated calls in update() do not spawn turrets or enemies again.
	 */
	public final void setState( final int p_iMap )
	{
		if( this.state == p_iMap )
		{
			return;
		}
		
		this.state = p_iMap;
		
		switch( p_iMap )
		{
			case 4:
				sprite.setFrameSequence( new int[] { 0 } );
				break;
				
			case 0:
				sprite.setFrameSequence( new int[] { 0 } );
				break;
				
			case 1:
				sprite.setFrameSequence( new int[] { 1 } );
				world.spawnEnemies();
				break;
				
			case 2:
				sprite.setFrameSequence( new int[] { 1 } );
				world.addSprite( world.actors, SpawnFactory.spawnTurret( posX, posY + halfHeight, world ) );
				break;
				
			case 3:
				sprite.setFrameSequence( new int[] { 1 } );
				blinking = false;
				break;
				
		}
	}
	
	/**
	 * Returns false without restarting the countdown if a blink is already running.
	 */
	public final boolean startBlink()
	{
		if( blinking != true )
		{
			blinking = true;
			blinkDuration = 30;
		}
		else
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Overridden for more suitable moving behavior.
	 */
	public final int getDeltaX() {
		// In states 2 and 3 the sign flips on each call, so successive calls return -2, 2, -2 and
		// so on, and the bird jitters in place.
		if( state == 0 )
			return 4;
		
		else if( state == 2 || state == 3 )
		{
			speed = -speed;
			return speed;
		}
		
		return 0;
	}
	
	/**
	 * Overridden for more suitable moving behavior.
	 */
	public final int getDeltaY()
	{
		if( state == 0 )
		{
			return 0;
		}
		else if( state == 3 )
		{
			return 4;
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Chooses (randomly) direction from possible for this sprite.
	 */
	protected final void chooseRandomDirection() {
		Random rnd = new Random();
		// nextInt() % 4 lies in -3..3, so abs gives 0..3 and the direction is one of 5, 6, 7 or 8.
		setDirection( Math.abs( rnd.nextInt() % 4 ) + 5 );
	}
	
}
