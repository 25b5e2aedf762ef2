package ice.pilots.html4.swing;

/** A control on the document panel that moves with the page when it scrolls
 */

interface Movable {

  /**
   * xofs and yofs are the scroll offsets, subtracted from the document position.
   */
  void syncLocation(int xofs, int yofs);
}
