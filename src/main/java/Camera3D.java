/**
 * A camera node that keeps its view frustum as six plane normals in local space, plus their
 * world-space copies and one plane offset for each. setFrustum builds the four side normals from
 * half the range angle using FixedMath sine and cosine. updateTransform combines the camera with
 * the parent's world matrix, transforms the normals, and takes each offset as a dot product with a
 * point on that plane. isVisible then tests bounding spheres against those planes. The static
 * temporary vectors and matrix are shared by every camera, and createCamera always returns a
 * PerspectiveCamera.
 */
public abstract class Camera3D extends SceneNode
{
  public int near;
  public int far;
  public Cursor[] frustumPoints;
  public Cursor[] worldPoints;
  public int[] screenBounds;
  public static Cursor tmpVecA = new Cursor();
  public static Cursor tmpVecB = new Cursor();
  public static Cursor tmpVecC = new Cursor();
  public int width;
  public int height;
  private static Sky tmpMatrix = new Sky();

  /**
   * frustumPoints hold the plane normals: 0 near, 1 far, 2–5 the sides. worldPoints hold them
   * after the world transform. near and far are the offsets of those two planes along the view
   * direction.
   */
  public Camera3D(int width, int height, int range, int near, int far) {
    frustumPoints = new Cursor[6];
    worldPoints = new Cursor[6];
    for (int i = worldPoints.length - 1; i >= 0; i--) {
        worldPoints[i] = new Cursor();
    }
    screenBounds = new int[6];
    frustumPoints[0] = new Cursor(0, 0, -4096);
    frustumPoints[1] = new Cursor(0, 0, 4096);
    frustumPoints[2] = new Cursor();
    frustumPoints[3] = new Cursor();
    frustumPoints[4] = new Cursor();
    frustumPoints[5] = new Cursor();
    this.width = width;
    this.height = height;
    setFrustum(range, near, far);
  }

  public final void updateTransform(boolean force) {
    if ((super.dirty) || (force)) {
      if (super.parent != null)
      {
        super.worldMatrix = super.parent.worldMatrix.combine(super.localMatrix, super.worldMatrix);
      }
      else {
        super.worldMatrix.copy(super.localMatrix);
      }
      // Only the normals are transformed here; the plane offsets are computed separately below.
      worldPoints = super.worldMatrix.transform(frustumPoints, worldPoints);
      tmpVecA = super.worldMatrix.getPosition(tmpVecA);
      tmpVecB = super.worldMatrix.getDirection(tmpVecB);
      tmpVecC.copy(tmpVecB);
      // This places a near-plane point at position − near·direction and a far-plane point at
      // position − far·direction.
      tmpVecB.scale(-near);
      tmpVecC.scale(-far);
      tmpVecB.add(tmpVecA);
      tmpVecC.add(tmpVecA);
      // plane distances: near, far, then the four side planes through the camera position
      screenBounds[0] = tmpVecB.dot(worldPoints[0]);
      screenBounds[1] = tmpVecC.dot(worldPoints[1]);
      screenBounds[2] = tmpVecA.dot(worldPoints[2]);
      screenBounds[3] = tmpVecA.dot(worldPoints[3]);
      screenBounds[4] = tmpVecA.dot(worldPoints[4]);
      screenBounds[5] = tmpVecA.dot(worldPoints[5]);
      super.dirty = false;
      super.changed = false;
      // The roll is applied after the planes are computed, so culling ignores it. Because
      // worldMatrix is rebuilt from localMatrix on every update, the roll does not accumulate.
      switch (UiManager.layoutMode)
      {
      case 1:
        tmpMatrix.setIdentity();
        tmpMatrix.rotate(0, 0, 1024);
        super.worldMatrix.multiply(tmpMatrix);
        break;
      case 2:
        tmpMatrix.setIdentity();
        tmpMatrix.rotate(0, 0, -1024);
        super.worldMatrix.multiply(tmpMatrix);
      }
    }
  }

  public void setFrustum(int range, int near, int far) {
    this.near = near;
    this.far = far;
    // With half-angle a, each side normal tilts by −sin a in z and points outward by cos a along x
    // or y.
    int sine = FixedMath.sin(range >> 1);
    int cosine = FixedMath.cos(range >> 1);
    frustumPoints[2].set(cosine, 0, -sine);
    frustumPoints[3].set(-cosine, 0, -sine);
    frustumPoints[4].set(0, -cosine, -sine);
    frustumPoints[5].set(0, cosine, -sine);
  }

  public final void setRange(int range)
  {
    setFrustum(range, near, far);
  }

  public final boolean isVisible(BoundingSphere volume) {
    for (int i = 5; i >= 0; i--) {
      // A sphere is rejected as soon as, for any plane, its center's dot product with that plane's
      // normal minus the plane's offset falls below −radius. Otherwise all six tests pass and the
      // sphere counts as visible.
      if (volume.center.dot(worldPoints[i]) - screenBounds[i] < -volume.radius)
        return false;
    }
    return true;
  }

  public final void attach(Camera3D parent, Anchor target)
  {
  }

  public abstract void applyTransform();

  public static final Camera3D createCamera(int width, int height, int range, int near, int far)
  {
    return new PerspectiveCamera(width, height, range, near, far);
  }
}
