/**
 * Sine and cosine of angles in units of 4096 per full turn, as fixed point with 4096 for 1.0.
 */
public final class FixedMath
{
  public static final int sin(int angle)
  {
    // Angle 1024, a quarter turn, gives 4096; adding 0.5 before floor rounds to nearest.
    return (int)Math.floor(Math.sin(angle * Math.PI / 2048.0) * 4096.0 + 0.5);
  }

  public static final int cos(int angle)
  {
    return sin(angle + 1024);
  }
}
