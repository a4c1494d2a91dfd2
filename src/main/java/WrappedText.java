/*
 * Breaks text into lines for drawing. setText splits the text at spaces and packs the words into
 * lines of at most maxLength characters, storing the title as element 0 of lines. paintLines then
 * draws the title with the styled renderer and up to visibleLines body lines below it, so setText
 * must run before the first paint. The constructor creates the shared renderer and initialises
 * TextRenderer.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class WrappedText {
    int width;
    public String[] lines;
    static TextRenderer renderer;
    int firstLine = 1;

    public WrappedText(int screenWidth, int height) {
        this.width = screenWidth;
        renderer = new TextRenderer();
        TextRenderer.init();
    }

    private static void drawLine(Graphics graphics, String text, int x, int y, Image image) {
        TextRenderer.drawStyledString(graphics, text, x, y, Graphics.TOP | Graphics.LEFT, 0, image);
    }

    public static void drawText(Graphics graphics, String text, int x, int y, Image image) {
        TextRenderer.drawString(graphics, text, x, y, Graphics.TOP | Graphics.LEFT, image);
    }

    public final void paintLines(Graphics graphics, int y, int visibleLines, int lineHeight, Image titleImage, Image bodyImage) {
        WrappedText.drawLine(graphics, this.lines[0], this.width / 2, y, titleImage);
        int lineCount = this.lines.length;
        // Reset on each call, so painting always starts at the first body line.
        this.firstLine = 1;
        for (int i = this.firstLine; i < this.firstLine + visibleLines; ++i) {
            if (i >= lineCount) {
                // Past the last line, setting i to 999 ends the loop.
                i = 999;
                continue;
            }
            WrappedText.drawText(graphics, this.lines[i], this.width / 2, y + 10 + i * lineHeight, bodyImage);
        }
    }

    public final void setText(String title, String text, int maxLength) {
        this.lines = WrappedText.wrapWords(title, WrappedText.splitText(text, " "), maxLength);
    }

    private static String[] splitText(String text, String separator) {
        int index = 0;
        Vector vector = new Vector();
        int start = 0;
        index = text.indexOf(separator);
        while (index < text.length()) {
            if (index == -1) break;
            // For "a b c" this adds "a" and "b"; the text after the last space, "c", is added
            // after the loop.
            vector.addElement(text.substring(start, index));
            start = index + separator.length();
            index = text.indexOf(separator, index + separator.length());
        }
        // With a one-character separator, this takes the text from start onward.
        vector.addElement(text.substring(start + 1 - separator.length()));
        String[] parts = new String[vector.size()];
        int i = 0;
        while (i < vector.size()) {
            parts[i] = (String)vector.elementAt(i);
            ++i;
        }
        return parts;
    }

    private static String[] wrapWords(String title, String[] words, int maxLength) {
        String line = "";
        String current = "";
        Vector vector = new Vector();
        for (int i = 0; i < words.length; ++i) {
            // Each word is joined with a leading space, so lines built by joining begin with a
            // space, while a line started after an overflow begins with the bare word. With
            // maxLength 6 and the words ab, cd, efg, the lines are " ab cd" and "efg".
            line = new StringBuffer().append(current).append(" ").append(words[i]).toString();
            if (line.length() > maxLength) {
                vector.addElement(current);
                line = words[i];
            }
            current = line;
        }
        vector.addElement(line);
        String[] result = new String[vector.size() + 1];
        result[0] = title;
        for (int i = 0; i < vector.size(); ++i) {
            result[i + 1] = (String)vector.elementAt(i);
        }
        return result;
    }
}
