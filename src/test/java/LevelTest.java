/*
 * Plays a level to its end by shooting the lowest live wolf with a bullet of its kind, and places
 * a wolf whenever none is walking. It then follows the closing curtain and the next level's intro
 * back into play.
 */
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

public class LevelTest
{
  @Test
  public void tenKillsCloseTheLevelAndTheNextOneFollows()
  {
    Phone.startToMainMenu();
    Phone.newGame();
    Game game = Phone.game();
    Phone.until("ten kills", () -> {
      Pig wolf = Phone.lowestWolf();
      if (wolf == null)
      {
        // Depth 10 puts a wolf near the top at once, so the loop need not wait for the game to
        // bring one.
        Phone.place(new Pig(6), 10);
      }
      else if (!game.finished)
      {
        Phone.aimAt(wolf);
        Target bullet = Phone.shoot(wolf.kind);
        // Waits for either the hit or the bullet leaving the board, so a miss cannot stall the
        // loop.
        Phone.until("the hit", () -> wolf.dying || !Arrays.asList(game.bullets).contains(bullet));
      }
      return game.finished;
    });
    // Ten kills at ten points each.
    assertEquals(100, BofP_N40_128_160.score);
    // the curtain closes from both sides
    Phone.until("the curtain", () -> Phone.pixel(Phone.screen, 1, 80) == 0 && Phone.pixel(Phone.screen, 126, 80) == 0);
    Phone.until("the next level's intro", () -> MainCanvas.state == 5);
    // Levels count from 0, so 1 is the second level.
    assertEquals(1, BofP_N40_128_160.level);
    Phone.until("play", () -> MainCanvas.state == 11);
    Phone.until("a wolf of the next level", () -> Phone.lowestWolf() != null);
  }
}
