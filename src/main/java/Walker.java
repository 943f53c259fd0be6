/**
 * Animates a fixed 17 by 20 sprite placed 16 pixels above the given y. update moves to the next
 * frame once every startFrame + 1 calls, and frame changes stop once lifeTicks reaches lifetime.
 */
public final class Walker extends AnimatedSprite 
{

    public Walker(int x, int y, int frameWidth, int frameHeight)
    {
        super(x, y, 17, 20);
        int posY = y - 16;
        this.posX = x; this.posY = posY;
    }

    public final void update()
    {
        if (sprite != null) {
            // задержка между сменами кадров
            if (endFrame < startFrame)
                endFrame++;
            else {
                if (lifeTicks < lifetime)
                    sprite.nextFrame();
                endFrame = 0;
            }
        }

        if (lifeTicks <= lifetime)
            lifeTicks++;
    }
    
}
