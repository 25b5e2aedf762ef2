// Stand-in for the browser's HTML4 pilot, ice.pilots.html4.ObjectFactory (not rebuilt here):
// makes the painter of a replaced element; the Swing view's TheFactory is one.
package ice.pilots.html4;

public interface ObjectFactory {

  /** The painter for that element, or null when it shows nothing. */
  ObjectPainter createObjectPainter(DElement elem);
}
