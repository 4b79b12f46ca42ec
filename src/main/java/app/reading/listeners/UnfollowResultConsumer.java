package app.reading.listeners;

/**
 * The answer of an unfollow request: nothing to do (the article view flipped its follow state when
 * the request started).
 */
public final class UnfollowResultConsumer implements io.reactivex.functions.Consumer<Object> {
    @Override
    public void accept(Object result) {
    }
}
