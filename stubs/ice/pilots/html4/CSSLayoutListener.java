// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.CSSLayoutListener (not rebuilt here):
// the view that a layout asks to reflow, repaint and set the pointer.
package ice.pilots.html4;

public interface CSSLayoutListener {

  void reqReflow();

  void reqRepaint();

  void reqRepaint(int x, int y, int w, int h);

  /** One of java.awt.Cursor's predefined types. */
  void setCursor(int cursorType);
}
