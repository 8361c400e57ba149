/*
 * Rebuilds an n4.k_2 from a Parcel by reading tagged fields until the end position given by
 * o4.b_2.o. Ids 1 to 9 are stored in locals and any other id is skipped through o4.b_2.n. The
 * locals go to the n4.k_2 constructor in id order, so fields missing from the parcel keep their
 * defaults.
 */
package app.gms.client;

import android.os.Parcel;
import android.os.Parcelable;

public final class ConnectionInfoCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = o4.b_2.o(parcel);
        int versionCode = 0;
        int status = 0;

        // Id 9 defaults to -1 when absent; every other field defaults to 0 or null.
        int minApkVersion = -1;
        long minApkVersion2 = 0L;
        long minApkVersion3 = 0L;
        int netmode = 0;
        int gravity = 0;

        String auth_host = null;
        String host = null;

        while (parcel.dataPosition() < end) {
            int position = parcel.readInt();

            // The char cast keeps the header's low 16 bits as the id, so a header of 0x00080006
            // selects case 6.
            switch ((char)position) {
                case 1:
                    versionCode = o4.b_2.k(parcel, position);
                    break;
                case 2:
                    status = o4.b_2.k(parcel, position);
                    break;
                case 3:
                    gravity = o4.b_2.k(parcel, position);
                    break;
                case 4:
                    minApkVersion2 = o4.b_2.l(parcel, position);
                    break;
                case 5:
                    minApkVersion3 = o4.b_2.l(parcel, position);
                    break;
                case 6:
                    host = o4.b_2.d(parcel, position);
                    break;
                case 7:
                    auth_host = o4.b_2.d(parcel, position);
                    break;
                case 8:
                    netmode = o4.b_2.k(parcel, position);
                    break;
                case 9:
                    minApkVersion = o4.b_2.k(parcel, position);
                    break;
                default:
                    o4.b_2.n(parcel, position);
            }
        }

        o4.b_2.h(parcel, end);

        return new n4.k_2(versionCode, status, gravity, minApkVersion2, minApkVersion3, host, auth_host, netmode, minApkVersion);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an n4.k_2 array of the requested length with every entry null.
        return new n4.k_2[size];
    }

}
