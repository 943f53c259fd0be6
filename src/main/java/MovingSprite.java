import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Спрайт, движущийся с постоянной скоростью. После заданного числа шагов
 * меняет направление движения по вертикали и последовательность кадров.
 */
public final class MovingSprite extends DirectedSprite {


  private int stepCount;

  /**
   * Сколько шагов спрайт движется вверх
   */
  private int maxSteps;

  /**
   * Скорость движения
   */
  private int speedX;


  private int speedY;

  /**
   * Последовательность кадров анимации движения
   */
  private int[] frames;

  /**
   * Последовательность кадров анимации после исчерпания шагов
   */
  private int[] finishFrames;

  /**
   * The sprite is created later in setup. Until setup runs, update and getDeltaX dereference a
   * null sprite.
   */
  public MovingSprite(int x, int y, GameWorld world) {
    super(x, y, 0, 0);
    this.world = world;
  }

  /**
   * Устанавливает параметры для показа анимации
   * @param resource изображение с кадрами спрайта
   * @param spriteWidth ширина спрайта
   * @param spriteHeight высота
   * @param speedX скорость по X
   * @param speedY скорость по Y
   * @param maxSteps число шагов до смены направления по вертикали
   */
  public final void setup(Image resource,
                          int spriteWidth,
                          int spriteHeight,
                          int speedX,
                          int speedY,
                          int[] frames,
                          int[] finishFrames,
                          int maxSteps) {

    halfWidth = spriteWidth / 2;
    halfHeight = spriteHeight / 2;

    // создаем новый спрайт и устанавливаем его координаты в соответствии с координатами актора
    sprite = new Sprite(resource, spriteWidth, spriteHeight);
    sprite.setPosition(posX - halfWidth, posY - halfHeight);
    sprite.defineReferencePixel(halfWidth, halfHeight);
    sprite.setFrameSequence(frames);

    // применяем текущее отображение - если надо инвертируем скорость по X
    if (world.birdBoss != null) {
      // While the bird boss is present, horizontal motion is flipped. The sign is fixed here, so
      // the boss leaving later does not affect this sprite.
      this.speedX = -speedX;
    } else {
      this.speedX = speedX;
    }

    this.speedY    = speedY;
    this.frames    = frames;
    this.finishFrames = finishFrames;
    this.maxSteps  = maxSteps;
  }

  /**
   * Обновляем текущие координаты спрайта и смещаем его на вычисленное значение.
   * Каждый вызов увеличивает счетчик шагов; после maxSteps шагов спрайт
   * движется вниз с последовательностью кадров finishFrames
   */
  public final void update() {
    // For the first maxSteps+1 updates the sprite moves up by speedY. After that it moves down by
    // speedY. With maxSteps=3, updates 1 to 4 go up and 5 onward go down.
    int yy = (stepCount > maxSteps) ? speedY: -speedY;

    if (stepCount > maxSteps) {
      // шаги исчерпаны, устанавливаем завершающую последовательность кадров
      sprite.setFrameSequence(finishFrames);
    } else {
      // The counter stops at maxSteps+1, so it cannot overflow however long the sprite lives.
      ++stepCount;
    }

    posX += speedX;
    posY += yy;
    // posX/posY and the Sprite are moved by the same amounts, which keeps the logical centre and
    // the drawn position in step.
    sprite.move(speedX, yy);
  }

  public final int getDeltaX() {
    // Multi-frame images give 0 and single-frame images give 5.
    return (sprite.getRawFrameCount() > 1) ? 0: 5;
  }

  public final int getDeltaY() {
    return 0;
  }
}
