/**
 * A closed path through points (x, y, z); after the last point it runs back to the first.
 */
public final class Path
{
  public int length;

  public int[] points;

  // path length at the end of each segment
  int[] ends;

  public Path(int[] points)
  {
    this.points = points;
    // Three ints per point; the last segment closes the path back to point 0.
    int count = points.length / 3;
    ends = new int[count];
    for (int i = 0; i < count; i++)
    {
      int j = (i + 1) % count;
      double dx = points[3 * j] - points[3 * i];
      double dy = points[3 * j + 1] - points[3 * i + 1];
      double dz = points[3 * j + 2] - points[3 * i + 2];
      // Each segment is cut to an int before the sum: (0,0,0) and (3,0,4) give 5 each way, so
      // length is 10.
      length += (int)Math.sqrt(dx * dx + dy * dy + dz * dz);
      ends[i] = length;
    }
  }

  /**
   * The point at that fraction of the path's length, facing along the path.
   */
  public final Sky getTransform(float fraction, Sky out)
  {
    int at = (int)(fraction * length);
    int i = 0;
    // Finds the first segment ending past at; the last segment takes anything beyond.
    while (i < ends.length - 1 && ends[i] <= at)
      i++;
    int start = (i == 0) ? 0 : ends[i - 1];
    int j = (i + 1) % ends.length;
    int dx = points[3 * j] - points[3 * i];
    int dz = points[3 * j + 2] - points[3 * i + 2];
    // t is the share of the segment in 4096ths: 25 along a 100 long segment gives 1024.
    int t = (int)(((long)(at - start) << 12) / Math.max(1, ends[i] - start));
    // Only the ground direction sets the heading; the minimum of 1 keeps a vertical segment from
    // dividing by zero.
    int flat = Math.max(1, (int)Math.sqrt((double)dx * dx + (double)dz * dz));
    // forward is the -z axis: cos = -dz / flat, sin = -dx / flat
    int c = -dz * 4096 / flat;
    int s = -dx * 4096 / flat;
    int[] m = out.elements;
    m[0] = c; m[1] = 0; m[2] = s;
    m[3] = 0; m[4] = 4096; m[5] = 0;
    m[6] = -s; m[7] = 0; m[8] = c;
    for (int k = 0; k < 3; k++)
      m[9 + k] = points[3 * i + k] + (int)((long)(points[3 * j + k] - points[3 * i + k]) * t >> 12);
    return out;
  }
}
