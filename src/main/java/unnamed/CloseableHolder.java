/*
 * close() quietly closes the resource field after casting this to ResourceHolder, so every
 * subclass must be a ResourceHolder.
 */
package unnamed;

import java.io.Closeable;

public abstract class CloseableHolder implements Closeable {
    @Override
    public final void close() {
        StreamCloser.closeQuietly(((ResourceHolder) this).resource);
    }
}
