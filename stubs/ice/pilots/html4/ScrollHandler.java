// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.ScrollHandler (not rebuilt here):
// scrolls a view on request: codes 1 up, 2 down, 3 left, 4 right, 5 page up, 6 page down,
// 7 home, 8 end, or to bring a document point into view.
package ice.pilots.html4;

public interface ScrollHandler {

  void scrollRequest(int code);

  void scrollRequest(int x, int y);

  void dispose();
}
