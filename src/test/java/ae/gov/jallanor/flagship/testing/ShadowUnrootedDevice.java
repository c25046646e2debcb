package ae.gov.jallanor.flagship.testing;

import com.scottyab.rootbeer.RootBeer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device the tests run on is an unrooted phone. RootBeer probes the machine it runs on (it
 * runs "which su", reads mounts and build tags); under Robolectric that machine is the build
 * host, whose su binary would make MainActivity close itself as on a rooted phone. Used with
 * {@code @Config(shadows = ShadowUnrootedDevice.class, instrumentedPackages = "com.scottyab.rootbeer")}.
 */
@Implements(RootBeer.class)
public class ShadowUnrootedDevice {

    @Implementation
    protected boolean isRooted() {
        return false;
    }
}
