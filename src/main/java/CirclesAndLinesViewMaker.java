/**
 * Shows a CirclesAndLines in a centered frame and returns its canvas. get() wraps the lines in an
 * image maker, builds a canvas from it and turns off the canvas's image surface selector. It then
 * attaches a CircleDragger over lines.circles whose callback redraws through updateCanvas with
 * that same maker.
 */
class CirclesAndLinesViewMaker {
  final main.CirclesAndLines lines;

  CirclesAndLinesViewMaker(main.CirclesAndLines lines) {
    this.lines = lines;
  }

  Object get() {
    try {
      final CirclesAndLinesImageMaker makeImg = new CirclesAndLinesImageMaker(this);
      final main.Canvas canvas = main.jcanvas(makeImg);
      main.disableImageSurfaceSelector(canvas);
      new main.CircleDragger(canvas, new Runnable() {
        public void run() {
          try {
            main.updateCanvas(canvas, makeImg);
          } catch (Exception e) { throw main.rethrow(e); }
        }

        public String toString() {
          return "updateCanvas(canvas, makeImg)";
        }
      }, lines.circles);
      main.showCenterFrame(canvas);
      return canvas;
    } catch (Exception e) { throw main.rethrow(e); }
  }

  public String toString() {
    return "final O makeImg = new O { O get(int w, int h) ctex { ret  makeImage(w, h) ; }\n  ...";
  }
}
