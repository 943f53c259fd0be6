/*
 * Builds a collectible whose image is chosen by its kind and which stores a value. The caller
 * gives the top-left corner, and the actor is stored by its centre and half size.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Collectible item with a kind and a value.
 */
public final class Pickup extends SpriteActor {
    private int value;
    private int kind;

    /**
     * Only kinds 0, 1, 4, 5 and 6 have an image. Any other kind leaves image null, and reading its
     * size below then fails.
     */
    public static Pickup create(int x, int y, int value, int kind) {
        Image image = null;
        switch (kind) {
            case 0:
                image = Assets.getImage(9);
                break;
            case 1:
                image = Assets.getImage(7);
                break;
            case 4:
                image = Assets.getImage(11);
                break;
            case 5:
                image = Assets.getImage(12);
                break;
            case 6:
                image = Assets.getImage(29);
                break;
            default:
                // unknown kind -> null image
                break;
        }
        Sprite sprite = new Sprite(image);
        // The sprite takes the top-left point as given, while the actor's centre is offset from it
        // by half the image size.
        sprite.setPosition(x, y);
        int halfW = image.getWidth() / 2;
        int halfH = image.getHeight() / 2;
        // For example, a 16×10 image at (100, 50) gives centre (108, 55) and half size (8, 5).
        Pickup pickup = new Pickup(x + halfW, y + halfH, halfW, halfH);
        pickup.setSprite(sprite);
        pickup.kind = kind;
        pickup.value = value;
        return pickup;
    }

    private Pickup(int x, int y, int hw, int hh) {
        super(x, y, hw, hh);
    }

    public final int getValue() {
        return this.value;
    }

    public final int getKind() {
        return this.kind;
    }
}
