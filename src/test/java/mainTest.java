/*
 * End-to-end JUnit tests that launch the program once, find its "Circles and Lines" window by
 * title and drive it by searching the Swing component tree, clicking buttons and sending synthetic
 * mouse and key events. Each interaction goes through main.swing, and waitFor polls until the
 * effect appears, so asynchronous redraws and background thinking don't make the tests flaky. All
 * tests share the static frame, so a moved circle or a resized window left by one test is still
 * there for the others. Some tests build their own Thinker, full-screen window or scroll frame
 * instead.
 */
import static org.junit.Assert.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.junit.BeforeClass;
import org.junit.Test;
import org.pushingpixels.substance.internal.ui.SubstanceRootPaneUI;

public class mainTest {
  static JFrame frame;

  @BeforeClass
  public static void start() throws Exception {
    main.main(new String[0]);
    // main.main has no return value, so the window is located afterwards by polling the showing
    // frames for its title.
    frame = frame("Circles and Lines");
  }

  static JFrame frame(String title) throws Exception {
    final List<Frame> found = new ArrayList<>();
    waitFor(() -> {
      // Adding at index 0 means that when several frames share the title, the one latest in
      // getFrames order is returned.
      for (final Frame f : Frame.getFrames()) if (f.isShowing() && title.equals(f.getTitle())) found.add(0, f);
      return !found.isEmpty();
    });
    return (JFrame) found.get(0);
  }

  static void waitFor(Callable<Boolean> condition) throws Exception {
    // Polls up to 100 times at 100 ms, about ten seconds. The final call is asserted so that a
    // condition that never holds fails the test instead of passing silently.
    for (int i = 0; i < 100 && !condition.call(); i++) Thread.sleep(100);
    assertTrue(condition.call());
  }

  static <A> List<A> find(Component c, Class<A> type) {
    final List<A> found = new ArrayList<>();
    // Pre-order depth-first walk: c itself comes before its descendants, which fixes the meaning
    // of get(0) in the tests.
    if (type.isInstance(c)) found.add(type.cast(c));
    if (c instanceof Container) for (final Component child : ((Container) c).getComponents()) found.addAll(find(child, type));
    return found;
  }

  static String texts(Component c) {
    final List<String> texts = new ArrayList<>();
    // Buttons with null text are skipped, and List.toString gives the "[a, b]" form the tests
    // compare against.
    for (final AbstractButton b : find(c, AbstractButton.class)) if (b.getText() != null) texts.add(b.getText());
    return texts.toString();
  }

  static void click(Component c, String text) {
    // Every button whose text matches is clicked, not only the first one. A press time of 0 keeps
    // doClick from pausing.
    for (final AbstractButton b : find(c, AbstractButton.class)) if (text.equals(b.getText())) main.swing((Runnable) () -> b.doClick(0));
  }

  static JPopupMenu menuOf(Component c) {
    // The one-element array lets the lambda pass the built menu back out.
    final JPopupMenu[] menu = new JPopupMenu[1];
    main.swing((Runnable) () -> {
      menu[0] = new JPopupMenu();
      // Builds the popup by calling each registered menu maker on a fresh menu, without simulating
      // a right click.
      for (final Object maker : main.componentPopupMenu_map.get(c).menuMakers) main.callF(maker, menu[0]);
    });
    return menu[0];
  }

  static void mouse(Component c, int id, int x, int y) {
    // Button 1 is held, with a click count of 1 and no popup trigger, so presses and drags look
    // like a left-button drag.
    main.swing((Runnable) () -> c.dispatchEvent(new MouseEvent(c, id, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1)));
  }

  @Test
  public void startShowsDiagramAndThinker() throws Exception {
    final main.Canvas canvas = find(frame, main.Canvas.class).get(0);
    final JTextArea status = find(frame, JTextArea.class).get(0);
    assertEquals("[Think!, Think again!, Reset]", texts(frame.getContentPane()));
    waitFor(() -> status.getText().startsWith("Press Think!") && status.getText().endsWith("arrows."));
    waitFor(() -> canvas.getImage().getWidth() == canvas.getWidth() && canvas.getImage().getHeight() == canvas.getHeight());
  }

  @Test
  public void draggingMovesOnlyAPressedCircleAndResizingRedraws() throws Exception {
    final main.Canvas canvas = find(frame, main.Canvas.class).get(0);
    // Relies on the canvas's first mouse listener being the CircleDragger that owns the circles.
    final main.Circle c = ((main.CircleDragger) canvas.getMouseListeners()[0]).circles.get(0);
    final double x = c.x, y = c.y;
    final int w = canvas.getWidth(), h = canvas.getHeight();
    final BufferedImage img = canvas.getImage();
    // A press at (2,2) must miss every circle, so the drag changes nothing: no move, no new image,
    // no selection.
    mouse(canvas, MouseEvent.MOUSE_PRESSED, 2, 2);
    mouse(canvas, MouseEvent.MOUSE_DRAGGED, 60, 60);
    assertEquals(x + "," + y, c.x + "," + c.y);
    assertSame(img, canvas.getImage());
    assertNull(canvas.selection);
    // Circle positions are fractions of the canvas size. With x=0.5 and w=400 the press lands at
    // pixel 210, 10 px right of the centre.
    mouse(canvas, MouseEvent.MOUSE_PRESSED, (int) (x * w) + 10, (int) (y * h));
    mouse(canvas, MouseEvent.MOUSE_DRAGGED, 100, 120);
    // After the drag to (100,120) the centre sits exactly at the pointer, so c.x becomes 100/w and
    // keeps no offset from the press point.
    assertEquals(100.0 / w + "," + 120.0 / h, c.x + "," + c.y);
    assertFalse(img == canvas.getImage());
    main.swing((Runnable) () -> frame.setSize(frame.getWidth() + 100, frame.getHeight() + 50));
    waitFor(() -> canvas.getImage().getWidth() == w + 100 && canvas.getImage().getHeight() == h + 50);
  }

  @Test
  public void updateCanvasRetriesUntilThereIsAnImage() throws Exception {
    final BufferedImage img = new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB);
    final main.Canvas canvas = main.jcanvas(new Object() {
      int calls;

      Object get(int w, int h) {
        // Returns null on the first call and img after that, so the canvas only gets the image if
        // updateCanvas tries again.
        return calls++ == 0 ? null : img;
      }
    });
    main.updateCanvas(canvas, canvas.makeImg);
    waitFor(() -> canvas.getImage() == img);
  }

  static String conclusions(main.Thinker t) {
    final List<String> names = new ArrayList<>();
    // A line from circle S to circle A is written as "SA".
    for (final main.Line l : t.concluded) names.add(l.a.text + l.b.text);
    return names.toString();
  }

  @Test
  public void thinkerConcludesStopsThinksAgainAndResets() throws Exception {
    final main.CirclesAndLines cl = new main.CirclesAndLines();
    // The arrows form the chain S→H→A→M, from which the thinker derives SA, HM and finally SM.
    final main.Circle s = cl.circle(0.2, 0.2, "S"), h = cl.circle(0.8, 0.2, "H"), a = cl.circle(0.8, 0.8, "A");
    cl.arrow(s, h);
    cl.arrow(h, a);
    cl.arrow(a, cl.circle(0.2, 0.8, "M"));
    final main.Thinker t = new main.Thinker(cl);
    final JFrame f = main.getFrame(t.canvas);
    t.delay = 20;
    click(f, "Think!");
    waitFor(() -> t.textArea.getText().equals("Nothing more to conclude."));
    assertEquals("[SA, HM, SM]", conclusions(t));
    assertEquals("Think!", t.btnThink.getText());
    // A 500 ms delay leaves time to press Stop after the first conclusion, and the one-second
    // sleep then shows that no further conclusion arrives.
    t.delay = 500;
    click(f, "Think again!");
    assertEquals("[]", conclusions(t));
    waitFor(() -> t.concluded.size() == 1);
    click(f, "Stop");
    Thread.sleep(1000);
    assertEquals("[SA]", conclusions(t));
    click(f, "Reset");
    // Reset clears the conclusions but keeps the three drawn arrows.
    assertEquals("[] 3", conclusions(t) + " " + cl.lines.size());
    waitFor(() -> t.textArea.getText().equals(t.initialStatus));
  }

  @Test
  public void titleMenuTogglesOnTopShowsConsoleAndShootsWindow() throws Exception {
    // The title pane comes from the Substance look and feel's root pane UI, and its popup holds
    // the window actions.
    final JPopupMenu menu = menuOf(((SubstanceRootPaneUI) frame.getRootPane().getUI()).getTitlePane());
    assertEquals("[Restart Program, Show Console, Always On Top, Shoot Window]", texts(menu));
    final boolean onTop = frame.isAlwaysOnTop();
    click(menu, "Always On Top");
    assertEquals(!onTop, frame.isAlwaysOnTop());
    // This is printed before the console opens, so the console must also show output written
    // earlier.
    System.out.println("printed after the start");
    click(menu, "Show Console");
    final JTextArea console = find(frame("Console"), JTextArea.class).get(0);
    waitFor(() -> console.getText().contains("printed after the start"));
    click(menu, "Shoot Window");
    final JLabel path = find(frame("Window shot").getContentPane(), JLabel.class).get(0);
    final BufferedImage png = ImageIO.read(new File(path.getText()));
    // The saved PNG must be exactly the size of the frame.
    assertEquals(frame.getWidth() + "x" + frame.getHeight(), png.getWidth() + "x" + png.getHeight());
    click(menuOf(path), "Copy text to clipboard");
    assertEquals(path.getText(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
  }

  @Test
  public void fullScreenClosesOnEscapeAndScrollToMovesTheView() throws Exception {
    final main.ImageSurface surface = (main.ImageSurface) main.swing(new Object() {
      Object get() {
        return new main.ImageSurface();
      }
    });
    final JFrame window = main.showFullScreen(surface);
    assertSame(window, GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getFullScreenWindow());
    assertSame(window, main.getFrame(surface));
    // The Escape key is sent to the root pane, and afterwards the full-screen window must be
    // disposed.
    main.swing((Runnable) () -> window.getRootPane().dispatchEvent(
        new KeyEvent(window.getRootPane(), KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED)));
    assertFalse(window.isDisplayable());
    main.swing((Runnable) () -> {
      surface.setImage(new BufferedImage(800, 800, BufferedImage.TYPE_INT_RGB));
      main.showFrame("Scroll", new JScrollPane(surface));
    });
    // The 800×800 image is larger than the scroll viewport, so scrollTo can move the visible area
    // to (50,70).
    surface.scrollTo(new Point(50, 70));
    waitFor(() -> surface.getVisibleRect().getLocation().equals(new Point(50, 70)));
  }
}
