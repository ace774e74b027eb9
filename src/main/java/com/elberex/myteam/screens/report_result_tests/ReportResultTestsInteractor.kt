package com.elberex.myteam.screens.report_result_tests

import com.elberex.screens.types.base.interactor.Interactor

/**
 * The test results' pages load their own data, so this asks nothing.
 */
class ReportResultTestsInteractor : Interactor()
