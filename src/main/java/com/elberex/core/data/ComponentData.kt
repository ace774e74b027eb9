/*
 * Holds component objects keyed by their runtime class, so at most one instance per class is kept.
 * Adding another instance of the same class replaces the earlier one. Equality looks only at
 * IdComponent and TypeIdComponent.
 */
package com.elberex.core.data

import com.elberex.core.data.IdComponent
import com.elberex.core.data.TypeIdComponent

class ComponentData constructor(val data: HashMap<Class<*>, Any> = hashMapOf()) {
    constructor(vararg items: Any) : this() {
        items.forEach { plusAssign(it) }
    }

    /**
     * Returns null when the class is absent or the stored value is not of type T.
     */
    private inline operator fun <reified T : Any> get(item: Class<T>): T? = data[item] as? T

    private inline operator fun <reified T : Any> contains(item: Class<T>): Boolean = get(item) != null

    operator fun plusAssign(item: Any) {
        // The key is the exact runtime class, so a subclass instance is not found under its parent
        // class.
        data[item.javaClass] = item
    }

    operator fun minusAssign(item: Any) {
        minusAssign(item.javaClass)
    }

    /**
     * Removing a class that is not present leaves the map unchanged.
     */
    operator fun minusAssign(item: Class<*>) {
        data.remove(item)
    }

    override fun toString(): String {
        // Produces output such as "[IdComponent(...)]", with one entry per stored component.
        return "${data.map { "${it.key.simpleName}(${it.value})" }.toList()}"
    }

    override fun equals(other: Any?): Boolean {
        if (other !is ComponentData) {
            return false
        }
        // Differing fallbacks keep two items without an id from being equal
        val thisId = this[IdComponent::class.java]?.id ?: 0
        val otherId = other[IdComponent::class.java]?.id ?: -1

        val thisTypeId = this[TypeIdComponent::class.java]?.typeId
        val otherTypeId = other[TypeIdComponent::class.java]?.typeId

        // If neither side has a TypeIdComponent, both typeIds are null and count as equal, so only
        // the ids decide.
        return thisId == otherId && thisTypeId == otherTypeId
    }

}
