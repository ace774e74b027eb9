/*
 * Kinds of interaction: VIDEO, MSQ, DND and IMAGE.
 */
package com.elberex.learn.data.beans.downloadable

enum class InteractionType {
    VIDEO, MSQ, DND, IMAGE
}
