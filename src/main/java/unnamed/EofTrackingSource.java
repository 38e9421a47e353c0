/*
 * read() rejects negative counts and any read after close, then forwards to WrappedSource. The
 * first -1 sets exhausted and calls complete(null, true). close() calls complete(null, false) only
 * when the input was not fully read, and a second close does nothing.
 */
package unnamed;

/** A source that reports the end of its input once and returns -1 on every later read. */
public final class EofTrackingSource
        extends WrappedSource {
    public boolean exhausted;

    public EofTrackingSource(SourceWrapperArg source) {
        super(source);
    }

    @Override
    public final long read(Buffer sink, long byteCount) {
        if (byteCount < 0) {
            throw new IllegalArgumentException("byteCount < 0: " + byteCount);
        }
        if (closed) {
            throw new IllegalStateException("closed");
        }
        if (exhausted) {
            return -1;
        }

        long read = super.read(sink, byteCount);
        if (read == -1) {
            exhausted = true;
            complete(null, true);
            return -1;
        }
        return read;
    }

    @Override
    public final void close() {
        if (closed) return;

        if (!exhausted) {
            complete(null, false);
        }

        closed = true;
    }
}
