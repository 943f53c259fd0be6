/**
 * Splits a string on one delimiter character, and each nextToken call returns the next piece. A
 * doubled delimiter does not end a token and comes back as a single character: "a;;b;c" with ';'
 * yields "a;b", then "c", then null. Once the rest of the text has been returned, position is -1
 * and text is null, so every later call returns null, as does a tokenizer built with null input.
 */
public final class DelimitedTokenizer {
    private String text = "";
    private int position = 0;
    private char delimiter;

    public DelimitedTokenizer(String input, char separator) {
        this.text = input;
        this.delimiter = separator;
    }

    public final String nextToken() {
        if (position == -1 || text == null) {
            return null;
        }

        String token = null;
        int idx;
        boolean escaped = false;

        if ((idx = text.indexOf(delimiter, position)) > 0) {
            // handle escaped delimiters (doubled delimiter char)
            while (idx > 0 && text.length() - 1 > idx && text.charAt(idx + 1) == delimiter) {
                idx = text.indexOf(delimiter, idx + 2);
                escaped = true;
            }
            if (idx > 0) {
                token = text.substring(position, idx);
                position = idx + 1;
            }
        }

        // With no further delimiter, or only one at index 0, the rest of the text is the last
        // token and the tokenizer ends.
        if (idx <= 0) {
            token = text.substring(position);
            position = -1;
            text = null;
        }

        if (escaped) {
            char dup = delimiter;
            String normalized = token;
            int count = -1;
            if (normalized != null) {
                for (; (count = normalized.indexOf("" + dup + dup, count + 1)) > 0;) {
                    normalized = normalized.substring(0, count) + normalized.substring(count + 1);
                }
            }
            token = normalized;
        }
        return token;
    }
}
