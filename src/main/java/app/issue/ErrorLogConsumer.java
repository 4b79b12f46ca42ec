package app.issue;

/**
 * Logs each received error; the value must be a Throwable or the cast fails.
 */
public final class ErrorLogConsumer implements kv.e_2
{
	@Override
	public final void accept(Object value)
	{
		w10.a_2.a((Throwable) value);
	}
}
