/*
 * Saves a score of 30 under a name through the submit form, then exits and starts again to show
 * that the top-five table is read back from the emulator's record stores.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class SaveScoreTest
{
  @Test
  public void aNamedScoreGoesIntoTheTopFiveAndIsLoadedAtTheNextStart()
  {
    Phone.startToMainMenu();
    Phone.submitScreen(30);
    Phone.key(-7);
    SubmitScoreForm form = Phone.showing(SubmitScoreForm.class);
    // OK with the name field as it first appears is refused: the form stays current, and the first
    // name is still the default A.
    Phone.command("OK");
    Phone.frames(200);
    assertSame(form, Phone.current());
    assertEquals("A", BofP_N40_128_160.playerNames[0]);

    form.nameField.setString("Ann");
    Phone.command("OK");
    Phone.showing(MainCanvas.class);
    assertEquals(0, MainCanvas.state);
    assertEquals("Ann", BofP_N40_128_160.playerNames[0]);
    // The new score takes the first row, and the other four rows stay at zero.
    assertArrayEquals(new int[] {30, 0, 0, 0, 0}, BofP_N40_128_160.playerScores);
    String[] names = BofP_N40_128_160.playerNames.clone();

    // exit, and start again as in a new runtime
    Phone.choose(6);
    // Resets the static tables, so the values after the restart can only have come from storage.
    BofP_N40_128_160.playerNames = new String[] {"A", "B", "C", "D", "E"};
    BofP_N40_128_160.playerScores = new int[5];
    Phone.startToMainMenu();
    assertArrayEquals(names, BofP_N40_128_160.playerNames);
    assertArrayEquals(new int[] {30, 0, 0, 0, 0}, BofP_N40_128_160.playerScores);
    Phone.choose(3);
    Phone.frame();
    // "Ann" is wider than "A" in the first row
    assertEquals(0xffffff, Phone.pixel(Phone.screen, 32, 62));
  }
}
