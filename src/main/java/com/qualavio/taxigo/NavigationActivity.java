/*
 * Starts turn-by-turn navigation to one fixed coordinate through a google.navigation intent as
 * soon as it is created.
 */
package com.qualavio.taxigo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class NavigationActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      String location = "25.683613,-100.310884"; // Monterrey
      
      // The q parameter takes the latitude,longitude pair as it is.
      Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q="+location));
      startActivity(i);
    }
}
