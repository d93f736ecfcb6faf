/*
 * Binds one File per row, using Glide to draw a frame of the file as its thumbnail. A tap builds a
 * player intent from the tapped file and a copy of the whole list. When the grid sits inside the
 * player itself, the current player finishes after the new one starts, so taps there replace the
 * screen instead of stacking players.
 */
package unnamed;

import android.app.Activity;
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The grid of downloaded video files (a frame as thumbnail, and the file name); a tap opens the
 * player for that file with categoryname "Downloded" and the files as its related list.
 */
public class DownloadedAdapter extends RecyclerView.Adapter<DownloadedAdapter.Holder> {
    private final Activity activity;
    /**
     * Held by reference, not copied. getItemCount tolerates null, but binding a row assumes the
     * list is non-null.
     */
    private final List<File> files;

    public DownloadedAdapter(Activity activity, List<File> files) {
        this.activity = activity;
        this.files = files;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.video_row_downloaded, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        File file = files.get(position);
        holder.name.setText(file.getName());
        Glide.with(activity).load(file).into(holder.thumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int at = holder.getAdapterPosition();
                if (at == RecyclerView.NO_POSITION) {
                    return;
                }
                // The file is looked up again by its current position rather than captured at bind
                // time, so a list that changed after binding still opens the tapped file.
                String path = files.get(at).getAbsolutePath();
                Intent intent = new Intent(activity, EarnMyCreationVideoPlayActivity.class);
                intent.putExtra("videourl", path);
                // The same file path serves as both the video source and the thumbnail source.
                intent.putExtra("thumburl", path);
                intent.putExtra("justcheck", "downloaded");
                intent.putExtra("categoryname", "Downloded");
                // Wrapped in a new ArrayList, which is Serializable; File is Serializable too, so
                // the whole list can travel as an intent extra.
                intent.putExtra("objclass", new ArrayList<>(files));
                activity.startActivity(intent);
                // Only a player that hosts this grid finishes itself; from any other screen the
                // user can still go back.
                if (activity instanceof EarnMyCreationVideoPlayActivity) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return files == null ? 0 : files.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView thumb;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.video_row_downloaded_thumb);
            name = itemView.findViewById(R.id.video_row_downloaded_name);
        }
    }
}
