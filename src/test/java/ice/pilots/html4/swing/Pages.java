/*
 * Test base that writes a page body into a temporary HTML file, shows it the way ShowPage does in
 * a 400 by 300 frame, and returns the factory. It also feeds AWT events to components and waits
 * for Swing to catch up. Every event is dispatched on the event thread and followed by settle, so
 * assertions run after the event's follow-up work. tearDown disposes the frame of the last open.
 */
package ice.pilots.html4.swing;

import ice.pilots.html4.CSSLayout;
import ice.pilots.html4.ThePilot;
import ice.storm.PilotContext;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

/** Test helper: shows a page the way ShowPage does, in a 400x300 frame, and sends it input
 */

public abstract class Pages extends TestCase {

  JFrame frame;

  /**
   * Counts the becameActive calls from the pilot's context.
   */
  int activated;

  TheFactory open(String body, int scroll) throws Exception {
    File f = write(File.createTempFile("page", ".html"), "<html><body>" + body + "</body></html>");
    URL url = f.toURI().toURL();
    frame = new JFrame();
    PilotContext context = new PilotContext(frame.getContentPane(), url) {
      public void becameActive() {
        activated++;
      }
    };
    final ThePilot pilot = new ThePilot(context, url);
    // A one-element array lets the event-thread task hand back the factory; the scroll mode is
    // copied into a final local for the inner class.
    final TheFactory[] factory = new TheFactory[1];
    final int mode = scroll;
    // invokeAndWait makes sure the frame is shown before settle runs and the method returns.
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      factory[0] = new TheFactory(pilot, new CSSLayout(pilot), mode);
      frame.getContentPane().add(factory[0].getComponent());
      frame.setSize(400, 300);
      frame.setVisible(true);
    }});
    settle();
    return factory[0];
  }

  static File write(File f, String text) throws Exception {
    f.deleteOnExit();
    FileWriter w = new FileWriter(f);
    w.write(text);
    w.close();
    return f;
  }

  /** Lets the event queue and the revalidations it posts run out. */
  static void settle() throws Exception {
    // Five rounds of a 40 ms pause and an empty task. Each empty task runs only after the events
    // queued before it, so a settle takes at least 200 ms and five queue drains.
    for (int i = 0; i < 5; i++) {
      Thread.sleep(40);
      SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
    }
  }

  /** Waits for the Swing focus to reach c. */
  static boolean focused(Component c) throws Exception {
    // Waits for up to 50 settles, at least 10 seconds, before giving up and returning false.
    for (int i = 0; i < 50 && !c.isFocusOwner(); i++) settle();
    return c.isFocusOwner();
  }

  /** Dispatches the events on the event thread, then settles. */
  static AWTEvent send(final Component c, final AWTEvent... events) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() { public void run() {
      for (int i = 0; i < events.length; i++) c.dispatchEvent(events[i]);
    }});
    settle();
    // The first event is returned so that a caller can check whether it was consumed.
    return events[0];
  }

  static KeyEvent key(Component c, int id, int modifiers, int code, char ch) throws Exception {
    return (KeyEvent) send(c, new KeyEvent(c, id, System.currentTimeMillis(), modifiers, code, ch));
  }

  static KeyEvent press(Component c, int code) throws Exception {
    return key(c, KeyEvent.KEY_PRESSED, 0, code, KeyEvent.CHAR_UNDEFINED);
  }

  static MouseEvent mouseEvent(Component c, int id, int modifiers, int x, int y, int button) {
    return new MouseEvent(c, id, System.currentTimeMillis(), modifiers, x, y, 1, false, button);
  }

  static void mouse(Component c, int id, int modifiers, int x, int y, int button) throws Exception {
    send(c, mouseEvent(c, id, modifiers, x, y, button));
  }

  /**
   * Only the frame of the last open is disposed; tests that open twice dispose the first frame
   * themselves.
   */
  protected void tearDown() throws Exception {
    if (frame != null) {
      frame.dispose();
    }
  }
}
