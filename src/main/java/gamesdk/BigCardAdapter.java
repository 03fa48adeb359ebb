/*
 * Each game gets one card with its title and a cover picture loaded by Glide, and a tap on the
 * cover area goes to a click callback. Playback is handed to a GameVideoPlayerProxy built with
 * this adapter. The proxy is reset whenever the RecyclerView or the data is replaced, told the
 * visible range on scroll, and switched on or off through setAnimationEnabled. The adapter keeps
 * its own copy of the games, so later changes to a passed list show only after setData.
 */
package gamesdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenririx.play.game.GameVideoPlayerProxy;
import com.fenririx.play.home.GameItem;
import com.xiaomi.glgm.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The home feed's big cards in a row: a cover picture (a GIF cover animates), and the card's video
 * played by one shared player in the card that is fully in view.
 */
public class BigCardAdapter extends RecyclerView.Adapter<BigCardAdapter.Holder> {
    private final Context context;
    private final List<GameItem> games = new ArrayList<>();
    private final GameVideoPlayerProxy playerProxy;
    private Function1<? super GameItem, Unit> onItemClickListener;
    private RecyclerView recyclerView;

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView title;
        final View coverLayout;

        Holder(View view) {
            super(view);
            cover = view.findViewById(R.id.iv_cover);
            title = view.findViewById(R.id.title);
            coverLayout = view.findViewById(R.id.cover_layout);
        }
    }

    public BigCardAdapter(Context context, List<GameItem> games) {
        this.context = context;
        this.games.addAll(games);
        this.playerProxy = new GameVideoPlayerProxy(context, this);
    }

    public void setOnItemClickListener(@Nullable Function1<? super GameItem, Unit> listener) {
        this.onItemClickListener = listener;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        playerProxy.reset();
    }

    @Nullable
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setData(List<GameItem> data) {
        games.clear();
        games.addAll(data);
        notifyDataSetChanged();
        // The reset follows the notify, so the new games are already in the list when the player
        // is reset.
        playerProxy.reset();
    }

    @Nullable
    public GameItem getItem(int position) {
        return position >= 0 && position < games.size() ? games.get(position) : null;
    }

    public void onVisibleRangeChanged(int from, int to, boolean scrollingRight) {
        // The proxy takes the direction inverted: scrolling right passes false, and scrolling left
        // passes true.
        playerProxy.updateVisibleRange(from, to, !scrollingRight);
    }

    public void setAnimationEnabled(boolean enabled) {
        playerProxy.setPlaying(enabled);
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.mggc_item_home_bigcard, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        GameItem game = games.get(position);
        holder.title.setText(game.getTitle());
        // The video picture is preferred as the cover, and a game without one shows its icon. The
        // placeholder shows until the load finishes.
        String cover = game.getVideoPic() != null ? game.getVideoPic() : game.getIcon();
        Glide.with(holder.cover).load(cover).placeholder(R.drawable.mggc_ic_game_default).into(holder.cover);
        // The game is captured at bind time, but the listener field is read at tap time, so a
        // listener set after binding still gets taps.
        holder.coverLayout.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.invoke(game);
            }
        });
    }
}
