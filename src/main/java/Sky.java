/**
 * A 3x4 fixed-point matrix: elements 0..8 are the rotation rows (4096 is 1.0), elements 9..11 the
 * translation in world units.
 */
public final class Sky
{
  public int[] elements = new int[12];

  /**
   * Elements 0, 4 and 8 become 4096 (1.0); the rest, translation included, become 0.
   */
  public final void setIdentity()
  {
    for (int i = 0; i < 12; i++)
      elements[i] = (i < 9 && i % 4 == 0) ? 4096 : 0;
  }

  /**
   * Turns the matrix by y about the y axis, then x about the x axis, then z about the z axis, each
   * in the frame already turned: this = this * Ry * Rx * Rz.
   */
  public final void rotate(int x, int y, int z)
  {
    Sky turn = new Sky();
    int s = FixedMath.sin(y);
    int c = FixedMath.cos(y);
    // Angles are in FixedMath units, where 1024 is a quarter turn (sin(1024) = 4096).
    turn.set(c, 0, s, 0, 4096, 0, -s, 0, c);
    multiply(turn);
    s = FixedMath.sin(x);
    c = FixedMath.cos(x);
    turn.set(4096, 0, 0, 0, c, -s, 0, s, c);
    multiply(turn);
    s = FixedMath.sin(z);
    c = FixedMath.cos(z);
    turn.set(c, -s, 0, s, c, 0, 0, 0, 4096);
    multiply(turn);
  }

  private void set(int a, int b, int c, int d, int e, int f, int g, int h, int i)
  {
    int[] m = elements;
    m[0] = a; m[1] = b; m[2] = c;
    m[3] = d; m[4] = e; m[5] = f;
    m[6] = g; m[7] = h; m[8] = i;
    // Clearing the translation makes each turn rotate without moving.
    m[9] = m[10] = m[11] = 0;
  }

  public final void multiply(Sky other)
  {
    combine(other, this);
  }

  /**
   * out = this * local; out may be this or local.
   */
  public final Sky combine(Sky local, Sky out)
  {
    int[] a = elements;
    int[] b = local.elements;
    // The result is built in a temporary, so out may alias this or local without reading
    // half-written values.
    int[] r = new int[12];
    for (int row = 0; row < 3; row++)
    {
      // Products go through long and are shifted by 12 so that 4096*4096 >> 12 stays 4096 (1.0).
      for (int col = 0; col < 3; col++)
        r[3 * row + col] = (int)(((long)a[3 * row] * b[col] + (long)a[3 * row + 1] * b[3 + col] + (long)a[3 * row + 2] * b[6 + col]) >> 12);
      // Adds this's translation to local's translation turned by this. With translation x 100 and
      // local z -10 under a quarter turn about y, x becomes 90.
      r[9 + row] = a[9 + row] + (int)(((long)a[3 * row] * b[9] + (long)a[3 * row + 1] * b[10] + (long)a[3 * row + 2] * b[11]) >> 12);
    }
    System.arraycopy(r, 0, out.elements, 0, 12);
    return out;
  }

  public final void copy(Sky other)
  {
    System.arraycopy(other.elements, 0, elements, 0, 12);
  }

  /**
   * Turns each direction of in by the rotation part, without the translation.
   */
  public final Cursor[] transform(Cursor[] in, Cursor[] out)
  {
    // Uses only the rotation rows, with the same 12-bit shift; out must hold at least in.length
    // cursors.
    int[] m = elements;
    for (int i = 0; i < in.length; i++)
    {
      Cursor v = in[i];
      out[i].set((int)(((long)m[0] * v.x + (long)m[1] * v.y + (long)m[2] * v.z) >> 12),
          (int)(((long)m[3] * v.x + (long)m[4] * v.y + (long)m[5] * v.z) >> 12),
          (int)(((long)m[6] * v.x + (long)m[7] * v.y + (long)m[8] * v.z) >> 12));
    }
    return out;
  }

  public final Cursor getPosition(Cursor out)
  {
    out.set(elements[9], elements[10], elements[11]);
    return out;
  }

  /**
   * The third axis, the one the local z axis points along.
   */
  public final Cursor getDirection(Cursor out)
  {
    out.set(elements[2], elements[5], elements[8]);
    return out;
  }

  public final int getX()
  {
    return elements[9];
  }

  public final int getY()
  {
    return elements[10];
  }

  public final int getZ()
  {
    return elements[11];
  }
}
