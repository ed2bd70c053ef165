/*
 * Lays an adapter's views side by side in one horizontal LinearLayout, which is the scroll view's
 * single child, and rebuilds that row whenever the adapter reports a change. fill passes each
 * existing child to the adapter as its convertView. Clicks are mapped back to adapter positions by
 * the child's index in the row.
 */
package silver.selfie.dslrcamera.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * Horizontally scrolling row of an adapter's views, refilled on notifyDataSetChanged.
 */
public class HorizontalListView extends HorizontalScrollView {
    private LinearLayout container;
    private ListAdapter adapter;
    private AdapterView.OnItemClickListener onItemClickListener;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        // The width wraps the children, so the row can grow wider than the view and scroll.
        addView(container, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        adapter.registerDataSetObserver(new AdapterObserver());
        fill();
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    // Binds each position to the child already there (handed to the adapter for reuse).
    private void fill() {
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View old = container.getChildAt(i);
            View child = adapter.getView(i, old, container);
            // An adapter that returns the old view keeps it in place; a different view replaces
            // the child at the same index.
            if (child != old) {
                if (old != null) {
                    container.removeViewAt(i);
                }
                container.addView(child, i);
            }
            // Sets a fresh listener on every fill, replacing any earlier one on a reused child.
            child.setOnClickListener(new ChildClickListener());
        }
        // After a shrink, for example from 5 children to 3, index 3 is removed twice, which drops
        // the last two.
        while (container.getChildCount() > count) {
            container.removeViewAt(count);
        }
    }

    class AdapterObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            fill();
        }
    }

    class ChildClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // Not an AdapterView, so no parent is handed on.
                int position = container.indexOfChild(v);
                onItemClickListener.onItemClick(null, v, position, adapter.getItemId(position));
            }
        }
    }
}
