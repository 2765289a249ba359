import java.util.Vector;

/**
 * A menu page: the widgets shown together.
 */
public final class Panel
{
  Vector items = new Vector();

  public boolean finished;

  public final void add(MenuItem item)
  {
    items.addElement(item);
  }

  private MenuItem item(int i)
  {
    return (MenuItem)items.elementAt(i);
  }

  public final void layout()
  {
    for (int i = 0; i < items.size(); i++)
      item(i).layout();
  }

  /**
   * On being shown: every item learns its page, then the page is laid out.
   */
  public final void activate()
  {
    // Cleared so that a page shown again is no longer marked finished by hide.
    finished = false;
    for (int i = 0; i < items.size(); i++)
      item(i).setContent(this);
    // Runs after every item knows its page.
    layout();
  }

  public final void show()
  {
    for (int i = 0; i < items.size(); i++)
      item(i).paint();
  }

  public final void hide()
  {
    finished = true;
  }

  public final void update()
  {
  }

  /**
   * Runs the focused entry of the page's list.
   */
  public final void select()
  {
    // Only focusable items run, so a MenuList runs its focused entry while labels and buttons are
    // passed over.
    for (int i = 0; i < items.size(); i++)
      if (item(i).isFocusable())
        item(i).select();
  }

  public final void keyPressed(short key)
  {
    // Every item sees the key; an ImageButton acts only on its own number.
    for (int i = 0; i < items.size(); i++)
      item(i).navigate(key);
  }

  public final void moveUp()
  {
    for (int i = 0; i < items.size(); i++)
      item(i).moveUp();
  }

  public final void moveDown()
  {
    for (int i = 0; i < items.size(); i++)
      item(i).moveDown();
  }
}
