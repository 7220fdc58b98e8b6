/*
 * Timer callback that calls r unless everything is paused; any throwable is printed, so none
 * escapes the listener.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TimerAction implements ActionListener {
  final TimerMaker outer;
  private final Object r;

  TimerAction(TimerMaker outer, Object r) {
    this.outer = outer;
    this.r = r;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      if (!main.allPaused()) main.callF(r);
    } catch (Throwable t) { main.printStackTrace(t); }
  }
}
