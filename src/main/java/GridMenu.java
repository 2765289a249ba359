import javax.microedition.lcdui.Graphics;

/**
 * A list that stands on the bottom bar, y above it.
 */
public final class GridMenu extends MenuList
{
  private int y;
  private int width;
  private int height;

  public GridMenu(int x, int y, int width, int height, Graphics graphics)
  {
    super(x, 4);
    this.y = y;
    this.width = width;
    this.height = height;
  }

  protected final int bottom(int listHeight)
  {
    // Turned layouts see the width as the height; the lowest item ends BAR plus y above that edge.
    return (UiManager.layoutMode == 0 ? height : width) - BAR - y;
  }
}
