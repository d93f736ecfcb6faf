/*
 * Builds a two-column grid whose rows arrive asynchronously. onCreateView returns the empty grid
 * at once. The fetchCategories callback then copies each Category into a CategoryItem in the same
 * list the adapter holds. The categories are stored in MainAppController before the isAdded check,
 * so they are kept even when this fragment is no longer attached.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.MainAppController;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main.EarnVideoList;

import java.util.ArrayList;
import java.util.List;

/**
 * The video categories: loads them through VideoRepository, keeps them in MainAppController for
 * EarnVideoList's tag strip and lists them; a tap opens EarnVideoList with extras CategoryId and
 * CategoryName.
 */
public class VideoCategoryFragment extends Fragment {
    /**
     * The adapter holds this same list, so new data appears by clearing and refilling it and then
     * calling notifyDataSetChanged.
     */
    private final ArrayList<CategoryItem> items = new ArrayList<>();
    private CategoryAdapter adapter;
    private TextView messageView;

    public static VideoCategoryFragment newInstance() {
        return new VideoCategoryFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_category_fragment, container, false);
        messageView = view.findViewById(R.id.video_category_message);
        RecyclerView list = view.findViewById(R.id.video_category_list);
        list.setLayoutManager(new GridLayoutManager(getContext(), 2));
        adapter = new CategoryAdapter(items, getContext());
        adapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(View v, int position) {
                Intent intent = new Intent(getActivity(), EarnVideoList.class);
                // The id and name are read from items at the tapped position, and EarnVideoList
                // receives them under these exact extra names.
                intent.putExtra("CategoryId", items.get(position).getId());
                intent.putExtra("CategoryName", items.get(position).getName());
                startActivity(intent);
            }
        });
        list.setAdapter(adapter);
        VideoRepository.getInstance().fetchCategories(new VideoRepository.CategoryListener() {
            @Override
            public void onCategoriesLoaded(List<Category> categories) {
                MainAppController.getInstance().setCategories(categories);
                // A callback that arrives after the fragment is detached stops here, so it never
                // touches views that may already be gone.
                if (!isAdded()) {
                    return;
                }
                // The list is cleared first, so a second callback replaces the rows instead of
                // duplicating them.
                items.clear();
                for (Category category : categories) {
                    CategoryItem item = new CategoryItem();
                    item.setId(category.getId());
                    item.setName(category.getName());
                    items.add(item);
                }
                // The message shows only when the callback delivered no categories, and it is
                // hidden otherwise.
                messageView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                adapter.notifyDataSetChanged();
            }
        });
        return view;
    }
}
