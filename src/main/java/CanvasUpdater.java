import java.awt.image.BufferedImage;

class CanvasUpdater implements Runnable {
  private final main.Canvas canvas;
  private final Object makeImg;

  CanvasUpdater(main.Canvas canvas, Object makeImg) {
    this.canvas = canvas;
    this.makeImg = makeImg;
  }

  public void run() {
    try {
      // The flag stays set while a retry is pending, so other calls return early until an image is
      // set, the retry runs or an exception clears it.
      if (canvas.updating) return;
      canvas.updating = true;
      try {
        // The image is requested at the canvas's current size.
        BufferedImage newImg = main.asBufferedImage(main.callF(makeImg, canvas.getWidth(), canvas.getHeight()));
        if (newImg != null) {
          canvas.setImage(newImg);
          canvas.updating = false;
        } else {
          // no image yet, try again later
          main.awtLater(main.updateCanvas_retryInterval, new Runnable() {
            public void run() {
              try {
                canvas.updating = false;
                main.updateCanvas(canvas, makeImg);
              } catch (Exception e) { throw main.rethrow(e); }
            }

            public String toString() {
              return "updateCanvas(canvas, makeImg)";
            }
          });
        }
      } catch (Throwable t) {
        // Cleared on any failure so later updates are not blocked for good.
        canvas.updating = false;
        throw main.rethrow(t);
      }
    } catch (Exception e) { throw main.rethrow(e); }
  }

  public String toString() {
    return "if (canvas.updating) return;\n    canvas.updating = true;\n    try {\n      Buffere...";
  }
}
