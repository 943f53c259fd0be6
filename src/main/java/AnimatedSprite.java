import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Анимированный спрайт с ограниченным временем жизни. По его истечении
 * спрайт удаляется из мира.
 */
public class AnimatedSprite extends SpriteActor {
  /**
   * Сколько времени продолжается жизнь анимации в тиках
   */
  protected int lifetime;

  /**
   * Сколько тиков уже провел на экране
   */
  protected int lifeTicks = 0;

  /**
   * Период смены кадров в тиках
   */
  protected int startFrame = 0;

  protected int endFrame = 0;


  private PeriodicTimer timer;


  /**
   * Метод, который должен использоваться для получения новых аниматоров, вместо конструктора
   * @param world игровой мир
   * @param x
   * @param y
   * @param resource изображение с кадрами спрайта
   * @param spriteWidth ширина одного кадра
   * @param spriteHeight высота одного кадра
   * @param frames последовательность кадров
   * @param lifetime время жизни в тиках
   * @param startFrame период смены кадров
   *
   * @return
   */
  public static AnimatedSprite create(GameWorld world, int x, int y, Image resource, int spriteWidth, int spriteHeight,
                                      int[] frames, int lifetime, int startFrame) {
    // Half the frame size is passed as the base width and height. Keep it consistent with how
    // SpriteActor uses these values.
    AnimatedSprite sprite = new AnimatedSprite(x, y, spriteWidth / 2, spriteHeight / 2);
    sprite.init(world, resource, spriteWidth, spriteHeight, frames, lifetime, startFrame);
    return sprite;
  }

  public AnimatedSprite(int x, int y, int spriteWidth, int spriteHeight) {
    super(x, y, spriteWidth, spriteHeight);
  }

  public void update() {
    if (sprite != null) {
      // Frames advance once every startFrame+1 updates, since PeriodicTimer fires every (period+1)
      // ticks.
      if (timer.tick()) {
        sprite.nextFrame();
      }
    }
    // The sprite lives lifetime+2 updates: lifeTicks counts 0 through lifetime, and removal
    // happens on the next update after that.
    if (lifeTicks > lifetime) {
      // время жизни истекло, убираем анимацию из мира
      world.removeSprite(world.effects, this);
    } else {
      // продолжаем отображать анимацию
      ++lifeTicks;
    }
  }

  /**
   * Задаёт основные параметры для спрайта.
   * @param bigImage изображение с кадрами спрайта
   * @param spriteWidth ширина одного кадра анимации
   * @param spriteHeight высота одного кадра анимации
   * @param frames номера кадров анимации
   * @param lifetime время жизни в тиках
   * @param startFrame период смены кадров
   */
  public final void init(GameWorld world, Image bigImage, int spriteWidth, int spriteHeight, int[] frames,
                         int lifetime, int startFrame) {

    // создаем новый спрайт и устанавливаем его координаты в соответствии с координатами актора
    Sprite sprite = new Sprite(bigImage, spriteWidth, spriteHeight);
    sprite.setPosition(posX - halfWidth, posY - halfHeight);
    sprite.setFrameSequence(frames);
    this.sprite = sprite;
    this.world = world;

    this.startFrame = startFrame;
    // startFrame is the animation period, not a frame index.
    this.timer = new PeriodicTimer(this.startFrame);
    // устанавливаем время жизни после того, как спрайт уже создан
    this.lifetime = lifetime;
  }
}
