/*
 * Registers menuMaker for a component's popup menu. The first registration for a component stores
 * a new shared maker in componentPopupMenu_map and attaches one PopupMenuOpener. Later calls only
 * append to that maker's list, so repeated registration adds no further listener.
 */
import javax.swing.JComponent;

class PopupMenuInstaller implements Runnable {
  private final JComponent component;
  private final Object menuMaker;

  PopupMenuInstaller(JComponent component, Object menuMaker) {
    this.component = component;
    this.menuMaker = menuMaker;
  }

  public void run() {
    try {
      main.componentPopupMenu_Maker maker = main.componentPopupMenu_map.get(component);
      if (maker == null) {
        main.componentPopupMenu_map.put(component, maker = new main.componentPopupMenu_Maker());
        component.addMouseListener(new PopupMenuOpener(this, maker));
      }
      maker.menuMakers.add(menuMaker);
    } catch (Exception e) { throw main.rethrow(e); }
  }

  public String toString() {
    return "componentPopupMenu_Maker maker = componentPopupMenu_map.get(component);\n    if (...";
  }
}
