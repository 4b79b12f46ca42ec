package providers;

/** A sign-in provider's entry of the server's provider list (read with Gson), keyed by its provider name. */
public final class ProviderInfo {
    public String provider;
}
