/*
 * Single-method contract reporting whether something is currently available.
 */
package app.issue;

public interface Availability
{
	boolean isAvailable();
}
