/*
 * Binds the home feed: a three-column grid of recommended game tiles, a horizontal history row,
 * horizontal big card rows, and channel and title headers, each picked in convert by view type.
 * Taps on game tiles are debounced and then go to itemClickListener and to analytics. Taps on a
 * channel's more link go to actionListener. recordPlayedGame puts a newly played game at the front
 * of the history and saves it to the database in the background. Icon and card animations are
 * switched on and off as rows attach to or detach from the window, or for every visible row
 * through setAnimationEnabled.
 */
package com.fenririx.play.home

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners
import com.fenririx.play.firebase.FirebaseReportHelper
import com.fenririx.play.home.db.GamesDBTracker
import com.fenririx.repository.Global
import com.xiaomi.glgm.R
import gamesdk.AsyncUtils
import gamesdk.BaseGameAdapter
import gamesdk.BaseRecyclerAdapter
import gamesdk.BaseViewHolder
import gamesdk.BigCardAdapter
import gamesdk.DisplayUtils
import gamesdk.HistoryAdapter
import gamesdk.ImageLoader
import gamesdk.ItemSectionHelper
import gamesdk.ViewUtils
import kotlin.math.abs

class HomeAdapter(context: Context, data: MutableList<GameItem>?) :
    BaseGameAdapter<GameItem, BaseViewHolder>(context, data),
    BaseRecyclerAdapter.OnItemClickListener, BaseRecyclerAdapter.OnItemChildClickListener{

    companion object {
        /**
         * Uses no adapter state and takes the global context, so recordPlayedGame can run it on a
         * background thread.
         */
        private fun saveGameToDb(playedGame: GameItem) {
            GamesDBTracker.saveGameHistory(Global.getContext(), playedGame)
        }

    }

    /**
     * Receives the channel row's itemCard and docid when its more link is tapped. onItemChildClick
     * checks that both are non-empty first.
     */
    var actionListener: ((String, String) -> Unit)? = null
    /**
     * Called for recommend tiles, history entries and big cards. Each big card adapter gets the
     * value this holds when that adapter is created, so set it before those rows first bind.
     */
    var itemClickListener: ((GameItem)->Unit)? = null

    private val itemSectionHelper: ItemSectionHelper

    /**
     * One adapter shared by every holder of the history row. It stays null until that row first
     * binds, and whether it is null decides how recordPlayedGame updates the history.
     */
    private var historyAdapter: HistoryAdapter? = null

    
    /**
     * Side of each square recommend icon, in pixels.
     */
    private val itemWidth: Int 
    private val edgeSpacing: Int 
    private val innerSpacing: Int 
    
    /**
     * Radius in pixels, used both in the image load call and for all four corners of
     * roundedTransform.
     */
    private val cornerRadius = DisplayUtils.dpToPx(13f, Global.getContext())
    private val roundedTransform: GranularRoundedCorners = GranularRoundedCorners(cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat(), cornerRadius.toFloat())
    
    
    
    init {
        // Title rows reuse the channel layout, and convert hides their more link.
        addItemType(GameItem.ITEM_TYPE_GAME, R.layout.mggc_item_home_recommend)
        addItemType(GameItem.ITEM_TYPE_HISTORY, R.layout.mggc_item_home_history_layout)
        addItemType(GameItem.ITEM_TYPE_BIG_CARD, R.layout.mggc_item_home_bigcard_container)
        addItemType(GameItem.ITEM_TYPE_CHANNEL, R.layout.mggc_item_home_game_channel)
        addItemType(GameItem.ITEM_TYPE_TITLE, R.layout.mggc_item_home_game_channel)

        itemSectionHelper = ItemSectionHelper(context)
        setItemSectionHelper(itemSectionHelper)
        // The adapter is its own click listener, so taps arrive at onItemClick and
        // onItemChildClick below.
        setOnItemClickListener(this)
        setOnItemChildClickListener(this)

        // For example, a 1080px-wide screen at density 3 gives (1080 - 144) / 3 = 312px.
        itemWidth = (DisplayUtils.getScreenWidth(context) - DisplayUtils.dpToPx(48f, context)) / 3
        edgeSpacing = DisplayUtils.dpToPx(12f, context)
        innerSpacing = DisplayUtils.dpToPx(8f, context)
        
    }

    override fun convert(helper: BaseViewHolder, item: GameItem) {
        when (helper.itemViewType) {
            GameItem.ITEM_TYPE_GAME -> {
                val iconView = helper.getView(R.id.icon)
                val iconLayoutParams = iconView.layoutParams
                iconLayoutParams?.let {
                    it.height = itemWidth
                    it.width = itemWidth
                }

                val rootView = helper.getView(R.id.home_recommend_root)
                val rootLayoutParams = rootView.layoutParams
                (rootLayoutParams as? RecyclerView.LayoutParams)?.apply {
                    // The column is item.position % 3, taken from the item rather than the adapter
                    // position. Position 4 gives column 1 with 8dp on both sides, and position 5
                    // gives 8dp start and 12dp end. Start and end margins follow the layout
                    // direction, so RTL needs no extra case.
                    val spanIndex = item.position % 3

                    when (spanIndex) {
                        0 -> {
                            marginStart = edgeSpacing
                            marginEnd = innerSpacing
                        }
                        1 -> {
                            marginStart = innerSpacing
                            marginEnd = innerSpacing
                        }
                        else -> {
                            marginStart = innerSpacing
                            marginEnd = edgeSpacing
                        }
                    }
                }

                helper.setText(R.id.title, item.title)
                helper.setText(R.id.tv_rating, item.rating)

                ImageLoader.loadImage(
                    item.icon,
                    helper.getView(R.id.icon) as ImageView,
                    R.drawable.mggc_ic_game_default,
                    cornerRadius,
                    null,
                    roundedTransform
                )
                
                // Sends only once per item, because reportGameImpression marks the item after
                // sending.
                reportGameImpression(item)
            }

            GameItem.ITEM_TYPE_HISTORY -> {
                setupHistoryList(helper, item)
            }

            GameItem.ITEM_TYPE_BIG_CARD -> {
                setupBigCardList(helper, item)
            }

            GameItem.ITEM_TYPE_CHANNEL -> {
                helper.setText(R.id.tv_title, item.title)
                helper.setVisible(R.id.tv_more, true)
                // Registering the child click is what makes a tap on the more link reach
                // onItemChildClick.
                helper.addOnClickListener(R.id.tv_more)
            }
            GameItem.ITEM_TYPE_TITLE -> {
                helper.setText(R.id.tv_title, item.title)
                helper.setVisible(R.id.tv_more, false)
            }
        }
    }

    private fun setupHistoryList(helper: BaseViewHolder, item: GameItem) {
        // The history adapter is built once, on first bind, and set on each holder's list that
        // lacks it. Later binds do not push item.historyList, so new entries arrive only through
        // recordPlayedGame. A null historyList throws here.
        if (historyAdapter == null) {
            historyAdapter = HistoryAdapter(item.historyList!!)
            historyAdapter?.setOnItemClickListener {
                itemClickListener?.invoke(it)
            }
        }
        val historyRecyclerView = helper.getView(R.id.rv_history) as RecyclerView
        // The identity check keeps a recycled holder that already shows the shared adapter from
        // getting a new layout manager on every bind.
        if (historyRecyclerView.adapter !== historyAdapter) {
            historyAdapter?.setRecyclerView(historyRecyclerView)
            historyRecyclerView.setHasFixedSize(true)
            historyRecyclerView.layoutManager =
                LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
            historyRecyclerView.adapter = historyAdapter
        }
    }


    /**
     * 设置大卡片列表
     */
    private fun setupBigCardList(helper: BaseViewHolder, item: GameItem) {
        // The first bind of a holder creates the adapter, its spacing decoration and its scroll
        // listener. Later binds only push new data, so offsets and listeners are not stacked on a
        // recycled holder. A null bigCardList throws on either branch.
        val bigCardRecyclerView = helper.getView(R.id.rv_big_card) as RecyclerView
        if (bigCardRecyclerView.adapter !is BigCardAdapter) {
            val adapter = BigCardAdapter(mContext, item.bigCardList!!)
            adapter.setOnItemClickListener(itemClickListener)
            adapter.setRecyclerView(bigCardRecyclerView)
            bigCardRecyclerView.adapter = adapter
            bigCardRecyclerView.setHasFixedSize(true)
            bigCardRecyclerView.addItemDecoration(ItemSpacingDecoration(this))
            bigCardRecyclerView.addOnScrollListener(
                BigCardScrollListener(bigCardRecyclerView, adapter)
            )
        } else {
            (bigCardRecyclerView.adapter as BigCardAdapter).setData(item.bigCardList!!)
        }
    }

    /**
     * Puts 12dp outside the first and last big card and 8dp between cards, read from the outer
     * adapter. With three cards in LTR, card 0 gets left 12dp and right 8dp, card 1 gets 8dp on
     * both sides, and card 2 gets left 8dp and right 12dp.
     */
    private class ItemSpacingDecoration(private val adapter: HomeAdapter) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val position = parent.getChildLayoutPosition(view)
            // Rect sides are absolute, so RTL swaps edge and inner spacing. With a single card,
            // position 0 matches first and gets the leading-edge layout. The count is the list's
            // current one, so data replaced through setData is spaced by its own size.
            when (position) {
                0 -> {
                    if (DisplayUtils.isRtl()) {
                        outRect.left = adapter.innerSpacing
                        outRect.right = adapter.edgeSpacing
                    } else {
                        outRect.left = adapter.edgeSpacing
                        outRect.right = adapter.innerSpacing
                    }
                }
                state.itemCount - 1 -> {
                    if (DisplayUtils.isRtl()) {
                        outRect.left = adapter.edgeSpacing
                        outRect.right = adapter.innerSpacing
                    } else {
                        outRect.left = adapter.innerSpacing
                        outRect.right = adapter.edgeSpacing
                    }
                }
                else -> {
                    outRect.left = adapter.innerSpacing
                    outRect.right = adapter.innerSpacing
                }
            }
        }
    }

    /**
     * Remembers the direction of the last scroll step. When scrolling stops, it tells the big card
     * adapter which cards are fully on screen.
     */
    private class BigCardScrollListener(
        private val recyclerView: RecyclerView,
        private val adapter: BigCardAdapter
    ) : RecyclerView.OnScrollListener() {

        private var scrollingRight = true

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                updateVisibleItems()
            }
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // A dx of zero counts as not rightward.
            scrollingRight = dx > 0
        }

        private fun updateVisibleItems() {
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
            // Either index can be NO_POSITION when no card is fully visible.
            adapter.onVisibleRangeChanged(
                layoutManager.findFirstCompletelyVisibleItemPosition(),
                layoutManager.findLastCompletelyVisibleItemPosition(),
                scrollingRight
            )
        }
    }

    
    /**
     * Time of the last accepted game tap. onItemClick drops taps that come within 1000 ms of it,
     * for example a tap 600 ms later. Because of abs, it also drops taps after the clock has moved
     * back by less than a second.
     */
    private var lastClickTime: Long = 0L

    /**
     * Recommend tiles take one span of three, so three of them share a row. Every other type fills
     * the whole row.
     */
    fun getSpanSize(position: Int): Int = if (getItemViewType(position) == GameItem.ITEM_TYPE_GAME) 1 else 3

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        if (abs(System.currentTimeMillis() - lastClickTime) < 1000) return
        // position counts data items only, while getItemViewType expects an adapter position that
        // includes headers.
        val itemType = getItemViewType(getHeaderLayoutCount() + position)
        if (itemType != GameItem.ITEM_TYPE_GAME) return
        // Only accepted game taps restart the debounce window.
        lastClickTime = System.currentTimeMillis()
        handleItemClick(position)
    }

    override fun onItemChildClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        val item = getItem(position)
        // These emptiness checks are what let the !! calls below pass.
        if (item == null || item.itemViewType != GameItem.ITEM_TYPE_CHANNEL
            || TextUtils.isEmpty(item.itemCard) || TextUtils.isEmpty(item.docid)) return

        actionListener?.invoke(item.itemCard!!, item.docid!!)
    }

    
    private fun handleItemClick(position: Int) {
        val item = getItem(position)
        item?.let {
            itemClickListener?.invoke(it)
            reportGameClick(it)
        }
    }

    /**
     * The copy gets a fresh updateTime. If the shared history adapter exists, the game goes there
     * and the list scrolls to the front. Otherwise, if the first feed item is a history row that
     * has not been bound yet, its list is edited in place. If neither applies, a new history row
     * is inserted at the top.
     */
    fun recordPlayedGame(playingGame: GameItem) {
        val game = playingGame.copy().apply {
            updateTime = System.currentTimeMillis()
        }
        if (historyAdapter != null) {
            historyAdapter?.addGame(game)
            historyAdapter?.getRecyclerView()?.smoothScrollToPosition(0)
        } else {
            val checkItem = getItem(0)
            if (checkItem != null && checkItem.itemViewType == GameItem.ITEM_TYPE_HISTORY) {
                checkItem.historyList?.apply {
                    // contains uses GameItem's equals. A matching entry is removed so that the
                    // game moves to the front instead of appearing twice.
                    if (contains(game)) {
                        remove(game)
                    }
                    add(0, game)
                }
            } else {
                // The new row binds through setupHistoryList like any other history row.
                val tempItem = GameItem("").apply {
                    itemViewType = GameItem.ITEM_TYPE_HISTORY
                    historyList = mutableListOf(game)
                }
                addData(0, tempItem)
            }
        }
        // Saving runs off the calling thread, after the in-memory history has already changed.
        AsyncUtils.runInBackground {
            saveGameToDb(game)
        }
    }

    /**
     * Null fields are sent as empty strings, and tab is always home. The impression report builds
     * the same map.
     */
    private fun reportGameClick(item: GameItem) {
        val param = mutableMapOf<String, String>()
        param["position"] = item.position.toString()
        param["game_id"] = item.docid ?: ""
        param["game_name"] = item.title
        param["source"] = item.source ?: ""
        param["card"] = item.itemCard ?: ""
        param["type"] = item.gameType ?: ""
        param["tab"] = "home"
        FirebaseReportHelper.reportWithParams("click_game_page", param)
    }

    private fun reportGameImpression(item: GameItem) {
        // The flag is stored on the item, so rebinding the same item does not resend, while a new
        // item for the same game does.
        if (item.hasReport) return
        
        val param = mutableMapOf<String, String>()
        param["position"] = item.position.toString()
        param["game_id"] = item.docid ?: ""
        param["game_name"] = item.title
        param["source"] = item.source ?: ""
        param["card"] = item.itemCard ?: ""
        param["type"] = item.gameType ?: ""
        param["tab"] = "home"
        FirebaseReportHelper.reportWithParams("imp_game_page", param)
        item.hasReport = true
    }

    /**
     * Animations stop when a row leaves the window and resume when it returns.
     */
    override fun onViewDetachedFromWindow(holder: BaseViewHolder) {
        applyAnimationState(holder, false)
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder) {
        applyAnimationState(holder, true)
    }

    private fun applyAnimationState(holder: BaseViewHolder, start: Boolean) {
        // A holder that is not bound to any position is skipped, and the item is looked up through
        // the holder's own adapter.
        if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return
        
        val position = holder.bindingAdapterPosition
        val currentItem = holder.getOwnerAdapter().getItem(position) as? GameItem
        val viewType = currentItem?.itemViewType ?: return
        
        when (viewType) {
            GameItem.ITEM_TYPE_GAME -> {
                val iconView = holder.getView(R.id.icon) as ImageView?
                iconView?.let { ViewUtils.toggleAnimation(it, start) }
            }
            GameItem.ITEM_TYPE_BIG_CARD -> {
                val recyclerView = holder.getView(R.id.rv_big_card) as RecyclerView?
                (recyclerView?.adapter as? BigCardAdapter)?.setAnimationEnabled(start)
            }
            GameItem.ITEM_TYPE_HISTORY -> {
                // All history rows share one adapter, so any one of them toggles it for all.
                historyAdapter?.setAnimationEnabled(start)
            }
        }
    }

    fun setAnimationEnabled(enabled: Boolean) {
        // Walks the views currently attached to the parent list, and does nothing if there is no
        // parent. For each view, the chain tries the icon, then the big card list, then the
        // history list, and moves to the next lookup only when the previous step yields null.
        val recyclerView = getParentView() ?: return
        for (i in 0 until recyclerView.childCount) {
            val holderView = recyclerView.getChildAt(i)
            holderView.findViewById<ImageView>(R.id.icon)?.let { 
                ViewUtils.toggleAnimation(it, enabled)
            } ?: holderView?.findViewById<RecyclerView>(R.id.rv_big_card)
                ?.let { recyclerView ->
                    (recyclerView.adapter as? BigCardAdapter)?.setAnimationEnabled(enabled)
                } ?: holderView.findViewById<RecyclerView>(R.id.rv_history)
                ?.let { recyclerView ->
                    (recyclerView.adapter as? HistoryAdapter)?.setAnimationEnabled(enabled)
                }
        }
    }
}
