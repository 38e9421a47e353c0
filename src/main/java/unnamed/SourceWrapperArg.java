/*
 * Declares what a WrappedSource forwards to: its reads pass to read, and the end of reading is
 * reported through complete.
 */
package unnamed;

/**
 * What a WrappedSource reads through, and hears from when the reading completes.
 */
public interface SourceWrapperArg {

    /**
     * Reads up to byteCount bytes into sink and returns how many, or -1 at the end of the input.
     */
    long read(Buffer sink, long byteCount);

    void complete(Exception error, boolean success);
}
