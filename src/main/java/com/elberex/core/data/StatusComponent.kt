/*
 * Wraps a list of status materials as one component value.
 */
package com.elberex.core.data

class StatusComponent(
    val statusMaterials: List<StatusMaterial>
)
