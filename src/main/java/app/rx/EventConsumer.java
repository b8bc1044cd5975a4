package app.rx;

import io.reactivex.functions.Consumer;

/**
 * Receives the events posted on the bus under one key.
 */
public interface EventConsumer extends Consumer<Object> {
}
