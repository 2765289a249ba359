/**
 * The effects shown around the cars; none run outside a race, so there is nothing to clear.
 */
public final class Effects
{
  public static final void reset()
  {
  }
}
