/*
 * Builds a canvas that draws the image maker f and redraws it when its size changes. Each resize
 * schedules the update runnable through awtLater after updateDelay. That runnable calls
 * updateCanvas only on its first run or when the current image's size differs from the canvas
 * size, so repeated resizes to an unchanged size make no new image.
 */
import java.awt.image.BufferedImage;

class CanvasMaker {
  private final Object f;
  private final int updateDelay;

  CanvasMaker(Object f, int updateDelay) {
    this.f = f;
    this.updateDelay = updateDelay;
  }

  Object get() {
    try {
      final main.Canvas is = new main.Canvas(f);
      final Runnable update = new Runnable() {
        boolean first = true;

        public void run() {
          final BufferedImage oldImg = is.getImage();
          int w = is.getWidth(), h = is.getHeight();
          // first is tested before oldImg is touched, so on the first run the image's size is
          // never read.
          if (first || oldImg.getWidth() != w || oldImg.getHeight() != h) {
            main.updateCanvas(is, f);
            first = false;
          }
        }
      };
      main.onResize(is, new Runnable() {
        public void run() {
          try {
            main.awtLater(is, updateDelay, update);
          } catch (Exception e) { throw main.rethrow(e); }
        }

        public String toString() {
          return "awtLater(is, updateDelay, update)";
        }
      });
      main.bindToComponent(is, update);
      return is;
    } catch (Exception e) { throw main.rethrow(e); }
  }

  public String toString() {
    return "final Canvas is = new Canvas(f);\r\n    final Runnable update = new Runnable {\r\n  ...";
  }
}
