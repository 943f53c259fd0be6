/**
 *  Простой таймер, считающий тики. Срабатывает раз в (period + 1) вызовов {@link #tick}
 */
public final class PeriodicTimer {

  /**
   * Сколько раз таймер сработал
   */
  private int cycles;


  private int count = 0;

  private final int period;


  public PeriodicTimer(int period) {
    this.period = period;
  }


  /**
   * Fires on every (period+1)th call. With period 0 it fires on every call, and with period 2 on
   * calls 3, 6, 9 and so on.
   */
  public final boolean tick() {
    if (count == period) {
      count = 0;
      ++cycles;
      return true;
    } else {
      ++count;
      return false;
    }
  }

  public final void resetCount() {
    count = 0;
  }

  public final int getCount() {
    return count;
  }


  public final int getPeriod() {
    return period;
  }
}
