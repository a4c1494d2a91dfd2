/*
 * Checks the main menu's pages from a single start shared by both tests. Items 1 and 5 open text
 * pages in states 101 and 105, which scroll one step down, stay at their end, scroll back up and
 * close on Fire. Item 3 opens the top-five table in state 103.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class PagesTest
{
  @BeforeClass
  public static void start()
  {
    Phone.startToMainMenu();
  }

  @Test
  public void instructionsAndAboutPageDownAndUpThenFireGoesBack()
  {
    // Each pair is a menu item and the state it opens.
    int[][] pages = {{1, 101}, {5, 105}};
    for (int[] page : pages)
    {
      Phone.choose(page[0]);
      assertEquals(page[1], MainCanvas.state);
      Phone.frame();
      int[] first = Phone.snapshot();
      Phone.press(Canvas.DOWN);
      Phone.frame();
      int[] second = Phone.snapshot();
      assertFalse(Arrays.equals(first, second));
      // A second Down changes nothing, so each page ends one step down.
      Phone.press(Canvas.DOWN);
      Phone.frame();
      assertArrayEquals(second, Phone.snapshot());
      Phone.press(Canvas.UP);
      Phone.frame();
      // Up returns exactly to the first frame.
      assertArrayEquals(first, Phone.snapshot());
      Phone.press(Canvas.FIRE);
      assertEquals(0, MainCanvas.state);
    }
  }

  @Test
  public void topScoreShowsTheTopFiveTable()
  {
    Phone.choose(3);
    assertEquals(103, MainCanvas.state);
    Phone.frame();
    // the table's frame, and a name and a score in each row
    assertEquals(0xffffff, Phone.pixel(Phone.screen, 14, 40));
    for (int row = 0; row < 5; row++)
    {
      // Rows are 9 px apart from y 62; x 39 falls in the name column and x 89 in the score column.
      assertEquals(0xffffff, Phone.pixel(Phone.screen, 39, 62 + 9 * row));
      assertEquals(0xffffff, Phone.pixel(Phone.screen, 89, 62 + 9 * row));
    }
    Phone.press(Canvas.FIRE);
    assertEquals(0, MainCanvas.state);
  }
}
