import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * Stand-in for the 3D renderer (the phone has no 3D API here): it keeps the nodes added since the
 * last render, and render updates their transforms and keeps those the camera sees within the draw
 * distance. It draws no triangles.
 */
public final class World
{
  public Camera3D camera;

  private Vector added = new Vector();

  // what the last render would have drawn
  public Vector drawn = new Vector();

  public Graphics target;

  public final void setCamera(Camera3D camera)
  {
    this.camera = camera;
  }

  public final void add(SceneNode node)
  {
    added.addElement(node);
  }

  public final void render()
  {
    drawn.removeAllElements();
    camera.applyTransform();
    for (int i = 0; i < added.size(); i++)
    {
      SceneNode node = (SceneNode)added.elementAt(i);
      node.updateTransform(false);
      long dx = node.boundingSphere.center.x - camera.worldMatrix.getX();
      long dz = node.boundingSphere.center.z - camera.worldMatrix.getZ();
      long reach = (long)Game.drawDistance + node.boundingSphere.radius;
      if (camera.isVisible(node.boundingSphere) && dx * dx + dz * dz <= reach * reach)
        drawn.addElement(node);
    }
    added.removeAllElements();
  }

  public final void bindTarget(Graphics graphics)
  {
    target = graphics;
  }

  public final void releaseTarget(Graphics graphics)
  {
    target = null;
  }
}
