/*
 * Video source pair made of an hd file and an sd file.
 */
package com.elberex.core.view.results_widget

import com.elberex.core.data.api.ApiFile

class Video(val hd: ApiFile, val sd: ApiFile)
