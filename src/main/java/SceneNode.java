/**
 * Scene node that rebuilds its world matrix from its parent and keeps a bounding sphere centered
 * on the world position. The sphere's radius is scale multiplied by the largest of the matrix's
 * first three elements. describe appends an indented text row listing the sphere.
 */
public abstract class SceneNode extends Node
{
  public int scale = 0;

  public void updateTransform(boolean force) {
    if ((super.dirty) || (force)) {
      if (parent != null)
        super.worldMatrix = parent.worldMatrix.combine(localMatrix, super.worldMatrix);
      else
        super.worldMatrix.copy(super.localMatrix);
      int[] elements = super.worldMatrix.elements;
      // bounding radius grows with the largest axis scale of the world matrix
      int radius = Math.max(Math.max(Math.abs(elements[0]), Math.abs(elements[1])), Math.abs(elements[2])) * scale >> 12;
      super.boundingSphere.set(super.worldMatrix.getX(), super.worldMatrix.getY(), super.worldMatrix.getZ(), radius);
      super.dirty = false;
      super.changed = false;
    }
  }

  public final String describe(String s, int i)
  {
    // Each depth level adds two spaces of indent.
    for (int j = 0; j < i; j++) s = s + "  ";
    s = s + " |\t" + super.boundingSphere.center.x + "\t\t" + super.boundingSphere.center.y + "\t\t" + super.boundingSphere.center.z + "\t\t" + super.boundingSphere.radius + "\n";
    return s;
  }
}
