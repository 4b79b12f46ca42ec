package app.model;

/**
 * What the function of a catalog mapper of kind 0 gives (app.catalog3's ListMapper, ResultMapper,
 * ListTransformMapper, NewspaperServiceMapper, SessionCleanupMapper cast its result to it). No
 * caller reads a member of it.
 */
public class Payload {
}
