package ice.pilots.html4;

/** Test helper: the layout's boxes, that the view's classes reach only through their painters
 */

public class Boxes {

  public static DElement element(ObjectPainter p) {
    return (DElement) p.getBox().node;
  }

  /** The painter of the n-th replaced element in the layout. */
  public static ObjectPainter painter(CSSLayout layout, int n) {
    for (int i = 0; i < layout.items.size(); i++) {
      ObjectBox b = (ObjectBox) layout.items.get(i);
      // n is decremented only at boxes with a painter, so words are skipped. For example, n = 1
      // gives the second replaced element.
      if (b.painter != null && n-- == 0) return b.painter;
    }
    // This returns null when there are fewer than n + 1 painters.
    return null;
  }
}
