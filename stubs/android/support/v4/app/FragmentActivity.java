// Stand-in for the support library's FragmentActivity (not served by the registry); Glide 3 tests contexts against it.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
