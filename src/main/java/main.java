/*
 * Runs a Swing demo that draws labelled circles joined by arrows and adds new arrows by following
 * chains of two. main tees output into a console buffer, sets the Substance look and feel on the
 * event thread, builds four circles in a chain and hands them to Thinker, which opens a canvas
 * frame and adds a control column. The other members are static helpers: callF and swing dispatch
 * loosely typed callbacks, often onto the event thread, awtLater and installTimer schedule Swing
 * timers, and the rest build canvases, frames, menus and layouts.
 */
import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.pushingpixels.substance.api.SubstanceLookAndFeel;
import org.pushingpixels.substance.api.skin.SubstanceGraphiteLookAndFeel;
import org.pushingpixels.substance.internal.ui.SubstanceRootPaneUI;

public class main {
  static String[] args;
  static final ByteArrayOutputStream console = new ByteArrayOutputStream();
  static boolean allPaused;
  static int updateCanvas_retryInterval = 100;
  static Map<JComponent, componentPopupMenu_Maker> componentPopupMenu_map = new WeakHashMap<>();
  static ThreadLocal<MouseEvent> componentPopupMenu_mouseEvent = new ThreadLocal<>();

  /**
   * Output is redirected into the console tee before anything prints, so showConsole sees all
   * later output; args are kept for restart.
   */
  public static void main(String[] args) {
    main.args = args;
    System.setOut(teeToConsole(System.out));
    System.setErr(teeToConsole(System.err));
    swing(new Runnable() {
      public void run() {
        try {
          // Set before Thinker builds its frame, so that frame gets Substance decorations and
          // FrameMaker can add its title menu.
          UIManager.setLookAndFeel(new SubstanceGraphiteLookAndFeel());
          JFrame.setDefaultLookAndFeelDecorated(true);
        } catch (Exception e) { throw rethrow(e); }
      }
    });
    final CirclesAndLines cl = new CirclesAndLines();
    // Positions are fractions of the canvas, so the circles form a square inset by a quarter on
    // each side at any window size.
    final Circle socrates = cl.circle(0.25, 0.25, "Socrates"), human = cl.circle(0.75, 0.25, "Human");
    final Circle animal = cl.circle(0.75, 0.75, "Animal"), mortal = cl.circle(0.25, 0.75, "Mortal");
    // This chain lets Thinker conclude exactly three arrows: Socrates → Animal, Human → Mortal,
    // then Socrates → Mortal.
    cl.arrow(socrates, human);
    cl.arrow(human, animal);
    cl.arrow(animal, mortal);
    // Closing the canvas frame exits the JVM, ending a running thinker thread too.
    getFrame(new Thinker(cl).canvas).setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  }

  // Everything written to out also goes into the console buffer.
  static PrintStream teeToConsole(final PrintStream out) {
    return new PrintStream(new OutputStream() {
      public void write(int b) {
        out.write(b);
        console.write(b);
      }
    }, true);
  }

  /**
   * Callers write throw rethrow(e). Reflective wrappers are peeled off, Errors are thrown from
   * here, runtime exceptions come back unchanged and checked ones are wrapped, so a
   * RuntimeException raised inside a callF target surfaces as itself.
   */
  static RuntimeException rethrow(Throwable t) {
    while (t instanceof InvocationTargetException) t = t.getCause();
    if (t instanceof Error) throw (Error) t;
    return t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
  }

  static RuntimeException fail(String msg) {
    return new RuntimeException(msg);
  }

  static void printStackTrace(Throwable t) {
    t.printStackTrace();
  }

  /**
   * null does nothing, a Runnable runs with args ignored, a String names a static method of main,
   * and any other object needs a method named get. The first declared method with that name and
   * parameter count is invoked without type checks: callF(makeImg, w, h) reaches get(int, int) by
   * unboxing, and callF("restart") reaches restart().
   */
  static Object callF(Object f, Object... args) {
    try {
      if (f == null) return null;
      if (f instanceof Runnable) {
        ((Runnable) f).run();
        return null;
      }
      final boolean isName = f instanceof String;
      // getDeclaredMethods sees only methods declared on that exact class, not inherited ones.
      for (final Method m : (isName ? main.class : f.getClass()).getDeclaredMethods())
        if (m.getName().equals(isName ? f : "get") && m.getParameterCount() == args.length) {
          // Needed because targets are often non-public or belong to anonymous classes, such as
          // the step object in Thinker.run.
          m.setAccessible(true);
          return m.invoke(isName ? null : f, args);
        }
      throw fail("No method to call: " + f);
    } catch (Exception e) { throw rethrow(e); }
  }

  /**
   * Any Throwable, Errors included, is printed and null returned, so a failing callback cannot
   * break its caller.
   */
  static Object pcallF(Object f, Object... args) {
    try {
      return callF(f, args);
    } catch (Throwable t) {
      printStackTrace(t);
      return null;
    }
  }

  /**
   * On the event thread f runs directly, since invokeAndWait may not be called there. Elsewhere
   * the caller blocks until f finishes, and exceptions from f arrive as InvocationTargetException,
   * which rethrow unwraps.
   */
  static Object swing(final Object f) {
    if (SwingUtilities.isEventDispatchThread()) return callF(f);
    final Object[] result = new Object[1];
    try {
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          result[0] = callF(f);
        }
      });
    } catch (Exception e) { throw rethrow(e); }
    return result[0];
  }

  /**
   * r runs once on the event thread after ms milliseconds, through pcallF; stopping the returned
   * timer cancels it.
   */
  static Timer awtLater(int ms, final Runnable r) {
    final Timer timer = new Timer(ms, actionListener(r));
    timer.setRepeats(false);
    timer.start();
    return timer;
  }

  // A newer call for the same component replaces the pending one.
  static void awtLater(JComponent c, int ms, Runnable r) {
    // With ms 100 and resize events every 20 ms, each event stops the previous timer, so r runs
    // once, 100 ms after the last event.
    final Timer pending = (Timer) c.getClientProperty("awtLater");
    if (pending != null) pending.stop();
    c.putClientProperty("awtLater", awtLater(ms, r));
  }

  static boolean allPaused() {
    return allPaused;
  }

  /**
   * A plain cast, so null stays null, which CanvasUpdater reads as no image yet.
   */
  static BufferedImage asBufferedImage(Object o) {
    return (BufferedImage) o;
  }

  static Component wrap(Object o) {
    return (Component) o;
  }

  static JScrollPane jscroll(Component c) {
    return new JScrollPane(c);
  }

  static JPanel withMargin(Component c) {
    final JPanel p = new JPanel(new BorderLayout());
    p.setBorder(new EmptyBorder(6, 6, 6, 6));
    p.add(c);
    return p;
  }

  /**
   * A 6-pixel strut goes between neighbours only; four parts give seven children.
   */
  static JPanel vstackWithSpacing(Component... parts) {
    final JPanel p = new JPanel();
    p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
    for (final Component c : parts) {
      if (p.getComponentCount() != 0) p.add(Box.createVerticalStrut(6));
      p.add(c);
    }
    return p;
  }

  /**
   * Preferred width is capped at w and preferred height kept; 300×180 with w 167 becomes 167×180.
   * It reads the height jMinHeight already raised when nested around it.
   */
  static JComponent jMaxWidth(int w, JComponent c) {
    c.setMaximumSize(new Dimension(w, Integer.MAX_VALUE));
    c.setPreferredSize(new Dimension(Math.min(w, c.getPreferredSize().width), c.getPreferredSize().height));
    return c;
  }

  /**
   * A preferred height of 20 with h 180 becomes 180; width is unchanged.
   */
  static JComponent jMinHeight(int h, JComponent c) {
    c.setMinimumSize(new Dimension(c.getMinimumSize().width, h));
    c.setPreferredSize(new Dimension(c.getPreferredSize().width, Math.max(h, c.getPreferredSize().height)));
    return c;
  }

  /**
   * A float argument changes only the size and an int argument only the style, so this and
   * makeBold combine in either order.
   */
  static <A extends Component> A setFontSize(int size, A c) {
    c.setFont(c.getFont().deriveFont((float) size));
    return c;
  }

  static <A extends Component> A makeBold(A c) {
    c.setFont(c.getFont().deriveFont(Font.BOLD));
    return c;
  }

  // A word-wrapping text area that types out each new text a character at a time.
  static JTextArea wordWrapTypeWriterTextArea() {
    return new JTextArea() {
      String text = "";

      {
        setLineWrap(true);
        setWrapStyleWord(true);
        setEditable(false);
        // Every 30 ms while showing, one more character of text is appended until the visible text
        // matches: setText("Hi") shows H after one tick and Hi after two.
        installTimer(this, new Runnable() {
          public void run() {
            final int n = getText().length();
            if (n < text.length()) append(text.substring(n, n + 1));
          }
        }, 30);
      }

      // Every setText, including status updates, restarts typing from an empty area.
      public void setText(String s) {
        text = s;
        super.setText("");
      }
    };
  }

  static Timer installTimer(JComponent c, Object r, int ms) {
    return (Timer) swing(new TimerMaker(c, r, ms));
  }

  static void bindToComponent(Component c, Runnable onShow) {
    bindToComponent(c, onShow, null);
  }

  /**
   * onShow runs on each change to showing and onHide on each change to hidden; a null onHide does
   * nothing, since callF ignores null.
   */
  static void bindToComponent(final Component c, final Runnable onShow, final Runnable onHide) {
    c.addHierarchyListener(new HierarchyListener() {
      public void hierarchyChanged(HierarchyEvent e) {
        if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0) return;
        callF(c.isShowing() ? onShow : onHide);
      }
    });
    // A component already showing will not report becoming shown again, so onShow runs here
    // directly.
    if (c.isShowing()) onShow.run();
  }

  static void onResize(Component c, final Runnable r) {
    c.addComponentListener(new ComponentAdapter() {
      public void componentResized(ComponentEvent e) {
        r.run();
      }
    });
  }

  static void componentPopupMenu(JComponent c, Object menuMaker) {
    swing(new PopupMenuInstaller(c, menuMaker));
  }

  /**
   * Holds the menu makers registered for one component; each popup calls them in registration
   * order on a fresh menu.
   */
  static class componentPopupMenu_Maker {
    List menuMakers = new ArrayList();
  }

  /**
   * Going through pcallF keeps an action's exception out of Swing's event dispatch; it is printed
   * instead.
   */
  static ActionListener actionListener(final Object action) {
    return new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        pcallF(action);
      }
    };
  }

  /**
   * action may be a Runnable or the name of a static method of main, as with "restart" and
   * "showConsole".
   */
  static JMenuItem jmenuItem(String text, Object action) {
    final JMenuItem item = new JMenuItem(text);
    item.addActionListener(actionListener(action));
    return item;
  }

  static void addMenuItem(JPopupMenu menu, String text, Object action) {
    menu.add(jmenuItem(text, action));
  }

  /**
   * Swing flips the item's checked state itself on click; action runs in addition.
   */
  static JCheckBoxMenuItem jCheckBoxMenuItem(String text, boolean checked, Object action) {
    final JCheckBoxMenuItem item = new JCheckBoxMenuItem(text, checked);
    item.addActionListener(actionListener(action));
    return item;
  }

  static JLabel jlabel(String text) {
    final JLabel l = new JLabel(text);
    componentPopupMenu(l, new CopyTextMenuMaker(l));
    return l;
  }

  static void copyTextToClipboard(String text) {
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
  }

  static JFrame showFrame(String title, Object content) {
    return (JFrame) swing(new FrameMaker(content, title, true));
  }

  /**
   * Built hidden, centred, then shown, so the frame first appears centred rather than at
   * FrameMaker's bounds.
   */
  static JFrame showCenterFrame(Component c) {
    final JFrame frame = (JFrame) swing(new FrameMaker(c, "Circles and Lines", false));
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
    return frame;
  }

  /**
   * Walks up parents to the first JFrame; null, a non-Component or a component outside any JFrame
   * gives null.
   */
  static JFrame getFrame(Object o) {
    for (Object c = o; c instanceof Component; c = ((Component) c).getParent())
      if (c instanceof JFrame) return (JFrame) c;
    return null;
  }

  static JFrame setFrameTitle(Component c, String title) {
    final JFrame frame = getFrame(c);
    frame.setTitle(title);
    return frame;
  }

  static void increaseFrameWidth(Component c, int px) {
    final JFrame frame = getFrame(c);
    frame.setSize(frame.getWidth() + px, frame.getHeight());
  }

  /**
   * The old content pane becomes the centre of a new panel with column on the east; a second call
   * nests this result in the centre again.
   */
  static void addToWindowRight(Component c, Component column) {
    final JFrame frame = getFrame(c);
    final JPanel p = new JPanel(new BorderLayout());
    p.add(frame.getContentPane());
    p.add(column, BorderLayout.EAST);
    frame.setContentPane(p);
    frame.revalidate();
  }

  static boolean isSubstanceLAF() {
    return UIManager.getLookAndFeel() instanceof SubstanceLookAndFeel;
  }

  static void titlePopupMenu(JFrame frame, Object menuMaker) {
    // The cast holds only under a Substance look and feel, which FrameMaker checks first.
    componentPopupMenu(((SubstanceRootPaneUI) frame.getRootPane().getUI()).getTitlePane(), menuMaker);
  }

  static void toggleAlwaysOnTop(JFrame frame) {
    frame.setAlwaysOnTop(!frame.isAlwaysOnTop());
  }

  /**
   * Starts a JVM with the same java.home, classpath, main class and arguments, sharing this
   * console; exit is reached only if start succeeded.
   */
  static void restart() {
    try {
      final List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"), "main"));
      cmd.addAll(Arrays.asList(args));
      new ProcessBuilder(cmd).inheritIO().start();
      System.exit(0);
    } catch (Exception e) { throw rethrow(e); }
  }

  /**
   * Polls the console buffer every 500 ms while the area shows, replacing the text only when the
   * buffer differs.
   */
  static JFrame showConsole() {
    final JTextArea area = new JTextArea();
    installTimer(area, new Runnable() {
      public void run() {
        final String text = console.toString();
        if (!text.equals(area.getText())) area.setText(text);
      }
    }, 500);
    return showFrame("Console", jscroll(area));
  }

  /**
   * Capture runs ms later on the event thread, after the menu action that requested it has
   * returned.
   */
  static void shootWindowGUI_external(final JFrame frame, int ms) {
    awtLater(ms, new Runnable() {
      public void run() {
        try {
          // Captures screen pixels in the frame's bounds, including anything overlapping the frame
          // then.
          final BufferedImage shot = new Robot().createScreenCapture(frame.getBounds());
          final File file = File.createTempFile("window-shot-", ".png");
          ImageIO.write(shot, "png", file);
          final ImageSurface surface = new ImageSurface();
          surface.setImage(shot);
          final JPanel p = new JPanel(new BorderLayout());
          p.add(jscroll(surface));
          p.add(jlabel(file.getPath()), BorderLayout.SOUTH);
          showFrame("Window shot", p);
        } catch (Exception e) { throw rethrow(e); }
      }
    });
  }

  static void registerEscape(JFrame frame, Runnable r) {
    // WHEN_IN_FOCUSED_WINDOW lets Escape work whichever component in the window has focus.
    frame.getRootPane().registerKeyboardAction(actionListener(r), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  static JFrame showFullScreen(JComponent c) {
    return (JFrame) swing(new FullScreenMaker(c));
  }

  static class ImageSurface extends JPanel {
    BufferedImage image;
    Rectangle selection;
    final MouseAdapter selector = new MouseAdapter() {
      Point start;

      public void mousePressed(MouseEvent e) {
        start = e.getPoint();
      }

      public void mouseDragged(MouseEvent e) {
        // add stretches the zero-size rectangle to the current point, so any drag direction works:
        // (10,10) to (4,30) gives x 4, y 10, width 6, height 20.
        selection = new Rectangle(start);
        selection.add(e.getPoint());
        repaint();
      }
    };

    ImageSurface() {
      addMouseListener(selector);
      addMouseMotionListener(selector);
    }

    BufferedImage getImage() {
      return image;
    }

    /**
     * image must be non-null; the preferred size follows it so an enclosing scroll pane can reach
     * all of it.
     */
    void setImage(BufferedImage image) {
      this.image = image;
      setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
      revalidate();
      repaint();
    }

    protected void paintComponent(Graphics g) {
      super.paintComponent(g);
      if (image != null) g.drawImage(image, 0, 0, null);
      if (selection != null) {
        g.setColor(Color.blue);
        ((Graphics2D) g).draw(selection);
      }
    }

    /**
     * The surface must sit directly in a viewport, as inside a JScrollPane.
     */
    void scrollTo(Point p) {
      SwingUtilities.invokeLater(new ViewportScroller(this, (JViewport) getParent(), p));
    }
  }

  /**
   * Used on the circle canvas so a drag moves circles instead of drawing a selection.
   */
  static void disableImageSurfaceSelector(ImageSurface surface) {
    surface.removeMouseListener(surface.selector);
    surface.removeMouseMotionListener(surface.selector);
  }

  static class Canvas extends ImageSurface {
    final Object makeImg;
    boolean updating;

    Canvas(Object makeImg) {
      this.makeImg = makeImg;
    }
  }

  static Canvas jcanvas(Object makeImg) {
    return jcanvas(makeImg, 100);
  }

  static Canvas jcanvas(Object f, int updateDelay) {
    return (Canvas) swing(new CanvasMaker(f, updateDelay));
  }

  static void updateCanvas(Canvas canvas, Object makeImg) {
    swing(new CanvasUpdater(canvas, makeImg));
  }

  static class Circle {
    /**
     * In pixels, so circles keep their size while their positions scale with the canvas.
     */
    static final int radius = 40;
    double x, y; // fractions of the canvas size
    String text;

    Circle(double x, double y, String text) {
      this.x = x;
      this.y = y;
      this.text = text;
    }
  }

  static class Line {
    Circle a, b;
    Color color = Color.black;

    Line(Circle a, Circle b) {
      this.a = a;
      this.b = b;
    }
  }

  static class CirclesAndLines {
    List<Circle> circles = new ArrayList<>();
    List<Line> lines = new ArrayList<>();

    Circle circle(double x, double y, String text) {
      final Circle c = new Circle(x, y, text);
      circles.add(c);
      return c;
    }

    Line arrow(Circle a, Circle b) {
      final Line l = new Line(a, b);
      lines.add(l);
      return l;
    }

    /**
     * Zero width or height, as before layout, gives null, which makes CanvasUpdater retry every
     * updateCanvas_retryInterval ms.
     */
    BufferedImage makeImage(int w, int h) {
      if (w == 0 || h == 0) return null;
      final BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
      final Graphics2D g = img.createGraphics();
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.setColor(Color.white);
      g.fillRect(0, 0, w, h);
      g.setStroke(new BasicStroke(2));
      final int r = Circle.radius;
      // Arrows are drawn before circles, so circles paint over them.
      for (final Line l : lines) {
        final double ax = l.a.x * w, ay = l.a.y * h, bx = l.b.x * w, by = l.b.y * h;
        // From a at (100,100) to b at (300,100): d 200, dx 1, dy 0; tip 260 on b's edge, head back
        // 246, shaft 140 to 246, head (260,100), (246,93), (246,107).
        final double d = Math.hypot(bx - ax, by - ay), dx = (bx - ax) / d, dy = (by - ay) / d;
        final double tipX = bx - dx * r, tipY = by - dy * r, backX = tipX - dx * 14, backY = tipY - dy * 14;
        g.setColor(l.color);
        g.draw(new Line2D.Double(ax + dx * r, ay + dy * r, backX, backY));
        g.fillPolygon(new int[] {(int) tipX, (int) (backX + dy * 7), (int) (backX - dy * 7)},
            new int[] {(int) tipY, (int) (backY - dx * 7), (int) (backY + dx * 7)}, 3);
      }
      g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
      final FontMetrics fm = g.getFontMetrics();
      for (final Circle c : circles) {
        final int x = (int) (c.x * w), y = (int) (c.y * h);
        g.setColor(new Color(220, 230, 255));
        g.fillOval(x - r, y - r, 2 * r, 2 * r);
        g.setColor(Color.black);
        g.drawOval(x - r, y - r, 2 * r, 2 * r);
        // The label is centred: half its width to the left, baseline set so ascent and descent
        // straddle the centre.
        g.drawString(c.text, x - fm.stringWidth(c.text) / 2, y + (fm.getAscent() - fm.getDescent()) / 2);
      }
      g.dispose();
      return img;
    }

    Canvas show() {
      return (Canvas) swing(new CirclesAndLinesViewMaker(this));
    }
  }

  // Pressing inside a circle and dragging moves that circle's centre with the mouse.
  static class CircleDragger extends MouseAdapter {
    final Canvas canvas;
    final Runnable update;
    final List<Circle> circles;
    Circle dragged;

    CircleDragger(Canvas canvas, Runnable update, List<Circle> circles) {
      this.canvas = canvas;
      this.update = update;
      this.circles = circles;
      canvas.addMouseListener(this);
      canvas.addMouseMotionListener(this);
    }

    /**
     * The last circle containing the press wins, which is the one painted on top; a press outside
     * all circles leaves dragged null.
     */
    public void mousePressed(MouseEvent e) {
      dragged = null;
      for (final Circle c : circles)
        if (Math.hypot(c.x * canvas.getWidth() - e.getX(), c.y * canvas.getHeight() - e.getY()) <= Circle.radius) dragged = c;
    }

    public void mouseDragged(MouseEvent e) {
      if (dragged == null) return;
      // Mouse positions become fractions clamped to 0..1, so x -20 gives 0 and centres stay inside
      // the canvas.
      dragged.x = Math.max(0, Math.min(1, e.getX() / (double) canvas.getWidth()));
      dragged.y = Math.max(0, Math.min(1, e.getY() / (double) canvas.getHeight()));
      update.run();
    }
  }

  // Draws conclusions a → c along the arrows a → b → c of one CirclesAndLines.
  static class Thinker {
    final CirclesAndLines cl;
    final Canvas canvas;
    JTextArea textArea;
    JButton btnThink;
    String initialStatus = "Press Think! and I will draw conclusions along the arrows.";
    int delay = 1000;
    /**
     * The running thinker thread, or null; its run loop ends once this no longer refers to it.
     */
    Thread thread;
    /**
     * Only arrows added by conclude, so forget removes exactly these.
     */
    final List<Line> concluded = new ArrayList<>();

    Thinker(CirclesAndLines cl) {
      this.cl = cl;
      canvas = cl.show();
      swing(new ThinkerColumnAdder(this));
    }

    /**
     * Fixed height but unlimited width, so the button stretches across the vertical stack.
     */
    JButton fatButton(int height, String text, Object action) {
      final JButton b = makeBold(setFontSize(16, new JButton(text)));
      b.setPreferredSize(new Dimension(b.getPreferredSize().width, height));
      b.setMaximumSize(new Dimension(Integer.MAX_VALUE, height));
      b.setAlignmentX(Component.CENTER_ALIGNMENT);
      b.addActionListener(actionListener(action));
      return b;
    }

    void status(String s) {
      textArea.setText(s);
    }

    void thinkOrStop() {
      if (thread != null) {
        stop();
        return;
      }
      btnThink.setText("Stop");
      (thread = new ThinkerThread(this, "Thinker")).start();
    }

    void stop() {
      // The thread is not interrupted: it finishes its sleep, sees it was replaced and ends
      // without concluding more.
      thread = null;
      btnThink.setText("Think!");
    }

    void forget() {
      stop();
      // Line does not override equals, so removal is by identity and given arrows between the same
      // circles stay.
      cl.lines.removeAll(concluded);
      concluded.clear();
      updateCanvas(canvas, canvas.makeImg);
    }

    void thinkAgain() {
      // forget clears thread, so thinkOrStop always starts a fresh thread here.
      forget();
      thinkOrStop();
    }

    void reset() {
      forget();
      status(initialStatus);
    }

    // Runs on the thinker's thread; each conclusion is drawn on the Swing thread, where stop() runs too.
    void run() {
      final Thread me = Thread.currentThread();
      final Object step = new Object() {
        Object get() {
          // Evaluated on the event thread through swing; once stopped or replaced, conclude is not
          // called.
          return thread == me && conclude();
        }
      };
      try {
        do Thread.sleep(delay); while (Boolean.TRUE.equals(swing(step)));
      } catch (InterruptedException e) { throw rethrow(e); }
    }

    /**
     * Adds the first a → c found from arrows a → b and b → c, with a not c and no a → c yet. The
     * demo chain yields three conclusions, then the fourth call finds none.
     */
    boolean conclude() {
      for (final Line ab : cl.lines)
        for (final Line bc : cl.lines)
          if (ab.b == bc.a && ab.a != bc.b && !hasArrow(ab.a, bc.b)) {
            // Returning right after this add stops the loops from going on over the changed list.
            final Line ac = cl.arrow(ab.a, bc.b);
            ac.color = new Color(0, 150, 0);
            concluded.add(ac);
            updateCanvas(canvas, canvas.makeImg);
            status(ab.a.text + " → " + ab.b.text + " → " + bc.b.text + ", so " + ab.a.text + " → " + bc.b.text + ".");
            return true;
          }
      stop();
      status("Nothing more to conclude.");
      return false;
    }

    boolean hasArrow(Circle a, Circle b) {
      // Circles compare by identity.
      for (final Line l : cl.lines) if (l.a == a && l.b == b) return true;
      return false;
    }
  }
}
