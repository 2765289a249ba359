/*
 * JUnit checks of the main menu GameScreen2, driven by key presses. They cover paging, option
 * toggles, language choice, about-text wrapping, the platform-request page, pause and resume, quit
 * confirmation, tier choice and championship cups. Before each test a new menu goes into
 * Game.slots[1], navigator.next is cleared and the menu opens on the held phone. Tests that change
 * the shared language or stars set them back at the end.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Vector;
import javax.microedition.midlet.MIDlet;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

public class MenuTest
{
  GameScreen2 menu;

  @BeforeClass
  public static void phone()
  {
    Phone.hold();
  }

  @Before
  public void openMenu()
  {
    menu = new GameScreen2();
    Game.slots[1] = menu;
    Game.navigator.next = null;
    Phone.open(menu);
  }

  void keys(int... keys)
  {
    Phone.press(menu, keys);
  }

  /**
   * A ToggleItem keeps its label in its shown ButtonItem, so the text is read from there.
   */
  String text(MenuItem item)
  {
    return (String)Phone.field(item instanceof ToggleItem ? Phone.field(item, "shown") : item, "text");
  }

  @Test
  public void keysMoveTheFocusAndRunTheItems()
  {
    assertEquals(0, Phone.page(menu));
    assertEquals(Game.textTable.getString(0).toUpperCase(), text(Phone.focused(menu)));
    keys(Game.keyDown, Game.FIRE_PRESSED);
    // Down and fire open page 13, and the soft left key returns to page 0.
    assertEquals(13, Phone.page(menu));
    keys(Game.SOFT_LEFT);
    assertEquals(0, Phone.page(menu));
    // up from the top item wraps to Quit at the bottom
    keys(Game.keyUp, Game.FIRE_PRESSED);
    assertEquals(17, Phone.page(menu));
  }

  @Test
  public void optionsToggleSoundEffectsAndMusic()
  {
    // Two downs and fire open the options on page 1, where the music toggle has the focus.
    keys(Game.keyDown, Game.keyDown, Game.FIRE_PRESSED);
    assertEquals(1, Phone.page(menu));
    MenuItem music = Phone.focused(menu);
    assertEquals(Game.textTable.getString(6).toUpperCase(), text(music));
    // Turning music off clears the sound track and flips the label to string 7; a second press
    // restores both.
    keys(Game.FIRE_PRESSED);
    assertFalse(Game.musicOn);
    assertNull(Game.sound.track);
    assertEquals(Game.textTable.getString(7).toUpperCase(), text(music));
    keys(Game.FIRE_PRESSED);
    assertTrue(Game.musicOn);
    assertNotNull(Game.sound.track);
    assertEquals(Game.textTable.getString(6).toUpperCase(), text(music));
    // The effects toggle sets both Game.sfxOn and Settings.sfxEnabled.
    keys(Game.keyDown, Game.FIRE_PRESSED);
    assertFalse(Game.sfxOn);
    assertFalse(Settings.sfxEnabled);
    assertEquals(Game.textTable.getString(10).toUpperCase(), text(Phone.focused(menu)));
    keys(Game.FIRE_PRESSED);
    assertTrue(Game.sfxOn && Settings.sfxEnabled);
  }

  @Test
  public void aLanguageChangesEveryLabelShownAfterwards()
  {
    String english = Game.textTable.getString(6);
    // Up and fire on the options page open the language list on page 8.
    keys(Game.keyDown, Game.keyDown, Game.FIRE_PRESSED, Game.keyUp, Game.FIRE_PRESSED);
    assertEquals(8, Phone.page(menu));
    // Choosing the second entry sets language 0 and goes back to page 1, whose labels already use
    // the new strings.
    keys(Game.keyDown, Game.FIRE_PRESSED);
    assertEquals(0, Game.language);
    assertEquals(1, Phone.page(menu));
    assertFalse(english.equals(Game.textTable.getString(6)));
    assertEquals(Game.textTable.getString(6).toUpperCase(), text(Phone.focused(menu)));
    keys(Game.SOFT_LEFT);
    assertEquals(Game.textTable.getString(0).toUpperCase(), text(Phone.focused(menu)));
    // Language 1 is put back in both the table and Game.language for the other tests.
    Game.textTable.setLanguage(1);
    Game.language = 1;
  }

  @Test
  public void aboutTextWrapsInsideTheScreenAndEndsWithTheVersion()
  {
    keys(Game.keyUp, Game.keyUp, Game.FIRE_PRESSED);
    assertEquals(6, Phone.page(menu));
    // The about page is panel 6 of the menu, and its second item holds the wrapped lines.
    Panel about = ((Panel[])Phone.field(Phone.field(menu, "menu"), "items"))[6];
    Vector lines = (Vector)Phone.field(about.items.elementAt(1), "lines");
    assertTrue(lines.size() > 1);
    Font.setFont(0);
    // In font 0, every line fits within the screen width less 15, and the last line is the
    // version.
    for (int i = 0; i < lines.size(); i++)
      assertTrue(Font.stringWidth((String)lines.elementAt(i)) <= Game.screenWidth - 15);
    assertEquals("v.1.0.0", lines.lastElement());
  }

  @Test
  public void thePlatformRequestPageOpensTheAddressAndEndsTheMidlet()
  {
    final StringBuffer shown = new StringBuffer();
    Message.addListener(new MessageListener() {
      public void showMessage(int level, String title, String text, Throwable error)
      {
        shown.append(text);
      }
    });
    MIDlet game = MIDletBridge.getCurrentMIDlet();
    // Four downs and fire reach page 7, where the soft right key makes a platform request.
    keys(Game.keyDown, Game.keyDown, Game.keyDown, Game.keyDown, Game.FIRE_PRESSED);
    assertEquals(7, Phone.page(menu));
    keys(Game.SOFT_RIGHT);
    Phone.sleep(200);
    // The emulator's message must contain the redirect address, and within 200 ms the running
    // MIDlet is replaced.
    assertTrue(shown.toString().indexOf("http://wap.games.example/redirect/") >= 0);
    assertNotSame(game, MIDletBridge.getCurrentMIDlet());
  }

  @Test
  public void pauseStopsTheMusicAndInputWaitsTwoSecondsAfterResume()
  {
    CCMIDlet app = Game.navigator.app;
    Game.sound.play("/content/sound/speed_spirit.mid");
    // pauseApp pauses both the menu and the music, and a key pressed while paused is ignored.
    app.pauseApp();
    assertTrue(menu.paused);
    assertTrue(Game.sound.paused);
    keys(Game.keyDown);
    // After startApp the music plays again, but keys are still ignored for 2000 ms. The focus
    // keeps its distance of 0 from the last item until then, and one down press after the wait
    // makes it 1.
    app.startApp();
    assertFalse(Game.sound.paused);
    keys(Game.keyDown);
    assertEquals(0, Phone.list(menu).items.size() - 1 - Phone.list(menu).focus);
    Phone.sleep(2000);
    keys(Game.keyDown);
    assertEquals(1, Phone.list(menu).items.size() - 1 - Phone.list(menu).focus);
  }

  @Test
  public void quitAsksFirstAndNoGoesBack()
  {
    // Up wraps to Quit; fire opens the confirmation on page 17, with string 63 focused.
    keys(Game.keyUp, Game.FIRE_PRESSED);
    assertEquals(17, Phone.page(menu));
    assertEquals(Game.textTable.getString(63).toUpperCase(), text(Phone.focused(menu)));
    // Fire there stays on page 17, and down and fire go back to page 0.
    keys(Game.FIRE_PRESSED);
    assertEquals(17, Phone.page(menu));
    keys(Game.keyDown, Game.FIRE_PRESSED);
    assertEquals(0, Phone.page(menu));
  }

  @Test
  public void eachTierOpensLevelSelectAtItsFirstLevel()
  {
    for (int tier = 0; tier < 3; tier++)
    {
      openMenu();
      // Fire on page 0 opens the tier list on page 11. Pressing down k times and then fire sets
      // both the tier and the level select to k and opens slot 4.
      keys(Game.FIRE_PRESSED);
      assertEquals(11, Phone.page(menu));
      for (int i = 0; i < tier; i++)
        keys(Game.keyDown);
      keys(Game.FIRE_PRESSED);
      assertEquals(tier, Game.currentTier);
      assertEquals(tier, Game.levelSelect);
      assertSame(Game.slots[4], Game.navigator.next);
    }
  }

  @Test
  public void championshipLocksCupsByStarsAndShowsTheFocusedCup()
  {
    // Five stars are set for this test and reset to 0 at its end.
    Game.stars = 5;
    keys(Game.keyDown, Game.FIRE_PRESSED);
    assertEquals(13, Phone.page(menu));
    assertEquals(0, menu.rankIndex);
    // The focused cup's TabItem puts its first level into rankIndex, so it reads 0 and then 6 two
    // cups down, and goldOffset drops.
    int highest = menu.goldOffset;
    keys(Game.keyDown, Game.keyDown);
    assertEquals(6, menu.rankIndex);
    assertTrue(menu.goldOffset < highest);
    // gold needs 8 stars: nothing opens
    keys(Game.FIRE_PRESSED);
    assertNull(Game.navigator.next);
    // Up and fire on the second cup open tier 4 at level 3 in slot 4.
    keys(Game.keyUp, Game.FIRE_PRESSED);
    assertEquals(4, Game.currentTier);
    assertEquals(3, Game.levelSelect);
    assertSame(Game.slots[4], Game.navigator.next);
    Game.stars = 0;
  }
}
