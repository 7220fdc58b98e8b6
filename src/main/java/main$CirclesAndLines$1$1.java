class main$CirclesAndLines$1$1 {
  final main$CirclesAndLines$1 outer;

  main$CirclesAndLines$1$1(main$CirclesAndLines$1 outer) {
    this.outer = outer;
  }

  /**
   * Renders at whatever size the canvas requests, delegating to lines.
   */
  Object get(int w, int h) {
    try {
      return outer.lines.makeImage(w, h);
    } catch (Exception e) { throw main.rethrow(e); }
  }

  public String toString() {
    return "makeImage(w, h)";
  }
}
