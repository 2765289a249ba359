/**
 * A vector in fixed point: 4096 is 1.0 for directions, positions are plain world units.
 */
public final class Cursor
{
  public int x;
  public int y;
  public int z;

  public Cursor()
  {
  }

  public Cursor(int x, int y, int z)
  {
    set(x, y, z);
  }

  public final void set(int x, int y, int z)
  {
    this.x = x;
    this.y = y;
    this.z = z;
  }

  public final void copy(Cursor other)
  {
    set(other.x, other.y, other.z);
  }

  public final void add(Cursor other)
  {
    set(x + other.x, y + other.y, z + other.z);
  }

  /**
   * Multiplies in fixed point through a long, so the product cannot overflow before the shift by
   * 12: factor 4096 keeps the vector, and 2048 turns (100, 0, 0) into (50, 0, 0).
   */
  public final void scale(int factor)
  {
    set((int)((long)x * factor >> 12), (int)((long)y * factor >> 12), (int)((long)z * factor >> 12));
  }

  public final int dot(Cursor other)
  {
    // The products are summed in long, then shifted back by 12, so (4096, 0, 0) with itself gives
    // 4096.
    return (int)(((long)x * other.x + (long)y * other.y + (long)z * other.z) >> 12);
  }
}
