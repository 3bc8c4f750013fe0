package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Abstract font used to measure and draw text on a {@link Graphics} object.
 */
public abstract class Font
{

    /**
     * @param ch Character to measure
     * @return width of the character in pixels
     */
    public abstract int charWidth(char ch);

    /**
     * @param str String to measure
     * @return width of the string in pixels
     */
    public abstract int stringWidth(String str);

    /**
     * @return height of current font.
     */
    public abstract int getHeight();

    /**
     * Draws a character with the default anchor.
     * @param g {@link Graphics} object to draw on
     * @param ch Character to draw
     * @param x horizontal coordinate of the anchor point
     * @param y vertical coordinate of the anchor point
     */
    public abstract void drawChar(Graphics g, char ch, int x, int y);

    /**
     * Draws a character using the given anchor.
     * @param g {@link Graphics} object to draw on
     * @param ch Character to draw
     * @param x horizontal coordinate of the anchor point
     * @param y vertical coordinate of the anchor point
     * @param anchor combination of {@link Graphics} anchor constants
     */
    public abstract void drawChar(Graphics g, char ch, int x, int y, int anchor);

    /**
     * Draws a string with the default anchor.
     * @param g {@link Graphics} object to draw on
     * @param str String to draw
     * @param x horizontal coordinate of the anchor point
     * @param y vertical coordinate of the anchor point
     */
    public abstract void drawString(Graphics g, String str, int x, int y);

    /**
     * Draws a string using the given anchor.
     * @param g {@link Graphics} object to draw on
     * @param str String to draw
     * @param x horizontal coordinate of the anchor point
     * @param y vertical coordinate of the anchor point
     * @param anchor combination of {@link Graphics} anchor constants
     */
    public abstract void drawString(Graphics g, String str, int x, int y, int anchor);

    /**
     * A separator check implementation
     */
    private static boolean isBreak(char ch)
    {
        if ((ch == ' ') || (ch == '\n'))
        {
            return true;
        }

        return false;
    }

    /**
     * Wrap text to fit inside given width
     * @param str string to wrap
     * @param w maximum line width in pixels
     * @return vector containing strings to draw
     */
    public final Vector wrapText(String str, int w)
    {
        // Each outer pass emits one line beginning at iEnd. An empty string yields an empty
        // vector. A leading newline yields an empty line.
        Vector lines = new Vector();

        int iStart = 0;
        int iEnd = 0;
        int iRet  = 0;
        boolean flag = false;

        while (iEnd < str.length())
        {
            iStart = iEnd;
            iRet = iEnd;

            while ((iEnd < str.length()) && (!isBreak(str.charAt(iEnd))))
            {
                iEnd++;
            }

            int width = stringWidth(str.substring(iStart, iEnd));

            if (width > w)
            {
                // Word is too long: cut it one character at a time
                do
                {
                    // Subtracting single-character widths assumes a string's width is the sum of
                    // its character widths.
                    iEnd--;
                    width -= stringWidth(String.valueOf(str.charAt(iEnd)));
                }
                while (width > w);

                // At least one character is always taken, so the loop still advances when one
                // character is wider than w.
                if (iEnd == iStart)
                    iEnd++;
                iRet = iEnd;
            }
            else
            {
                flag = false;

                // Greedily appends the following spaces and word while the whole span from iStart
                // still fits in w.
                while (!flag)
                {
                    iRet = iEnd;

                    while ((iEnd < str.length()) && (str.charAt(iEnd) == ' '))
                    {
                        iEnd++;
                    }

                    if (iEnd == str.length())
                    {
                        flag = true;
                    }
                    else
                    {
                        switch (str.charAt(iEnd))
                        {
                            // The newline is consumed so the next line starts after it.
                            case '\n':
                                iEnd++;
                                flag = true;
                            break;

                            default:

                                // If the skipped spaces alone overflow, the line ends before them.
                                if (stringWidth(str.substring(iStart, iEnd)) > w)
                                {
                                    flag = true;
                                }
                            break;
                        }
                    }

                    if (!flag)
                    {
                        iRet = iEnd;

                        while ((iEnd < str.length()) && (!isBreak(str.charAt(iEnd))))
                        {
                            iEnd++;
                        }

                        if (stringWidth(str.substring(iStart, iEnd)) > w)
                        {
                            // The word that overflows starts the next line. The line emitted here
                            // keeps the spaces that preceded it.
                            iEnd = iRet;
                            flag = true;
                        }
                    }
                }
            }

            lines.addElement(str.substring(iStart, iRet));
        }

        return lines;
    }

    /**
     * Draws a list of lines given by a Vector of Strings, top-left anchored.
     * @param g {@link Graphics} object to draw on
     * @param lines Vector of strings which will be drawn as lines
     * @param x left coordinate of the lines
     * @param y top coordinate of the first line
     * @param gap an int representing distance between text lines
     * @param w not used
     * @return total height of the drawn text block
     */
    public final int drawLines(Graphics g, Vector lines, int x, int y, int gap, int w)
    {
        int newY = y;

        for (int i = 0; i < lines.size(); i++)
        {
            this.drawString(g, (String)lines.elementAt(i), x, newY,
                    Graphics.TOP | Graphics.LEFT);

            // gap is the distance between line tops, not the space added below each line.
            newY += gap;
        }

        // For one or more lines this equals (n - 1) * gap + height. For example, 3 lines of height
        // 10 with gap 12 give 34.
        return (lines.size() * this.getHeight()) + ((lines.size() - 1) * (gap - this.getHeight()));
    }

}
