/*
 * Subclasses supply convert and, for several row kinds, getDataItemType and getLayoutId. Rows are
 * laid out as headers first, then data rows, then at most one footer, or a single empty row in
 * place of all of these. Headers take TYPE_HEADER plus their index as view type, the empty and
 * footer rows take fixed types above that, and data rows keep the subclass's types. Paging runs
 * through loadState: binding a row near the end, or the footer, calls requestLoadMore, which moves
 * DEFAULT to LOADING and calls the listener. The caller then reports back with addData,
 * loadMoreComplete, loadMoreFail or loadMoreEnd.
 */
package gamesdk;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.glgm.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter with header views, an empty view (shown while there is no data and no header),
 * and paging: when a row near the end is shown, the load-more listener is asked for the next page;
 * a footer row tells "loading", "tap to retry" after a failure, or the end.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter<?, ?> adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseRecyclerAdapter<?, ?> adapter, View view, int position);
    }

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    /**
     * Data types from getDataItemType must stay below TYPE_HEADER. onCreateViewHolder, the click
     * wiring and binding treat any type at or above it as a header, empty or footer row.
     */
    private static final int TYPE_HEADER = 0x10000000;
    private static final int TYPE_EMPTY = 0x20000000;
    private static final int TYPE_FOOTER = 0x30000000;

    /**
     * DEFAULT lets a request go out, and LOADING blocks further requests until the caller reports
     * back. FAIL waits for a tap on the footer. END shows the end text, or nothing, until paging
     * is enabled again.
     */
    private static final int LOAD_DEFAULT = 0;
    private static final int LOAD_LOADING = 1;
    private static final int LOAD_FAIL = 2;
    private static final int LOAD_END = 3;

    protected final Context mContext;
    protected final List<T> mData;
    private final int layoutResId;
    private final List<View> headers = new ArrayList<>();
    private View emptyView;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemChildClickListener onItemChildClickListener;

    private RequestLoadMoreListener loadMoreListener;
    private boolean loadMoreEnabled;
    private int loadState = LOAD_DEFAULT;
    private boolean endGone;
    /**
     * A bound data row must lie within this many rows of the end to request the next page; 1 means
     * only the last data row.
     */
    private int preLoadNumber = 1;

    private boolean animationOpen;
    private boolean animateFirstOnly = true;
    /**
     * This is the highest adapter position faded in so far. With animateFirstOnly on, rows at or
     * below it do not fade again, so scrolling back does not replay the fade.
     */
    private int lastAnimatedPosition = -1;
    private boolean userVisible = true;

    protected BaseRecyclerAdapter(Context context, @LayoutRes int layoutResId, @Nullable List<T> data) {
        this.mContext = context;
        this.layoutResId = layoutResId;
        // The list is copied, so later edits here do not change the caller's list.
        this.mData = data == null ? new ArrayList<>() : new ArrayList<>(data);
    }

    protected abstract void convert(VH helper, T item);

    /**
     * By default every data type inflates the one layout passed to the constructor.
     */
    @LayoutRes
    protected int getLayoutId(int viewType) {
        return layoutResId;
    }

    protected int getDataItemType(T item) {
        return 0;
    }

    // ---------------------------------------------------------------- data

    public List<T> getData() {
        // This is the live list, not a copy, and edits made to it show only after a notify call.
        return mData;
    }

    @Nullable
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /**
     * With a load-more listener set, paging restarts enabled and in DEFAULT, even after
     * loadMoreEnd. The fade history also resets, so the new rows fade in.
     */
    public void setNewData(@Nullable List<T> data) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        if (loadMoreListener != null) {
            loadMoreEnabled = true;
            loadState = LOAD_DEFAULT;
        }
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    /**
     * Inserts the item without touching the paging state.
     */
    public void addData(int position, T item) {
        mData.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * Appending a page ends a LOADING state, so the next bind near the new end can request again.
     * FAIL and END are left as they are.
     */
    public void addData(Collection<? extends T> items) {
        mData.addAll(items);
        if (loadState == LOAD_LOADING) {
            loadState = LOAD_DEFAULT;
        }
        notifyDataSetChanged();
    }

    // ---------------------------------------------------------------- views

    public void bindToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    @Nullable
    public RecyclerView getParentView() {
        return recyclerView;
    }

    public int getHeaderLayoutCount() {
        return headers.size();
    }

    /**
     * Each header gets its own view type, TYPE_HEADER plus its index, so the order of these calls
     * fixes the header order.
     */
    public void addHeaderView(View header) {
        headers.add(header);
        notifyDataSetChanged();
    }

    /**
     * The empty view shows only while there are no data rows and no headers. It is then the only
     * row, with no footer.
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /** Rows fade in when they first appear; with setFirstOnly(false) each time they appear. */
    public void openLoadAnimation() {
        animationOpen = true;
    }

    public void setFirstOnly(boolean firstOnly) {
        animateFirstOnly = firstOnly;
    }

    /** Animated icons play only while the list is on screen. */
    public void setUserVisible(boolean visible) {
        userVisible = visible;
        // Without a bound RecyclerView, only the flag is stored.
        if (recyclerView == null) {
            return;
        }
        // Only rows attached at this moment are touched. Each one's view with id icon, when it is
        // an ImageView, is passed to ViewUtils.toggleAnimation with the new flag.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View icon = recyclerView.getChildAt(i).findViewById(R.id.icon);
            if (icon instanceof ImageView) {
                ViewUtils.INSTANCE.toggleAnimation((ImageView) icon, visible);
            }
        }
    }

    // ---------------------------------------------------------------- paging

    public void openLoadMore() {
        // Re-enables paging and resets the state, without notifying the list.
        loadMoreEnabled = true;
        loadState = LOAD_DEFAULT;
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
        this.loadMoreListener = listener;
        // A RecyclerView bound earlier through bindToRecyclerView is kept; the one passed here is
        // used only when none is set.
        if (this.recyclerView == null) {
            this.recyclerView = recyclerView;
        }
        loadMoreEnabled = true;
    }

    public void setEnableLoadMore(boolean enable) {
        loadMoreEnabled = enable;
        // Enabling after loadMoreEnd returns to DEFAULT so requests can go out again. A FAIL state
        // stays until the footer is tapped.
        if (enable && loadState == LOAD_END) {
            loadState = LOAD_DEFAULT;
        }
        notifyDataSetChanged();
    }

    public void setPreLoadNumber(int preLoadNumber) {
        // Values below 1 become 1; for example, 0 and -3 both mean only the last data row
        // requests.
        this.preLoadNumber = Math.max(preLoadNumber, 1);
    }

    /** Turns paging off while the rows do not fill the list. */
    public void disableLoadMoreIfNotFullPage() {
        // canScrollVertically(1) is false when nothing lies below the visible rows, meaning the
        // rows fit on screen. With no RecyclerView, paging is also turned off.
        if (recyclerView == null || !recyclerView.canScrollVertically(1)) {
            setEnableLoadMore(false);
        }
    }

    public void loadMoreComplete() {
        // The caller reports a finished page, and DEFAULT lets the next bind near the end request
        // again.
        loadState = LOAD_DEFAULT;
        notifyDataSetChanged();
    }

    public void loadMoreFail() {
        // FAIL stops automatic requests. The footer shows the retry text, and a tap on it requests
        // again.
        loadState = LOAD_FAIL;
        notifyDataSetChanged();
    }

    public void loadMoreEnd(boolean gone) {
        // With gone true the footer is removed; with false it stays and shows the no-more text.
        // Paging stays off until setEnableLoadMore(true), openLoadMore, or setNewData with a
        // listener set.
        loadState = LOAD_END;
        endGone = gone;
        loadMoreEnabled = false;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        // With no listener or no data rows there is no footer, so an empty list never shows one.
        // In END the footer shows unless endGone is set; otherwise it shows while paging is
        // enabled or after a failure. For example, after loadMoreEnd(false), loadMoreEnabled is
        // false but the footer still shows.
        if (loadMoreListener == null || mData.isEmpty()) {
            return false;
        }
        return loadState == LOAD_END ? !endGone : loadMoreEnabled || loadState == LOAD_FAIL;
    }

    private void requestLoadMore() {
        // A request goes out only in DEFAULT, with paging enabled and a listener set. Setting
        // LOADING before calling keeps repeated binds from sending duplicate requests.
        if (!loadMoreEnabled || loadState != LOAD_DEFAULT || loadMoreListener == null) {
            return;
        }
        loadState = LOAD_LOADING;
        RecyclerView rv = recyclerView;
        RequestLoadMoreListener listener = loadMoreListener;
        // The listener is posted to the RecyclerView's queue so it runs after the current bind
        // pass, not while rows are being laid out, since it may change data and notify. Without a
        // RecyclerView, it runs at once.
        if (rv != null) {
            rv.post(listener::onLoadMoreRequested);
        } else {
            listener.onLoadMoreRequested();
        }
    }

    // ---------------------------------------------------------------- RecyclerView.Adapter

    private boolean isEmptyShown() {
        return emptyView != null && mData.isEmpty() && headers.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (isEmptyShown()) {
            return 1;
        }
        // For example, 2 headers, 10 data rows and a footer give 13 rows: positions 0–1 are
        // headers, 2–11 data and 12 the footer.
        return headers.size() + mData.size() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyShown()) {
            return TYPE_EMPTY;
        }
        if (position < headers.size()) {
            // onCreateViewHolder finds the header again by subtracting TYPE_HEADER; position 1
            // gives 0x10000001 and so header index 1.
            return TYPE_HEADER + position;
        }
        int dataPosition = position - headers.size();
        // Any position past the data is the footer, the only row that can follow the data.
        if (dataPosition >= mData.size()) {
            return TYPE_FOOTER;
        }
        return getDataItemType(mData.get(dataPosition));
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_EMPTY) {
            view = detach(emptyView);
        } else if (viewType >= TYPE_HEADER && viewType < TYPE_EMPTY) {
            view = detach(headers.get(viewType - TYPE_HEADER));
        } else if (viewType == TYPE_FOOTER) {
            // The footer is a plain centred text row, 48dp high and built in code; its text is set
            // on each bind.
            TextView footer = new TextView(mContext);
            footer.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DisplayUtils.INSTANCE.dpToPx(48f, mContext)));
            footer.setGravity(android.view.Gravity.CENTER);
            view = footer;
        } else {
            // Data rows inflate the layout for their type unattached, and RecyclerView attaches
            // it.
            view = LayoutInflater.from(mContext).inflate(getLayoutId(viewType), parent, false);
        }
        BaseViewHolder holder = new BaseViewHolder(view);
        // Links the holder to this adapter so that BaseViewHolder.addOnClickListener can send
        // child clicks to onChildClicked.
        holder.setOwnerAdapter(this);
        if (viewType == TYPE_FOOTER) {
            // A tap on the footer acts only after a failure. It goes back to DEFAULT and requests
            // the page, which moves the state to LOADING, then rebinds so the footer shows the
            // loading text. In any other state the tap does nothing.
            view.setOnClickListener(v -> {
                if (loadState == LOAD_FAIL) {
                    loadState = LOAD_DEFAULT;
                    requestLoadMore();
                    notifyDataSetChanged();
                }
            });
        } else if (viewType < TYPE_HEADER) {
            // Only data rows get a row click. The position is read at click time minus the
            // headers, so it stays right after inserts. A holder no longer bound gives
            // NO_POSITION, which the range check drops.
            view.setOnClickListener(v -> {
                int position = holder.getBindingAdapterPosition() - headers.size();
                if (position >= 0 && position < mData.size() && onItemClickListener != null) {
                    onItemClickListener.onItemClick(this, v, position);
                }
            });
        }
        return (VH) holder;
    }

    /**
     * Header and empty rows reuse the one View given to the adapter. A View can have only one
     * parent, so it is removed from wherever it sits before it becomes a new holder's row.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // The row kind comes from the view type the holder was created with.
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_FOOTER) {
            // The text follows the state: retry for FAIL, no-more for END, and loading for DEFAULT
            // or LOADING.
            int text = loadState == LOAD_FAIL ? R.string.mggc_empty_retry
                    : loadState == LOAD_END ? R.string.mggc_no_more : R.string.mggc_loading;
            ((TextView) holder.itemView).setText(text);
            // Binding the footer also requests a page, so reaching it asks for more even if no
            // data row did. In FAIL or LOADING, the guard in requestLoadMore stops the request.
            requestLoadMore();
            return;
        }
        // Header and empty rows show their own view and need no binding.
        if (viewType >= TYPE_HEADER) {
            return;
        }
        int dataPosition = position - headers.size();
        convert(holder, mData.get(dataPosition));
        // For example, with 20 rows and preLoadNumber 3, binding data row 17, 18 or 19 requests
        // the next page.
        if (dataPosition >= mData.size() - preLoadNumber) {
            requestLoadMore();
        }
        // With first-only on, a row fades only at a position above the highest faded so far; with
        // it off, every bind fades the row from alpha 0.
        if (animationOpen && (!animateFirstOnly || position > lastAnimatedPosition)) {
            ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f).setDuration(300).start();
            lastAnimatedPosition = position;
        }
    }

    /**
     * Takes a data index, as computed by BaseViewHolder. Out-of-range indexes, such as the
     * negative index of a header row, are dropped.
     */
    void onChildClicked(View view, int position) {
        if (onItemChildClickListener != null && position >= 0 && position < mData.size()) {
            onItemChildClickListener.onItemChildClick(this, view, position);
        }
    }

    /** Lays the rows out as a plain vertical list when the RecyclerView has no layout manager. */
    protected void useLinearLayout() {
        // Does nothing before a RecyclerView is bound.
        if (recyclerView != null && recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        }
    }
}
