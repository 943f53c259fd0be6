/*
 * A base screen layer with a fixed size. By default it paints its image at the origin, or fills
 * its whole area with a dark solid color when it has no image. Its key and enter/exit hooks do
 * nothing and are meant to be overridden.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Layer {
	
	public Layer(final int p_iWidth, final int p_iHeight) {
		width = p_iWidth;
		height = p_iHeight;
	}
	
	public Layer() {
	}
	
	/**
	 * A set image takes precedence over the fill color and is drawn unscaled at the top-left
	 * corner.
	 */
	public void paint( final Graphics p_aScreen )
	{
		if( image != null )
		{
			p_aScreen.drawImage( image, 0, 0, 0 );
		}
		else
		{
			p_aScreen.setColor( color );
			p_aScreen.fillRect( 0, 0, width, height );
		}
	}
		
	public void keyPressed( int p_iKey )
	{
	}
	
	public void keyReleased( int p_iKey )
	{
	}
	
	protected void onEnter()
	{
	}
	
	protected void onExit()
	{
	}
	
	public final void setImage( final Image p_aImage )
	{
		image = p_aImage;
	}
	
	protected int width, height;
	
	private int color = 0x171717;
	private Image image;
}
