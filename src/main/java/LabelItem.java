import java.util.Vector;
import javax.microedition.lcdui.Graphics;

/**
 * A text of the text table, wrapped to the page between the margins; '\n' breaks a line.
 */
public final class LabelItem extends MenuItem
{
  private LanguageStrings strings;
  private int stringId;
  private String suffix;
  private int left;
  private int right;
  private int top;
  private int width;
  private int height;
  private Vector lines = new Vector();

  public LabelItem(Graphics graphics, LanguageStrings strings, int stringId, int left, int right, int top, int width, int height)
  {
    this(graphics, strings, stringId, "", left, right, top, width, height);
  }

  public LabelItem(Graphics graphics, LanguageStrings strings, int stringId, String suffix, int left, int right, int top, int width, int height)
  {
    super(new NullAction());
    this.strings = strings;
    this.stringId = stringId;
    this.suffix = suffix;
    this.left = left;
    this.right = right;
    this.top = top;
    this.width = width;
    this.height = height;
  }

  /**
   * Reads the text in the current language and breaks it into lines that fit the layout's width.
   */
  public final void layout()
  {
    Font.setFont(0);
    String text = strings.getString(stringId) + suffix;
    // Layouts other than 0 are turned, so there the height is the width the text gets.
    int room = (UiManager.layoutMode == 0 ? width : height) - left - right;
    lines.removeAllElements();
    String line = "";
    // With <=, text ending in '\n' ends with an empty line, and empty text gives one empty line.
    for (int start = 0; start <= text.length();)
    {
      int end = start;
      while (end < text.length() && text.charAt(end) != ' ' && text.charAt(end) != '\n')
        end++;
      String word = text.substring(start, end);
      String joined = (line.length() == 0) ? word : line + " " + word;
      // A line's first word is never moved on, so a word wider than room stands alone on its line.
      if (line.length() > 0 && Font.stringWidth(joined) > room)
      {
        lines.addElement(line);
        joined = word;
      }
      line = joined;
      // The end of the text or a '\n' closes the line even when it has room left.
      if (end == text.length() || text.charAt(end) == '\n')
      {
        lines.addElement(line);
        line = "";
      }
      // Steps over one separator; a second space gives an empty word, so the extra space stays in
      // the line.
      start = end + 1;
    }
  }

  /**
   * Draws the lines that fit above the bottom margin, which is as wide as the top one.
   */
  public final void paint()
  {
    Font.setFont(0);
    int line = Font.getHeight();
    // The bottom margin equals top, taken from the layout's height.
    int bottom = (UiManager.layoutMode == 0 ? height : width) - top;
    // Only whole lines are drawn and the rest are dropped; 0x555000 anchors top left in every
    // layout.
    for (int i = 0; i < lines.size() && top + (i + 1) * line <= bottom; i++)
      Painter.draw((String)lines.elementAt(i), left, top + i * line, 0x555000);
  }
}
