/*
 * Checks the document view with real pages: scrollbars appear only when the layout is taller than
 * the view, and scrolling moves painted content and embedded controls together. Keys and
 * right-drags scroll, a left-drag selects text for copying, and keypad keys zoom. Several system
 * properties switch scroll, cursor and heavyweight behaviour; tests that set one clear it in a
 * finally block or at the end, since the value is process-wide.
 */
package ice.pilots.html4.swing;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import ice.pilots.html4.ObjectPainter;

/** Showing, scrolling and the view's own input
 */

public class ViewTest extends Pages {

  static final String TEXT = "Lorem ipsum dolor sit amet, consectetur adipiscing elit, sed do "
    + "eiusmod tempor incididunt ut labore et dolore magna aliqua. ";

  /**
   * Twenty paragraphs, taller than the 400 by 300 frame, ending with one text input that is the
   * page's last control.
   */
  static String longPage() {
    String s = "";
    for (int i = 0; i < 20; i++) s += "<p>" + TEXT + "</p>";
    return s + "<input type=text>";
  }

  int sy(TheFactory f) {
    return f.docView.docPanel.sy;
  }

  public void testShowsPageAndBarsOnlyWhenTaller() throws Exception {
    TheFactory f = open("<p>" + TEXT + TEXT + "</p><input type=text><input type=checkbox>", 0);
    DocView v = f.docView;
    assertEquals(2, v.docPanel.getComponentCount());
    assertTrue(v.docPanel.getComponent(1).isShowing());
    assertTrue(f.cssLayout.getHeight() > 0);
    // The text fits the frame, so there is no vertical bar; narrowing the frame to 150 wraps the
    // text into more lines, and the bar appears.
    assertFalse(v.vbar.isVisible());
    int height = f.cssLayout.getHeight();
    frame.setSize(150, 150);
    settle();
    assertTrue(f.cssLayout.getHeight() > height);
    assertTrue(v.vbar.isVisible());
  }

  public void testScrollMovesPageAndControls() throws Exception {
    TheFactory f = open(longPage(), 0);
    Component field = f.docView.docPanel.getComponent(0);
    Point box = ((ObjectPainter) field).getBox().findAbsolutePosition(new Point());
    f.docView.setScrollPosition(0, 50);
    assertEquals(50, sy(f));
    // A scroll of 50 moves the field up by 50 from its box's position in the document.
    assertEquals(box.y - 50, field.getY());
    // Moving the scrollbar drives the same scroll once the event queue settles.
    f.docView.vbar.setValue(80);
    settle();
    assertEquals(box.y - 80, field.getY());
  }

  public void testNoScrollbarsInModeTwoAndPositionsClamped() throws Exception {
    TheFactory f = open(longPage(), 2);
    assertNull(f.docView.vbar);
    // Mode 2 has no scrollbars and positions are clamped, so x -5 becomes 0 and y 100000 becomes
    // the layout height minus the panel height.
    f.docView.setScrollPosition(-5, 100000);
    assertEquals(0, f.docView.docPanel.sx);
    assertEquals(f.cssLayout.getHeight() - f.docView.docPanel.getHeight(), sy(f));
  }

  public void testKeysScrollButNotInAControl() throws Exception {
    TheFactory f = open(longPage(), 0);
    DocPanel p = f.docView.docPanel;
    // Arrow down scrolls by 20 pixels, page down by one panel height, End to the bottom and Home
    // to the top.
    press(p, KeyEvent.VK_DOWN);
    assertEquals(20, sy(f));
    press(p, KeyEvent.VK_PAGE_DOWN);
    assertEquals(20 + p.getHeight(), sy(f));
    press(p, KeyEvent.VK_END);
    assertEquals(f.cssLayout.getHeight() - p.getHeight(), sy(f));
    press(p, KeyEvent.VK_HOME);
    assertEquals(0, sy(f));
    // A key in the text field leaves the scroll alone.
    press(p.getComponent(0), KeyEvent.VK_DOWN);
    assertEquals(0, sy(f));
  }

  public void testSmoothScrollReachesTheSamePlaceInSteps() throws Exception {
    System.setProperty("ice.browser.scroll", "smooth");
    try {
      TheFactory f = open(longPage(), 0);
      final ArrayList seen = new ArrayList();
      f.docView.vbar.addAdjustmentListener(new AdjustmentListener() {
        public void adjustmentValueChanged(AdjustmentEvent e) {
          seen.add(new Integer(e.getValue()));
        }
      });
      // With smooth scrolling, End is expected to reach the bottom through more than three
      // scrollbar values; the pause lets the steps finish.
      press(f.docView.docPanel, KeyEvent.VK_END);
      Thread.sleep(1000);
      settle();
      assertEquals(f.cssLayout.getHeight() - f.docView.docPanel.getHeight(), sy(f));
      assertTrue(seen.toString(), seen.size() > 3);
    }
    finally {
      System.clearProperty("ice.browser.scroll");
    }
  }

  public void testKeypadPlusAndMinusZoomAndReflow() throws Exception {
    TheFactory f = open(longPage(), 0);
    int height = f.cssLayout.getHeight();
    // Keypad plus zooms to 116 and lays out taller; keypad minus is expected to bring back the
    // original height.
    press(f.docView.docPanel, KeyEvent.VK_ADD);
    assertEquals(116, f.cssLayout.getZoom());
    assertTrue(f.cssLayout.getHeight() > height);
    press(f.docView.docPanel, KeyEvent.VK_SUBTRACT);
    assertEquals(height, f.cssLayout.getHeight());
  }

  /**
   * Sends a press, a drag at the start point, a drag to the end point, then a release; the button
   * follows the mask, left for BUTTON1_DOWN_MASK and right otherwise.
   */
  void drag(TheFactory f, int mask, int x1, int y1, int x2, int y2) throws Exception {
    DocPanel p = f.docView.docPanel;
    int button = mask == InputEvent.BUTTON1_DOWN_MASK ? MouseEvent.BUTTON1 : MouseEvent.BUTTON3;
    mouse(p, MouseEvent.MOUSE_PRESSED, mask, x1, y1, button);
    mouse(p, MouseEvent.MOUSE_DRAGGED, mask, x1, y1, 0);
    mouse(p, MouseEvent.MOUSE_DRAGGED, mask, x2, y2, 0);
    mouse(p, MouseEvent.MOUSE_RELEASED, 0, x2, y2, button);
  }

  public void testRightDragScrollsAndTheScrollButtonProperty() throws Exception {
    TheFactory f = open(longPage(), 0);
    // Dragging with the right button up by 40 pixels scrolls down 40; a left drag does not scroll
    // unless scrollButton is left.
    drag(f, InputEvent.BUTTON3_DOWN_MASK, 100, 100, 100, 60);
    assertEquals(40, sy(f));
    drag(f, InputEvent.BUTTON1_DOWN_MASK, 100, 100, 100, 60);
    assertEquals(40, sy(f));
    // Disposed here since tearDown disposes only the frame of the last open.
    frame.dispose();
    System.setProperty("ice.pilots.html4.scrollButton", "left");
    try {
      f = open(longPage(), 0);
      drag(f, InputEvent.BUTTON1_DOWN_MASK, 100, 100, 100, 60);
      assertEquals(40, sy(f));
    }
    finally {
      System.clearProperty("ice.pilots.html4.scrollButton");
    }
  }

  public void testDragSelectsAndCtrlCCopiesAPressClears() throws Exception {
    TheFactory f = open("<p>one two</p><p>three four</p>", 0);
    DocPanel p = f.docView.docPanel;
    Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
    // The drag from y 5 to y 25 is expected to select through the first word of the second
    // paragraph, and Ctrl+C copies the words joined by spaces.
    drag(f, InputEvent.BUTTON1_DOWN_MASK, 1, 5, 1, 25);
    assertTrue(focused(p));
    key(p, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_C, 'c');
    assertEquals("one two three", clip.getData(DataFlavor.stringFlavor));
    clip.setContents(new StringSelection("before"), null);
    // A new press clears the selection, so Ctrl+X copies nothing and the clipboard keeps its
    // earlier text.
    mouse(p, MouseEvent.MOUSE_PRESSED, InputEvent.BUTTON1_DOWN_MASK, 1, 5, MouseEvent.BUTTON1);
    key(p, KeyEvent.KEY_PRESSED, InputEvent.CTRL_DOWN_MASK, KeyEvent.VK_X, 'x');
    assertEquals("before", clip.getData(DataFlavor.stringFlavor));
  }

  public void testHandOverALinkUnlessCssCursorIsFalse() throws Exception {
    // The first round, with defaults, expects a hand over the link; the second, with cssCursor
    // false, expects the default pointer there too; both expect the default pointer away from the
    // link at x 300.
    for (int i = 0; i < 2; i++) {
      TheFactory f = open("<a href=x.html>link</a> text", 0);
      DocPanel p = f.docView.docPanel;
      mouse(p, MouseEvent.MOUSE_MOVED, 0, 2, 5, 0);
      assertEquals(i == 0 ? Cursor.HAND_CURSOR : Cursor.DEFAULT_CURSOR, p.getCursor().getType());
      mouse(p, MouseEvent.MOUSE_MOVED, 0, 300, 5, 0);
      assertEquals(Cursor.DEFAULT_CURSOR, p.getCursor().getType());
      frame.dispose();
      System.setProperty("ice.pilots.html4.cssCursor", "false");
    }
    System.clearProperty("ice.pilots.html4.cssCursor");
  }

  public void testHeavyModeHoldsThePanelInAHeavyPanel() throws Exception {
    System.setProperty("ice.pilots.html4.swing.heavy", "true");
    try {
      TheFactory f = open(longPage(), 0);
      // In heavy mode the panel sits in a HeavyPanel, and scrolling still works.
      assertTrue(f.docView.docPanel.getParent() instanceof HeavyPanel);
      assertTrue(f.docView.vbar.isVisible());
      press(f.docView.docPanel, KeyEvent.VK_DOWN);
      assertEquals(20, sy(f));
    }
    finally {
      System.clearProperty("ice.pilots.html4.swing.heavy");
    }
  }

  public void testHostCallsClearAndAnswerFromTheLayout() throws Exception {
    TheFactory f = open(longPage(), 0);
    DocView v = f.docView;
    v.setScrollPosition(0, 100);
    // The document dimension comes from the layout height; at scroll 100, document y 150 is on
    // screen and y 50 is above it.
    Dimension d = v.getDocumentDimension(new Dimension());
    assertEquals(f.cssLayout.getHeight(), d.height);
    assertTrue(v.isVisibleOnScreen(10, 150));
    assertFalse(v.isVisibleOnScreen(10, 50));
    // Clearing removes all controls and resets both the scroll position and the scrollbar to zero.
    v.reqClear();
    assertEquals(0, v.docPanel.getComponentCount());
    assertEquals(0, sy(f));
    assertEquals(0, v.vbar.getValue());
  }
}
