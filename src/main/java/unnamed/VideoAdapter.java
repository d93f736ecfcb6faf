/*
 * The constructor picks one of two modes. In list mode, actionListener and favoriteHelper are set
 * and activity is null. In related mode, activity is set and favoriteHelper is null.
 * onBindViewHolder tests these fields to decide whether to show the star and where a tap goes.
 * Paging relies on loadMoreAsked: the first bind of the last row calls onLoadMore, and later binds
 * do nothing until reset clears the flag.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.VideoUIData.EarnMyCreationVideoPlayActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of videos (thumbnail and title). Built with an ActionListener and a FavoriteHelper it is
 * EarnVideoList's list: each row has a favourite toggle, a tap goes to the OnItemClickListener and
 * binding the last row calls onLoadMore once until reset. Built with a player activity it is the
 * player's related list: a tap opens the player for that video.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {
    /**
     * Held by reference: a caller can append to the same list and call reset, and the new rows
     * show without any setter.
     */
    private final List<Video> videos;
    private final Context context;
    private ActionListener actionListener;
    private FavoriteHelper favoriteHelper;
    /**
     * Non-null only in related mode; when it is set, a tap opens the player instead of going to
     * the item listener.
     */
    private Activity activity;
    private String categoryName;
    /** The "justcheck" extra the player gets for a related video. */
    protected String checkType = "categoryalltype";
    private OnItemClickListener itemClickListener;
    /**
     * Set once the last row has asked for more. While it is set, scrolling over the last row does
     * not call onLoadMore again.
     */
    private boolean loadMoreAsked;

    /** Receives a favourite toggle: "ADD" when the video is not a favourite yet, else "REMOVE". */
    public interface ActionListener {
        void onVideoAction(Video video, String action);
    }

    /** Receives the tapped row's position. */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public VideoAdapter(List<Video> videos, Context context, ActionListener actionListener, FavoriteHelper favoriteHelper) {
        this.videos = videos;
        this.context = context;
        this.actionListener = actionListener;
        this.favoriteHelper = favoriteHelper;
    }

    public VideoAdapter(Activity activity, List<Video> videos, String categoryName) {
        this.videos = videos;
        this.context = activity;
        this.activity = activity;
        this.categoryName = categoryName;
    }

    /** Called when the last row is bound; EarnVideoList asks for the next page here. */
    public void onLoadMore() {
    }

    /** The list changed: shows it again and lets the last row ask for more. */
    public void reset() {
        // Clearing the flag before the refresh lets the rebind of the last row call onLoadMore
        // again. For example, after a second page is appended, the new last row asks for a third.
        loadMoreAsked = false;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.video_row_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        final Video video = videos.get(position);
        holder.title.setText(video.getTitle());
        Glide.with(context).load(video.getThumbnail()).into(holder.thumb);
        // The star is hidden in related mode, where there is no FavoriteHelper.
        holder.favorite.setVisibility(favoriteHelper == null ? View.GONE : View.VISIBLE);
        if (favoriteHelper != null) {
            // Read at bind time, so every bind makes one database query for its row.
            final boolean favorite = favoriteHelper.isFavorite(video.getId());
            holder.favorite.setImageResource(favorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            holder.favorite.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action is fixed at bind time, so a favourite row sends "REMOVE".
                    // notifyItemChanged then rebinds the row, which reads isFavorite again and
                    // refreshes the star and the next action.
                    actionListener.onVideoAction(video, favorite ? "REMOVE" : "ADD");
                    notifyItemChanged(holder.getAdapterPosition());
                }
            });
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                // Related mode opens the player directly, and list mode forwards the position. If
                // neither is set, the tap is dropped.
                if (activity != null) {
                    openPlayer(videos.get(at));
                } else if (itemClickListener != null) {
                    itemClickListener.onItemClick(at);
                }
            }
        });
        // For example, with 20 videos, binding position 19 calls onLoadMore once. Binding 19 again
        // after scrolling does nothing until reset.
        if (position == videos.size() - 1 && !loadMoreAsked) {
            loadMoreAsked = true;
            onLoadMore();
        }
    }

    private void openPlayer(Video video) {
        Intent intent = new Intent(activity, EarnMyCreationVideoPlayActivity.class);
        intent.putExtra("videourl", video.getVideoUrl());
        intent.putExtra("thumburl", video.getThumbnail());
        intent.putExtra("justcheck", checkType);
        intent.putExtra("categoryname", categoryName);
        // The player gets a copy of the list as its related list, so it does not share this
        // adapter's list object.
        intent.putExtra("objclass", new ArrayList<>(videos));
        activity.startActivity(intent);
        // The current screen finishes after starting the new player, so moving between related
        // videos does not pile up players.
        activity.finish();
    }

    @Override
    public int getItemCount() {
        return videos == null ? 0 : videos.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView title;
        final ImageView favorite;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.video_row_thumb);
            title = itemView.findViewById(R.id.video_row_title);
            favorite = itemView.findViewById(R.id.video_row_favorite);
        }
    }
}
