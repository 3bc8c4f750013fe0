/*
 * Turns a raw chat message into display lines. wrapMessage strips escape sequences and simple
 * font/b/u/i tags, then tokenize splits the rest into smiley tokens and text runs, with text runs
 * split again on '\r' by splitLines. The wrap loop packs tokens into ListItem lines narrower than
 * maxWidth, using font widths from AppContext. A smiley counts as a fixed 19 pixels, and text that
 * overflows is cut at the index findWrapIndex picks.
 */
package unnamed;

import java.util.Vector;

import flob.controller.AppContext;

public final class ChatFormatter {
    public static String chatAlias = ResourceStrings.lookup("CHAT_ALIAS");
    /**
     * A smiley's index here is its token code; tokenize tries entries from last to first, so ":))"
     * (23) is matched before ":)" (0) and ":((" before ":(".
     */
    private static String[] smileys = new String[]{":)", ":-/", ":-o", ">:)", "o:-)", ":-&", "(:|", "@-)", ":)]", "x_x", ":(", ":x", "x-(", ":((", ":-b", ":-$", "=p~", ":^o", ":-c", ":!!", ";)", ":\">", ":->", ":))", "=;", "[-(", ":-?", ":-w", "~x(", "\\m/", ":d", ":-p", "b-)", ":|", "i-)", ":o)", "#-o", ":-<", ":-h", ":-bd", ";;)", ":-*", ":-s", "/:)", "8-|", "8-}", "=d>", ">:p", ":-t", ":-q", ">:d<", "=((", "#:-s", "=))", "l-)", "<:-p", ":-ss", "<):)", "8->", "^#(^"};

    public static Vector wrapMessage(String prefix, String message, int maxWidth) {
        Vector<ListItem> wrappedMessage = new Vector<ListItem>();
        // Prints every character code of the message to standard output before any formatting.
        for (int i = 0; i < message.length(); ++i) {
            System.out.print(new StringBuffer(String.valueOf((int)message.charAt(i))).append(" ").toString());
        }
        StringBuffer sb = new StringBuffer();
        int p = 0;
        while (p < message.length()) {
            try {
                int tagEnd;
                char ch = message.charAt(p);
                if (ch == '\u001b') {
                    // skip an escape sequence up to its terminating 'm'
                    tagEnd = message.indexOf(109, p);
                    // With no later 'm', only the escape character is dropped and the rest stays
                    // as text.
                    if (tagEnd == -1) {
                        p++;
                        continue;
                    }
                    p = tagEnd + 1;
                    continue;
                }
                if (ch != '<') {
                    sb.append(message.charAt(p++));
                    continue;
                }
                // A '<' with no later '>' is kept as a literal character.
                tagEnd = message.indexOf(62, p);
                if (tagEnd == -1) {
                    sb.append(message.charAt(p++));
                    continue;
                }
                String tag = message.substring(p + 1, tagEnd);
                String tagToCompare = tag.toLowerCase();
                // Tags are compared case-insensitively; b, u, i, /b, /u, /i and any tag starting
                // with "font" are removed, while any other tag, e.g. "<br>", is copied with its
                // brackets.
                if (!(tagToCompare.startsWith("font") || tagToCompare.equals("b") || tagToCompare.equals("u") || tagToCompare.equals("i") || tagToCompare.equals("/b") || tagToCompare.equals("/u") || tagToCompare.equals("/i"))) {
                    sb.append(message.substring(p, tagEnd + 1));
                }
                p = tagEnd + 1;
                continue;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        message = sb.toString();
        Vector tokens = ChatFormatter.tokenize(message);
        // A message that is empty after stripping yields null, not an empty vector.
        if (tokens.size() == 0) {
            return null;
        }
        int tokensCount = tokens.size();
        int lineWidth = 0;
        ListItem currentLine = new ListItem();
        // The prefix becomes the first line's text, but its width is not added to lineWidth.
        if (prefix != null) {
            currentLine.setText(prefix);
        }
        for (int i = 0; i < tokensCount; ++i) {
            IndexedLabel token = (IndexedLabel)tokens.elementAt(i);
            // True when the previous token is text; tokenize emits two text tokens in a row only
            // from one '\r' split, so each such piece starts a new display line.
            boolean emoticonBeforeSpec = i != 0 ? ((IndexedLabel)tokens.elementAt(i - 1)).code < 0 : false;
            if (token.code >= 0) {
                // A smiley takes 19 pixels: at lineWidth 90 and maxWidth 100, 109 >= 100 closes
                // the line first.
                if (lineWidth + 19 >= maxWidth) {
                    wrappedMessage.addElement(currentLine);
                    currentLine = new ListItem(null);
                    lineWidth = 0;
                }
                currentLine.addSegment(token);
                if (i == tokensCount - 1) {
                    wrappedMessage.addElement(currentLine);
                }
                lineWidth += 19;
                continue;
            }
            String tokenText = token.text;
            if (emoticonBeforeSpec) {
                wrappedMessage.addElement(currentLine);
                currentLine = new ListItem(null);
                lineWidth = 0;
            }
            int tokenWidth = ChatFormatter.measureWidth(tokenText);
            // Each pass cuts the text at the space left, puts the head on the current line, closes
            // it and carries the tail to a fresh line.
            while (lineWidth + tokenWidth >= maxWidth) {
                int availableSpace = maxWidth - lineWidth;
                int endIndex = ChatFormatter.findWrapIndex(availableSpace, tokenText);
                // A cut at 0 means no usable break; the line is closed and the whole text is
                // retried on an empty line.
                if (endIndex == 0) {
                    tokenWidth = ChatFormatter.measureWidth(tokenText);
                    wrappedMessage.addElement(currentLine);
                    currentLine = new ListItem(null);
                    lineWidth = 0;
                    continue;
                }
                String textWrap = tokenText.substring(0, endIndex);
                tokenText = tokenText.substring(endIndex, tokenText.length());
                currentLine.addSegment(new IndexedLabel(-1, textWrap));
                wrappedMessage.addElement(currentLine);
                currentLine = new ListItem(null);
                lineWidth = 0;
                // Nothing is left when the cut took all the text; the check below then skips
                // adding a segment.
                if (tokenText.equals("")) break;
                tokenWidth = ChatFormatter.measureWidth(tokenText);
            }
            if (tokenText.equals("")) continue;
            currentLine.addSegment(new IndexedLabel(-1, tokenText));
            lineWidth += tokenWidth;
            if (i != tokensCount - 1) continue;
            wrappedMessage.addElement(currentLine);
        }
        return wrappedMessage;
    }

    private static int measureWidth(String text) {
        if (text == null) {
            return 0;
        }
        return AppContext.getFont().stringWidth(text);
    }

    /**
     * Grows a prefix one character at a time until its width reaches maxWidth, then cuts there if
     * the last space is over 5 characters back, else at that space (0 if none). For "hello world"
     * reaching width at i=8, the space at 5 gives 8-5=3, so it returns 5. Text that fits returns
     * its full length.
     */
    private static int findWrapIndex(int maxWidth, String text) {
        int textLength = text.length();
        int lastSpacePos = -1;
        for (int i = 1; i < textLength; ++i) {
            if (' ' == text.charAt(i)) {
                lastSpacePos = i;
            }
            String testText = text.substring(0, i);
            int textSize = ChatFormatter.measureWidth(testText);
            if (textSize < maxWidth) continue;
            if (i - lastSpacePos > 5) {
                return i;
            }
            return lastSpacePos < 0 ? 0 : lastSpacePos;
        }
        return textLength;
    }

    /**
     * Splits on '\r' only; empty pieces between adjacent delimiters are kept but a trailing one is
     * dropped, so "a\r\rb\r" gives "a", "", "b".
     */
    private static Vector splitLines(String text) {
        int offset = 0;
        String lineDelimiter = "\r";
        Vector result = new Vector();
        boolean eos = false;
        while (true) {
            int index;
            if ((index = text.indexOf(lineDelimiter, offset)) >= 0) {
                result.addElement(text.substring(offset, index));
                offset = index + lineDelimiter.length();
            }
            if (index < 0) {
                eos = true;
            }
            if (eos) break;
        }
        if (offset <= text.length() - 1) {
            result.addElement(text.substring(offset, text.length()));
        }
        return result;
    }

    private static Vector tokenize(String messageText) {
        // Matching uses a lowercase copy so ":D" matches ":d", while the text put into tokens
        // comes from messageText and keeps its case.
        String text = messageText.toLowerCase();
        Vector tokens = new Vector();
        int textRem = 0;
        StringBuffer buffer = new StringBuffer();
        while (textRem < text.length()) {
            boolean found = false;
            int i = smileys.length - 1;
            while (i >= 0) {
                if (text.startsWith(smileys[i], textRem)) {
                    textRem += smileys[i].length();
                    if (!buffer.toString().equals("")) {
                        Vector lines = ChatFormatter.splitLines(buffer.toString());
                        for (int j = 0; j < lines.size(); ++j) {
                            tokens.addElement(new IndexedLabel(-1, (String)lines.elementAt(j)));
                        }
                    }
                    // Smiley tokens carry their array index as code and empty text; text tokens
                    // use code -1.
                    tokens.addElement(new IndexedLabel(i, ""));
                    found = true;
                    buffer = new StringBuffer();
                    break;
                }
                --i;
            }
            // At the last character the buffer is completed and flushed, since no later smiley
            // match would flush the final text run.
            if (textRem == messageText.length() - 1) {
                buffer.append(messageText.charAt(textRem));
                Vector lines = ChatFormatter.splitLines(buffer.toString());
                for (int j = 0; j < lines.size(); ++j) {
                    tokens.addElement(new IndexedLabel(-1, (String)lines.elementAt(j)));
                }
                break;
            }
            if (!found) {
                buffer.append(messageText.charAt(textRem));
                ++textRem;
            }
        }
        return tokens;
    }
}
