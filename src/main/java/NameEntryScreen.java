/*
 * A high-score name entry screen. It inserts the new score into the record table, shown as two
 * columns of four rows, and lets the player edit a six-letter name in the new row. Up and down
 * keys cycle the letter under the cursor through the alphabet, and left and right keys move the
 * cursor. paint draws two arrows at the cursor. Confirming stores the record, saves settings and
 * switches to the settings screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class NameEntryScreen extends ScrollingScreen {

	private ButtonMenu letterColumn;
	private ButtonMenu scoreColumn;
	
	public NameEntryScreen( final GameCanvas p_aParent, final int p_iScore )
	{
		super( p_aParent );
		score = p_iScore;
		initialize();
	}

	public final void keyPressed( int p_iKey )
	{
		switch( p_iKey )
		{
			case 1:
			case 50: // '2' key
				
				// The letter moves one step back in alphabet and wraps from the first character to
				// the last. The key-8 case steps forward and wraps from the last to the first.
				char ch = nickname.charAt( cursor );
				int index = alphabet.indexOf( ch );
				ch = ( index == 0 ) ? ( alphabet.charAt( alphabet.length() - 1 ) ) : ( alphabet.charAt( index - 1 ) );
				
				setLetter( ch );
				
				break;
				
			case 2:
			case 56: // '8' key
				
				ch = nickname.charAt( cursor );
				index = alphabet.indexOf( ch );
				ch = ( index == alphabet.length() - 1 ) ? ( alphabet.charAt( 0 ) ) : ( alphabet.charAt( index + 1 ) );
				
				setLetter( ch );
				
				break;
			
			case 3:
			case 52: // '4' key
				
				// The cursor wraps within 0..5, which matches the six characters of the default
				// nickname; setLetter indexes the nickname with it.
				if( cursor == 0 )
				{
					cursor = 5;
				}
				else
				{
					cursor--;
				}
				
				break;
				
			case 4:
			case 54: // '6' key

				if( cursor == 5 )
				{
					cursor = 0;
				}
				else
				{
					cursor++;
				}
				
				break;
				
			case 5:
				
				// Stores the score first, then restores and resets the game state, and finally
				// saves the settings.
				GameSettings.addRecord( score, nickname );
				GameSettings.restoreSavedStats();
				GameSettings.resetGameState();
				GameSettings.saveSettings( true );
				
				owner.setScreenKeepingHistory( owner.getSettingsScreen(), true, false );
				break;
				
		}
		owner.repaint();
	}

	public final void paint( Graphics g )
	{
		super.paint( g );
		letterColumn.paint( g );
		scoreColumn.paint( g );
		title.paint( g );
		
		// Rows are 18 px apart, as in initialize. For example, with cursor 2, selected 1 and an 8
		// px char width, the arrow sits at gridX + 16, gridY + 18.
		int x = gridX + cursor * Assets.getFont( 0 ).getCharWidth(), y = gridY +  selected * 18;
		Image arrow = Assets.getImage( 63 );
		g.drawImage( arrow, x, y, 0 );

		int bottom = letterColumn.getButton( selected ).getBottom() - Assets.getFont( 0 ).getLeading();
		// The same arrow, rotated by 180° and mirrored, is drawn under the selected row's text.
		g.drawRegion( arrow, 0, 0, arrow.getWidth(), arrow.getHeight(), Sprite.TRANS_MIRROR_ROT180, x, bottom, 0 );
	}

	protected final void initialize() {

		super.initialize();
		
		int cont_top = contentTop;
		title = new TextLabel2( 0, cont_top, "рекорды", Assets.getFont( 0 ) );
		title.setLeft( ( width - title.getWidth() ) / 2 );
		
		TextLabel[] letterLabels = new TextLabel[ 4 ], scoreLabels = new TextLabel[ 4 ];
		
		// The left column is left-aligned at x = 4 and the right column right-aligned at width -
		// 4. gridY is set 4 px above the first row for the arrow.
		int xx = 4, yy = cont_top + 10 + title.getHeight();
		gridX = xx;
		gridY = yy - 4;
		for( int i = 0; i < letterLabels.length; i++ )
		{
			letterLabels[ i ] = new TextLabel( "-", xx, yy + i * 18, width, 18 );
			letterLabels[ i ].setFont( Assets.getFont( 0 ) );
			letterLabels[ i ].setAlign( 0 );
			
			scoreLabels[ i ] = new TextLabel( "-", width - xx, yy + i * 18, width, 18 );
			scoreLabels[ i ].setFont( Assets.getFont( 0 ) );
			scoreLabels[ i ].setAlign( 2 );
		}
		
		letterColumn = new ButtonMenu( letterLabels, 0, 0, width, height );
		scoreColumn = new ButtonMenu( scoreLabels, 0, 0, width, height );
		
		setupRecords();
	}

	private void setupRecords()
	{
		
		String rnames[] = null;
		int records[] = null;
		
		rnames = GameSettings.getRecordNames();
		records = GameSettings.getRecordScores();
		
		String[] new_rnames = new String[ rnames.length ];
		String[] new_record = new String[ records.length ];
		
		/*
		 * Determine where new record should be placed, and generate new table of records. Insert
		 * new record into table after calculation.
		 */
		int index = 0;
		// Copies entries down to the first score lower than the new one. For example, with [500,
		// 300, 100, 0] and a score of 200, index becomes 2. The next loop moves 100 into slot 3,
		// and slot 2 gets 200 and the nickname. The last old entry falls off.
		for( int i = 0; i < records.length; i++ )
		{
			if( records[ i ] < score )
			{
				index = i;
				break;
			}
			
			new_rnames[ i ] = ( rnames[ i ] != null ) ? ( rnames[ i ] ) : ( "" );
			// A zero score or a null name is shown as an empty cell.
			new_record[ i ] = ( records[ i ] != 0 ) ? ( String.valueOf( records[ i ] ) ) : ( "" );			
		}
		
		for( int i = records.length - 2; i > index - 1; i-- )
		{
			new_rnames[ i + 1 ] = ( rnames[ i ] != null ) ? ( rnames[ i ] ) : ( "" );
			new_record[ i + 1 ] = ( records[ i ] != 0 ) ? ( String.valueOf( records[ i ] ) ) : ( "" );
		}
		
		new_record[ index ] = String.valueOf( score );
		new_rnames[ index ] = nickname;

		// Remembers the new record's row, so paint and setLetter target that row.
		selected = index;
		letterColumn.setLabels( new_rnames );
		letterColumn.getButton( letterColumn.getSelected() ).setScrolling( false );
		scoreColumn.setLabels( new_record );
		scoreColumn.getButton( scoreColumn.getSelected() ).setScrolling( false );
	}
	
	private TextLabel2 title;
	private int score;
	private int cursor = 0;
	private int gridX, gridY;
	private int selected;
	
	private void setLetter( final char p_aLetter )
	{
		char letters[] = nickname.toCharArray();
		
		// Replaces only the character under the cursor and pushes the new name into the selected
		// row's label.
		letters[ cursor ] = p_aLetter;
		nickname = new String( letters );
		letterColumn.getButton( selected ).setText( nickname );
	}
	
	private String nickname = "аноним";
	
	protected final void step() {

		super.step();
		
	}

	protected final void onEnter() {
		super.onEnter();

		// Restores the default name on each entry. The record row built by setupRecords keeps
		// whatever text it had when it was built.
		nickname = "аноним";
	}

	private String alphabet = " 0123456789абвгдеёжзийклмнопрстуфхцчшщъыьэюя.,:?!()+-";
}
