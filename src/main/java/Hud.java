/*
 * Draws the heads-up display from one shared instance that init creates and getInstance returns;
 * getInstance gives null before init. Setters store counts and pre-padded digit strings. render
 * paints them on each call using two digit sprite sheets and four images, laid out horizontally
 * for orientation 0 or turned by a 90-degree transform along the right side. Floating labelled
 * items are kept in a Vector and are drawn and advanced on every render. drawSprite reuses one
 * Sprite per sheet, resetting its frame, position and transform before each paint.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Hud
{    
    private static Hud instance;
    
    private Vector items;
    private int lives;
    private int hearts;
    private boolean highlight = false;
    private boolean paused = false;
    private String pickupsText;
    private String scoreText;
    private String statusText;

    private Sprite livesFont;
    private Sprite pointsFont;

    private Image iconImage;
    private Image heartImage;
    private Image frameImage;
    private Image bottomImage;
    
    private int bonusCount = 0;

    public static Hud getInstance() {
        return instance;
    }
    
    /**
     * Each call replaces the shared instance, so references taken earlier still point at the old
     * HUD.
     */
    public static Hud init(int lives, int hearts, int score, int pickups) {
        instance = new Hud(lives, hearts, score, pickups);
        
        instance.livesFont = new Sprite(Assets.getImage(1), 7, 7);
        instance.pointsFont = new Sprite(Assets.getImage(2), 5, 6);
       
        // render reads frameImage, bottomImage, iconImage and heartImage without null checks, so
        // these images must load.
        Image p = Assets.getImage(30);
        Image l = Assets.getImage(31);
        Image f = Assets.getImage(32);
        Image r = Assets.getImage(33);
        
        if (p != null) instance.iconImage = p;
        if (l != null) instance.heartImage = l;
        if (f != null) instance.frameImage = f;
        if (r != null) instance.bottomImage = r;
        
        return instance;
    }
    
    private Hud(int lives, int hearts, int score, int pickups) {
        this.lives = lives;
        this.hearts = hearts;
        
        // The score is zero-padded to at least 5 digits and the pickups to at least 2; longer
        // numbers are not cut.
        this.scoreText = pad(score, 5);
        this.pickupsText = pad(pickups, 2);
        
        this.items = new Vector();
    }

    public final void render(Graphics g) {
        int orientation = GameSettings.orientation;
        // Orientation 0 lays the HUD out horizontally. Any other value rotates the frame and
        // pickups, while the bottom panel, icons and hearts switch layout only for orientation 1.
        boolean horizontal = (orientation == 0);
        int margin = 6;
        // Frame width covers the margin, frame image, gaps and 5 pixels per pickups digit: for "07"
        // that is 6 + w + 6 + 10 + 1.
        int frameSpan = margin + frameImage.getWidth() + 2 + 2 + 2 + 5 * pickupsText.length() + 1;
        // In horizontal layout the frame block ends exactly at touchX.
        int frameX = GameSettings.touchX - frameSpan;
        int top = 2;
        int tr = 0;
        // The rotated layout uses transform 5, a 90-degree rotation in the MIDP Sprite constants.
        // It anchors the frame to the right edge, ending frameSpan above touchY.
        if (!horizontal) {
            tr = 5;
            top = GameSettings.touchY - frameSpan;
            frameX = GameSettings.touchX - frameImage.getHeight() - 2;
        }
        g.drawRegion(frameImage, 0, 0, frameImage.getWidth(), frameImage.getHeight(), tr, frameX, top, 0);
        int x;
        int y;

        if (horizontal) {
            x = frameX + frameImage.getWidth() + 2;
            y = 4;
        } else {
            x = GameSettings.touchX - 2 - 2 - 6;
            y = top + frameImage.getWidth() + 2;
        }

        // Frame 10 of the digit sheet is used as the label icon before the pickups count.
        drawSprite(g, pointsFont, 10, x, y, tr);
        if (horizontal) {
            x += 7;
            y = 4;
        } else {
            x = GameSettings.touchX - 2 - 2 - 6;
            y += 7;
        }

        drawDigits(g, x, y, pickupsText, pointsFont, 5, orientation);

        if (horizontal) {
            // The score starts 15 px left of the horizontal center, which centers a 5-digit score
            // drawn 6 px per digit.
            x = GameSettings.touchX / 2 - 5 - 5 - 5;
            y = 4;
        } else {
            y = GameSettings.touchY / 2 - 5 - 5 - 5;
            x = GameSettings.touchX - 4 - 6;
        }

        drawDigits(g, x, y, scoreText, pointsFont, 5, orientation);

        // Bottom HUD panel
        // Bottom panel sits right-aligned in horizontal layout and at the left when orientation is
        // 1.
        int panelX = GameSettings.touchX - bottomImage.getWidth() - 6;
        int panelRotate = 0;
        if (orientation == 1) { panelX = 6; panelRotate = 5; }
        // The panel's y comes from the clip height, so the panel sits 2 px above the bottom of the
        // current clip.
        int panelY = g.getClipHeight() - bottomImage.getHeight() - 2;
        g.drawRegion(bottomImage, 0, 0, bottomImage.getWidth(), bottomImage.getHeight(), panelRotate, panelX, panelY, 0);
        int iconX = 6;
        int iconY = 2;
        int iconTransform = 0;
        if (orientation == 1) { iconTransform = 5; iconX = GameSettings.touchX - iconImage.getWidth() - 6; iconY = 6; }
        g.drawRegion(iconImage, 0, 0, iconImage.getWidth(), iconImage.getHeight(), iconTransform, iconX, iconY, 0);

        if (orientation == 0) {
            iconX += iconImage.getWidth() + 1;
        } else {
            iconY += iconImage.getWidth() + 1;
        }

        // Frame 10 of the lives sheet is drawn as a label icon, 8 px ahead of the lives number.
        drawSprite(g, livesFont, 10, iconX, iconY, iconTransform);

        if (orientation == 0) {
            iconX += 8;
        } else {
            iconY += 8;
        }

        int livesShown;
        // Negative lives are shown as 0.
        if (lives < 0) {
            livesShown = 0;
        } else {
            livesShown = lives;
        }

        // The lives count is drawn as a single frame index, so it must stay below the sheet's
        // frame count.
        drawSprite(g, livesFont, livesShown, iconX, iconY, iconTransform);

        // Hearts start under the icon row in horizontal layout, or at the right edge beyond the
        // icon column when orientation is 1.
        int heartX = 6;
        int heartY = 4 + iconImage.getHeight();
        if (orientation == 1) {
            heartX = GameSettings.touchX - (4 + iconImage.getHeight() + heartImage.getHeight());
            heartY = 6;
        }

        int heartWidth = heartImage.getWidth();
        int heartHeight = heartImage.getHeight();

        // One heart icon per heart, each 1 pixel apart along the layout axis.
        for (int i = 0; i < hearts; ++i) {
            g.drawRegion(heartImage, 0, 0, heartWidth, heartHeight, iconTransform, heartX, heartY, 0);
            if (orientation == 0) heartX += heartImage.getWidth() + 1;
            else heartY += heartImage.getWidth() + 1;
        }

        // statusText stays null until setStatus is called, so highlight must not be turned on
        // before that.
        if (highlight) {
            // render highlight text
            int hlY = GameSettings.touchY - bottomImage.getHeight() - 8;
            if (orientation == 1) hlY = 2;
            drawDigits(g, 6, hlY, statusText, pointsFont, 5, orientation);
        }

        // Each item is drawn with frame 11 of its own font just before its label and is then moved
        // by advance, so item positions change once per render.
        for (int i = 0; i < items.size(); ++i) {
            Projectile item = (Projectile) items.elementAt(i);
            int itemTransform = orientation == 0 ? 0 : 5;
            Sprite itemSprite = item.getSprite();
            int spriteWidth = itemSprite.getWidth();
            int itemX = item.x - spriteWidth;
            int itemY = item.y;
            if (orientation == 1) {
                itemX = item.x;
                itemY -= spriteWidth;
            }

            drawSprite(g, itemSprite, 11, itemX, itemY, itemTransform);
            drawDigits(g, item.x, item.y, item.getLabel(), itemSprite, spriteWidth, orientation);
            item.advance(orientation);
        }

        // Bonus icons start just under the score line and repeat 1 px apart, drawn with transform
        // 7 in the rotated layout.
        if (bonusCount > 0 ) {
            int bx;
            int by;
            Image bonusImage = Assets.getImage(64);
            int bonusWidth = bonusImage.getWidth();
            if (orientation == 0) {
                bx = GameSettings.touchX / 2 - 5 - 5 - 5;
                by = 4 + bonusImage.getHeight() + 2;
            } else {
                by = GameSettings.touchY / 2 - 5 - 5 - 5;
                bx = GameSettings.touchX - (4 + bonusImage.getHeight() + 2) - 6;
            }

            for(int i = 0; i < bonusCount; ++i) {
                if (orientation == 0) {
                    g.drawRegion(bonusImage, 0, 0, bonusImage.getWidth(), bonusImage.getHeight(), 0, bx, by, 0);
                    bx += bonusWidth + 1;
                } else {
                    g.drawRegion(bonusImage, 0, 0, bonusImage.getWidth(), bonusImage.getHeight(), 7, bx, by, 0);
                    by += bonusWidth + 1;
                }
            }
        }

    }
    
    public final void setPickups(int pickups) {
        this.pickupsText = pad(pickups, 2);
    }
    
    public final void setHearts(int hearts) {
        this.hearts = hearts;
    }
    
    public final void setLives(int lives) {
        this.lives = lives;
    }
    
    public final void setScore(int score) {
        this.scoreText = pad(score, 5);
    }
    
    public final void setStatus(int status) {
        this.statusText = String.valueOf(status);
    }
    
    public final void setHighlight(boolean highlight) {
        this.highlight = highlight;
        // paused always mirrors highlight.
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
        // Lowers the count by one per call; render draws no bonus icons once the count is 0 or
        // below.
        this.bonusCount--;
    }
    
    public final void addItem(int posX, int posY, int label, int type) {
        // Type 0 uses the points font's digits; any other type uses the lives font's.
        Sprite font = type == 0 ? pointsFont : livesFont;
        this.items.addElement(new Projectile(posX, posY, label, this, font));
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
            // Each character's offset from '0' is used as the frame index, so text must hold only
            // digits. With spacing 5, the digits sit 6 px apart.
            int digit = ch - 48;
            drawSprite(g, frame, digit, tx, ty, transform);
            
            if (horizontal) {
                tx += spacing + 1;
            } else {
                ty += spacing + 1;
            }
        }
    }

    private static void drawSprite(Graphics g, Sprite icon, int frame, int x, int y, int transform) {
        // Both sheets are shared by every caller, so the frame and transform must be set again
        // before every paint, as done here.
        icon.setFrame(frame);
        icon.setPosition(x, y);
        icon.setTransform(transform);
        icon.paint(g);
    }

    private static String pad(int value, int minDigits) {
        String s = String.valueOf(value);
        // Prepends zeros up to the minimum length: pad(42, 5) gives 00042, and pad(123, 2) stays
        // 123.
        for (; s.length() < minDigits; s = "0" + s) { }
        return s;
    }

}
