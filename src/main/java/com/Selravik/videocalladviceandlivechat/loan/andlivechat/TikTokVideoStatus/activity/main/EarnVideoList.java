/*
 * Shows a paged list of videos for one category, filtered by a tag picked from a horizontal strip
 * and ordered as latest, popular or random. Each change of tag or order, and each pull-to-refresh,
 * sets page to 1, clears videos and calls loadVideos. loadVideos shows the loader and asks
 * VideoRepository for a page, passing this activity along. onVideosLoaded appends the page,
 * decides from its size whether more pages exist, and builds or resets the adapter, whose
 * onLoadMore asks for the next page. The visible loader works as a busy flag: tag and order taps
 * are ignored while it shows.
 */
package com.Selravik.videocalladviceandlivechat.loan.andlivechat.TikTokVideoStatus.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.Selravik.videocalladviceandlivechat.R;
import com.Selravik.videocalladviceandlivechat.loan.andlivechat.EarnCommonMoney.MainAppController;

import java.util.ArrayList;

import unnamed.Category;
import unnamed.BaseActivity;
import unnamed.CategoryAdapter;
import unnamed.CategoryItem;
import unnamed.ActivityLauncher;
import unnamed.ConnectionUtils;
import unnamed.FavoriteHelper;
import unnamed.Video;
import unnamed.VideoAdapter;
import unnamed.VideoListView;
import unnamed.VideoPage;
import unnamed.VideoRepository;

public class EarnVideoList extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, VideoListView, VideoAdapter.ActionListener {
    RecyclerView recyclerView;
    /**
     * Read from the CategoryId extra in setupSwipeRefresh; 0 when the extra is absent.
     */
    int categoryId;
    VideoAdapter videoAdapter;
    String categoryName;
    private FavoriteHelper favoriteHelper;
    LinearLayout loaderLayout;
    TextView messageText;
    SwipeRefreshLayout swipeLayout;
    TextView latestText;
    TextView popularText;
    TextView randomText;
    Toolbar toolbar;
    RecyclerView tagsRecycler;
    /**
     * Holds every loaded page in order. It is cleared at each place that sets page back to 1.
     */
    ArrayList<Video> videos = new ArrayList<>();
    CategoryAdapter categoryAdapter;
    ArrayList<CategoryItem> categories;


    /**
     * Empty means no tag filter; otherwise it holds the decimal id of the chosen category.
     */
    private String selectedTag = "";
    private String sortOrder = "latest";
    /**
     * Set from the size of each loaded page; while true, onLoadMore fetches nothing more.
     */
    private boolean isLastPage = false;
    /**
     * Exactly one of these three flags is true at a time. A sort button is ignored when its own
     * flag is already set.
     */
    private boolean popularSelected = false;
    private boolean randomSelected = false;
    private boolean latestSelected = true;


    /**
     * Tag of the last category tap, so a repeat tap on the same category is ignored.
     */
    private String lastTag = "";
    /**
     * 1-based page number sent with each fetch.
     */
    private int page = 1;


    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reward_activity_list);
        this.categories = new ArrayList<>();
        ActivityLauncher.setUp(EarnVideoList.this);
        ActivityLauncher.start(EarnVideoList.this);
        RelativeLayout RLBannerAdd = findViewById(R.id.RLBannerAdd);
        this.loaderLayout = findViewById(R.id.loader_layout);
        this.recyclerView = findViewById(R.id.rcvList);
        this.swipeLayout = findViewById(R.id.refresh_layout);
        this.toolbar = findViewById(R.id.toolbar);
        this.tagsRecycler = findViewById(R.id.trending_tags);
        this.latestText = findViewById(R.id.txtLatest);
        this.messageText = findViewById(R.id.txtMessage);
        this.popularText = findViewById(R.id.txtPopular);
        this.randomText = findViewById(R.id.txtRandom);
        this.favoriteHelper = new FavoriteHelper(this);

        setupCategories();
        setupRecycler();
        // Must run before setupToolbar and loadVideos, because it reads categoryId and
        // categoryName from the Intent and those two use them.
        setupSwipeRefresh();
        setupToolbar();
        loadVideos(sortOrder);
    }

    public void setupToolbar() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(categoryName);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void setupSwipeRefresh() {
        swipeLayout.setColorSchemeColors(
                ContextCompat.getColor(this,
                        R.color.colorPrimary),
                ContextCompat.getColor(this,
                        R.color.colorAccent),
                ContextCompat.getColor(this,
                        R.color.colorPrimaryDark));
        swipeLayout.setOnRefreshListener(this);
        categoryId = getIntent().getIntExtra("CategoryId", 0);
        categoryName = getIntent().getStringExtra("CategoryName");
    }

    public void setupCategories() {
        // Clearing first keeps a repeat call from duplicating the strip.
        if (categories != null && categories.size() > 0) {
            categories.clear();
        }
        for (int i = 0; i < MainAppController.getInstance().getCategories().size(); i++) {
            CategoryItem category = new CategoryItem();
            // Only the first category starts selected, matching the empty selectedTag at start.
            if (i == 0) {
                category.setSelected(true);
            } else {
                category.setSelected(false);
            }
            category.setName(((Category) MainAppController.getInstance().getCategories().get(i)).getName());
            category.setId(((Category) MainAppController.getInstance().getCategories().get(i)).getId());
            categories.add(category);
        }
        Log.d("tag", "size :: " + categories.size());
        this.categoryAdapter = new CategoryAdapter(categories, this);
        this.tagsRecycler.setLayoutManager(new LinearLayoutManager(EarnVideoList.this, LinearLayoutManager.HORIZONTAL, false));
        this.tagsRecycler.setAdapter(this.categoryAdapter);
        setupCategoryClicks();
    }

    public void setupCategoryClicks() {
        this.categoryAdapter.setOnCategoryClickListener(new CategoryAdapter.OnCategoryClickListener() {

            public void onCategoryClick(View view, int position) {
                // Taps are ignored while a page is loading.
                if (EarnVideoList.this.loaderLayout == null || EarnVideoList.this.loaderLayout.getVisibility() != View.VISIBLE) {
                    // Tapping the first category while no tag is set would reload the same
                    // unfiltered list.
                    if (EarnVideoList.this.selectedTag.equals("") && position == 0) {
                        return;
                    }
                    if (EarnVideoList.this.lastTag.equals(String.valueOf(EarnVideoList.this.categories.get(position).getId()))) {
                        return;
                    }
                    for (int i = 0; i < EarnVideoList.this.categories.size(); i++) {
                        if (i == position) {
                            EarnVideoList.this.categories.get(i).setSelected(true);
                        } else {
                            EarnVideoList.this.categories.get(i).setSelected(false);
                        }
                    }
                    EarnVideoList.this.categoryAdapter.setItems(EarnVideoList.this.categories);
                    // Id 0 clears the filter; any other id becomes the tag. Example: id 7 sets
                    // selectedTag and lastTag to "7".
                    if (EarnVideoList.this.categories.get(position).getId() == 0) {
                        EarnVideoList.this.selectedTag = "";
                    } else {
                        EarnVideoList.this.selectedTag = String.valueOf(EarnVideoList.this.categories.get(position).getId());
                    }
                    EarnVideoList.this.lastTag = EarnVideoList.this.selectedTag;
                    EarnVideoList.this.page = 1;
                    // The old results are cleared before the fetch, so videos for the new tag do
                    // not mix with the old ones. Before any page has loaded (offline) there is no
                    // adapter yet.
                    EarnVideoList.this.videos.clear();
                    if (EarnVideoList.this.videoAdapter != null) {
                        EarnVideoList.this.videoAdapter.reset();
                    }
                    EarnVideoList.this.loadVideos(EarnVideoList.this.sortOrder);
                }
            }
        });
    }

    public void setupRecycler() {
        this.recyclerView.setHasFixedSize(true);
        this.recyclerView.setDrawingCacheEnabled(true);
        this.recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // A one-column grid, laid out like a vertical list.
        this.recyclerView.setLayoutManager(new GridLayoutManager(EarnVideoList.this, 1));
    }

    public void loadVideos(String order) {
        if (isOnlineCheck()) {
            this.messageText.setVisibility(View.GONE);
            // The visible loader is the busy state checked by category and sort taps;
            // onVideosLoaded hides it.
            this.loaderLayout.setVisibility(View.VISIBLE);
            VideoRepository.getInstance().fetchVideos(this, this.categoryId, order, "", this.page, this.selectedTag);
            return;
        }
        // Offline, nothing is fetched and page and videos keep the values the caller set.
        showNoInternet();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            // The toolbar's up arrow closes the screen the same way the back key does.
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void onBackPressed() {
        // Calls finish directly, without the base class's back handling.
        finish();
    }


    public void onVideosLoaded(VideoPage videoPage) {
        if (this.loaderLayout != null && this.loaderLayout.getVisibility() == View.VISIBLE) {
            this.loaderLayout.setVisibility(View.GONE);
        }
        videos.addAll(videoPage.getVideos());
        // Pages hold up to 15 videos, so an empty or short page counts as the last one. Example:
        // 15 returned leaves isLastPage false, while 9 sets it true.
        if (videoPage.getVideos() == null || videoPage.getVideos().size() <= 0) {
            this.isLastPage = true;
        } else if (videoPage.getVideos().size() < 15) {
            this.isLastPage = true;
        } else {
            this.isLastPage = false;
        }
        setupAdapter();
        // The empty-list message is shown only after the first page, never after later pages.
        if (this.page != 1) {
            return;
        }
        if (this.videos != null && this.videos.size() <= 0) {
            this.messageText.setVisibility(View.VISIBLE);
            this.messageText.setText("No Video Found !!");
        } else if (this.videos == null) {
            this.messageText.setVisibility(View.VISIBLE);
            this.messageText.setText("No Video Found !!");
        }
    }


    public void onRefresh() {
        // The swipe spinner is cleared at once; the loader layout shows progress instead.
        this.swipeLayout.setRefreshing(false);
        if (!ConnectionUtils.isOnline(this)) {
            this.swipeLayout.setRefreshing(false);
            return;
        }
        // Keeps the current tag and sort order, starting again from page 1.
        this.page = 1;
        this.videos.clear();
        if (this.videoAdapter != null) {
            this.videoAdapter.reset();
        }
        loadVideos(this.sortOrder);
    }

    public void setupAdapter() {
        if (this.videoAdapter == null) {
            this.videoAdapter = new VideoAdapter(videos, EarnVideoList.this, this, favoriteHelper) {

                public void onLoadMore() {
                    Log.d("tag", "isLastpage : " + EarnVideoList.this.isLastPage);
                    // Example: page 2 returned 10 videos, so isLastPage is true and the next
                    // onLoadMore shows "No More Videos !!" instead of asking for page 3.
                    if (!EarnVideoList.this.isLastPage) {
                        // page is raised before the fetch so that loadVideos sends the next page
                        // number.
                        EarnVideoList.this.page = EarnVideoList.this.page + 1;
                        EarnVideoList.this.loadVideos(EarnVideoList.this.sortOrder);
                        return;
                    } else if (EarnVideoList.this.page > 1) {
                        EarnVideoList.this.showMessage("No More Videos !!");
                        return;
                    } else {
                        // A short first page ends silently.
                        return;
                    }
                }
            };
            this.recyclerView.setAdapter(videoAdapter);
        } else {
            this.videoAdapter.reset();
        }
        videoAdapter.setOnItemClickListener(new VideoAdapter.OnItemClickListener() {

            public void onItemClick(int position) {
                // The Intent carries no extras; the list and the tapped index go through static
                // fields of ConnectionUtils.
                ConnectionUtils.sharedVideos = EarnVideoList.this.videos;
                ConnectionUtils.selectedIndex = position;
                Intent intent = new Intent(EarnVideoList.this, ClassVideoInfo.class);
                EarnVideoList.this.startActivity(intent);
                EarnVideoList.this.overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            }
        });
    }

    public void onVideoAction(Video video, String action) {
        // Only "ADD" uses the Video overload. Any other action goes through the id-based overload,
        // with the id as a string.
        if (action.equals("ADD")) {
            this.favoriteHelper.toggleFavorite(video);
        } else {
            this.favoriteHelper.toggleFavorite(String.valueOf(video.getId()), "Favorite_Video", "video_id");
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnLatest:
                // Ignored while a page is loading or when Latest is already the order.
                if ((this.loaderLayout != null && this.loaderLayout.getVisibility() == View.VISIBLE) || this.latestSelected) {
                    return;
                }
                this.latestSelected = true;
                this.popularSelected = false;
                this.randomSelected = false;
                this.page = 1;
                this.sortOrder = "latest";
                // The list is cleared first, and the adapter told, so page 1 of the new order
                // replaces the old list instead of adding to it. Before any page has loaded
                // (offline) there is no adapter yet.
                this.videos.clear();
                if (this.videoAdapter != null) {
                    this.videoAdapter.reset();
                }
                loadVideos(this.sortOrder);
                // The highlight moves to the chosen button once the fetch has started, and the
                // other two turn black.
                this.latestText.setTextColor(getResources().getColor(R.color.colorPrimary));
                this.popularText.setTextColor(getResources().getColor(R.color.black));
                this.randomText.setTextColor(getResources().getColor(R.color.black));
                return;
            case R.id.btnPopular:
                if ((this.loaderLayout != null && this.loaderLayout.getVisibility() == View.VISIBLE) || this.popularSelected) {
                    return;
                }
                this.popularSelected = true;
                this.latestSelected = false;
                this.randomSelected = false;
                this.page = 1;
                this.sortOrder = "popular";
                // Same reset as for Latest: page 1, cleared list and adapter reset before the
                // fetch.
                this.videos.clear();
                if (this.videoAdapter != null) {
                    this.videoAdapter.reset();
                }
                loadVideos(this.sortOrder);
                this.latestText.setTextColor(getResources().getColor(R.color.black));
                this.popularText.setTextColor(getResources().getColor(R.color.colorPrimary));
                this.randomText.setTextColor(getResources().getColor(R.color.black));
                return;
            case R.id.btnRandom:
                if ((this.loaderLayout != null && this.loaderLayout.getVisibility() == View.VISIBLE) || this.randomSelected) {
                    return;
                }
                this.randomSelected = true;
                this.latestSelected = false;
                this.popularSelected = false;
                this.page = 1;
                this.sortOrder = "random";
                this.videos.clear();
                if (this.videoAdapter != null) {
                    this.videoAdapter.reset();
                }
                loadVideos(this.sortOrder);
                this.latestText.setTextColor(getResources().getColor(R.color.black));
                this.popularText.setTextColor(getResources().getColor(R.color.black));
                this.randomText.setTextColor(getResources().getColor(R.color.colorPrimary));
                return;
            default:
                // Other view ids do nothing.
                return;
        }
    }
}
