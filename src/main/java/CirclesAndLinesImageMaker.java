/**
 * Image maker whose get(w, h) asks the outer view maker's CirclesAndLines for a w-by-h image.
 */
class CirclesAndLinesImageMaker {
  final CirclesAndLinesViewMaker outer;

  CirclesAndLinesImageMaker(CirclesAndLinesViewMaker outer) {
    this.outer = outer;
  }

  Object get(int w, int h) {
    try {
      return outer.lines.makeImage(w, h);
    } catch (Exception e) { throw main.rethrow(e); }
  }

  public String toString() {
    return "makeImage(w, h)";
  }
}
