/**
 * Named thread that runs its Thinker and prints, rather than propagates, anything thrown.
 */
class ThinkerThread extends Thread {
  final main.Thinker thinker;

  ThinkerThread(main.Thinker thinker, String name) {
    super(name);
    this.thinker = thinker;
  }

  public void run() {
    try {
      thinker.run();
    } catch (Throwable t) {
      main.printStackTrace(t);
    }
  }
}
