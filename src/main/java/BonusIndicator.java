/*
 * Plays a looping animation anchored to the right edge of the clip area, with its top a quarter of
 * the way down. Each paint draws a sprite and two images, each placed leftward of the right edge
 * by the current index's entry in its own offset table. The index and the sprite frame advance
 * together whenever the timer ticks. After the last front-offset entry has been drawn, both return
 * to the start.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Looping animation drawn against the right edge of the screen, a quarter of the way down.
 */
public final class BonusIndicator {
    private Image frontImage = Assets.getImage(41);
    private Image backImage = Assets.getImage(42);
    private Sprite sprite;
    private static final int[] frontOffsets = Frames.bonusFrontOffsets;
    private static final int[] backOffsets = Frames.bonusBackOffsets;
    private static final int[] spriteOffsets = Frames.bonusSpriteOffsets;
    private static final int[] frameSequence = Frames.bonusFrameSequence;
    private int index = 0;
    private PeriodicTimer timer = new PeriodicTimer(4);

    public BonusIndicator() {
        sprite = new Sprite(Assets.getImage(40), 18, 34);
        sprite.setFrameSequence(frameSequence);
    }

    public final void paint(Graphics g) {
        // The sprite's top edge, and the base from which the two images are placed 19 and 17
        // pixels lower.
        final int bottom = g.getClipHeight() / 4;
        sprite.setPosition(g.getClipWidth() - spriteOffsets[index], bottom);
        sprite.paint(g);
        g.drawImage(backImage, g.getClipWidth() - backOffsets[index], 19 + bottom, 0);
        g.drawImage(frontImage, g.getClipWidth() - frontOffsets[index], 17 + bottom, 0);
        // The final step is drawn for only one paint before everything rewinds to step 0, and the
        // timer restarts so that step 0 gets a full period.
        if (index >= frontOffsets.length - 1) {
            index = 0;
            sprite.setFrame(0);
            timer.resetCount();
            return;
        }
        if (timer.tick()) {
            sprite.nextFrame();
            ++index;
        }
    }

    public final boolean hasMoreFrames() {
        // Measured against the frame sequence length, not the offset tables that drive the reset
        // in paint.
        if (index < frameSequence.length - 1) return true;
        return false;
    }
}
