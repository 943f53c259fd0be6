/*
 * Shows up to four saved records as "name score" rows above a bottom "back" button. The button is
 * selected at initialization and activates on Enter, or on each step, returning to the main menu.
 */
import javax.microedition.lcdui.Graphics;

public final class ScoreScreen extends ScrollingScreen {

	public ScoreScreen( final GameCanvas p_aParent )
	{
		super( p_aParent );
		initialize();
	}
	
	public final void keyPressed( int p_iKey )
	{
		switch( p_iKey )
		{
			case 5:
				
				owner.showMainMenu( true );
				
				break;
				
		}
		owner.repaint();
	}
	
	public final void paint( Graphics g )
	{
		super.paint( g );
		menu.paint( g );
		title.paint( g );
	}

	protected final void onEnter() {
		super.onEnter();
		
		String rnames[] = null, fmtrecords[] = null;
		int records[] = null;
		
		rnames = GameSettings.getRecordNames();
		records = GameSettings.getRecordScores();
		
		// The names and scores are used only when both lists exist and have equal length;
		// otherwise every row shows "-".
		if( rnames != null && records != null && rnames.length == records.length )
		{
			fmtrecords = new String[ 5 ];
			int recordNum = rnames.length;
			for( int i = 0; i < recordNum; i++ )
			{
				// Listing stops at the first empty slot (a zero score or null name), and the rows
				// after it show "-".
				if( records[ i ] != 0 && rnames[ i ] != null )
				{
					fmtrecords[ i ] = rnames[ i ] + " " + records[ i ];
				}
				else
				{
					recordNum = i;
					break;
				}
			}

			for( int i = recordNum; i < 5; i++ )
			{
				fmtrecords[ i ] = "-";
			}
		}
		else
		{
			fmtrecords = emptyRecords( 5 );
		}
		
		// The fifth slot always holds the back label, replacing any fifth record.
		fmtrecords[ fmtrecords.length - 1 ] = "назад";
		menu.setLabels( fmtrecords );
	}

	private static String[] emptyRecords( final int p_iCount )
	{
		String[] empty = new String[ 5 ];
		
		for( int i = 0; i < empty.length; i++ )
		{
			empty[ i ] = "-";
		}
		return empty;
	}
	
	protected final void initialize() {
		super.initialize();
		
		int cont_top = contentTop;
		title = new TextLabel2( 0, cont_top, "рекорды", Assets.getFont( 0 ) );
		title.setLeft( ( width - title.getWidth() ) / 2 );
		
		TextLabel[] labels = new TextLabel[ 5 ];
		int center_x = width / 2;
		int center_y = cont_top + 10 + title.getHeight();
		for( int i = 0; i < labels.length - 1 ; i++ )
		{
			labels[ i ] = new TextLabel( "-", center_x, center_y + i * 18, width, 18 );
			labels[ i ].setFont( Assets.getFont( 0 ) );
		}

		// Puts the back label 8 px plus one character height above the bottom edge, apart from the
		// four record rows, which are spaced 18 px apart.
		center_y = height - 8 - Assets.getFont( 0 ).getCharHeight();
		labels[ 4 ] = new TextLabel( "назад", center_x, center_y, width, 18 );
		labels[ 4 ].setFont( Assets.getFont( 0 ) );
		menu = new ButtonMenu( labels, 0, 0, width, height );
		
		// Selects the back button, index 4, which step() activates.
		menu.select( 4 );
	}

	private ButtonMenu menu;
	private TextLabel2 title;
	
	protected final void step() {

		super.step();
		
		menu.activateSelected();
	}
	
}
