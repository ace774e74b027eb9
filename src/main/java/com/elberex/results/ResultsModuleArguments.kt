/*
 * Carries the ResultType filter that a results module is opened with.
 */
package com.elberex.results

import com.elberex.core.data.ResultType
import com.elberex.modules.ModuleArguments

class ResultsModuleArguments(val filter: ResultType) : ModuleArguments
