/**
 * What a menu item runs.
 */
public abstract class Command
{
  public abstract boolean isEnabled();

  public abstract void execute();

  /**
   * A disabled command is locked; MenuItem.select then skips execute.
   */
  public final boolean isLocked()
  {
    return !isEnabled();
  }
}
