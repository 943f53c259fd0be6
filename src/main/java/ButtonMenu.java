/*
 * Keeps an array of text labels as a menu with one selected entry, and only that entry's label is
 * set scrolling. selectNext and selectPrevious cycle through entries that are both active and
 * visible, wrapping at the ends. paintAt draws the visible entries that are active, or every
 * visible entry while locked.
 */
import javax.microedition.lcdui.Graphics;

public final class ButtonMenu extends Rectangle {
    private TextLabel[] buttons;
    private int selected;
    private int offsetY;
    private boolean locked = false;

    public ButtonMenu(TextLabel[] buttons, int x, int y, int width, int height) {
        super(x, 0, width, height);
        this.buttons = buttons;
    }

    public ButtonMenu() {
    }

    public final void paintAt(Graphics g, int excludeIndex, int deltaY) {
        // offsetY restarts at 0 on each paint and grows only by the heights of skipped buttons.
        // Any exception, such as one from a null entry, silently ends the loop.
        this.offsetY = 0;

        try {
            for (int i = 0; i < this.buttons.length; ++i) {
                if (this.buttons[i].isVisible()) {
                    if (this.buttons[i].isActive() || this.locked) {
                        this.buttons[i].paintAt(g, 0 - excludeIndex, this.offsetY - deltaY);
                    } else {
                        this.offsetY += this.buttons[i].getHeight();
                    }
                } else {
                    this.offsetY += this.buttons[i].getHeight();
                }
            }
        } catch (Exception e) {
        }

    }

    public final int getCount()         
    {
        // A menu built with the no-argument constructor has no array and reports 0.
        return this.buttons != null ? this.buttons.length : 0;
    }
    
    public final int getSelected()      
    {
        return this.selected;      
    }

    public final void select(int i) {
        // The old entry's scrolling is turned off before the index changes, so one label scrolls
        // at a time.
        this.buttons[this.selected].setScrolling(false);
        this.selected = i;
        this.buttons[this.selected].setScrolling(true);
    }

    public final void selectPrevious() {
        int lastSelected = this.selected;
        
        do {
            --this.selected;
            if (this.selected < 0) {
                this.selected = this.getCount() - 1;
            }
        } while (this.buttons[this.selected].active == false || this.buttons[this.selected].visible == false);

        this.buttons[lastSelected].setScrolling(false);
        this.buttons[this.selected].setScrolling(true);
    }

    public final void selectNext() {
        int lastSelected = this.selected;

        do {
            ++this.selected;
            if (this.selected > this.getCount() - 1) {
                this.selected = 0;
            }
        } while (this.buttons[this.selected].active == false || this.buttons[this.selected].visible == false);

        this.buttons[lastSelected].setScrolling(false);
        this.buttons[this.selected].setScrolling(true);
    }

    public final void activateSelected() {
        this.buttons[this.selected].animate();
    }

    public final void setLabels(String[] labels) {
        int count = labels.length;

        // labels may be shorter than the button array; the remaining buttons keep their text.
        for(int i = 0; i < count; ++i) {
            buttons[i].setText(labels[i]);
        }

        buttons[selected].setScrolling(true);
    }

    public final void setLocked(boolean locked) {
        this.locked = locked;
    }

    public final TextLabel getButton(int index) {
        return this.buttons[index];
    }

}
