/*
 * An enemy actor with two movement modes chosen by variant. Variant 0 walks along its facing while
 * in state 1, bounces back off non-type-4 tiles and turns around every 100 moves. Variant 1 takes
 * direction-based diagonal steps of ±2/±3 while in state 1 and picks a random direction after each
 * bounce. State 5 moves it down by 6 each frame in the default mode. Damage either removes it or
 * switches it to state 2.
 */
import javax.microedition.lcdui.Image;

public final class Player2 extends Actor {

	
	public Player2( final int x, final int y, final int w, final int h,
			final GameWorld p_aWorld )
	{
		super( x, y, w, h, p_aWorld );
	}

	private int variant;
	
	public Player2( final int x, final int y, final int w, final int h,
			final GameWorld p_aWorld, final int p_iVariant )
	{
		// This constructor always sets the size to 10x7 and variant to 1, whatever values are
		// passed in.
		this( x, y, 10, 7, p_aWorld );
		
		variant = 1;
	}
	
	public final void setup( final Image img, final int x, final int y )
	{
		animDelay = 4;
		runSpeed = 3;
		this.createSprite( img, 20, 15, null );
		this.setState( 1 );
		direction = -1;
	}
	
	public final void setState( final int p_iMap )
	{
		if( state == p_iMap )
		{
			return;
		}
		
		super.setState( p_iMap );
		
		switch( p_iMap )
		{
			case 5:
				// Direction 4 makes getDeltaY return +3 whenever the direction-based branch
				// applies.
				this.setDirection( 4 );
				break;
		}
	}
	
	public final void setJumping( final boolean e )
	{
		if( e )
		{
			if( state != 1)
			{
				setState( 5 );
			}
		}
		else
		{
			setState( 0 );
		}
	}

	private PeriodicTimer timer = new PeriodicTimer( 4 );
	
	public final int getDeltaX()
	{
		// The first branch applies to variant 1 only in state 1, and to any variant other than 0
		// or 1 in every state. Variant 0 always uses the state-based switch below.
		if( variant != 0 && ( variant != 1 || state == 1 ) )
		{
			switch( direction )
			{
				case -1:
				case 5:
				case 7:
					return -2;
					
				case 1:
				case 6:
				case 8:
					return +2;
					
				default:
					return 0;
			}
		}
		
		switch( state )
		{
			case 1:
				if( direction == 1 )
				{
					return +2;
				}
				else
				{
					return -2;
				}
			 default: return 0;
		}

	}

	public final int getDeltaY()
	{
		if( variant != 0 && ( variant != 1 || state == 1 ) )
		{
			switch( direction )
			{
				case 3:
				case 5:
				case 6:
					return -3;
					
				case 4:
				case 7:
				case 8:
					return +3;
					
				default:
					return 0;
			}
		}
		
		switch( state )
		{
			// runSpeed is 3 after setup, so state 2 rises 3 px per move.
			case 2: return -runSpeed;
			case 5: return 6;
			
			default: return 0;
		}

	}	
	
	public final int hitByPlayer( final boolean p_bPowered )
	{
		if( p_bPowered )
		{
			switch( state )
			{
				case 0:
				case 5: return 4;
				
				default: return 3;
			}
		}
		
		switch( state )
		{
			case 0:
			case 5: return 3;
			case 2: return 0;
			default: return 1;
		}
	}
	
	
	
	private int counter = 0;
	
	protected final void moveHorizontal()
	{
		int xx = this.getEdgeX();
		int yy = this.getEdgeY();
		int delta_x = xx + getDeltaX();
		int delta_y = yy + getDeltaY();
		
		// A target tile of any type other than 4 makes the actor move only by the amounts
		// resolveX/resolveY allow, and then reverse or pick a new direction.
		if( world.getTileTypeAt( delta_x, delta_y ) != 4 )
		{
			moveBy( world.resolveX( xx, delta_x ), world.resolveY( yy, delta_y ) );

			if( variant == 0 )
			{
				setDirection( getReverseDirection() );
			}
			else
			{
				chooseRandomDirection();
			}
		}
		else
		{
			moveBy( getDeltaX(), getDeltaY() );
		}

		if( variant != 0 )
		{
			return;
		}
		
		// counter grows by 2 per move, so variant 0 mirrors its horizontal direction on the call
		// after it reaches 200, which is every 101st move.
		if( counter >= 200 )
		{
			this.setDirection( getHorizontalMirror() );
			counter = 0;
		}
		else
			counter += 2;
	}	
	
	public final void onHit() {
		if( timer.tick() )
		{
			setState( 5 );
		}
		else
		{
			moveBy( getDeltaX(), getDeltaY() );
		}
	}
	
	public final void takeDamage( final int p_iKind )
	{
		if( state != 0 )
		{
			setState( 2 );
		}
		else
		{
			// A hit in state 0 removes the actor; in any other state it switches to state 2.
			world.removeActor( this );
		}
	}
}
