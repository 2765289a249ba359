/**
 * How far a car has come along the level's path.
 */
public final class Motion
{
  // distance covered, in path units
  public int score;

  private float distance;

  // path units per millisecond
  private float scale;

  /**
   * Moves on by ms times the scale, plus extra path units.
   */
  public final void advance(long ms, int extra)
  {
    distance += ms * scale + extra;
    // score drops the fraction while distance keeps it, so small steps still add up.
    score = (int)distance;
  }

  public final void setScale(float scale)
  {
    this.scale = scale;
  }

  final void restart()
  {
    distance = 0.0F;
    score = 0;
  }

  /**
   * What is left of the current lap.
   */
  public final int getDistance()
  {
    // With a path 1000 long and a score of 2300, 700 is left.
    return Level.path.length - score % Level.path.length;
  }
}
