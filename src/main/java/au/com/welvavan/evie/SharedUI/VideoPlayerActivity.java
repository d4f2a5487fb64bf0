/*
 * Inflates the video_player layout, attaches a MediaController to its VideoView, points the view
 * at the Uri parsed from the "videoAddress" extra and starts playback as soon as the activity is
 * created.
 */
package au.com.welvavan.evie.SharedUI;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import au.com.thinkbusinessevents.aiec2018.R;

/**
 * Plays the video at "videoAddress", with the standard playback controls.
 */
public class VideoPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_player);
        VideoView video = findViewById(R.id.video_view);
        video.setMediaController(new MediaController(this));
        // The starting intent must carry a "videoAddress" string extra, since it is parsed as it
        // stands.
        video.setVideoURI(Uri.parse(getIntent().getStringExtra("videoAddress")));
        video.start();
    }
}
