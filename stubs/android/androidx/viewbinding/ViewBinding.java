// Stand-in for androidx.viewbinding (served only by Google's repository): the one member the
// generated binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
    View getRoot();
}
