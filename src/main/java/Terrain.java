/**
 * The ground of a level: one piece per segment of its path.
 */
public final class Terrain
{
  private static final int WIDTH = 300;

  private Path path;

  public Mesh[] pieces;

  public Terrain(Path path)
  {
    this.path = path;
    int[] p = path.points;
    // One piece per segment; the last one joins the final point back to the first.
    int count = p.length / 3;
    pieces = new Mesh[count];
    for (int i = 0; i < count; i++)
    {
      int j = (i + 1) % count;
      // The size is half the segment's length (ends holds running totals) plus WIDTH, so a
      // 1000-long segment gives 800.
      pieces[i] = new Mesh((path.ends[i] - ((i == 0) ? 0 : path.ends[i - 1])) / 2 + WIDTH);
      // Each piece sits at its segment's midpoint.
      pieces[i].setPosition((p[3 * i] + p[3 * j]) / 2, (p[3 * i + 1] + p[3 * j + 1]) / 2, (p[3 * i + 2] + p[3 * j + 2]) / 2);
    }
  }

  /**
   * Hands the world the pieces that the camera sees.
   */
  public final void render(Camera3D camera, World world)
  {
    camera.applyTransform();
    for (int i = 0; i < pieces.length; i++)
    {
      // Each piece is updated first so that its bounding sphere is current for the visibility
      // test.
      pieces[i].updateTransform(false);
      if (camera.isVisible(pieces[i].boundingSphere))
        world.add(pieces[i]);
    }
  }

  /**
   * The height of the path where it passes nearest to (x, z).
   */
  public final int getHeight(int x, int z)
  {
    int[] p = path.points;
    int count = p.length / 3;
    long best = Long.MAX_VALUE;
    int height = 0;
    for (int i = 0; i < count; i++)
    {
      int j = (i + 1) % count;
      long sx = p[3 * j] - p[3 * i];
      long sz = p[3 * j + 2] - p[3 * i + 2];
      long px = x - p[3 * i];
      long pz = z - p[3 * i + 2];
      // At least 1, so two equal points do not divide by zero.
      long span = Math.max(1L, sx * sx + sz * sz);
      // t in 0..4096 along the segment
      long t = Math.max(0L, Math.min(4096L, ((px * sx + pz * sz) << 12) / span));
      // The x,z offset from the nearest point on the segment.
      long ex = px - (sx * t >> 12);
      long ez = pz - (sz * t >> 12);
      // Strictly less, so on a tie the earlier segment wins. For (0,0,0)–(1000,0,0) at x 250, t is
      // 1024.
      if (ex * ex + ez * ez < best)
      {
        best = ex * ex + ez * ez;
        height = p[3 * i + 1] + (int)((p[3 * j + 1] - p[3 * i + 1]) * t >> 12);
      }
    }
    // A path with no points returns 0.
    return height;
  }
}
