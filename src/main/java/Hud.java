import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Singleton HUD; getInstance returns null until init has run.
 */
public final class Hud
{    
    private static Hud instance;
    
    private Vector items;
    private int value;
    private int capacity;
    private boolean highlight = false;
    private boolean paused = false;
    private String scoreText;
    private String levelText;
    private String statusText;

    private Sprite coinSprite;
    private Sprite heartSprite;

    private Image iconImage;
    private Image lifeImage;
    private Image frameImage;
    private Image bottomImage;
    
    private int bonusCount = 0;

    public static Hud getInstance() {
        return instance;
    }
    
    /**
     * Each call replaces the instance, so earlier references keep the old one.
     */
    public static Hud init(int value, int capacity, int level, int score) {
        instance = new Hud(value, capacity, level, score);
        
        Sprite coinSprite = new Sprite(Assets.getImage(1), 7, 7);
        Sprite heartSprite = new Sprite(Assets.getImage(2), 5, 6);
        instance.coinSprite = coinSprite;
        instance.heartSprite = heartSprite;
       
        Image p = Assets.getImage(30);
        Image l = Assets.getImage(31);
        Image f = Assets.getImage(32);
        Image r = Assets.getImage(33);
        
        // Missing images leave the field null; render then fails on use, so all four images must
        // load.
        if (p != null) instance.iconImage = p;
        if (l != null) instance.lifeImage = l;
        if (f != null) instance.frameImage = f;
        if (r != null) instance.bottomImage = r;
        
        return instance;
    }
    
    private Hud(int value, int capacity, int level, int score) {
        this.value = value;
        this.capacity = capacity;
        
        // Level is zero-padded to at least 5 digits and score to at least 2; longer numbers are
        // not cut.
        this.levelText = pad(level, 5);
        this.scoreText = pad(score, 2);
        
        this.items = new Vector();
    }

    public final void render(Graphics g) {
        // Orientation 0 lays the HUD out horizontally; any other value rotates it with transform 5
        // along the right edge.
        int orientation = GameSettings.volume;
        boolean vertical = (orientation == 0);
        int margin = 6;
        // Frame width covers the margin, frame image, gaps and 5 pixels per score digit: for "07"
        // that is 6 + w + 6 + 10 + 1.
        int frameSpan = margin + frameImage.getWidth() + 2 + 2 + 2 + 5 * scoreText.length() + 1;
        int frameX = GameSettings.touchX - frameSpan;
        int top = 2;
        int tr = 0;
        if (vertical == false) {
            tr = 5;
            top = GameSettings.touchY - frameSpan;
            frameX = GameSettings.touchX - frameImage.getHeight() - 2;
        }
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), tr, frameX, top, 0);
        int x;
        int y;

        if (vertical != false) {
            x = frameX + frameImage.getWidth() + 2;
            y = 4;
        } else {
            x = GameSettings.touchX - 2 - 2 - 6;
            y = top + frameImage.getWidth() + 2;
        }

        // Frame 10 of the digit sheet is used as the label icon before the score.
        drawSprite(g, heartSprite, 10, x, y, tr);
        if (vertical != false) {
            x += 7;
            y = 4;
        } else {
            x = GameSettings.touchX - 2 - 2 - 6;
            y += 7;
        }

        drawDigits(g, x, y, scoreText, heartSprite, 5, orientation);

        if (vertical != false) {
            x = GameSettings.touchX / 2 - 5 - 5 - 5;
            y = 4;
        } else {
            y = GameSettings.touchY / 2 - 5 - 5 - 5;
            x = GameSettings.touchX - 4 - 6;
        }

        drawDigits(g, x, y, levelText, heartSprite, 5, orientation);

        // Bottom HUD panel
        int panelOrientation = orientation;
        Graphics g3 = g;
        Hud b = this;
        // Bottom panel sits right-aligned in horizontal layout and at the left when orientation is
        // 1.
        int panelX = GameSettings.touchX - b.bottomImage.getWidth() - 6;
        int panelRotate = 0;
        if (panelOrientation == 1) { panelX = 6; panelRotate = 5; }
        // Uses the clip height, so the panel follows the current clip rather than touchY.
        int panelY = g3.getClipHeight() - b.bottomImage.getHeight() - 2;
        g3.drawRegion(b.bottomImage, 0, 0, b.bottomImage.getWidth(), b.bottomImage.getHeight(), panelRotate, panelX, panelY, 0);
        int iconX = 6;
        int iconY = 2;
        int iconTransform = 0;
        if (panelOrientation == 1) { iconTransform = 5; iconX = GameSettings.touchX - iconImage.getWidth() - 6; iconY = 6; }
        g.drawRegion(iconImage, 0, 0, iconImage.getWidth(), iconImage.getHeight(), iconTransform, iconX, iconY, 0);

        if (orientation == 0) {
            iconX += iconImage.getWidth() + 1;
        } else {
            iconY += iconImage.getWidth() + 1;
        }

        drawSprite(g, coinSprite, 10, iconX, iconY, iconTransform);

        if (orientation == 0) {
            iconX += 8;
        } else {
            iconY += 8;
        }

        // Negative values display as 0.
        int coins;
        if (value < 0) {
            coins = 0;
        } else {
            coins = value;
        }

        // The coin value is drawn as a single frame index, so it must stay below the sheet's frame
        // count.
        drawSprite(g, coinSprite, coins, iconX, iconY, iconTransform);

        int lifeX = 6;
        int lifeY = 4 + iconImage.getHeight();
        if (orientation == 1) {
            lifeX = GameSettings.touchX - (4 + iconImage.getHeight() + lifeImage.getHeight());
            lifeY = 6;
        }

        int lifeWidth = lifeImage.getWidth();
        int lifeHeight = lifeImage.getHeight();

        // One life icon per unit of capacity, each 1 pixel apart along the layout axis.
        for (int i = 0; i < capacity; ++i) {
            g.drawRegion(lifeImage, 0, 0, lifeWidth, lifeHeight, iconTransform, lifeX, lifeY, 0);
            if (orientation == 0) lifeX += lifeImage.getWidth() + 1;
            else lifeY += lifeImage.getWidth() + 1;
        }

        int statusOrientation = orientation;
        Graphics g2 = g;
        Hud hud = this;
        // Status text is drawn only while highlighted and must have been set with setStatus first.
        if (highlight) {
            // render highlight text
            int hlY = GameSettings.touchY - hud.bottomImage.getHeight() - 8;
            if (statusOrientation == 1) hlY = 2;
            drawDigits(g2, 6, hlY, statusText, heartSprite, 5, statusOrientation);
        }

        int itemOrientation = orientation;
        Graphics itemGraphics = g;
        Hud itemHud = this;
        // Each floating item is drawn and then advanced once per render, so its motion is tied to
        // the frame rate.
        for (int i = 0; i < itemHud.items.size(); ++i) {
            Projectile item = (Projectile) itemHud.items.elementAt(i);
            int itemTransform = itemOrientation == 0 ? 0 : 5;
            Sprite itemSprite = item.getSprite();
            int spriteWidth = itemSprite.getWidth();
            // In horizontal layout the icon sits left of the item's digits; in rotated layout
            // above them.
            int itemX = item.x - spriteWidth;
            int itemY = item.y;
            if (itemOrientation == 1) {
                itemX = item.x;
                itemY -= spriteWidth;
            }

            drawSprite(itemGraphics, itemSprite, 11, itemX, itemY, itemTransform);
            drawDigits(itemGraphics, item.x, item.y, item.getLabel(), itemSprite, spriteWidth, itemOrientation);
            item.advance(itemOrientation);
        }

        if (itemHud.bonusCount > 0 ) {
            int bx;
            int by;
            Image bonusImage;
            // The bonus image is fetched on every render while bonusCount is above zero.
            int bonusWidth = (bonusImage = Assets.getImage(64)).getWidth();
            if (itemOrientation == 0) {
                bx = GameSettings.touchX / 2 - 5 - 5 - 5;
                by = 4 + bonusImage.getHeight() + 2;
            } else {
                by = GameSettings.touchY / 2 - 5 - 5 - 5;
                bx = GameSettings.touchX - (4 + bonusImage.getHeight() + 2) - 6;
            }

            // Bonus icons are drawn side by side, 1 pixel apart, with transform 7 when rotated.
            for(int i = 0; i < itemHud.bonusCount; ++i) {
                if (itemOrientation == 0) {
                    itemGraphics.drawRegion(bonusImage, 0, 0, bonusImage.getWidth(), bonusImage.getHeight(), 0, bx, by, 0);
                    bx += bonusWidth + 1;
                } else {
                    itemGraphics.drawRegion(bonusImage, 0, 0, bonusImage.getWidth(), bonusImage.getHeight(), 7, bx, by, 0);
                    by += bonusWidth + 1;
                }
            }
        }

    }
    
    public final void setScore(int score) {
        this.scoreText = pad(score, 2);
    }
    
    public final void setCapacity(int newCapacity) {
        this.capacity = newCapacity;
    }
    
    public final void setValue(int value) {
        this.value = value;
    }
    
    public final void setTime(int timeSeconds) {
        this.levelText = pad(timeSeconds, 5);
    }
    
    public final void setStatus(int status) {
        this.statusText = String.valueOf(status);
    }
    
    public final void setHighlight(boolean highlight) {
        this.highlight = highlight;
        // paused simply mirrors highlight.
        if (highlight) {
            this.paused = true;
        } else {
            this.paused = false;
        }
    }
    
    public final void setBonusCount(int count) {
        this.bonusCount = count;
    }
    
    public final void decrementBonus(int amount) {
        // Decreases by exactly one whatever amount is passed, and may go negative, which hides the
        // bonus icons.
        this.bonusCount--;
    }
    
    public final void addItem(int posX, int posY, int label, int type) {
        // Type 0 uses the heart sheet's digits; any other type uses the coin sheet's.
        Sprite waves = type == 0 ? heartSprite : coinSprite;
        this.items.addElement(new Projectile(posX, posY, label, this, waves));
    }
    
    public final void removeItem(Projectile item) {
        this.items.removeElement(item);
    }

    private static void drawDigits(Graphics g, int x, int y, String text, Sprite frame, int spacing, int orientation) {
        int tx = x;
        int ty = y;
        int transform = orientation == 0 ? 0 : 5;
        boolean horizontal = (orientation == 0);
        
        for (int i = 0; i < text.length(); i++) {
            char ch = text.charAt(i);
            // Maps '0' to '9' onto frames 0 to 9; other characters give out-of-range frames, so
            // text must be digits.
            int digit = ch - 48;
            drawSprite(g, frame, digit, tx, ty, transform);
            
            if (horizontal) {
                tx += spacing + 1;
            } else {
                ty += spacing + 1;
            }
        }
    }

    /**
     * The shared sprite is reconfigured for each draw, so the order of these calls before paint
     * matters.
     */
    private static void drawSprite(Graphics g, Sprite icon, int frame, int x, int y, int transform) {
        icon.setFrame(frame);
        icon.setPosition(x, y);
        icon.setTransform(transform);
        icon.paint(g);
    }

    private static String pad(int value, int minDigits) {
        String s = String.valueOf(value);
        // Prepends zeros until the length reaches minDigits: pad(7, 5) gives "00007".
        for (; s.length() < minDigits; s = "0" + s) { }
        return s;
    }

}
