package co.torvero.vida.start;

import android.content.Context;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The Robolectric host has no Play services app; this answers with the device's advertising id. */
@Implements(AdvertisingIdClient.class)
public class ShadowAdvertisingIdClient {
    public static final String AD_ID = "38400000-8cf0-11bd-b23e-10b96e40000d";

    @Implementation
    public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        return new AdvertisingIdClient.Info(AD_ID, false);
    }
}
