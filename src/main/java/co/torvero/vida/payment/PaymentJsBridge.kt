package co.torvero.vida.payment

import android.webkit.JavascriptInterface
import com.common.json.util.JsonParser

class PaymentJsBridge(private val stripeInterface: PaymentCallbacks) {

	@JavascriptInterface
	fun post(json: String) {
		val message = JsonParser.from(json, Message::class)
		val action = message?.payload?.data?.path
		when (action) {
			"index" -> stripeInterface.onSuccess()
			// back to pricing page
			"pricing" -> stripeInterface.onCancel()
			// payment failed or the message could not be read
			"error", null -> stripeInterface.onFailure()
			else -> {
				// no-op
			}
		}
	}
}
