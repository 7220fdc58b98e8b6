import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class main$26$1 implements ActionListener {
  final main$26 outer;
  private final Object r;

  main$26$1(main$26 outer, Object r) {
    this.outer = outer;
    this.r = r;
  }

  public void actionPerformed(ActionEvent e) {
    try {
      // Skipped while all is paused; errors are printed, not thrown out of the listener.
      if (!main.allPaused()) main.callF(r);
    } catch (Throwable t) { main.printStackTrace(t); }
  }
}
