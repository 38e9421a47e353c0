package unnamed;

/**
 * What a value that a ValueSink accepts is paired with.
 */
public final class Event {
}
