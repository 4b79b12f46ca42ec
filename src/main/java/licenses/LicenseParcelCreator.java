/*
 * Parcelable creator that rebuilds zze objects from a parcel and allocates zze arrays of the
 * requested size for Android's parcel unmarshalling.
 */
package licenses;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.oss_licenses.zze;

public final class LicenseParcelCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new zze(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new zze[size];
    }
}
