import javax.microedition.lcdui.Graphics;

/**
 * A list that hangs below the logo (top, then gap), but keeps y above the bottom bar.
 */
public final class ListMenu extends MenuList
{
  private int y;
  private int top;
  private int gap;
  private int width;
  private int height;

  public ListMenu(int x, int y, int top, int gap, int width, int height, int spacing, Graphics graphics)
  {
    super(x, spacing);
    this.y = y;
    this.top = top;
    this.gap = gap;
    this.width = width;
    this.height = height;
  }

  protected final int bottom(int listHeight)
  {
    // A short list ends just below the logo, but never lower than BAR plus y above the bottom.
    // With top 40, gap 10 and a 50 high list, it ends at 100.
    return Math.min(top + gap + listHeight, (UiManager.layoutMode == 0 ? height : width) - BAR - y);
  }
}
