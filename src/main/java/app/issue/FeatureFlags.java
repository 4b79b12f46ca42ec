/*
 * Holds one global, mutable switch that starts out disabled.
 */
package app.issue;

public final class FeatureFlags
{
	public static boolean enabled = false;
}
