/*
 * A RecyclerView adapter that draws each CategoryItem as a coloured label and reports taps to a
 * single listener. Selection state lives in the items, and the adapter never changes it. Callers
 * change isSelected and then call setItems or a notify method to repaint.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.Selravik.videocalladviceandlivechat.R;

import java.util.List;

/**
 * A list of category names (EarnVideoList's tag strip, VideoCategoryFragment's list); the selected
 * one is highlighted, and a tap is reported with its position.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.Holder> {
    /**
     * May be null, in which case getItemCount reports zero rows. setItems replaces the reference;
     * it does not copy the list.
     */
    private List<CategoryItem> items;
    private final Context context;
    private OnCategoryClickListener listener;

    /** Receives the tapped category's view and position. */
    public interface OnCategoryClickListener {
        void onCategoryClick(View view, int position);
    }

    public CategoryAdapter(List<CategoryItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void setItems(List<CategoryItem> items) {
        this.items = items;
        // A full refresh, since the new list may differ in size and order.
        notifyDataSetChanged();
    }

    public void setOnCategoryClickListener(OnCategoryClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.video_row_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final Holder holder, int position) {
        CategoryItem item = items.get(position);
        holder.name.setText(item.getName());
        // Selected rows get the primary colour with white text, and the rest get light grey with
        // black text. Both colours are set on every bind, because a recycled row would otherwise
        // keep its old look.
        holder.name.setBackgroundColor(ContextCompat.getColor(context, item.isSelected() ? R.color.colorPrimary : R.color.lightGray));
        holder.name.setTextColor(ContextCompat.getColor(context, item.isSelected() ? R.color.white : R.color.black));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not taken from the bind argument, so a row
                // that has moved reports where it is now. A tap is dropped when the position is
                // NO_POSITION (row being removed) or when no listener is set.
                if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    listener.onCategoryClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.video_category_name);
        }
    }
}
