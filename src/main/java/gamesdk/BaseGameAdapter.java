/*
 * Each data item gets its view type from the item itself, and each type gets a layout registered
 * with addItemType, so one list can mix row layouts. A type must be registered before rows of that
 * type are created.
 */
package gamesdk;

import android.content.Context;
import android.util.SparseIntArray;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/** An adapter whose rows take the layout registered for their item type. */
public abstract class BaseGameAdapter<T extends TypedItem, VH extends BaseViewHolder>
        extends BaseRecyclerAdapter<T, VH> {

    /**
     * Maps item type to layout id. A type that was never registered yields 0 from SparseIntArray.
     */
    private final SparseIntArray layouts = new SparseIntArray();
    private ItemSectionHelper itemSectionHelper;

    protected BaseGameAdapter(Context context, @Nullable List<T> data) {
        // No single layout is passed, because getLayoutId below replaces the base class lookup.
        super(context, 0, data);
    }

    protected void addItemType(int type, @LayoutRes int layoutResId) {
        layouts.put(type, layoutResId);
    }

    public void setItemSectionHelper(ItemSectionHelper helper) {
        itemSectionHelper = helper;
    }

    @Override
    public void bindToRecyclerView(RecyclerView recyclerView) {
        super.bindToRecyclerView(recyclerView);
        // The section helper is added as an item decoration only here, so it must be set before
        // the adapter is bound.
        if (itemSectionHelper != null) {
            recyclerView.addItemDecoration(itemSectionHelper);
        }
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    @Override
    protected int getDataItemType(T item) {
        return item.getItemType();
    }
}
