/*
 * Adds product details to a catalog issue: version values, preview URL, schedule, service name and
 * feature flags.
 */
package app.ui2;

public interface ProductInfo extends CatalogFragment {
    boolean getEnableSmart();
    String getExpungeVersion();
    int getIssueVersion();
    String getPreviewUrl();
    String getSchedule();
    String getServiceName();
    boolean hasSupplements();
    boolean isRadioSupported();
}
