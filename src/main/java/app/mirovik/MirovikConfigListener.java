/*
 * Handles one configuration start element. It sets the owner's mirovikEnabled flag from the
 * attributes, builds a new HotzoneSettings from the remaining attributes, and publishes it through
 * the shared FlagHolder.
 */
package app.mirovik;

import android.sax.StartElementListener;
import android.text.TextUtils;

import org.xml.sax.Attributes;

import logging.Logger;

import model.HotzoneSettings;

import ui.FlagHolder;

public final class MirovikConfigListener implements StartElementListener {

    public final MirovikController owner;
    public final FlagHolder configHolder;

    public MirovikConfigListener(MirovikController owner, FlagHolder configHolder) {
        this.owner = owner;
        this.configHolder = configHolder;
    }

    @Override
    public final void start(Attributes attributes) {
        MirovikController controller = owner;
        FlagHolder holder = this.configHolder;
        // Only the exact string "1" enables the mirovik; a missing attribute or any other value
        // disables it.
        controller.mirovikEnabled = "1".equals(attributes.getValue("mirovik-enabled"));
        HotzoneSettings settings = new HotzoneSettings(0);
        // Provisional value only; the notification-enabled attribute overwrites it further down.
        settings.notificationEnabled = true;
        // Maps the server's sponsorship code to the local sponsorship type
        int sponsorship = Integer.parseInt(attributes.getValue("sponsorship"));
        // Codes 2 and 3 both map to 4, and code 4 maps to 2. Any other code leaves the type as
        // HotzoneSettings(0) set it. A missing or non-numeric sponsorship attribute throws before
        // the holder is updated, but mirovikEnabled has already been changed by then.
        switch (sponsorship) {
            case 0:
                settings.sponsorshipType = 0;
                break;
            case 1:
                settings.sponsorshipType = 1;
                break;
            case 2:
            case 3:
                settings.sponsorshipType = 4;
                break;
            case 4:
                settings.sponsorshipType = 2;
                break;
            case 5:
                settings.sponsorshipType = 5;
                break;
            default:
                break;
        }
        settings.currentCountry = attributes.getValue("current-country");
        settings.mirovikName = attributes.getValue("mirovik-name");
        settings.industry = attributes.getValue("mirovik-industry");
        settings.message = attributes.getValue("mirovik-message");
        settings.mirovikId = attributes.getValue("mirovik-id");
        // Notifications stay on unless the attribute is exactly "0", so a missing attribute keeps
        // them on.
        settings.notificationEnabled = !"0".equals(attributes.getValue("notification-enabled"));
        // A malformed radiant-expiration is logged and the field keeps its default; the rest of
        // the settings are still stored.
        try {
            String expiration = attributes.getValue("radiant-expiration");
            if (expiration != null) {
                settings.radiantExpiration = Long.parseLong(expiration);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
        // A missing or empty mirovik-id is stored as "0".
        if (TextUtils.isEmpty(settings.mirovikId)) {
            settings.mirovikId = "0";
        }
        // The holder is written only at the end, so an exception earlier in start() leaves the
        // previous value in place.
        holder.value = settings;
    }
}
