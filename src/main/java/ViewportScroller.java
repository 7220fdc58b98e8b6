/*
 * Runnable that sets a viewport's view position, its upper-left corner, to the point it was given.
 */
import java.awt.Point;

import javax.swing.JViewport;

class ViewportScroller implements Runnable {
  final main.ImageSurface surface;
  private final JViewport viewport;
  private final Point _p;

  ViewportScroller(main.ImageSurface surface, JViewport viewport, Point _p) {
    this.surface = surface;
    this.viewport = viewport;
    this._p = _p;
  }

  public void run() {
    try {
      // _p is kept by reference, so changes made to that Point before run() are used.
      viewport.setViewPosition(_p);
    } catch (Exception e) { throw main.rethrow(e); }
  }

  public String toString() {
    return "viewport.setViewPosition(_p);";
  }
}
