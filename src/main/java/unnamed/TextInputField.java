/*
 * Single-line editable text box that turns key codes into edits of a text buffer with an insertion
 * cursor, drawn in a framed box with a blinking caret. The session settings fix the input mode at
 * construction. Without a full keyboard it uses multi-tap, where repeated presses of one digit key
 * cycle that key's characters from MultiTapMap; with one, each key maps to a single character.
 * handleKey changes the buffer, cursor and multi-tap state, and updateBlink must be called
 * regularly to blink the caret and close a multi-tap run. paint scrolls the text so the cursor
 * stays visible.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import flob.controller.AppContext;

public final class TextInputField
{

    /**
     * Backspace behaviour: removes the character just left of the cursor and moves the cursor
     * back; no-op at position 0 or on empty text.
     */
    private void deleteChar()
    {
        if (theText.length() > 0 && cursor > 0) {
            cursor--;
            theText.deleteCharAt(cursor);
        }

    }

    /**
     * Unlike clearText, leaves the buffer object untouched when it is already empty.
     */
    public final void clearTextIfAny()
    {
        if (theText.length() > 0)
        {
            cursor = 0;
            theText = new StringBuffer();
        }
    }

    public TextInputField(int x, int y, int w, Font textFont)
    {
        showMode = true;
        theText = new StringBuffer();
        // Starts at Integer.MIN_VALUE so no key code matches it as a repeat at first.
        lastKey = 0x80000000;
        keyRepeatCounter = 0;
        lastKeyTime = 0L;
        cursor = 0;
        blinkState = true;
        blinkTime = 0L;
        newChar = true;
        lrightMode = Alignment.RIGHT;
        notifyOnTyping = false;
        left = x;
        top = y;
        width = w;
        // Four pixels of margin around the font height; getPreferredHeight adds another four.
        height = textFont.getHeight() + 4;
        font = textFont;
        // Without a full keyboard the field uses multi-tap mode 2 and paint shows the mode
        // indicator; with one it uses mode 1, one character per key.
        showMode = !com.dalvivia.SessionSettings.getInstance().isFullKeyboard();
        if (showMode)
        {
            inputMode = 2;
            return;
        } else
        {
            inputMode = 1;
            return;
        }
    }

    public TextInputField(int x, int y, int w, Font textFont, Image image)
    {
        this(x, y, w, textFont);
        icon = image;
    }

    public final String getText()
    {
        return theText.toString();
    }

    public final void clearText()
    {
        theText = new StringBuffer("");
        cursor = 0;
    }

    public final void setText(String text)
    {
        // A null text leaves the content as is; otherwise the cursor moves past the last
        // character.
        if (text == null)
        {
            return;
        } else
        {
            theText = new StringBuffer(text);
            cursor = text.length();
            return;
        }
    }

    /**
     * Returns 0 for key -66, for code 2 with the cursor at the start and for code 5 with the
     * cursor at the end, and 48 on every other path. Only positive codes not matched by a case
     * below reach the mode-specific editing in the default branch.
     */
    public final int handleKey(int i)
    {
        // keypad codes are passed through unchanged
        if(showMode)
        switch (i)
        {
			case '0': i = 48; break;
			case  '1': i = 49; break;
			case  '2': i = 50; break;
			case  '3': i = 51; break;
			case  '4': i = 52; break;
			case  '5': i = 53; break;
			case  '6': i = 54; break;
			case  '7': i = 55; break;
			case  '8': i = 56; break;
			case  '9': i = 57; break;
			case '#': i = 35; break;
			case '*': i = 42; break;		
		}

        switch (i)
        {
        default:
            if (i > 0)
            {
                switch (inputMode)
                {
                default:
                    break;

                case 1: // '\001'
                    if (i == -88)
                    {
                        deleteChar();
                        newChar = true;
                    } else
                    if (i == -3)
                    {
                        if (cursor > 0)
                        {
                            cursor--;
                            newChar = true;
                        }
                    } else
                    if (i == -4)
                    {
                        if (cursor < theText.length())
                        {
                            if (newChar)
                            {
                                cursor++;
                            }
                            newChar = true;
                        }
                    } else
                    {
                        if (i != lastKey)
                        {
                            lastKey = i;
                        }
                        char c = MultiTapMap.charForKey(i);
                        String text = theText.toString();
                        // Telex composition rewrites the word ending at the cursor, which starts
                        // after the last space, comma, period or dash before the cursor. Example:
                        // text "ab cd", cursor 5: spaceIdx is 2, head "ab ", word "cd", tail "".
                        // If compose returns a three-character string the cursor becomes 3 + 5 - 2
                        // = 6. With the cursor at 0 every index is -1, the word is empty and c is
                        // placed before the whole text.
                        if (!text.endsWith(" ") && c != ' ' && !text.equals("") && com.dalvivia.SessionSettings.telex)
                        {
                            spaceIdx = text.lastIndexOf(32, cursor - 1);
                            commaIdx = text.lastIndexOf(44, cursor - 1);
                            periodIdx = text.lastIndexOf(46, cursor - 1);
                            dashIdx = text.lastIndexOf(45, cursor - 1);
                            wordBreakIdx = spaceIdx;
                            if (wordBreakIdx < commaIdx)
                            {
                                wordBreakIdx = commaIdx;
                            }
                            if (wordBreakIdx < periodIdx)
                            {
                                wordBreakIdx = periodIdx;
                            }
                            if (wordBreakIdx < dashIdx)
                            {
                                wordBreakIdx = dashIdx;
                            }
                            if (wordBreakIdx < 0)
                            {
                                wordBreakIdx = -1;
                            }
                            String head = text.substring(0, wordBreakIdx + 1);
                            String tail = text.substring(cursor, text.length());
                            String word = text.substring(wordBreakIdx + 1, cursor);
                            String composed;
                            if (word.equals(""))
                            {
                                composed = String.valueOf(c);
                            } else
                            {
                                char prevChar = word.toCharArray()[word.length() - 1];
                                composed = MultiTapMap.compose(prevChar, c, word);
                            }
                            cursor = composed.length() + cursor - word.length();
                            replacedText = new StringBuffer(String.valueOf(head)).append(composed).append(tail).toString();
                            theText = new StringBuffer(replacedText);
                            lastKeyTime = System.currentTimeMillis();
                            newChar = false;
                        } else
                        {
                            // Without composition the key's character is inserted at the cursor
                            // when a new character starts, or replaces the one before the cursor
                            // otherwise; in mode 1 updateBlink resets newChar to true on each
                            // call.
                            if (newChar)
                            {
                                theText.insert(cursor, c);
                                cursor++;
                            } else
                            if (cursor > 0)
                            {
                                theText.setCharAt(cursor - 1, c);
                            }
                            lastKeyTime = System.currentTimeMillis();
                            newChar = false;
                        }
                    }
                    break;

                case 2: // '\002'
                    if (i == -8)
                    {
                        deleteChar();
                        newChar = true;
                    } else
                    if (i >= 48 && i <= 57)
                    {
                        // A different digit, or the same one after the run ended, restarts the
                        // cycle at index 0; a quick repeat advances it. With three characters for
                        // the key, presses one to four pick indices 0, 1, 2, 0, each later press
                        // overwriting the character before the cursor.
                        if (newChar || i != lastKey)
                        {
                            newChar = true;
                            lastKey = i;
                            keyRepeatCounter = 0;
                        } else
                        {
                            keyRepeatCounter = keyRepeatCounter + 1;
                        }
                        boolean telex = com.dalvivia.SessionSettings.telex;
                        char keyChars[] = MultiTapMap.charsForKey(i, lrightMode, telex);
                        if (keyChars != null)
                        {
                            if (keyRepeatCounter >= keyChars.length)
                            {
                                keyRepeatCounter = keyRepeatCounter % keyChars.length;
                            }
                            if (newChar)
                            {
                                theText.insert(cursor, keyChars[keyRepeatCounter]);
                                cursor++;
                            } else
                            if (cursor > 0)
                            {
                                theText.setCharAt(cursor - 1, keyChars[keyRepeatCounter]);
                            }
                            lastKeyTime = System.currentTimeMillis();
                            // A key with a single character ends the run at once, so pressing it
                            // again inserts a new character instead of replacing.
                            if (keyChars.length > 1)
                            {
                                newChar = false;
                            } else
                            {
                                newChar = true;
                            }
                        }
                    } else
                    if (i == 42)
                    {
                        // When telex is on, '*' replaces the character before the cursor with one
                        // of its variants from MultiTapMap. It shares lastKey with the digit keys,
                        // so the first '*' after any other key picks index 0. Each further '*'
                        // takes the next index, wrapping, into the variants of the character now
                        // before the cursor, and a character with no variants is left alone.
                        if (com.dalvivia.SessionSettings.telex && !theText.toString().equals("") && cursor > 0)
                        {
                            char prevChars[] = new char[1];
                            theText.getChars(cursor - 1, cursor, prevChars, 0);
                            char variants[] = MultiTapMap.variantsOf(prevChars[0]);
                            if (variants != null)
                            {
                                if (i != lastKey)
                                {
                                    newChar = false;
                                    lastKey = i;
                                    keyRepeatCounter = 0;
                                } else
                                {
                                    newChar = false;
                                    keyRepeatCounter = keyRepeatCounter + 1;
                                }
                                if (variants != null)
                                {
                                    if (keyRepeatCounter >= variants.length)
                                    {
                                        keyRepeatCounter = keyRepeatCounter % variants.length;
                                    }
                                    if (newChar)
                                    {
                                        theText.insert(cursor, variants[keyRepeatCounter]);
                                        cursor++;
                                    } else
                                    {
                                        theText.setCharAt(cursor - 1, variants[keyRepeatCounter]);
                                    }
                                    lastKeyTime = System.currentTimeMillis();
                                    newChar = false;
                                }
                            }
                        }
                    } else
                    if (i == -3)
                    {
                        if (cursor > 0)
                        {
                            cursor--;
                            newChar = true;
                        }
                    } else
                    if (i == -4)
                    {
                        if (cursor < theText.length())
                        {
                            if (newChar)
                            {
                                cursor++;
                            }
                            newChar = true;
                        }
                    } else
                    if (i == 35)
                    {
                        // '#' cycles RIGHT, CENTER, LEFT and back; the value is passed to
                        // charsForKey and paint shows it as 'a', 'A' or '1'.
                        if (lrightMode == Alignment.RIGHT)
                        {
                            lrightMode = Alignment.CENTER;
                        } else
                        if (lrightMode == Alignment.CENTER)
                        {
                            lrightMode = Alignment.LEFT;
                        } else
                        if (lrightMode == Alignment.LEFT)
                        {
                            lrightMode = Alignment.RIGHT;
                        }
                    }
                    break;
                }
                // With notification enabled the listener hears about every positive key handled
                // here, with value 0, whether or not the text changed.
                if (notifyOnTyping && listener != null)
                {
                    MenuEvent event = new MenuEvent(this, i, 0);
                    listener.onMenuEvent(event);
                }
            }
            break;

        case -89: 
        case -88: 
            // Deletion notifies with value 0 only when the cursor was not at the start, so
            // something was removed.
            if (cursor > 0)
            {
                deleteChar();
                if (notifyOnTyping && listener != null)
                {
                    MenuEvent event = new MenuEvent(this, i, 0);
                    listener.onMenuEvent(event);
                }
            }
            break;

        case -66: 
            return 0;

        case -10: 
        case 8: // '\b'
        case 10: // '\n'
            // These codes edit nothing; they are forwarded to the listener with value 1 and then
            // return 48.
            if (listener != null)
            {
                MenuEvent event = new MenuEvent(this, i, 1);
                listener.onMenuEvent(event);
            }
            break;

        case 2: // '\002'
            // Moves the cursor one left; at position 0 returns 0 instead.
            if (cursor == 0)
            {
                return 0;
            }
            if (cursor > 0)
            {
                cursor--;
            }
            break;

        case 5: // '\005'
            allText = theText.toString();
            // At the end of the text this closes any multi-tap run, so the next key inserts, and
            // returns 0; otherwise the cursor moves one right.
            if (cursor == allText.length())
            {
                if (!newChar)
                {
                    newChar = true;
                }
                return 0;
            }
            if (cursor < allText.length())
            {
                cursor++;
                return 48;
            }
            break;
        }
        return 48;
    }

    /**
     * Caret visibility flips when more than 500 ms have passed since the last flip. A multi-tap
     * run ends once 800 ms pass after the last key, so the next press inserts instead of
     * replacing, and in mode 1 every call ends the run.
     */
    public final void updateBlink()
    {
        long now = System.currentTimeMillis();
        if (blinkTime + 500L < now)
        {
            blinkState = !blinkState;
            blinkTime = now;
        }
        if (!newChar && lastKeyTime + 800L < now)
        {
            newChar = true;
        }
        if (inputMode == 1)
        {
            newChar = true;
        }
    }

    public final void paint(Graphics g)
    {
        Font textFont = font;
        int x = left;
        int y = top;
        int w = width;
        int h = height;
        boolean showCursor = cursorEnabled;
        int innerWidth = w - 3;
        g.setColor(0xffffff);
        g.fillRect(x + 1, y, innerWidth, h);
        g.setColor(0xbbbbbb);
        AppContext.drawFrame(g, x + 1, y, innerWidth, h);
        // Text room is the inner width less 9; an icon takes 24 more and is drawn near the right
        // edge.
        int textSpace = innerWidth - 9;
        if (icon != null)
        {
            textSpace -= 24;
            g.drawImage(icon, innerWidth - 18, y + 2, 0);
        }
        int textX = x + 3;
        // In multi-tap mode without an icon a small framed box at the right shows the mode
        // character, and the clip and text room shrink to keep text out of it.
        if (showMode)
        {
            char c = 'a';
            if (lrightMode == Alignment.CENTER)
            {
                c = 'A';
            } else
            if (lrightMode == Alignment.LEFT)
            {
                c = '1';
            }
            if (icon != null)
            {
                g.setClip(x + 4, y + 2, innerWidth - 18, h - 4);
            } else
            {
                int modeWidth = textFont.charWidth('A');
                textSpace = (textSpace - modeWidth) - 6;
                g.setColor(0xbbbbbb);
                AppContext.drawFrame(g, ((x + innerWidth) - modeWidth) - 5, y + 2, modeWidth + 4, h - 4);
                textFont.drawChar(g, (char)c, ((x + innerWidth) - modeWidth - 3) + modeWidth / 2, y + 2, 17);
                g.setClip(x + 4, y + 2, innerWidth - 10, h - 4);
            }
        } else
        {
            g.setClip(x + 4, y + 2, innerWidth - 4, h - 4);
        }
        textX += 2;
        String s = theText.toString();
        int visibleLen;
        if ((visibleLen = cursor) > s.length())
        {
            visibleLen = s.length();
        }
        int caretOffset;
        // When the text before the cursor is at least as wide as the text room, the text shifts
        // left so the caret sits at the room's right edge. Example: room 100, width before the
        // cursor 130: textX moves by -30 and the caret lands at the old textX + 100.
        if ((caretOffset = textFont.stringWidth(s.substring(0, visibleLen))) >= textSpace)
        {
            textX += textSpace - caretOffset;
        }
        y += 2;
        if (s.length() > 0)
        {
            textFont.drawString(g, s, textX, y);
        }
        int caretX = textX + caretOffset;
        if (showCursor)
        {
            g.setColor(0);
            int lineHeight = textFont.getHeight();
            if (blinkState)
            {
                g.drawLine(caretX, y, caretX, (y + lineHeight) - 1);
            }
        }
        // Restores the full-screen clip so later drawing is not cut to this field.
        g.setClip(0, 0, AppContext.screenWidth, AppContext.screenHeight);
    }

    public final void enableCursor(boolean enabled)
    {
        cursorEnabled = enabled;
    }

    public final void setListener(MenuListener newListener)
    {
        listener = newListener;
    }

    public final int getPreferredHeight()
    {
        return height + 4;
    }

    public final void enableNotify(boolean enabled)
    {
        notifyOnTyping = enabled;
    }

    private int left;
    private int top;
    private int width;
    private int height;
    private Font font;
    private MenuListener listener;
    private boolean cursorEnabled;
    private boolean showMode;
    private StringBuffer theText;
    private int inputMode;
    private int lastKey;
    private int keyRepeatCounter;
    private long lastKeyTime;
    /**
     * Insertion index into theText, from 0 to its length.
     */
    private int cursor;
    private boolean blinkState;
    private long blinkTime;
    /**
     * True when the next key press starts a new character at the cursor; false during a multi-tap
     * run, when a press replaces the character before the cursor.
     */
    private boolean newChar;
    private Image icon;
    private String replacedText;
    private String allText;
    /**
     * Three-state mode held as Alignment constants, cycled by '#'; starts at RIGHT.
     */
    private int lrightMode;
    private int wordBreakIdx;
    private int spaceIdx;
    private int commaIdx;
    private int periodIdx;
    private int dashIdx;
    private boolean notifyOnTyping;
}
