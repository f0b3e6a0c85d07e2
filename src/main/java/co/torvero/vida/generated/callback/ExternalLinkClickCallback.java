package co.torvero.vida.generated.callback;

import co.torvero.vida.payment.ExternalLinkClickListener;

/**
 * External-link click of the binding classes: the click is handed to the binding with the source
 * id the callback was made with.
 */
public final class ExternalLinkClickCallback implements ExternalLinkClickListener {
    final Listener mListener;
    final int mSourceId;

    public ExternalLinkClickCallback(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void invoke() {
        mListener._internalCallbackInvoke1(mSourceId);
    }

    public interface Listener {
        void _internalCallbackInvoke1(int sourceId);
    }
}
