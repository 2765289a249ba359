/**
 * A sphere given by a centre point and a radius.
 */
public final class BoundingSphere
{
  public Cursor center = new Cursor();
  public int radius;

  public final void set(int x, int y, int z, int radius)
  {
    center.set(x, y, z);
    this.radius = radius;
  }
}
