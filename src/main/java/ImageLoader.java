import java.io.IOException;
import javax.microedition.lcdui.Image;

/**
 * Loads the game's pictures; sizes on screen are given for a 176 x 220 screen and scaled to the
 * real one.
 */
public final class ImageLoader
{
  public static final Image load(String path) throws IOException
  {
    return Image.createImage(path);
  }

  public static final Image loadOptionalImage(String path)
  {
    try
    {
      return load(path);
    }
    catch (IOException e)
    {
      // A missing or unreadable picture gives null; Painter.draw skips null.
      return null;
    }
  }

  /**
   * The picture stretched to width x height; null when it is missing.
   */
  public static final Image loadImageSized(String path, int width, int height)
  {
    Image image = loadOptionalImage(path);
    if (image == null)
      return null;
    // source holds the picture row by row, getWidth ints per row.
    int[] source = new int[image.getWidth() * image.getHeight()];
    image.getRGB(source, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
    int[] pixels = new int[width * height];
    // Nearest pixel with no smoothing: a 10 wide picture stretched to 20 repeats each column
    // twice.
    for (int y = 0; y < height; y++)
      for (int x = 0; x < width; x++)
        pixels[y * width + x] = source[y * image.getHeight() / height * image.getWidth() + x * image.getWidth() / width];
    return Image.createRGBImage(pixels, width, height, true);
  }

  public static final int scaleX(int x)
  {
    // On a 240 wide screen, scaleX(88) is 120.
    return x * Game.screenWidth / 176;
  }

  public static final int scaleY(int y)
  {
    return y * Game.screenHeight / 220;
  }
}
