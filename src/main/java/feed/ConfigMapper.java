/*
 * Function with two roles chosen by kind. Kind 0 treats target as an ArticleFeedBase and returns
 * decorateItems applied to the incoming row list. Any other kind treats target as a Service and
 * reads a configuration JSON into a new ServiceConfig stamped with that service's id.
 */
package feed;

import config.ServiceConfig;
import json.JsonPath;

import com.google.gson.JsonElement;
import com.evsanor.android.core.Service;

import java.util.List;

public final class ConfigMapper implements io.reactivex.functions.Function {

    public final int kind;
    public final Object target;

    public ConfigMapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        // The caller must pair kind with the matching target type; a mismatch fails at the cast
        // with a ClassCastException.
        switch (this.kind) {
            case 0:
                return ((ArticleFeedBase) this.target)
                        .decorateItems((List) obj);
            default: {
                Service service = (Service) target;
                JsonElement element = (JsonElement) obj;
                ServiceConfig config = new ServiceConfig();
                config.pageViewDebounceTimeout = JsonPath.getInt(element, "config.analytics.PageViewDebounceTimeout", 0);
                config.imageServerUrl = JsonPath.getString(element, "config.imageServer.download.url", "");
                config.imageServerUrl = JsonPath.getString(element, "config.imageServer.download.url", "");
                // The radio URL is the base URL, then the provider id in lower case, then "/":
                // base "X/" with provider "AB" gives "X/ab/".
                config.radioUrl = JsonPath.getString(element, "config.radio.baseUrl", "")
                        + JsonPath.getString(element, "config.radio.providerId", "").toLowerCase() + "/";
                config.serviceId = service.getServiceId();
                return config;
            }
        }
    }


}
