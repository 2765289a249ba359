/**
 * Base of every widget on a menu page.
 */
public abstract class MenuItem
{
  public boolean focused;
  public Command command;
  // the page the item is shown on
  public Panel content;

  public MenuItem(Command command)
  {
    this.command = command;
  }

  public void paint()
  {
  }

  public void setContent(Panel content)
  {
    this.content = content;
  }

  /**
   * Panel.select runs only focusable items, and the base item is not one.
   */
  public boolean isFocusable()
  {
    return false;
  }

  /**
   * Runs the command when it is enabled.
   */
  public void select()
  {
    // A locked command, such as NullAction, does nothing when selected.
    if (!command.isLocked())
      command.execute();
  }

  public void navigate(short key)
  {
  }

  public void moveUp()
  {
  }

  public void moveDown()
  {
  }

  public void layout()
  {
  }

  public int getTextWidth()
  {
    return 0;
  }

  public int getTextHeight()
  {
    return 0;
  }

  public void setPosX(int posX)
  {
  }

  public void setPosY(int posY)
  {
  }
}
