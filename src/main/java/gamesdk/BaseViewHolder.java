/*
 * A holder keeps a row's view and caches child lookups by id, so convert code can set text and
 * visibility through chained calls. BaseRecyclerAdapter records itself as the owner through
 * setOwnerAdapter when it creates each holder, and child clicks use that link to reach it.
 */
package gamesdk;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** A row's views by id, with the adapter that made it. */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private BaseRecyclerAdapter<?, ?> adapter;

    public BaseViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    void setOwnerAdapter(BaseRecyclerAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }

    public BaseRecyclerAdapter<?, ?> getOwnerAdapter() {
        return adapter;
    }

    /**
     * The first lookup of an id searches the row's view tree; later lookups come from the cache.
     */
    public View getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public BaseViewHolder setText(@IdRes int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public BaseViewHolder setVisible(@IdRes int id, boolean visible) {
        // A hidden view is made INVISIBLE rather than GONE, so it keeps its space in the layout.
        getView(id).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    /** Clicks on this child go to the adapter's OnItemChildClickListener. */
    public BaseViewHolder addOnClickListener(@IdRes int id) {
        getView(id).setOnClickListener(v -> {
            // The position is read when the click happens and turned into a data index by
            // subtracting the adapter's header rows. NO_POSITION, as for a row being removed,
            // sends nothing.
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION && adapter != null) {
                adapter.onChildClicked(v, position - adapter.getHeaderLayoutCount());
            }
        });
        return this;
    }
}
