package unnamed;

/**
 * What a ValueSink creates for its values to go into.
 */
public interface Sink {
}
