// Stand-in for the support library's Fragment (not served by the registry); Glide 3 names it in its overloads.
package android.support.v4.app;

public class Fragment {
}
