import java.util.Vector;

/**
 * A list of items on a page, one of them focused. The first item added is shown lowest and the
 * last on top, where the focus starts.
 */
public abstract class MenuList extends MenuItem
{
  // room kept for the bar at the screen's edge
  static final int BAR = 24;

  Vector items = new Vector();

  // the layout the items were placed for
  private int placedFor;

  public int focus;

  protected int x;

  protected int spacing;

  public MenuList(int x, int spacing)
  {
    super(null);
    this.x = x;
    this.spacing = spacing;
  }

  /**
   * Where the lowest item ends, from the top of the screen as the layout sees it.
   */
  protected abstract int bottom(int listHeight);

  public final void add(MenuItem item)
  {
    items.addElement(item);
  }

  private MenuItem item(int i)
  {
    return (MenuItem)items.elementAt(i);
  }

  public final void reset()
  {
    items.removeAllElements();
    focus = 0;
  }

  public final boolean isFocusable()
  {
    return true;
  }

  public final void setContent(Panel content)
  {
    super.setContent(content);
    for (int i = 0; i < items.size(); i++)
      item(i).setContent(content);
    // Focus starts on the last item added, which is drawn on top.
    focus = items.size() - 1;
  }

  public final void moveUp()
  {
    // Up moves to later items, which sit higher, and wraps from the top item to the lowest.
    if (items.size() > 0)
      focus = (focus + 1) % items.size();
  }

  public final void moveDown()
  {
    // Adding size keeps the dividend positive, since Java's % of a negative number is negative.
    if (items.size() > 0)
      focus = (focus + items.size() - 1) % items.size();
  }

  public final void select()
  {
    if (focus < items.size())
      item(focus).select();
  }

  public final void paint()
  {
    // Lays out again only when the mode changed. placedFor starts at 0, so in layout 0 the first
    // paint relies on an earlier layout().
    if (placedFor != UiManager.layoutMode)
      layout();
    for (int i = 0; i < items.size(); i++)
    {
      item(i).focused = (i == focus);
      item(i).paint();
    }
  }

  /**
   * Stacks the items upward from the bottom, turned with the layout: in layout 2 an item's text
   * starts at its lower end.
   */
  public final void layout()
  {
    placedFor = UiManager.layoutMode;
    // One row per item: font 0's height plus spacing.
    int line = Font.getHeight(0) + spacing;
    int bottom = bottom(items.size() * line);
    for (int i = 0; i < items.size(); i++)
    {
      MenuItem item = item(i);
      Painter.place(item.getTextWidth(), item.getTextHeight(), x, bottom - (i + 1) * line, 0x555000);
      item.setPosX(Painter.screenX);
      // In layout 2 the text runs up, so its start point is at the box's lower end.
      item.setPosY(UiManager.layoutMode == 2 ? Painter.screenY + item.getTextWidth() : Painter.screenY);
    }
  }
}
