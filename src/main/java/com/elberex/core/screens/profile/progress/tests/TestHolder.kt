/*
 * Binds one test entry of a profile progress list to a MaterialComponentView. refreshState turns
 * the test's integer flags into a list of status labels and builds a MaterialDataDs of type TESTS
 * from them and the test name. It then picks a placeholder picture based on the checking state.
 * Clicks on the row go to the profile presenter as a "test" widget click carrying the bound test's
 * id.
 */
package com.elberex.core.screens.profile.progress.tests

import android.view.View
import com.elberex.core.R
import com.elberex.core.data.MaterialDataDs
import com.elberex.core.data.MaterialDataTypeDs
import com.elberex.core.data.StatusMaterial
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.view.MaterialComponentView
import com.elberex.core.view.image.ErrorDesc
import com.elberex.core.view.results_widget.Test
import com.elberex.screens.android.screen.list.ScreenViewHolder

class TestHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) :
    ScreenViewHolder<Test, BaseProfileMainPresenter<*, *, *, *, *>>(view, presenter) {
    private val testErrorDesc = ErrorDesc(
        R.color.primary,
        R.drawable.ic_test_stub
    )
    private val testSuccessErrorDesc = ErrorDesc(
        R.color.primary,
        R.drawable.ic_test_stub
    )
    private val checkingErrorDesc = ErrorDesc(
        R.color.stub,
        R.drawable.ic_checking_with_padding
    )

    init {
        // actualData is read when the click fires, not when the listener is set up, so the id is
        // that of whatever test is bound to the row at that moment.
        itemView.setOnClickListener {
            presenter.onWidgetClick("test", actualData.id, null)
        }
    }

    override fun refreshState(test: Test) {
        val statusList = mutableListOf<StatusMaterial>()
        // NEW and PROCESSED exclude each other, and SUCCESS needs isChecking to be exactly 0, so
        // SUCCESS never appears together with ON_CHECKING. For example, isNew=1, completed=1,
        // isChecking=0 gives [NEW, SUCCESS], while isChecked=1, isChecking=1 gives [PROCESSED,
        // ON_CHECKING].
        if (test.isNew == 1) {
            statusList.add(StatusMaterial.NEW)
        } else if (test.isChecked == 1) {
            statusList.add(StatusMaterial.PROCESSED)
        }
        if (test.completed == 1 && test.isChecking == 0) {
            statusList.add(StatusMaterial.SUCCESS)
        }
        if (test.isChecking == 1) {
            statusList.add(StatusMaterial.ON_CHECKING)
        }
        val mData = MaterialDataDs(
            test.name,
            "",
            "",
            statusList,
            0,
            0,
            MaterialDataTypeDs.TESTS
        )
        itemView.findViewById<MaterialComponentView>(R.id.material_view).setMaterial(mData)
        // Checking takes priority over completion, so a completed test that is still being checked
        // shows the checking picture.
        when {
            test.isChecking == 1 -> itemView.findViewById<MaterialComponentView>(R.id.material_view).setErrorDesc(
                checkingErrorDesc
            )
            test.completed == 1 -> itemView.findViewById<MaterialComponentView>(R.id.material_view).setErrorDesc(
                testSuccessErrorDesc
            )
            else -> itemView.findViewById<MaterialComponentView>(R.id.material_view).setErrorDesc(testErrorDesc)
        }
        itemView.findViewById<MaterialComponentView>(R.id.material_view).setImage(null)
    }
}
