// Stand-in for the zxing scanner app's capture screen, which is not served; the code names only its type.
package com.google.zxing;

import android.app.Activity;

public class CaptureActivity extends Activity {
}
