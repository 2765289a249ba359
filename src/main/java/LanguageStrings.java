/*
 * Loads a fixed table of 71 UI strings from a per-language resource, read as consecutive readUTF
 * entries, and serves them by index. The array and the language id are static, so every instance
 * shares them.
 */
import java.io.DataInputStream;
import java.io.InputStream;

public final class LanguageStrings
{
  private static String[] strings = new String[71];

  private static int languageId = 0;

  public final void setLanguage(int languageId)
  {
    this.languageId = languageId;
    InputStream stream = null;
    try
    {
      // Id 5, and any id not listed, leaves stream null. The first readUTF then throws, and every
      // entry becomes the error marker.
      switch (this.languageId)
      {
      case 0:
        stream = getClass().getResourceAsStream("/de_iplay.lang");
        break;
      case 1:
        stream = getClass().getResourceAsStream("/gb_iplay.lang");
        break;
      case 2:
        stream = getClass().getResourceAsStream("/fr_iplay.lang");
        break;
      case 3:
        stream = getClass().getResourceAsStream("/it_iplay.lang");
        break;
      case 4:
        stream = getClass().getResourceAsStream("/es_iplay.lang");
        break;
      case 6:
        stream = getClass().getResourceAsStream("/cz_iplay.lang");
      }
      DataInputStream dataStream = new DataInputStream(stream);
      for (int i = 0; i < strings.length; i++)
      {
        // A resource holding fewer than 71 entries throws partway through. The catch then
        // overwrites the whole table, including entries already read.
        strings[i] = dataStream.readUTF();
      }
      dataStream.close();
      
    }
    catch (Exception e)
    {
      for (int i = 0; i < strings.length; i++)
        strings[i] = "<ERROR|LANG>";
    }
  }

  public final String getString(int index)
  {
    // An index outside 0 to 70 throws ArrayIndexOutOfBoundsException.
    return strings[index];
  }

  public final int getLanguage()
  {
    return languageId;
  }
}
