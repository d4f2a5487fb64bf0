/*
 * An activity that shows one image file with its description and a rotate button. It reads the
 * 'imageDesc' and 'imageUrl' extras, loads the file with Picasso to fit within 800 by 800 pixels
 * behind a placeholder, and hands rotation to a RotateClickListener.
 */
package au.com.welvavan.evie.Views;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.thinkbusinessevents.aiec2018.R;

import java.io.File;

public class FullImageView extends Activity
{
  ImageView fullImage;
  Context context;
  float scale;
  Uri imageUri;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    context = this;
    setContentView(R.layout.image_log_view_fragment);
    fullImage = findViewById(R.id.imageLog_full);
    TextView description = findViewById(R.id.description);
    ImageButton rotate = findViewById(R.id.rotateBtn);
    description.setText(getIntent().getStringExtra("imageDesc"));
    // The 'imageUrl' extra is used as a local file path, not a web address. If the extra is
    // missing, constructing the File throws.
    imageUri = Uri.fromFile(new File(getIntent().getStringExtra("imageUrl")));
    com.squareup.picasso.Picasso.with(context).load(imageUri).resize(800, 800).centerInside()
        .placeholder(R.drawable.no_data).into(fullImage);

    rotate.setOnClickListener(new RotateClickListener(this));


  }


}
