/**
 * A drawable piece of the scene: a level piece, the sky or a car's model or shadow. Its scale is the
 * radius of its bounding sphere before the world matrix.
 */
public final class Mesh extends SceneNode
{
  public Mesh(int scale)
  {
    // The radius of the bounding sphere; the sky passes SKY_SIZE, 100000 units.
    this.scale = scale;
  }
}
