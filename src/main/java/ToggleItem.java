/*
 * A menu button that holds two ButtonItems and paints only the one shown, swapping them each time
 * select runs the command, so its label flips between two strings. Content and positions are
 * passed to both buttons, so the hidden one is ready when a swap shows it. Text width and height
 * always come from the shown button.
 */
import javax.microedition.lcdui.Graphics;

/**
 * A button that shows one label and swaps to the other each time it runs.
 */
public class ToggleItem extends MenuItem
{
  private ButtonItem shown;
  private ButtonItem other;

  public ToggleItem(LanguageStrings strings, int shown, int other, Graphics graphics, Command command)
  {
    super(command);
    this.shown = new ButtonItem(strings, shown, graphics, command);
    this.other = new ButtonItem(strings, other, graphics, command);
  }

  /**
   * Does nothing while the command is locked. Otherwise it runs the command first, then swaps the
   * labels and lays the content out again, since the new label may be a different width. The
   * content must already be set through setContent.
   */
  public final void select()
  {
    if (!command.isLocked())
    {
      command.execute();
      ButtonItem label = shown;
      shown = other;
      other = label;
      content.layout();
    }
  }

  public void paint()
  {
    shown.focused = focused;
    shown.paint();
  }

  public final boolean isFocusable()
  {
    return true;
  }

  public final void setContent(Panel content)
  {
    super.setContent(content);
    shown.setContent(content);
    other.setContent(content);
  }

  public final int getTextWidth()
  {
    return shown.getTextWidth();
  }

  public final int getTextHeight()
  {
    return shown.getTextHeight();
  }

  public final void setPosX(int posX)
  {
    shown.setPosX(posX);
    other.setPosX(posX);
  }

  public final void setPosY(int posY)
  {
    shown.setPosY(posY);
    other.setPosY(posY);
  }
}
