/*
 * Reads the main menu's focus from the colour of each item's row: Up from the first item wraps to
 * the seventh, Down wraps back, and Fire on the third item toggles sound and changes that item's
 * label.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MainMenuTest
{
  static final int WHITE = 0xffffff, YELLOW = 0xffdc00;

  // the focused item is written in white, the others in yellow
  static int itemColour(int item)
  {
    Phone.frame();
    // Rows are 15 px apart from y 22, sampled at the centre column; for example item 6 is read at
    // y 112.
    return Phone.pixel(Phone.screen, 64, 22 + 15 * item);
  }

  @Test
  public void focusWrapsRoundAndSoundTogglesItsLabel()
  {
    Phone.startToMainMenu();
    assertEquals(WHITE, itemColour(0));
    Phone.press(Canvas.UP);
    assertEquals(WHITE, itemColour(6));
    assertEquals(YELLOW, itemColour(0));
    Phone.press(Canvas.DOWN);
    assertEquals(WHITE, itemColour(0));

    // "Sound OFF" is a character wider than "sound ON"
    assertEquals(YELLOW, Phone.pixel(Phone.screen, 38, 52));
    Phone.press(Canvas.DOWN);
    Phone.press(Canvas.DOWN);
    Phone.press(Canvas.FIRE);
    assertFalse(BofP_N40_128_160.soundOn);
    // Moves focus to item 3, so the sound item is drawn unfocused again, as it was at the first
    // check.
    Phone.press(Canvas.DOWN);
    Phone.frame();
    // With sound off, the pixel at x 38 is no longer the label's yellow but 0x142850.
    assertEquals(0x142850, Phone.pixel(Phone.screen, 38, 52));
    // Up brings focus back to the sound item, so Fire turns sound on again.
    Phone.press(Canvas.UP);
    Phone.press(Canvas.FIRE);
    assertTrue(BofP_N40_128_160.soundOn);
  }
}
