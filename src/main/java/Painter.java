import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws pictures and text at an edge or the centre of the screen as the current layout sees it.
 * Each of the three hex digits above the low twelve bits of anchors is one layout's anchor, layout
 * 0 first: its low two bits 1 left, 2 right, 3 centre; its high two bits 1 top, 2 bottom, 3 centre.
 * x and y are margins inward from that edge, or offsets from the centre.
 */
public final class Painter
{
  // the top left on the screen of the box that place() put last
  public static int screenX;
  public static int screenY;

  /**
   * Places a width x height box; in layouts 1 and 2 the box is turned a quarter one way or the
   * other, so it covers height x width on the screen.
   */
  public static final void place(int width, int height, int x, int y, int anchors)
  {
    int layout = UiManager.layoutMode;
    // Layout 0 reads bits 20 to 23, layout 1 bits 16 to 19 and layout 2 bits 12 to 15; 0x555000
    // gives 5, top left, in each.
    int anchor = anchors >> (20 - 4 * layout) & 15;
    // room is the free space along the layout's x: a 40 wide box on a 176 wide screen leaves 136.
    int left = along(anchor & 3, x, (layout == 0 ? Game.screenWidth : Game.screenHeight) - width);
    int top = along(anchor >> 2, y, (layout == 0 ? Game.screenHeight : Game.screenWidth) - height);
    switch (layout)
    {
    case 1:
      // Turned clockwise: the layout's top edge lies on the screen's right edge.
      screenX = Game.screenWidth - top - height;
      screenY = left;
      break;
    case 2:
      screenX = top;
      // Turned the other way: the layout's left edge lies on the screen's bottom edge.
      screenY = Game.screenHeight - left - width;
      break;
    default:
      screenX = left;
      screenY = top;
    }
  }

  private static int along(int anchor, int margin, int room)
  {
    switch (anchor)
    {
    case 2:
      // Measured in from the far edge: room 136 with margin 10 gives 126.
      return room - margin;
    case 3:
      // The margin is an offset from the centre: room 136 with margin 4 gives 72.
      return room / 2 + margin;
    default:
      // 0 counts as left or top.
      return margin;
    }
  }

  public static final void draw(Image image, int x, int y, int anchors)
  {
    if (image == null)
      return;
    place(image.getWidth(), image.getHeight(), x, y, anchors);
    if (UiManager.layoutMode == 0)
      Game.graphics.drawImage(image, screenX, screenY, Graphics.TOP | Graphics.LEFT);
    else
      Game.graphics.drawRegion(image, 0, 0, image.getWidth(), image.getHeight(), UiManager.layoutMode == 1 ? 5 : 6, screenX, screenY, Graphics.TOP | Graphics.LEFT);
  }

  public static final void draw(String text, int x, int y, int anchors)
  {
    int width = Font.stringWidth(text);
    place(width, Font.getHeight(), x, y, anchors);
    switch (UiManager.layoutMode)
    {
    case 1:
      Font.drawStringRot90(text, screenX, screenY);
      break;
    case 2:
      // Rot270 takes the bottom left, which is width below the box's top.
      Font.drawStringRot270(text, screenX, screenY + width);
      break;
    default:
      Font.drawString(text, screenX, screenY);
    }
  }
}
