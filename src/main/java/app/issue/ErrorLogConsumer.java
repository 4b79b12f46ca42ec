/*
 * RxJava consumer that logs each value as an error through Timber; values that are not Throwables
 * fail the cast.
 */
package app.issue;

public final class ErrorLogConsumer implements io.reactivex.functions.Consumer
{
	@Override
	public final void accept(Object value)
	{
		timber.log.Timber.e((Throwable) value);
	}
}
