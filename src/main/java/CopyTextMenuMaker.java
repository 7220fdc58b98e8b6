/*
 * Adds a "Copy text to clipboard" item to a popup menu. The label's text is read when the item
 * runs, not when the menu is built, so it copies whatever the label shows at that moment.
 */
import javax.swing.JLabel;
import javax.swing.JPopupMenu;

class CopyTextMenuMaker {
  private final JLabel l;

  CopyTextMenuMaker(JLabel l) {
    this.l = l;
  }

  void get(JPopupMenu menu) {
    try {
      main.addMenuItem(menu, "Copy text to clipboard", new Runnable() {
        public void run() {
          try {
            main.copyTextToClipboard(l.getText());
          } catch (Exception e) { throw main.rethrow(e); }
        }

        public String toString() {
          return "copyTextToClipboard(l.getText());";
        }
      });
    } catch (Exception e) { throw main.rethrow(e); }
  }

  public String toString() {
    return "addMenuItem(menu, \"Copy text to clipboard\", r {\r\n      copyTextToClipboard(l.get...";
  }
}
