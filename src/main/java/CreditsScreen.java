/*
 * Shows a series of text pages, one at a time, inside the panel inherited from VictoryScreen.
 * keyPressed moves pageIndex within the array and repaints, and key 5 sends event 2 to the owning
 * canvas, whose onCommand pops back to the previous screen. drawButton adds two arrow glyphs
 * beside the panel, and each glyph's image changes when paging that way is no longer possible.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CreditsScreen extends VictoryScreen {

    /**
     * Stays in 0..pageCount-1 because keyPressed never steps past either end.
     */
    private int pageIndex = 0;
    /**
     * There are seven pages: the comma inside the last line splits the item list into two separate
     * entries.
     */
    private String[] pages = {
		"маньяк валера~версия 1.0",
		"оригинальная идея игры и исключительные права на распространение на территории россии и стран снг: ооо \"пример\"",
		"персонаж, тексты монологов - иван петров",
		"разработчик:~sample studio~www.studio.example",
		"управление:~4-влево~6-вправо~1-прыжок влево~3-прыжок вправо~2-прыжок, зацепиться за платформу ~5-выстрел",
		"предметы:~\"синий гриб\" дает суперсилу. валера на 15 секунд обретает суперсилу для рукопашной борьбы с врагами. ","\"сердце\" прибавляет одну попытку. ~\"черный гриб\" отнимает 1 жизнь. ~\"чебурек\" дает +20 очков. ~1000 очков дают дополнительную жизнь"
	};
    /**
     * Set once from the array length, which is 7 here.
     */
    private int pageCount = pages.length;

    public CreditsScreen(GameCanvas owner) {
        super(owner);
    }

    public final void paint(Graphics g) {
        super.paint(g);
        Assets.drawPanel(g, textX, textY, textWidth, panelHeight);

        // A failure while drawing the label is swallowed, so the arrow glyphs are still drawn.
        try {
            Assets.drawLabel(g, pages[pageIndex], textX, textY, textWidth);
        } catch (Exception e) {
        }

        drawButton(g);
    }

    public final void keyPressed(int key) {
        switch (key) {
            case 1:
                if (pageIndex > 0) {
                    pageIndex--;
                }
                break;
            case 2:
                if (pageIndex < pageCount - 1) {
                    pageIndex++;
                }
                break;
            case 5:
                owner.onCommand(2);
                break;
            default:
                break;
        }
        owner.repaint();
    }

    protected final void drawButton(Graphics g) {
        super.drawButton(g);

        int x = textX + textWidth - 4;
        int y = textY + panelHeight - 4;

        Image img = Assets.getImage(65);
        int h = img.getHeight();

        // Stacks two glyphs upward from y, one pixel apart: with y = 100 and h = 10, topY is 90
        // and bottomY is 79.
        int topY = y - h;
        int bottomY = topY - 1 - h;

        if (pageIndex == 0) {
            drawGlyph(g, x, bottomY, 0, 0);
        } else {
            drawGlyph(g, x, bottomY, 0, 1);
        }

        if (pageIndex == pageCount - 1) {
            drawGlyph(g, x, topY, 1, 0);
        } else {
            drawGlyph(g, x, topY, 1, 1);
        }
    }

    /**
     * Image 65 is drawn when active is 0 and 66 otherwise. dir 1 uses transform 3, the MIDP
     * 180-degree rotation, so one image serves both arrows, placed with its right edge at x and
     * its top 3 pixels above y.
     */
    private static void drawGlyph(Graphics g, int x, int y, int dir, int active) {
        Image glyph;
        if (active == 0) {
            glyph = Assets.getImage(65);
        } else {
            glyph = Assets.getImage(66);
        }
        int trans = (dir == 0) ? 0 : 3;
        g.drawRegion(glyph, 0, 0, glyph.getWidth(), glyph.getHeight(), trans, x - glyph.getWidth(), y - 3, 0);
    }
}
