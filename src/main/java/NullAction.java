/**
 * Nothing to run: the item only shows its text.
 */
public final class NullAction extends Command
{
  public final boolean isEnabled()
  {
    // Always locked, so selecting the item never calls execute.
    return false;
  }

  public final void execute()
  {
  }
}
