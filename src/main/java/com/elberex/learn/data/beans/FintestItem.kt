package com.elberex.learn.data.beans

import com.elberex.core.data.common.TestSettings

/**
 * The final test's row in a training's list of materials: the user's points and attempts, the
 * test's limits, whether it is open and whether it was passed (success 1).
 */
class FintestItem {
    var id = 0
    var order = 0
    var title = ""
    var points = 0
    var maxPoints = 0
    var attempts = 0
    var maxAttempts = 0
    var time = 0
    var persentTest = 0
    /**
     * 1 means passed. Any other value means not passed.
     */
    var success = 0
    /**
     * False means the test is not open to the user yet.
     */
    var available = false
    var hasImages = false
    var settings: TestSettings? = null
}
