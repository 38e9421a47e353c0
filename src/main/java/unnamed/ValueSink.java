/*
 * Contract that creates a Sink and accepts values tagged with an Event.
 */
package unnamed;

public interface ValueSink {

    Sink create();

  void accept(Event event, Object value);
}
