/*
 * A read-only adapter over a fixed list of PaymentUser rows, with no click handling. Each bind
 * fills the text from the user's getters and loads the picture with Glide.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Selravik.videocalladviceandlivechat.R;
import com.bumptech.glide.Glide;

import java.util.List;

/** Rows of the dashboard's paid-user strip: picture, name, mobile number and amount. */
public class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.Holder> {
    private final Activity activity;
    /**
     * Must not be null: getItemCount calls size on it directly.
     */
    private final List<PaymentUser> users;

    public PaymentAdapter(Activity activity, List<PaymentUser> users) {
        this.activity = activity;
        this.users = users;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.row_shared_paid_user, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        PaymentUser user = users.get(position);
        holder.name.setText(user.getName());
        holder.mobile.setText(user.getMobileNumber());
        // The amount is shown as the stored text; nothing here adds formatting or a currency.
        holder.amount.setText(user.getAmount());
        // The same drawable is shown while the image loads and when it fails, so an empty or bad
        // image address still gives an avatar. Passing the activity to Glide ties the request to
        // that activity's lifecycle.
        Glide.with(activity).load(user.getUserImage())
                .placeholder(R.drawable.shared_avatar_placeholder)
                .error(R.drawable.shared_avatar_placeholder)
                .into(holder.picture);
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

    /**
     * Holds the four views found once per inflated row, so binding does no view lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView picture;
        final TextView name;
        final TextView mobile;
        final TextView amount;

        Holder(View view) {
            super(view);
            picture = view.findViewById(R.id.imgPaidUser);
            name = view.findViewById(R.id.tvPaidUserName);
            mobile = view.findViewById(R.id.tvPaidUserMobile);
            amount = view.findViewById(R.id.tvPaidUserAmount);
        }
    }
}
