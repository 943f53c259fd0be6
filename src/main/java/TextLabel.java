import javax.microedition.lcdui.Graphics;

/**
 * This class is responsible for drawing text strings with offsets
 * with support for alignment.
 */
public final class TextLabel extends Rectangle {

	/**
	 * Table of Y coordinates of every character in string of text.
	 */
	private int[] charOffsetY;
	/**
	 * Table of X coordinates of every character in string of text.
	 */
	private int[] charOffsetX;
	/**
	 * Table of vertical speeds of every character in string of text.
	 */
	private int[] charSpeeds;
	/**
	 * Text for drawing.
	 */
	private String text;
	/**
	 * Font with all its data.
	 */
	private  BitmapFont font;
	/**
	 * Flag for allowing or denying text scrolling.
	 */
	private boolean scrolling = false;
	/**
	 * Field responsible for text align: left, right or centered.
	 */
	private int align = Graphics.HCENTER;

	public TextLabel()
	{
	}
	
	private TextLabel( final int posX, final int posY, final int width, final int height )
	{
		left    = posX;
		top     = posY;
		this.width  = width;
		this.height = height;
	}
	
	/**
	 * Constructor of label.
	 */
	public TextLabel( final String text, final int posX, final int posY, final int width, final int height )
	{
		this( posX, posY, width, height );
		this.text = text;
	}

	public TextLabel( final String text, final int posX, final int posY, final int width, final int height, final int align )
	{
		this (text, posX, posY, width, height);
		this.align = align;
	}
	
	public final void setFont( final BitmapFont font )
	{
		this.font = font;
	}
	
	/**
	 * Draws a string of text with current properties.
	 * @param canvas object for drawing
	 */
	public final void paintAt( final Graphics canvas, final int x, final int y )
	{
		final int xx = left;
		// The text is centred vertically in the label's height, and y is subtracted to shift it
		// upward.
		final int yy = top + height - y - ( height - font.getLineHeight() ) / 2;

		if( scrolling == true )
		{
			int off_x = 0;

			if( align == Graphics.HCENTER )
			{
				// For centred text the start is moved left twice by a quarter of the spaced text
				// width, so half the width in total.
				off_x = text.length() * ( font.getCharWidth() + 1 ) / 4;
			}
			else if( align == 2 )
			{
				off_x = text.length() * font.getCharWidth();
			}
			
			for( int i = 0; i < charOffsetY.length; i++ )
			{
				font.draw( canvas, text.substring( i, i + 1 ), xx - off_x + charOffsetX[ i ] - off_x, yy + charOffsetY[ i ] - 2);
			}
		}
		else
		{
			font.drawAligned( canvas, text, xx, yy, align, false, 0 );
		}
	}
	
	public final void animate()
	{
		// This is called before setScrolling has built the offset tables; the resulting
		// NullPointerException is swallowed, so animating does nothing.
		try
		{
			for( int i = 0; i < charOffsetY.length; i++ )
			{
				// The speed scales with the font height in steps of 12 pixels and is at least 1.
				int scale = font.getLineHeight() / 12;
				
				if( scale == 0 )
				{
					scale = 1;
				}
				
				int delta = charSpeeds[ i ] * scale;

				// A character bounces when its next step would leave the label's height.
				if( charOffsetY[ i ] + delta < 0 || height - charOffsetY[ i ] - font.getLineHeight() - delta < 0 )
				{
					charSpeeds[ i ] = -charSpeeds[ i ];
					delta = -delta;
				}
				
				charOffsetY[ i ] += delta;
			}
			
		}
		catch( NullPointerException e)
		{
		}
	}
	
	public final void setScrolling( boolean e )
	{
		scrolling = e;

		if( scrolling )
		{
		// The offset tables are rebuilt from the current text, so setText must call this again
		// whenever scrolling is on.
		charOffsetY = new int[ text.length() ];
		charSpeeds = new int[ text.length() ];
		charOffsetX = new int[ text.length() ];
		int speed = font.getLineHeight() / 8;
		int x = 0;
		int y = ( height - font.getLineHeight() ) / 2;
		
		for( int i = 0; i < text.length(); i++ )
		{
			charOffsetX[ i ] = x;
			charOffsetY[ i ] = y;
			charSpeeds[ i ] = 1;
			
			x += font.getCharWidth() + 1;

			// The starting heights form a zigzag: each character is moved by a step of a
			// one-eighth of the line height, and the step flips direction at the label's edges.
			if( y + font.getLineHeight() + speed > height || y + speed < 0 )
				speed = -speed;

			y += speed;
		}
		}
	}

	public final void setText( final String p_aText )
	{
		text = p_aText;
		
		if( scrolling == true )
		{
			setScrolling( true );
		}
	}
	
	public final void setAlign( final int p_aAlign ) {
		align = p_aAlign; 
	}
	
}
