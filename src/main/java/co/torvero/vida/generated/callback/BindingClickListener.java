package co.torvero.vida.generated.callback;

import android.view.View;

/**
 * Click listener of the binding classes: a click is handed to the binding with the source id the
 * listener was made with, so one binding tells its click targets apart.
 */
public final class BindingClickListener implements View.OnClickListener {
    final ClickCallback mListener;
    final int mSourceId;

    public BindingClickListener(ClickCallback listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void onClick(View callbackArg_0) {
        mListener._internalCallbackOnClick(mSourceId, callbackArg_0);
    }

    public interface ClickCallback {
        void _internalCallbackOnClick(int sourceId, View callbackArg_0);
    }
}
