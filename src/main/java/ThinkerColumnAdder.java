/**
 * Builds the Thinker's control column on the Swing thread, since the Thinker constructor passes it
 * to swing. run() places a text area above three buttons to the right of the canvas's frame, and
 * stores the text area and the Think! button in the thinker's fields, where status and thinkOrStop
 * later use them. It then widens the frame and shows the initial status. Each button's callback
 * calls back into the same thinker.
 */
class ThinkerColumnAdder implements Runnable {
  final main.Thinker thinker;

  ThinkerColumnAdder(main.Thinker thinker) {
    this.thinker = thinker;
  }

  public void run() {
    try {
      // Adds a column to the right of the canvas's window: a scrolling text area above three
      // buttons, stacked with spacing and wrapped in a margin.
      main.addToWindowRight(
          thinker.canvas,
          main.withMargin(main.vstackWithSpacing(
              main.jMaxWidth(
                  167,
                  main.jMinHeight(
                      180,
                      main.jscroll(
                          thinker.textArea = main.setFontSize(
                              16,
                              main.makeBold(
                                  main.wordWrapTypeWriterTextArea()))))),
              thinker.btnThink = thinker.fatButton(
                  100,
                  "Think!",
                  new Runnable() {
                    public void run() {
                      try {
                        // Starts a thinker thread, or stops the running one, and switches the
                        // button label between Think! and Stop.
                        thinker.thinkOrStop();
                      } catch (Exception e) { throw main.rethrow(e); }
                    }

                    public String toString() {
                      return "thinkOrStop()";
                    }
                  })
              ,
              thinker.fatButton(
                  60,
                  "Think again!",
                  new Runnable() {
                    public void run() {
                      try {
                        // Removes the concluded arrows, then starts thinking from the given arrows
                        // only.
                        thinker.thinkAgain();
                      } catch (Exception e) { throw main.rethrow(e); }
                    }

                    public String toString() {
                      return "thinkAgain()";
                    }
                  })
              ,
              thinker.fatButton(
                  60,
                  "Reset",
                  new Runnable() {
                    public void run() {
                      try {
                        // Removes the concluded arrows, redraws and types the initial status
                        // again.
                        thinker.reset();
                      } catch (Exception e) { throw main.rethrow(e); }
                    }

                    public String toString() {
                      return "reset()";
                    }
                  }))));
      // The frame grows by 180, which exceeds the column's 167 maximum width.
      main.increaseFrameWidth(thinker.canvas, 180);
      // Runs last, after textArea has been assigned above.
      thinker.status(thinker.initialStatus);
    } catch (Exception e) { throw main.rethrow(e); }
  }

  public String toString() {
    return "addToWindowRight(canvas, withMargin(vstackWithSpacing(\n        jMaxWidth(167,\n  ...";
  }
}
