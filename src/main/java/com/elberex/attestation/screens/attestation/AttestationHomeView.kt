/*
 * Pager view for the attestation home; its title comes from the module description, and it can
 * switch to a page given that page's screen class.
 */
package com.elberex.attestation.screens.attestation

import com.elberex.attestation.AttestationModuleDescription
import com.elberex.core.screens.PagerAndroidView
import com.elberex.screens.Screen
import javax.inject.Inject

public class AttestationHomeView @Inject constructor(
    private val description: AttestationModuleDescription
) : PagerAndroidView<AttestationHomePresenter>() {

    override fun getTitle(): String = description.title

    /**
     * Selects by class rather than by index, so callers need not know whether the optional
     * competencies page shifted any position.
     */
    fun show(clazz: Class<out Screen<*,*,*,*,*>>) {
        pagerAdapter.select(clazz)
    }
}
