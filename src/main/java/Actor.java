/**
 * Класс управляемого актора с конечным автоматом состояний 0..10.
 * Обработчики состояний можно переопределить в классе - наследнике.
 */
public class Actor extends DirectedSprite {

  protected int gravity = 8;
  protected int maxFallSpeed = 10;

  /**
   * Платформа, на которую упали
   */
  protected SlidingPlatform platform;

  /**
   * Кадры анимации простоя (состояние 0)
   */
  protected int[] idleFrames;

  /**
   * Кадры анимации перемещения (состояние 1)
   */
  protected int[] walkFrames;

  /**
   * Кадры анимации прыжка (состояние 2)
   */
  protected int[] jumpFrames;

  /**
   * Кадры анимации падения (состояние 3)
   */
  protected int[] fallFrames;

  /**
   * Кадры анимации поражения (состояние 4)
   */
  protected int[] hitFrames;

  /**
   * Кадры анимации состояния 5
   */
  protected int[] climbFrames;

  /**
   * Кадры анимации гибели (состояние 7)
   */
  protected int[] dieFrames;

  /**
   * Кадры анимации плавания (состояние 9)
   */
  protected int[] swimFrames;

  /**
   * Кадры анимации атаки (состояние 10)
   */
  protected int[] attackFrames;

  /**
   * Кадры анимации стрельбы (состояние 6)
   */
  protected int[] shootFrames;

  /**
   * Кадры особой анимации (состояние 8)
   */
  private int[] specialFrames;

  /**
   * Скорость перемещения актора
   */
  protected int moveSpeed;
  protected int runSpeed; // смещение по X в состоянии 2
  protected int fallSpeed; // смещение по X в состоянии 5

  /**
   * Конструктор класса. Кадры, скорость передвижения и прочие параметры
   * задаются в подклассе
   * 
   * @param x координата x актора на экране
   * @param y координата y актора на экране
   * @param spriteWidth ширина, передаваемая в DirectedSprite
   * @param spriteHeight высота, передаваемая в DirectedSprite
   * @param world игровой мир, нужен для доступа к игровым объектам и возможности взаимодействовать с другими
   *  объектами
   */
  public Actor(int x, int y, int spriteWidth, int spriteHeight,
          GameWorld world) {
    super(x, y, spriteWidth, spriteHeight);
    this.world = world;
  }

  /**
   * Смещение по X за тик в зависимости от состояния и направления
   * 
   * @return возвращаем смещение
   */
  public int getDeltaX() {
    // State 2 uses runSpeed and state 5 uses fallSpeed with no direction sign, so callers must set
    // those with the sign they want. Every other state moves by moveSpeed toward direction.
    switch (state) {

      case 2:
        return runSpeed;

      case 5:
        return fallSpeed;

      default: {
        if (direction == 1) {
          // двигаемся направо
          return moveSpeed;
        }

        // двигаемся налево
        return -moveSpeed;
      }
    }
  }

  /**
   * Смещение по Y за тик: 6 в состоянии 5, иначе 0
   * 
   * @return возвращаем смещение
   */
  public int getDeltaY() {
    switch (state) {
      case 5:
        return 6;

      default:
        return 0;
    }
  }

  /**
   * Вызывает обработчик текущего состояния
   */
  public void update() {
    // The state numbers handled here do not match the ones in getFrames. State 2 runs onHit, 3
    // runs onSwim, 5 runs stepDown. States 8 and 9 run no handler.
    switch (state) {
      case 0:
        onIdle();
        break;

      case 1:
        moveHorizontal();
        break;

      case 2:
        onHit();
        break;

      case 3:
        onSwim();
        break;

      case 4:
        onDeath();
        break;

      case 5:
        stepDown();
        break;

      case 6:
        onWalkEnd();
        break;

      case 7:
        onAttack();
        break;

      case 10:
        onShoot();
        break;
    }
  }

  /**
   * Переводит актора в новое состояние и меняет последовательность кадров.
   * 
   * @param newState номер нового состояния
   */
  public void setState(int newState) {
    // Re-entering the current state is a no-op, so the animation is not restarted and
    // previousState keeps the state before.
    if ((this.state == newState)) {
      return;
    }

    previousState = this.state;
    this.state = newState;
    // обновляем текущие кадры в конечном автомате
    sprite.setFrameSequence(getFrames());
  }

  /**
   * @param jumping true - перейти в состояние 5, false - вернуться к ходьбе
   */
  public void setJumping(boolean jumping) {
    // States 7 and 1 are left unchanged on landing.
    if (jumping) {
      setState(5);
    } else if (state == 7 || state == 1) {
      // в этих состояниях ничего не меняем
    } else {
      // переходим к ходьбе и обновляем направление
      setState(1);
      setDirection(getFacingSign());
    }

  }


  protected void onIdle() {
    advanceFrame();
  }

  /**
   * Перемещение по горизонтали. На основе вычисленного смещения проверяется
   * столкновение со стенами и наличие опоры под передним краем
   */
  protected void moveHorizontal() {
    int dx = getDeltaX();
    // если расстояние перемещения равно нулю, обработку можно завершить
    if (dx != 0) {
      int newX = getEdgeX() + dx;
      int edgeY = getEdgeY();

      int cell; // тип клетки

      cell = world.getTileTypeAt(newX, edgeY);

      // Any cell other than free (4) blocks the move. The actor is then snapped by the world
      // resolver and turns around.
      if (cell != 4) {
        newX = world.resolveX(getEdgeX(), newX);
        edgeY = world.resolveY(getEdgeY(), edgeY);
        moveBy(newX, edgeY);
        setDirection(getReverseDirection());
      } else {
        // проверяем клетку под передним краем; если там пусто - разворачиваемся
        int edgeX = (direction == -1) ? posX - halfWidth : posX
                + halfWidth;

        int downCell = world.getTileTypeAt(edgeX, posY + halfHeight + 1);

        // The cell one pixel below the leading edge is empty, so the actor turns back instead of
        // walking off the ledge.
        if (downCell == 4) {
          setDirection(getReverseDirection());
          return;
        }


        // перемещение
        moveBy(dx, 0);
      }
    }
  }

  public void onHit() {
    // по умолчанию ничего не делает
  }

  /**
   * Падение: смещаемся на (dx, dy); при попадании на платформу встаём на неё,
   * при столкновении выравниваемся и проверяем, есть ли опора под ногами
   */
  protected void stepDown() {
    final int edgeX = getEdgeX();
    final int edgeY = getEdgeY();
    final int dx = getDeltaX();
    final int dy = getDeltaY();

    // положение, после применения смещения
    int newX = edgeX + dx;
    // dy and getDeltaY() both give 6 in state 5, so newY equals edgeY+dy.
    int newY = edgeY + getDeltaY();

    // тип клетки после применения смещения
    int cell = world.getTileTypeAt(newX, newY);

    switch (cell) {
      case 4:
      // Cells 4 and 7 let the fall pass through unchanged.
      case 7:
        moveBy(dx, dy);
        break;

      case 5: {
        // приземляемся на платформу
        platform = world.platformAt(newX, newY);

        // If no platform object lies at the probed point, the actor neither moves nor lands this
        // tick.
        if (platform != null) {
          platform.setListener(this);
          // Passing true leaves the new platform in place.
          releasePlatform(true);
          // ставим актора на верх платформы
          setCenter(posX + dx, platform.getY() - (sprite.getHeight() - halfHeight));
          // прекращаем падение
          setJumping(false);
        }
      }
      break;

      default: {
        newX = world.resolveX(edgeX, newX);
        newY = world.resolveY(edgeY, newY);
        moveBy(newX, newY);

        // The direction is set to 4 here, which is neither 1 nor -1. The default branch of
        // getDeltaX then returns -moveSpeed.
        setDirection(4);

        int downCell = world.getTileTypeAt(posX, posY + halfHeight + 1);

        if (downCell != 4) {
          setJumping(false);
        } else {
          // под ногами пусто - продолжаем падение
          stepDown();
        }
      }
      break;
    }
  }

  public void onSwim() {

  }

  public void onDeath() {

  }

  public void onAttack() {

  }

  public void onShoot() {

  }

  public void onWalkEnd() {
    advanceFrame();
  }

  /**
   * Возвращает список кадров для различных анимаций. Конкретные списки кадров
   * определяются в прямых наследниках класса
   * 
   * @return текущий список кадров
   */
  protected final int[] getFrames() {
    // Maps state numbers to the animation fields. Unknown states fall back to idleFrames.
    switch (this.state) {
      case 0:
        return idleFrames;

      case 1:
        return walkFrames;

      case 2:
        return jumpFrames;

      case 3:
        return fallFrames;

      case 4:
        return hitFrames;

      case 5:
        return climbFrames;

      case 7:
        return dieFrames;

      case 10:
        return attackFrames;

      case 9:
        return swimFrames;

      case 6:
        return shootFrames;

      case 8:
        return specialFrames;

      default:
        return idleFrames;
    }
  }

  /**
   * Определение списков кадров для актора
   */
  public final void setFrames(int[] idleFrames, int[] walkFrames,
          int[] jumpFrames, int[] fallFrames, int[] hitFrames,
          int[] climbFrames, int[] dieFrames, int[] swimFrames,
          int[] attackFrames, int[] shootFrames, int[] specialFrames) {
    this.idleFrames = idleFrames;
    this.walkFrames = walkFrames;
    this.jumpFrames = jumpFrames;
    this.fallFrames = fallFrames;
    this.hitFrames = hitFrames;
    this.climbFrames = climbFrames;
    this.dieFrames = dieFrames;
    this.swimFrames = swimFrames;
    this.attackFrames = attackFrames;
    this.shootFrames = shootFrames;
    this.specialFrames = specialFrames;
  }

  public int hitByPlayer(boolean powered) {
    // по умолчанию смещение нулевое
    return 0;
  }

  /**
   * При false отвязывает актора от платформы, на которой он стоит.
   */
  public final void releasePlatform(boolean keep) {
    // Only a false argument unhooks the platform. Both sides are cleared together so neither keeps
    // the link.
    if (!keep && platform != null) {
      platform.clearListener();
      platform = null;
    }
  }

  /**
   * Прокручивает текущую анимацию до последнего кадра, затем переводит
   * актора в заданное состояние.
   * 
   * @param nextFrame состояние, в которое нужно перейти после анимации
   */
  protected final void finishAnimation(int nextFrame) {
    // Advances one frame per call. The state changes only on the call made while the last frame is
    // showing.
    if (sprite.getFrame() < sprite.getFrameSequenceLength() - 1) {
      advanceFrame();
    } else {
      // последовательность анимации закончилась. переходим в заданное
      // состояние
      setState(nextFrame);
    }
  }
}
