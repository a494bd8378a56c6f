// Stand-in for VLC's VideoPlayerActivity2: the video player (a renderer, not rebuilt here)
// is a plain Activity that NewsDetailActivity extends.
package org.videolan.vlc.gui.video;

import android.app.Activity;

public class VideoPlayerActivity2 extends Activity {
}
