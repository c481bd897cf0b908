/*
 * Decodes a byte stream as UTF-8 and returns its text one line at a time; callers read until null
 * comes back, then close.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

public final class LineReader {
    // reads a UTF-8 text resource line by line
    private Reader reader;

    public LineReader(InputStream in) throws UnsupportedEncodingException {
        reader = new InputStreamReader(in, "UTF-8");
    }

    public String readLine() throws IOException {
        StringBuffer line = new StringBuffer();
        int c;
        while ((c = reader.read()) != -1 && c != '\n') {
            // Every '\r' is dropped wherever it appears in the line, so Windows "\r\n" endings
            // give the same lines as "\n".
            if (c != '\r') {
                line.append((char) c);
            }
        }
        // A last line with no trailing '\n' is still returned; null comes only when the stream
        // ends with nothing collected.
        if (c == -1 && line.length() == 0) {
            return null;
        }
        return line.toString();
    }

    public void close() throws IOException {
        reader.close();
    }
}
