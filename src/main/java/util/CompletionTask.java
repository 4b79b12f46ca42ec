package util;

/**
 * What runs once an issue asked for by an order or a link has been opened (reading started). The
 * issue openers keep it as a plain Runnable and hand it on until the reading starts.
 */
public interface CompletionTask extends Runnable {
}
