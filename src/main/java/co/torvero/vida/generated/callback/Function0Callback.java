package co.torvero.vida.generated.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A Kotlin () -> Unit handed to binding adapters: the call is handed to the binding with the
 * source id the callback was made with.
 */
public final class Function0Callback implements Function0<Unit> {
    final Listener mListener;
    final int mSourceId;

    public Function0Callback(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public Unit invoke() {
        return mListener._internalCallbackInvoke(mSourceId);
    }

    public interface Listener {
        Unit _internalCallbackInvoke(int sourceId);
    }
}
