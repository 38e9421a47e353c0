/*
 * Closes a stream without letting a null reference or an IOException reach the caller.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public abstract class StreamCloser {

    /**
     * Closes closeable, if there is one, and ignores an IOException from it.
     */
    public static void closeQuietly(Closeable closeable) {
        // Null returns at once, so callers can pass a stream that was never opened.
        if (closeable == null)
            return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
