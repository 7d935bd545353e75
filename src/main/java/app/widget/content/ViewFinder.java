/*
 * Base that finds child views and routes their clicks to its own onClick.
 */
package app.widget.content;

import android.view.View;
import android.view.View.OnClickListener;

public abstract class ViewFinder implements OnClickListener {

    /**
     * The runtime subclass name, not ViewFinder.
     */
    public String tag = getClass().getSimpleName();

    @Override
    public void onClick(View v) {

    }

    public <V extends View> V findView(View parentView, int id) {
        // The cast is unchecked, so a view of another type throws ClassCastException where the
        // result is assigned.
        return parentView == null ? null : (V) parentView.findViewById(id);
    }

    public <V extends View> V bindClickView(View parentView, int id) {
        V v = findView(parentView, id);
        if(v != null) {
            v.setOnClickListener(this);
        }
        return v;
    }
}
