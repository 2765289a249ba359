/**
 * Base of every scene node: a local matrix placed under an optional parent, the world matrix made
 * from them and the bounding sphere that culling tests.
 */
public abstract class Node
{
  public boolean dirty = true;
  public boolean changed = true;
  public Node parent;
  public Sky localMatrix = new Sky();
  public Sky worldMatrix = new Sky();
  public BoundingSphere boundingSphere = new BoundingSphere();

  public Node()
  {
    localMatrix.setIdentity();
    worldMatrix.setIdentity();
  }

  public final void setPosition(int x, int y, int z)
  {
    int[] m = localMatrix.elements;
    // Elements 9 to 11 hold the position; 0 to 8 hold the 3x3 rotation.
    m[9] = x;
    m[10] = y;
    m[11] = z;
    dirty = changed = true;
  }

  /**
   * Replaces the rotation of the local matrix, keeping its position.
   */
  public final void setRotation(int x, int y, int z)
  {
    int[] m = localMatrix.elements;
    // Identity rotation, 4096 at elements 0, 4 and 8, so rotate starts from no turn.
    for (int i = 0; i < 9; i++)
      m[i] = (i % 4 == 0) ? 4096 : 0;
    localMatrix.rotate(x, y, z);
    dirty = changed = true;
  }

  /**
   * Moves the node and marks it for an update; (0, 0, 0) only marks a changed local matrix.
   */
  public final void translate(int dx, int dy, int dz)
  {
    // Goes through setPosition, so even a zero move sets both flags.
    setPosition(getX() + dx, getY() + dy, getZ() + dz);
  }

  public final int getX()
  {
    return localMatrix.getX();
  }

  public final int getY()
  {
    return localMatrix.getY();
  }

  public final int getZ()
  {
    return localMatrix.getZ();
  }

  public abstract void updateTransform(boolean force);
}
