class main$Thinker$1 extends Thread {
  final main.Thinker thinker;

  main$Thinker$1(main.Thinker thinker, String name) {
    super(name);
    this.thinker = thinker;
  }

  public void run() {
    try {
      // Any Throwable is printed, so the thread ends without propagating it.
      thinker.run();
    } catch (Throwable t) {
      main.printStackTrace(t);
    }
  }
}
