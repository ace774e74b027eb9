// Stands in for the Kotlin Android Extensions' synthetic accessors of layout screen_video_player_exo: the views
// of that layout, looked up by id under any view that holds them.
package kotlinx.android.synthetic.main.screen_video_player_exo.view

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import com.elberex.core.screens.videoplayer.PlayerControlBarView
import com.google.android.exoplayer2.ui.PlayerView

val View.video_view: PlayerView get() = findViewById(com.elberex.R.id.video_view)
val View.video_control: PlayerControlBarView get() = findViewById(com.elberex.R.id.video_control)
val View.video_center_button: ImageView get() = findViewById(com.elberex.R.id.video_center_button)
val View.video_buffering: ProgressBar get() = findViewById(com.elberex.R.id.video_buffering)
val View.video_seek_forward: View get() = findViewById(com.elberex.R.id.video_seek_forward)
val View.video_seek_prev: View get() = findViewById(com.elberex.R.id.video_seek_prev)
val View.video_bottom_bar: View get() = findViewById(com.elberex.R.id.video_bottom_bar)
