/**
 * A falling target. It is built with a random kind 0 to 2 in a random lane 0 to 5 other than the
 * excluded lane. It moves down 3 per step unless dying and reports passing depth 133. die sets
 * kind 4.
 */
public final class Pig extends Sprite
{
  public boolean dying;
  public int deathFrame;

  public Pig(int notInLane)
  {
    kind = ((Game.random.nextInt()) & 0x7FFFFFFF) % 3;
    do
    {
      lane = ((Game.random.nextInt()) & 0x7FFFFFFF) % 6;
    }
    while (lane == notInLane);

    depth = 10;
  }

  /**
   * Moves the pig on; true once it has passed the bottom
   */
  public final boolean step()
  {
    if (!dying)
    {
      depth += 3;
    }
    if (depth > 133)
    {
      return true;
    }
    return false;
  }

  public final void die()
  {
    dying = true;
    deathFrame = 5;
    kind = 4;
  }
}
