package co.torvero.vida.viewmodel2

import co.torvero.vida.model.vtree.Node

/**
 * Call this only on items built from a Node.Table, such as VtreeItem.Table.
 */
val VtreeItem.nodeAsTable: Node.Table
    get() = this.node as Node.Table // Throw ClassCastException if not matched
