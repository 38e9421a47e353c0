/*
 * Forwards reads to the wrapped SourceWrapperArg and gives subclasses a final complete method that
 * relays the outcome to it. Closing is left to the subclass, which also sets closed itself.
 */
package unnamed;

import java.io.Closeable;

/**
 * A source that reads through another one, its SourceWrapperArg, and reports to it when the
 * reading completes; a subclass decides when that is and what closing means.
 */
public abstract class WrappedSource implements Closeable {

    public final SourceWrapperArg source;

    /**
     * Set by the subclass once it is closed.
     */
    public boolean closed;

    protected WrappedSource(SourceWrapperArg source) {
        this.source = source;
    }

    /**
     * Reads up to byteCount bytes into sink and returns how many, or -1 at the end of the input.
     */
    public long read(Buffer sink, long byteCount) {
        // Forwards the call unchanged; a subclass that overrides it decides when complete is
        // reported.
        return source.read(sink, byteCount);
    }

    /**
     * Reports the completion: success is true at the end of the input and false when closed early;
     * error, when not null, is what ended it.
     */
    protected final void complete(Exception error, boolean success) {
        source.complete(error, success);
    }
}
