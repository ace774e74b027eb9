// Stands in for the Kotlin Android Extensions' synthetic accessors of layout layout_video_control: the views
// of that layout, looked up by id under any view that holds them.
package kotlinx.android.synthetic.main.layout_video_control.view

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.screens.videoplayer.VideoSeekBar

val View.play: ImageView get() = findViewById(com.elberex.R.id.play)
val View.progress: VideoSeekBar get() = findViewById(com.elberex.R.id.progress)
val View.quality: TextView get() = findViewById(com.elberex.R.id.quality)
val View.volume: ImageView get() = findViewById(com.elberex.R.id.volume)
val View.time: TextView get() = findViewById(com.elberex.R.id.time)
val View.duration: TextView get() = findViewById(com.elberex.R.id.duration)
