/*
 * Mouse listener that, on a popup trigger, builds a new popup menu from every menu maker
 * registered for its component.
 */
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

class PopupMenuOpener extends MouseAdapter {
  final PopupMenuInstaller outer;
  private final main.componentPopupMenu_Maker _maker;

  PopupMenuOpener(PopupMenuInstaller outer, main.componentPopupMenu_Maker _maker) {
    super();
    this.outer = outer;
    this._maker = _maker;
  }

  /**
   * Both press and release are checked because which of them counts as the popup trigger depends
   * on the platform.
   */
  public void mousePressed(final MouseEvent e) {
    displayMenu(e);
  }

  public void mouseReleased(final MouseEvent e) {
    displayMenu(e);
  }

  void displayMenu(final MouseEvent e) {
    if (e.isPopupTrigger()) {
      final JPopupMenu menu = new JPopupMenu();
      final int init = menu.getComponentCount();
      // Stores the triggering event before any maker runs, so makers can read it from
      // componentPopupMenu_mouseEvent.
      main.componentPopupMenu_mouseEvent.set(e);
      for (final Object makeMenuItem : _maker.menuMakers) main.pcallF(makeMenuItem, menu);
      // only show the menu if any of the makers added something
      if (menu.getComponentCount() != init)
        menu.show(e.getComponent(), e.getX(), e.getY());
    }
  }
}
