/*
 * Puts content into a new frame titled title, or only retitles the frame that already holds it. A
 * new frame gets bounds 300,100 and size 500 by 400, and is shown only if showIt is set. Under the
 * Substance look and feel it also gets a title popup menu.
 */
import java.awt.Component;

import javax.swing.JFrame;

class FrameMaker {
  private final Object content;
  private final String title;
  private final boolean showIt;

  FrameMaker(Object content, String title, boolean showIt) {
    this.content = content;
    this.title = title;
    this.showIt = showIt;
  }

  Object get() {
    try {
      // Content already in a frame gets no second frame, and the result comes from setFrameTitle.
      if (main.getFrame(content) != null) return main.setFrameTitle((Component) content, title);
      final JFrame frame = new JFrame(title);
      if (content != null) frame.getContentPane().add(main.wrap(content));
      frame.setBounds(300, 100, 500, 400);
      if (showIt) frame.setVisible(true);
      if (main.isSubstanceLAF()) {
        main.titlePopupMenu(frame, new TitleMenuMaker(this, frame));
      }
      return frame;
    } catch (Exception e) { throw main.rethrow(e); }
  }

  public String toString() {
    return "if (getFrame(content) != null)\r\n      ret setFrameTitle((Component) content, tit...";
  }
}
