/*
 * Starts the game in its loading state 8, where the countdown falls with each frame and a red bar
 * shows near the bottom left, until the intro in state 7, where Fire opens the main menu.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartUpTest
{
  @Test
  public void loadingBarCountsDownToTheIntroAndFireGivesTheMainMenu()
  {
    Phone.start();
    assertEquals(8, MainCanvas.state);
    Phone.frame();
    int left = MainCanvas.countdown;
    // The red bar's pixel near the bottom left of the screen.
    assertEquals(0xff0000, Phone.pixel(Phone.screen, 14, 152));
    Phone.frame();
    assertTrue(MainCanvas.countdown < left);
    Phone.until("the intro", () -> MainCanvas.state == 7);
    Phone.frame();
    Phone.press(Canvas.FIRE);
    assertEquals(0, MainCanvas.state);
    Phone.frame();
  }
}
