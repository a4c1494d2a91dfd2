/**
 * Plain holder of the lane, depth and kind fields for subclasses such as Pig.
 */
public class Sprite
{
  public int lane, depth;
  public int kind;

  public Sprite()
  {
  }
}
