/*
 * One process-wide atomic flag, initially false, that callers can test and set atomically.
 */
package app.issue;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SyncState
{
	public final static AtomicBoolean running = new AtomicBoolean(false);
}
