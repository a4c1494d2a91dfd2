/*
 * Draws text with TextRenderer onto a fresh image from a font whose cells are each filled with a
 * colour naming their character and style, so each screen pixel tells which cell, if any, was
 * drawn there.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TextRendererTest
{
  // each cell of the font a colour of its own: its character and its style
  static int cell(char c, int style)
  {
    // For example 'A' (0x41) in style 1 gives 0x800141.
    return 0x800000 | style << 8 | c;
  }

  @Test
  public void textIsCentredOnXInGlyphCellsOfItsStyle()
  {
    // Starts the emulator before any Image is made.
    Phone.start();
    // 95 cells of 6 px, from ' ' to '~', and two style rows of 8 px each.
    Image font = Image.createImage(95 * 6, 16);
    Graphics g = font.getGraphics();
    for (char c = ' '; c <= '~'; c++)
    {
      for (int style = 0; style < 2; style++)
      {
        g.setColor(cell(c, style));
        g.fillRect((c - ' ') * 6, style * 8, 6, 8);
      }
    }
    Image screen = Image.createImage(128, 160);
    // Three cells wide, so the text starts at 64 - 3 * 6 / 2 = 55: 'A' covers x 55 to 60, the
    // quote mark 61 to 66, and 'B' 67 to 72.
    TextRenderer.drawString(screen.getGraphics(), "A\u2019B", 64, 10, Graphics.TOP | Graphics.LEFT, font);
    // One cell wide, so it starts at 64 - 3 = 61 and is read from the second style row.
    TextRenderer.drawStyledString(screen.getGraphics(), "C", 64, 30, Graphics.TOP | Graphics.LEFT, 1, font);

    int blank = Phone.pixel(screen, 0, 0);
    assertEquals(blank, Phone.pixel(screen, 54, 10));
    assertEquals(cell('A', 0), Phone.pixel(screen, 55, 10));
    assertEquals(cell('A', 0), Phone.pixel(screen, 60, 17));
    // Cells are 8 px high, so y 18 is past the glyph drawn from y 10.
    assertEquals(blank, Phone.pixel(screen, 60, 18));
    // a character outside the strip takes its cell's room and draws nothing
    assertEquals(blank, Phone.pixel(screen, 63, 12));
    assertEquals(cell('B', 0), Phone.pixel(screen, 67, 10));
    assertEquals(cell('B', 0), Phone.pixel(screen, 72, 17));
    assertEquals(blank, Phone.pixel(screen, 73, 10));
    assertEquals(cell('C', 1), Phone.pixel(screen, 61, 30));
    // The single 'C' ends at x 66, so x 67 is blank.
    assertEquals(blank, Phone.pixel(screen, 67, 30));
  }
}
