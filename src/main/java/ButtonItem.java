/*
 * A focusable menu item that draws an upper-cased label at a stored position, rotated to match
 * UiManager.layoutMode. The label comes either from a LanguageStrings entry or from fixed text.
 * setContent (or setText) resolves the text and caches its width and height in font 0. For items
 * built from a string id, text stays null until setContent runs. paint then switches to font 1
 * when focused, or, when unfocused, unlocked and the shared icon is set, draws that icon just past
 * the end of the label.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ButtonItem extends MenuItem
{
  private LanguageStrings strings;
  private int stringId;
  private Graphics graphics;
  private String text;
  private int posX;
  private int posY;
  private int textWidth;
  private int textHeight;
  /**
   * Static, so one icon is shared by every button; when it is null, no icon is drawn.
   */
  public static Image icon;
  private boolean showIcon;

  public ButtonItem(LanguageStrings strings, int stringId, Graphics graphics, Command command)
  {
    super(command);
    this.strings = strings;
    this.stringId = stringId;
    this.graphics = graphics;
    showIcon = true;
  }

  public ButtonItem(String text, Graphics graphics, Command command)
  {
    super(command);
    // A stringId of -1 tells setContent to keep the given text instead of looking it up in
    // strings.
    stringId = -1;
    this.graphics = graphics;
    this.text = text;
    showIcon = true;
  }

  public ButtonItem(LanguageStrings strings, int stringId, Graphics graphics, Command command, boolean showIcon)
  {
    super(command);
    this.strings = strings;
    this.stringId = stringId;
    this.graphics = graphics;
    this.showIcon = showIcon;
  }

  public ButtonItem(String text, Graphics graphics, Command command, boolean showIcon)
  {
    super(command);
    stringId = -1;
    this.graphics = graphics;
    this.text = text;
    this.showIcon = showIcon;
  }

  public final void setText(String text)
  {
    this.text = text;
    this.text = this.text.toUpperCase();
    // The size is always measured in font 0, even though paint draws a focused label in font 1.
    textWidth = Font.stringWidth(this.text, 0);
    textHeight = Font.getHeight(0);
  }

  public final void paint()
  {
    if (super.focused)
    {
      Font.setFont(1);
    }
    else
    {
      Font.setFont(0);
      // The icon needs all three conditions at once: the item is not focused, its command is not
      // locked, and showIcon is set.
      if ((!super.command.isLocked()) && (icon != null) && (showIcon))
        switch (UiManager.layoutMode)
        {
        case 0:
          // Layout 0 draws the icon 3 pixels right of the label's end and 2 pixels down.
          this.graphics.drawImage(icon, this.posX + this.textWidth + 3, this.posY + 2, 0);
          break;
        case 1:
          // Transforms 5 and 6 are the MIDP Sprite TRANS_ROT90 and TRANS_ROT270 values. In layout
          // 1 the label runs down the y axis, so the icon sits at posY + textWidth + 2.
          this.graphics.drawRegion(icon, 0, 0, icon.getWidth(), icon.getHeight(), 5, this.posX - 1, this.posY + this.textWidth + 2, 0);
          break;
        case 2:
          // In layout 2 the label runs up the y axis, so the icon is placed textWidth + 11 pixels
          // above posY.
          this.graphics.drawRegion(icon, 0, 0, icon.getWidth(), icon.getHeight(), 6, this.posX + 3, this.posY - this.textWidth - 11, 0);
        }
    }
    switch (UiManager.layoutMode)
    {
    case 0:
      Font.drawString(this.text, this.posX, this.posY);
      break;
    case 1:
      Font.drawStringRot90(this.text, this.posX, this.posY);
      break;
    case 2:
      Font.drawStringRot270(this.text, this.posX, this.posY);
    }

    // The parent's painting runs after the label and icon.
    super.paint();
  }

  public final boolean isFocusable()
  {
    return true;
  }

  public final int getTextHeight() {
    return this.textHeight;
  }

  public final int getTextWidth() {
    return this.textWidth;
  }

  public final int getPosX() {
    return this.posX;
  }

  public final int getPosY() {
    return this.posY;
  }

  public final void setPosX(int posX) {
    this.posX = posX;
  }

  public final void setPosY(int posY)
  {
    this.posY = posY;
  }

  /**
   * The text is looked up again on every call, so a language change shows on the next setContent.
   */
  public final void setContent(Panel content)
  {
    if (this.stringId != -1) {
      this.text = this.strings.getString(this.stringId);
    }
    this.text = this.text.toUpperCase();
    this.textWidth = Font.stringWidth(this.text, 0);
    this.textHeight = Font.getHeight(0);
    super.setContent(content);
  }
}
