import javax.microedition.lcdui.Graphics;

/**
 * A cup's button, a toggle with the same label both ways: while focused, the menu screen's HUD
 * shows the values of the cup that starts at level first.
 */
public final class TabItem extends ToggleItem
{
  private int first;

  public TabItem(LanguageStrings strings, int stringId, Graphics graphics, Command command, int first)
  {
    // The same string on both sides, so selecting never changes the text.
    super(strings, stringId, stringId, graphics, command);
    this.first = first;
  }

  public final void paint()
  {
    // Only the focused tab's paint sets the cup that the HUD shows.
    if (focused)
      ((GameScreen2)Game.slots[1]).rankIndex = first;
    super.paint();
  }
}
