package com.evsanor.android.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.List;

import com.evsanor.android.view.model.UserInfo;

/**
 * One account of this device on the content service: the anonymous device account made by
 * register-device, or a user account made by register-by-key or a sign-in. AuthorizationManager
 * fills it from the registration answer and stores it as a row of the services table; ServiceManager
 * holds the registered services by name and reads them back from that table.
 */
public class Service implements Parcelable {

    /**
     * How the account was registered. DeviceAccount is the silent account of register-device;
     * RegisteredUser is an account the user signed in to. Stored as activation_type 0 or 1.
     */
    public enum AccountType {
        DeviceAccount,
        RegisteredUser
    }

    /**
     * Row id in the services table; -1 until the row is written.
     */
    public long id = -1L;
    /**
     * The service name the server knows the account by; the key of ServiceManager.services.
     */
    public String name;
    public String displayName;
    /**
     * The client name sent at registration, for example "My Phone".
     */
    public String clientName;
    /**
     * The service's XML API address (service-url of the registration answer).
     */
    public String url;
    public String applicationUrl;
    public String onlineViewUrl;
    /**
     * Address of the issue-dates catalog; built from the service when a paywall catalog needs it.
     */
    public String issueDatesUrl;
    /**
     * Address of the service's server on the local network (a hotspot's own server), which the
     * popups' pages are told when online; null (not told) unless set.
     */
    public String localServer;
    public String userName;
    public String logonName;
    public String fullName;
    public String photoUrl;
    public String activationNumber;
    public String activationId;
    /**
     * Account number of the user profile; -1 when the server sent none or not a number.
     */
    public long accountNumber = -1L;
    public String internalRefNumber;

    /** The reader's public profile once loaded (not stored or parcelled); null until then. */
    public transient profile.UserProfile userProfile;
    public AccountType accountType = AccountType.DeviceAccount;
    /**
     * True for the service named in the app's settings (the app's own service).
     */
    public boolean isPrimary;
    public UserInfo userInfo;
    /**
     * The ticket the account was registered with, and whether it came from a ticket login.
     */
    public String ticket;
    public boolean ticketLogin;
    /**
     * When this account's data was last registered or loaded, in epoch ms. ServiceReachability
     * keeps a service whose ping failed while this is under five minutes old.
     */
    public long lastUpdateTime = System.currentTimeMillis();
    /**
     * The service's catalog items come from the REST API's catalog/items call, fetched after the
     * categories are merged, instead of the XML API's latest-issues transaction; false unless set.
     */
    public boolean usesV2;

    public Service() {
    }

    public String getName() {
        return name;
    }

    public String getServiceName() {
        return name;
    }

    /**
     * The display name, or the service name when the server sent no display name.
     */
    public String getDisplayServiceName() {
        return TextUtils.isEmpty(displayName) ? name : displayName;
    }

    /**
     * The name the service is known by to the app's screens (ServiceManager finds it under it);
     * the hub hands it to the order screen of a filter's only service.
     */
    public String displayName() {
        return name;
    }

    /**
     * The row id as text, as share bundles and service configs carry it.
     */
    public String getServiceId() {
        return Long.toString(id);
    }

    /**
     * The address requests such as get-issues and process-inapp-purchases are sent to.
     */
    public String getEndpoint() {
        return url;
    }

    /** This device's id among the account's activations (device management): its activation number. */
    public String getDeviceId() {
        return activationNumber;
    }

    public String getActivationId() {
        return activationId;
    }

    /**
     * The activation id for storage: "" rather than null.
     */
    public String getActivationIdText() {
        return activationId == null ? "" : activationId;
    }

    /**
     * The id of the signed-in user, or null for a device account or an unknown user.
     */
    public String getUserId() {
        return userInfo == null ? null : userInfo.id;
    }

    /**
     * True for an account the user signed in to (register-by-key, sign-in), false for the silent
     * device account.
     */
    public boolean isRegistered() {
        return accountType == AccountType.RegisteredUser;
    }

    /**
     * A user account that holds an activation: the user is signed in on this device.
     */
    public boolean isAuthorized() {
        return isRegistered() && !TextUtils.isEmpty(activationNumber);
    }

    /**
     * The same as isAuthorized: the user is signed in to this account.
     */
    public boolean isAuthenticated() {
        return isAuthorized();
    }

    /**
     * An account whose user is signed in, so its personal information can be edited.
     */
    public boolean isActive() {
        return isAuthorized();
    }

    /**
     * No user is signed in to this account (the silent device account, or one without an
     * activation): payment screens offer sign-in for it.
     */
    public boolean isAnonymous() {
        return !isAuthorized();
    }

    public boolean isDeviceAccount() {
        return accountType == AccountType.DeviceAccount;
    }

    /**
     * An account the user signed in to needs its sign-in kept valid, so ServiceReachability pings
     * it; the silent device account needs no login.
     */
    public boolean getRequiresLogin() {
        return isRegistered();
    }

    /**
     * A signed-in account of a service other than the app's own: its catalog is a paywall
     * (publisher) catalog that the sign-in unlocks.
     */
    public boolean isPaywallCatalog() {
        return !isPrimary && isRegistered();
    }

    /**
     * Signed in through a ticket from an outside (custom) authorization provider.
     */
    public boolean isCustomAuth() {
        return ticketLogin;
    }

    /**
     * lastUpdateTime plus one, never 0 for a loaded account; ServiceReachability sums it over a
     * list of services to see whether the list changed.
     */
    public long getModifiedAtPlusOne() {
        return lastUpdateTime + 1;
    }

    /**
     * False when the service is switched off on this device; issues are then never ordered from
     * it. Not kept in the services table: a loaded service is enabled.
     */
    public boolean enabled = true;

    /** The service's downloads wait: it is switched off on this device ({@link #enabled}). */
    public boolean isPaused() {
        return !enabled;
    }

    /** A service whose issues are all limited publications (readable until they expire). */
    public boolean isLimited;

    /** A service that grants limited access only: the reader offers no sharing, voting or comments for it. */
    public boolean limitedAccess;

    /** The service grants limited access only ({@link #limitedAccess}). */
    public boolean isRestricted() {
        return limitedAccess;
    }

    /** Whether the service keeps the user's bookmarks. */
    public boolean bookmarksSupported = true;

    /** The service's branding is dark: the reader tints its toolbar icons light on it. */
    public boolean isDarkTheme;

    /**
     * A mirovik (sponsored hotspot) service: the account a sponsor's hotspot gives while the device
     * is in it. Its issues are the sponsor's to give: nothing is sold, no radio is offered and no
     * full-version check applies. False for the accounts the user registers.
     */
    public boolean isMirovik;

    /**
     * The service's own reading includes listening to articles, so the text view offers no
     * listening of its own for it. Not kept in the services table.
     */
    public boolean isListenable;

    /**
     * The service's titles are also covered by a mirovik sponsorship, so the publication screen
     * shows the hotspot's notice for them.
     */
    public boolean hasMirovik;

    /**
     * The service's issues are read only in the app's full version: a non-full version asks to
     * install it instead. False unless set.
     */
    public boolean fullVersionRequired;

    /** A hotspot service: the same as {@link #isMirovik}. */
    public boolean isHotSpot() {
        return isMirovik;
    }

    /** Whether reading this service's issues needs the app's full version ({@link #fullVersionRequired}). */
    public boolean requiresFullVersion() {
        return fullVersionRequired;
    }

    /**
     * The catalog ids (cids) of the publications the service's account reaches; the home hub's
     * filter narrows to them. Empty when none are known.
     */
    public List<String> cids = new ArrayList<>();

    /**
     * The account still waits for the user to sign in (no activation yet): ordering from it leads
     * to sign-in rather than to the access checks.
     */
    public boolean isPending() {
        return !isAuthorized();
    }

    /**
     * The account opens its issues without a subscription prompt: the user is signed in to it
     * (the access is the account's), or it is a hotspot service.
     */
    public boolean hasAccess() {
        return isAuthorized() || isHotSpot();
    }

    /** A trial account: its issues are limited publications, readable until they expire. */
    public boolean isTrial() {
        return isLimited;
    }

    /** A user account is linked to this service (a registered, not the silent device, account). */
    public boolean isLinked() {
        return isRegistered();
    }

    /** The app's default service: the one named in the app's settings. */
    public boolean isDefault() {
        return isPrimary;
    }

    /**
     * Requests to this service carry the device's advertising and vendor ids (get-issues): only
     * the app's own service gets them, never another service the user added.
     */
    public boolean usesAdvertisingIds() {
        return isPrimary;
    }

    /**
     * Keeps the ticket the registration used; a null or empty ticket leaves the one held.
     */
    public void applyTicket(String ticket) {
        if (!TextUtils.isEmpty(ticket)) {
            this.ticket = ticket;
        }
    }

    public void markTicketLogin(boolean ticketLogin) {
        this.ticketLogin = ticketLogin;
    }

    /**
     * Sets the internal reference number of the user profile; an empty value is stored as null.
     */
    public static void applyInternalRefNumber(Service service, String internalRefNumber) {
        service.internalRefNumber = TextUtils.isEmpty(internalRefNumber) ? null : internalRefNumber;
    }

    /**
     * Two services are the same account when they have the same row id and name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Service)) {
            return false;
        }
        Service other = (Service) o;
        return id == other.id && TextUtils.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return 31 * Long.hashCode(id) + (name == null ? 0 : name.hashCode());
    }

    @Override
    public String toString() {
        return "Service{id=" + id + ", name=" + name + ", accountType=" + accountType
                + ", userName=" + userName + ", url=" + url + ", primary=" + isPrimary + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here and in CREATOR must match.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(displayName);
        dest.writeString(clientName);
        dest.writeString(url);
        dest.writeString(applicationUrl);
        dest.writeString(onlineViewUrl);
        dest.writeString(issueDatesUrl);
        dest.writeString(userName);
        dest.writeString(logonName);
        dest.writeString(fullName);
        dest.writeString(photoUrl);
        dest.writeString(activationNumber);
        dest.writeString(activationId);
        dest.writeLong(accountNumber);
        dest.writeString(internalRefNumber);
        dest.writeInt(accountType.ordinal());
        dest.writeInt(isPrimary ? 1 : 0);
        dest.writeParcelable(userInfo, flags);
        dest.writeString(ticket);
        dest.writeInt(ticketLogin ? 1 : 0);
        dest.writeLong(lastUpdateTime);
        dest.writeStringList(cids);
        dest.writeString(localServer);
        dest.writeInt(usesV2 ? 1 : 0);
        dest.writeInt(enabled ? 1 : 0);
        dest.writeInt(limitedAccess ? 1 : 0);
        dest.writeInt(bookmarksSupported ? 1 : 0);
        dest.writeInt(isDarkTheme ? 1 : 0);
        dest.writeInt(isListenable ? 1 : 0);
        dest.writeInt(hasMirovik ? 1 : 0);
    }

    public static final Creator<Service> CREATOR = new Creator<Service>() {
        @Override
        public Service createFromParcel(Parcel source) {
            Service service = new Service();
            service.id = source.readLong();
            service.name = source.readString();
            service.displayName = source.readString();
            service.clientName = source.readString();
            service.url = source.readString();
            service.applicationUrl = source.readString();
            service.onlineViewUrl = source.readString();
            service.issueDatesUrl = source.readString();
            service.userName = source.readString();
            service.logonName = source.readString();
            service.fullName = source.readString();
            service.photoUrl = source.readString();
            service.activationNumber = source.readString();
            service.activationId = source.readString();
            service.accountNumber = source.readLong();
            service.internalRefNumber = source.readString();
            service.accountType = AccountType.values()[source.readInt()];
            service.isPrimary = source.readInt() == 1;
            service.userInfo = source.readParcelable(UserInfo.class.getClassLoader());
            service.ticket = source.readString();
            service.ticketLogin = source.readInt() == 1;
            service.lastUpdateTime = source.readLong();
            service.cids = source.createStringArrayList();
            service.localServer = source.readString();
            service.usesV2 = source.readInt() == 1;
            service.enabled = source.readInt() == 1;
            service.limitedAccess = source.readInt() == 1;
            service.bookmarksSupported = source.readInt() == 1;
            service.isDarkTheme = source.readInt() == 1;
            service.isListenable = source.readInt() == 1;
            service.hasMirovik = source.readInt() == 1;
            return service;
        }

        @Override
        public Service[] newArray(int size) {
            return new Service[size];
        }
    };
}
