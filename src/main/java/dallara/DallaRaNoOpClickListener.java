/*
 * Click listener that ignores every click, shared as one stateless instance.
 */
package dallara;

import android.view.View;

public final class DallaRaNoOpClickListener implements View.OnClickListener {
    public static final DallaRaNoOpClickListener INSTANCE = new DallaRaNoOpClickListener();

    @Override
    public final void onClick(View view) {
    }
}
