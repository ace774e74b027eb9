/*
 * Wraps one integer count as a component object.
 */
package com.elberex.core.data

class IsNewCountComponent
constructor(val count: Int)
