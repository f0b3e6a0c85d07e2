/*
 * Holds one screen state: loading flag, user, and a template id with string arguments, whose first
 * value the activity shows as the coupon code.
 */
package co.torvero.vida.main.event

import co.torvero.vida.db.entity.User
import co.torvero.vida.model.base.BaseData
import co.torvero.vida.model.etc.Error

data class FriendsInvitationState(
        override val code: Int = -1,
        override val error: Error? = null,
        val loading: Boolean = false,
        val user: User? = null,
        val templateId: Int = -1,
        val args: HashMap<String, String> = hashMapOf()
) : BaseData(code, error)
