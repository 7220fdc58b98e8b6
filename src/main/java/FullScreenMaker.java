/*
 * Shows a component alone in an undecorated window that fills the default screen, and returns that
 * window. Pressing Escape disposes the window, and timed calls bring it to the front during its
 * first second.
 */
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;

import javax.swing.JComponent;
import javax.swing.JFrame;

class FullScreenMaker {
  private final JComponent c;

  FullScreenMaker(JComponent c) {
    this.c = c;
  }

  Object get() {
    try {
      final GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();
      // Fails before any window is created if the device has no full-screen mode.
      if (!gd.isFullScreenSupported()) throw main.fail("No full-screen mode supported!");
      final boolean deco = JFrame.isDefaultLookAndFeelDecorated();
      // Look-and-feel decoration is switched off only while this frame is built and is then
      // restored, so frames created later keep the global setting.
      if (deco) JFrame.setDefaultLookAndFeelDecorated(false);
      final JFrame window = new JFrame();
      window.setUndecorated(true);
      if (deco) JFrame.setDefaultLookAndFeelDecorated(true);
      main.registerEscape(window, new Runnable() {
        public void run() {
          try {
            window.dispose();
          } catch (Exception e) { throw main.rethrow(e); }
        }

        public String toString() {
          return "window.dispose()";
        }
      });
      window.add(main.wrap(c));
      gd.setFullScreenWindow(window);
      // bring the window to the front repeatedly during the first second
      for (int i = 100; i <= 1000; i += 100) main.awtLater(i, new Runnable() {
        public void run() {
          try {
            window.toFront();
          } catch (Exception e) { throw main.rethrow(e); }
        }

        public String toString() {
          return "window.toFront()";
        }
      });
      return window;
    } catch (Exception e) { throw main.rethrow(e); }
  }

  public String toString() {
    return "GraphicsDevice gd = GraphicsEnvironment.getLocalGraphicsEnvironment()\r\n      .ge...";
  }
}
