/*
 * A floating number label that belongs to a Hud. Each advance moves it 3 px up (direction 0) or 3
 * px right. It is moved 25 times, and on the 26th call it removes itself from its owner.
 */
import javax.microedition.lcdui.game.Sprite;

public final class Projectile {

	public Projectile( final int p_iX, final int p_iY, final int p_iText, final Hud p_aOwner, final Sprite p_aSprite )
	{
		x = p_iX;
		y = p_iY;
		text = String.valueOf( p_iText );
		owner = p_aOwner;
		sprite = p_aSprite;
	}

	public final String getLabel()
	{
		return text;
	}
	
	public final Sprite getSprite()
	{
		return sprite;
	}
	
	public final void advance( final int p_iDirection )
	{
		timer++;
		
		if( timer > 25 )
		{
			owner.removeItem( this );
			return;
		}
		
		if( p_iDirection == 0 )
		{
			y -= 3;
		}
		else
		{
			x += 3;
		}
	}
	
	protected int x, y;
	private int timer = 0;
	private String text;
	private Hud owner;
	private Sprite sprite = null; 
	
}
