/**
 * A layer sized to the owner canvas that runs its own thread while shown. onEnter starts a thread
 * whose run loop calls step, requests a repaint and then waits, so each pass takes at least about
 * 60 ms. onExit or stopLoop clears loopThread, and the loop ends at its next check because it only
 * continues while loopThread is its own thread. Entering again starts a new thread, and any older
 * one stops at its next check.
 */
public abstract class TimedScreen extends Layer implements Runnable {
	
    protected GameCanvas owner;
    private Thread loopThread;

    public TimedScreen(GameCanvas owner) {
        super(owner.getWidth(), owner.getHeight());
        this.owner = owner;
    }

    public void run() {
        Thread self = Thread.currentThread();

        while (loopThread == self) {
            long before = System.currentTimeMillis();

            step();

            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }

            owner.repaint();

            try {
                long elapsed = System.currentTimeMillis() - before;
                if (elapsed < 60) {
                    synchronized (this) {
                        wait(60 - elapsed);
                    }
                } else {
                    Thread.yield();
                }
            } catch (InterruptedException e) {
            }
        }
    }

    public final void stopLoop() {
        loopThread = null;
    }

    protected void step() {
    }

    protected void onEnter() {
        super.onEnter();
        loopThread = new Thread(this);
        loopThread.start();
    }

    protected void onExit() {
        super.onExit();
        loopThread = null;
    }
}
