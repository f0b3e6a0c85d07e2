package co.torvero.vida.start;

import android.widget.AbsSpinner;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * Robolectric's own AbsSpinner shadow calls the selection listener on every setSelection, even
 * for the item already selected. This one keeps AbsSpinner's real code, which, as on a device,
 * tells the listener on the next layout and only when the selection has changed.
 */
@Implements(AbsSpinner.class)
public class ShadowDeviceAbsSpinner extends ShadowAdapterView {
}
