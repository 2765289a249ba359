/**
 * Holds an ordered list of panels and shows one at a time, the one at index selected, forwarding
 * paint, key and movement calls to it. Each forwarding method does nothing when items is null or
 * selected is out of range. advance updates the current panel; once that panel's finished flag is
 * set, it activates and switches to the index stored by setPending. layoutMode is the static
 * orientation that ButtonItem and Camera3D read.
 */
public final class UiManager
{
  public static short layoutMode;
  private Panel[] items = null;
  public int selected = 0;
  private int pendingSelection = 0;

  public final void showFirst()
  {
    // Activates panel 0 without changing selected.
    if (items != null)
      items[0].activate();
  }

  public final void advance() {
    if ((items != null) && (selected < items.length))
    {
      items[selected].update();
      // If the pending index equals selected, the same panel is simply activated again.
      if (items[selected].finished) {
        items[pendingSelection].activate();
        selected = pendingSelection;
      }
    }
  }

  public final void add(Panel item)
  {
    if (items == null)
    {
      items = new Panel[1];
      items[0] = item;
      return;
    }

    // The array grows by exactly one on each add, with a full copy, and the order of adds fixes
    // each panel's index.
    Panel[] tmpItems = new Panel[items.length + 1];
    for (int i = 0; i < items.length; i++)
    {
      tmpItems[i] = items[i];
    }
    tmpItems[items.length] = item;
    items = tmpItems;
  }

  public final void paint() {
    if ((items != null) && (selected < items.length))
    {
      items[selected].show();
    }
  }

  public final void moveUp() {
    if ((items != null) && (selected < items.length))
    {
      items[selected].moveUp();
    }
  }

  public final void moveDown() {
    if ((items != null) && (selected < items.length))
    {
      items[selected].moveDown();
    }
  }

  public final void layout()
  {
    for (int i = 0; (items != null) && (i < items.length); i++)
    {
      items[i].layout();
    }
  }

  public final void hide() {
    if ((items != null) && (selected < items.length))
    {
      items[selected].hide();
    }
  }

  public final void activate()
  {
    if ((items != null) && (selected < items.length))
    {
      items[selected].select();
    }
  }

  public final void navigate(short key)
  {
    if ((items != null) && (selected < items.length))
    {
      items[selected].keyPressed(key);
    }
  }

  public final void setPending(int index)
  {
    // An index that is too large, or missing items, falls back to 0.
    if ((items != null) && (index < items.length))
      pendingSelection = index;
    else
      pendingSelection = 0;
  }

  public final void show(int index)
  {
    // An index that is too large is ignored and leaves selected unchanged.
    if ((items != null) && (index < items.length))
    {
      selected = index;
      items[selected].activate();
    }
  }
}
