import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Bitmap font. The font image is a strip of glyph cells 6 px wide and 8 px
 * high, one for each printable ASCII character from ' ' to '~' in code order;
 * a style is a row of such cells, style 0 the first.
 */
public final class TextRenderer {
    static final int CELL_WIDTH = 6;
    static final int CELL_HEIGHT = 8;
    // x of each character's cell in the strip, -1 where the strip has none
    static int[] cellX;

    static void init() {
        cellX = new int[128];
        for (int c = 0; c < cellX.length; ++c) {
            cellX[c] = c >= ' ' && c <= '~' ? (c - ' ') * CELL_WIDTH : -1;
        }
    }

    static void drawString(Graphics graphics, String text, int x, int y, int anchor, Image font) {
        TextRenderer.drawStyledString(graphics, text, x, y, anchor, 0, font);
    }

    // text centred on x, its top at y
    static void drawStyledString(Graphics graphics, String text, int x, int y, int anchor, int style, Image font) {
        int left = x - text.length() * CELL_WIDTH / 2;
        for (int i = 0; i < text.length(); ++i) {
            char c = text.charAt(i);
            if (c < cellX.length && cellX[c] >= 0) {
                graphics.drawRegion(font, cellX[c], style * CELL_HEIGHT, CELL_WIDTH, CELL_HEIGHT, 0, left + i * CELL_WIDTH, y, anchor);
            }
        }
    }
}
