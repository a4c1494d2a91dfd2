/*
 * Plays the first wolf of a new game. The shooter moves while Right is held and stops on release.
 * Keys 1 to 3 each fire a bullet of their own kind from the shooter. Only a bullet of the wolf's
 * kind kills it, for ten points.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class PlayTest
{
  @Test
  public void shooterMovesAndFiresAndABulletOfTheWolfsColourKillsIt()
  {
    Phone.startToMainMenu();
    Phone.newGame();
    Game game = Phone.game();

    Phone.hold(Canvas.RIGHT);
    Phone.frame();
    Phone.frame();
    Phone.release(Canvas.RIGHT);
    int x = game.shooterX;
    // The shooter stays on a 6 px grid, and after moving right it is at 12 or beyond.
    assertTrue(x >= 12 && x % 6 == 0);
    Phone.frame();
    assertEquals(x, game.shooterX);

    for (int kind = 0; kind < 3; kind++)
    {
      Target bullet = Phone.shoot(kind);
      assertEquals(kind, bullet.kind);
      // A bullet's lane is the shooter's x plus 9; for example a shooter at 18 fires in lane 27.
      assertEquals(game.shooterX + 9, bullet.lane);
    }
    // the gun cools down after each shot
    Target[] before = game.bullets.clone();
    // Key 1 straight after a shot adds no bullet while the cooldown runs.
    Phone.key(Canvas.KEY_NUM1);
    assertTrue(Arrays.equals(before, game.bullets));

    Phone.until("the first wolf", () -> Phone.lowestWolf() != null);
    Pig wolf = Phone.lowestWolf();
    // Wolves walk in lanes 0 to 5 and first show above depth 40.
    assertTrue(wolf.lane >= 0 && wolf.lane < 6 && wolf.depth < 40);
    Phone.aimAt(wolf);
    // (kind + 1) % 3 always differs from kind; for example a wolf of kind 2 is shot with kind 0.
    Target spent = Phone.shoot((wolf.kind + 1) % 3);
    Phone.until("the bullet spent", () -> !Arrays.asList(game.bullets).contains(spent));
    assertFalse(wolf.dying);
    assertEquals(0, BofP_N40_128_160.score);

    Phone.aimAt(wolf);
    Phone.shoot(wolf.kind);
    Phone.until("the wolf dying", () -> wolf.dying);
    assertEquals(10, BofP_N40_128_160.score);
    Phone.frame();
    // the score's tens digit in the panel
    assertEquals(0xffffff, Phone.pixel(Phone.screen, 98, 4));
    // A dying wolf stays on the board for a while before it leaves.
    Phone.until("the wolf gone", () -> !Arrays.asList(game.targets).contains(wolf));
  }
}
