/*
 * Walks through Start Game: the story in state 3 scrolls down and back, Fire moves on to the level
 * intro in state 5, and play in state 11 starts with score 0, level 0 and three lives.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertArrayEquals;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class NewGameTest
{
  @Test
  public void storyThenLevelIntroThenPlayFromScratch()
  {
    Phone.startToMainMenu();
    Phone.choose(0);
    assertEquals(3, MainCanvas.state);
    Phone.frame();
    int[] first = Phone.snapshot();
    Phone.press(Canvas.DOWN);
    Phone.frame();
    assertFalse(Arrays.equals(first, Phone.snapshot()));
    Phone.press(Canvas.UP);
    Phone.frame();
    // Up after Down gives back the exact first frame, so the scroll leaves no offset behind.
    assertArrayEquals(first, Phone.snapshot());

    Phone.press(Canvas.FIRE);
    assertEquals(5, MainCanvas.state);
    Phone.frame();
    // the level's number picture beside "level"
    assertEquals(0xffc800, Phone.pixel(Phone.screen, 83, 55));
    Phone.until("play", () -> MainCanvas.state == 11);
    assertEquals(0, BofP_N40_128_160.score);
    assertEquals(0, BofP_N40_128_160.level);
    assertEquals(3, Game.lives);
    Phone.until("the first wolf", () -> Phone.lowestWolf() != null);
  }
}
