/*
 * Creates, on the event thread, the Swing timer behind installTimer, which calls r every ms
 * milliseconds through TimerAction and is started and stopped as c shows and hides.
 */
import javax.swing.JComponent;
import javax.swing.Timer;

class TimerMaker {
  private final JComponent c;
  private final Object r;
  private final int ms;

  TimerMaker(JComponent c, Object r, int ms) {
    this.c = c;
    this.r = r;
    this.ms = ms;
  }

  Object get() {
    try {
      final Timer timer = new Timer(ms, new TimerAction(this, r));
      // The timer only runs while the component is showing.
      main.bindToComponent(c, new Runnable() {
        public void run() {
          timer.start();
        }
      }, new Runnable() {
        public void run() {
          timer.stop();
        }
      });
      return timer;
    } catch (Exception e) { throw main.rethrow(e); }
  }
}
