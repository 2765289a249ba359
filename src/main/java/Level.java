import java.io.DataInputStream;
import java.io.IOException;

/**
 * The level being shown, read from a level file: title, type, start transform, draw distance,
 * whether it has a sky, its closed path and its cameras.
 */
public final class Level
{
  private static final int SKY_SIZE = 100000;

  public static String levelTitle;

  public static int levelType;

  // x, y, z and yaw in degrees
  public static float[] cameraTransform = new float[4];

  public static float drawDistance;

  public static Path path;

  public static Terrain terrain;

  public static Mesh skybox;

  static Camera3D[] cameras;

  /**
   * Every caller passes false for the flag, which changes nothing here.
   */
  public static final void load(String file, boolean flag)
  {
    try
    {
      // The fields are read in the file's order, and this order must match it exactly.
      DataInputStream in = new DataInputStream(Level.class.getResourceAsStream(file));
      levelTitle = in.readUTF();
      levelType = in.readByte();
      for (int i = 0; i < 4; i++)
        cameraTransform[i] = in.readFloat();
      drawDistance = in.readFloat();
      // A flag; the sky mesh gets SKY_SIZE as its bounding radius.
      skybox = in.readBoolean() ? new Mesh(SKY_SIZE) : null;
      // A short count of points, each three ints: x, y, z.
      int[] points = new int[3 * in.readShort()];
      for (int i = 0; i < points.length; i++)
        points[i] = in.readInt();
      path = new Path(points);
      terrain = new Terrain(path);
      // Then a short count of cameras, each given by x, y, z and an int turn about y.
      cameras = new Camera3D[in.readShort()];
      for (int i = 0; i < cameras.length; i++)
      {
        cameras[i] = Camera3D.createCamera(Game.screenWidth, Game.screenHeight, 576, 10, (int)drawDistance);
        cameras[i].setPosition(in.readInt(), in.readInt(), in.readInt());
        cameras[i].setRotation(0, in.readInt(), 0);
      }
      in.close();
    }
    catch (IOException e)
    {
      // A failed read leaves the fields read so far, and the rest keep the previous level's
      // values.
      e.printStackTrace();
    }
  }

  public static final void reset()
  {
    levelTitle = null;
    path = null;
    terrain = null;
    skybox = null;
    cameras = null;
  }

  /**
   * Puts the car at the start of the path and restarts its motion.
   */
  public static final void setup(Racer ship, Motion motion)
  {
    // Fraction 0 is the first path point, facing the second.
    path.getTransform(0.0F, ship.model.localMatrix);
    ship.shadow.localMatrix.copy(ship.model.localMatrix);
    // Moves by nothing, only to mark the copied matrix as changed.
    ship.translate(0, 0, 0);
    motion.restart();
  }

  /**
   * The level camera nearest to the ground point (x, z).
   */
  public static final Camera3D cameraAt(int x, int z)
  {
    Camera3D nearest = null;
    // Squares in long, since distances over about 46000 units would overflow an int. With no
    // cameras this gives null.
    long best = Long.MAX_VALUE;
    for (int i = 0; i < cameras.length; i++)
    {
      long dx = cameras[i].getX() - x;
      long dz = cameras[i].getZ() - z;
      if (dx * dx + dz * dz < best)
      {
        best = dx * dx + dz * dz;
        nearest = cameras[i];
      }
    }
    return nearest;
  }
}
