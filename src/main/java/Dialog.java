/**
 * A question put to the player: state 1 while it is open, and the answer in result.
 */
public final class Dialog
{
  public int state;
  /**
   * Null until an answer has been put here.
   */
  public String result;
}
