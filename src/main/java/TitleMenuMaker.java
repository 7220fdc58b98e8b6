/*
 * Fills a frame's title popup menu with restart, console, always-on-top and window-shot items.
 */
import javax.swing.JFrame;
import javax.swing.JPopupMenu;

class TitleMenuMaker {
  final FrameMaker outer;
  private final JFrame frame;

  TitleMenuMaker(FrameMaker outer, JFrame frame) {
    this.outer = outer;
    this.frame = frame;
  }

  void get(JPopupMenu menu) {
    try {
      // Read once while the menu is built, so the check box shows the frame's state at that
      // moment.
      boolean alwaysOnTop = frame.isAlwaysOnTop();
      // These two items take an action name as a string instead of a runnable.
      menu.add(main.jmenuItem("Restart Program", "restart"));
      menu.add(main.jmenuItem("Show Console", "showConsole"));
      // The check box's runnable flips the frame's flag through toggleAlwaysOnTop and does not
      // read the box's new state.
      menu.add(main.jCheckBoxMenuItem("Always On Top", alwaysOnTop, new Runnable() {
        public void run() {
          try {
            main.toggleAlwaysOnTop(frame);
          } catch (Exception e) { throw main.rethrow(e); }
        }

        public String toString() {
          return "toggleAlwaysOnTop(frame)";
        }
      }));
      menu.add(main.jmenuItem("Shoot Window", new Runnable() {
        public void run() {
          try {
            main.shootWindowGUI_external(frame, 500);
          } catch (Exception e) { throw main.rethrow(e); }
        }

        public String toString() {
          return "shootWindowGUI_external(frame, 500)";
        }
      }));
    } catch (Exception e) { throw main.rethrow(e); }
  }

  public String toString() {
    return "bool alwaysOnTop = frame.isAlwaysOnTop();\r\n          menu.add(jmenuItem(\"Restart...";
  }
}
