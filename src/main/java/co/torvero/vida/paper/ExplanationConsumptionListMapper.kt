/*
 * Collects the zipped responses from the explanation posts into one list, keeping the entries
 * ofType selects for TaskConsumption.
 */
package co.torvero.vida.paper

import co.torvero.vida.model.task.consumption.TaskConsumption
import common.util.extensions.collections.ofType
import io.reactivex.functions.Function

class ExplanationConsumptionListMapper : Function<Array<Any>, List<TaskConsumption>> {
    override fun apply(responses: Array<Any>): List<TaskConsumption> {
        return responses.toList().ofType(TaskConsumption::class)
    }
}
