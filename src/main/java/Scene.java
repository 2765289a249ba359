import java.util.Vector;

/**
 * A camera and the layers drawn through it; the screens build one and hold it.
 */
public final class Scene
{
  public Camera3D camera;
  public Vector layers = new Vector();

  public final void setCamera(Camera3D camera)
  {
    this.camera = camera;
  }

  /**
   * Layers stay in the order added; nothing here removes them.
   */
  public final void add(RenderLayer layer)
  {
    layers.addElement(layer);
  }
}
