/*
 * Shows the user's fan-club memberships, fetched page by page from the server into a
 * swipe-to-refresh, load-more list, and lets each row be opened, worn or unworn, renewed or left.
 * getDataFromServer is the single loader: onCreate, pull-to-refresh and load-more all call it with
 * the shared page counter, and it appends into fansList, which the adapter reads directly. After a
 * successful leave, pick or renewal request, page is reset to 1, hasFansClubData is cleared and
 * the list is reloaded, so the first-page response replaces fansList. The help text for the
 * top-right button comes from club_help in each list response, so it exists only after a load
 * succeeds.
 */
package com.pelvonor.chat.modules.me.fansclub;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.lkvolley.DefaultRetryPolicy;
import com.android.lkvolley.Response;
import com.android.lkvolley.VolleyError;
import com.android.lkvolley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.config.preference.ImageRes;
import com.pelvonor.chat.customview.LoadMoreRecyclerView;
import com.pelvonor.chat.customview.NoDoubleClickListener;
import com.pelvonor.chat.customview.PopConfirmView;
import com.pelvonor.chat.customview.PopMenuView;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.modules.homepage.HomepageActivity;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.widgets.AlertDialog;
import com.pelvonor.chat.refactor.constants.CreateInType;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.widget.SelectDialog;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.JSONUtil;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FansClubActivity extends BaseActivity implements View.OnClickListener {
    private SwipeRefreshLayout refreshLayout;
    private View emptyDataLayout;
    private LoadMoreRecyclerView recyclerView;
    /**
     * 1-based page number sent as "&page=" on the next list request. Load-more raises it, and it
     * is rolled back when that page comes back empty or fails after a first page with rows was
     * shown.
     */
    private int page = 1;
    /**
     * Overwritten by every successful list response. It stays null until one arrives, and help()
     * does nothing while it is null.
     */
    private FansList.ClubHelp club_help;
    /**
     * Rows the adapter reads by position. Only a non-empty first page clears it; later pages
     * append to it, so an empty first page leaves the old rows in place behind the empty-data
     * layout.
     */
    private List<FansList.FansListBean> fansList = new ArrayList<>();
    /**
     * This is true only while a first page with rows is on screen. It decides whether the failure
     * paths roll back page and stop the load-more spinner.
     */
    private boolean hasFansClubData = false;
    private FansListAdapter fansListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_club);
        // initView runs first because the response callbacks of getDataFromServer use
        // refreshLayout, recyclerView and the adapter that initView assigns.
        initView();
        getDataFromServer();
    }


    private void initView() {
        ((TextView) findViewById(R.id.title)).setText(R.string.fans_group);
        findViewById(R.id.backBtn).setOnClickListener(this);
        findViewById(R.id.bottom_line).setVisibility(View.VISIBLE);
        ImageView imgRightBtn = (ImageView) findViewById(R.id.topBarRightBtnImg);
        imgRightBtn.setOnClickListener(this);
        imgRightBtn.setImageResource(R.drawable.fst_gzsm_hui);
        imgRightBtn.setPadding(0, 0, OtherUtils.dpToPx(12), 0);
        // The cast needs the button's parent to be a LinearLayout, or it throws
        // ClassCastException; the button is then sized to 32 by 20 dp.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imgRightBtn.getLayoutParams();
        lp.width = OtherUtils.dpToPx(32);
        lp.height = OtherUtils.dpToPx(20);
        imgRightBtn.setLayoutParams(lp);
        imgRightBtn.setScaleType(ImageView.ScaleType.FIT_XY);
        imgRightBtn.setVisibility(View.VISIBLE);
        findViewById(R.id.topBarRightBtnTxt).setVisibility(View.GONE);
        emptyDataLayout = findViewById(R.id.emptyDataLayout);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeColors(0xfffd4c5c, 0xffffa940, 0xff00ffff, 0xff0000ff);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh restarts at page 1 and resets the load-more status, so an earlier
                // end-of-list state does not carry over to the reloaded list.
                page = 1;
                recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE);
                getDataFromServer();
            }
        });

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setOnLoaMoreListener(new LoadMoreRecyclerView.OnLoaMoreListener() {
            @Override
            public void onLoadMore() {
                // page advances only when more than one row is held. For example, with 20 rows
                // from page 1 it becomes 2; with one row it stays 1, and the request re-fetches
                // page 1, which goes through the page-1 branch and replaces the list.
                if (fansList.size() > 1) {
                    page++;
                }
                getDataFromServer();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        fansListAdapter = new FansListAdapter();
        recyclerView.setAdapter(fansListAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                onBackPressed();
                break;
            case R.id.topBarRightBtnImg:
                help();
                break;
        }
    }

    private void help() {
        String message;
        if (club_help == null) {
            return;
        }
        // The two-argument Html.fromHtml exists from API 24 (N); older devices use the
        // one-argument form. toString drops the styling, so the dialog gets plain text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            message = Html.fromHtml(club_help.content, Html.FROM_HTML_MODE_COMPACT).toString();
        } else {
            message = Html.fromHtml(club_help.content).toString();
        }
        AlertDialog.Builder(this)
                .setTitle(club_help.title)
                .setMessageGravity(Gravity.START)
                .setMessage(message)
                .setButtonText(R.string.i_know)
                .build()
                .show();
    }

    /**
     * Sends the leave request for the row's to_uid. On a server error or a network error only the
     * error is shown and the list stays as it is; on success the server's msg, if any, is toasted
     * and the list is reloaded.
     */
    private void exitFansClub(FansList.FansListBean fansListBean) {
        if (fansListBean == null) {
            return;
        }

        String apiExitFansClub = ApiUtils.exitFansClub("&to_uid=" + fansListBean.to_uid);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(apiExitFansClub, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!MySingleton.showErrorCode(FansClubActivity.this, response)) {
                    if (response.has("msg")) {
                        ToastUtils.getInstance().showToast(response.optString("msg"));
                    }
                    // The list is reloaded from page 1. hasFansClubData is cleared first, so a
                    // failing reload does not touch page or the load-more spinner. STATUS_NONE re-arms
                    // load-more.
                    hasFansClubData = false;
                    page = 1;
                    recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE);
                    getDataFromServer();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MySingleton.showVolleyError(FansClubActivity.this, error);
            }
        });
        // Timeout of 5000 ms with up to 3 retries. The pick and renewal requests below pass 0
        // retries instead.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * The URL takes page as it is now, but the handlers read the page field again when the
     * response arrives, so they compare against the current value and not the one sent.
     */
    private void getDataFromServer() {
        String apiFansClubCardList = ApiUtils.getApiFansClubCardList("&page=" + page);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(apiFansClubCardList, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!MySingleton.showErrorCode(FansClubActivity.this, response)) {
                    // This local fansList shadows the field; the field is reached as
                    // FansClubActivity.this.fansList.
                    FansList fansList = JSONUtil.fromJSON(response, FansList.class);
                    club_help = fansList.club_help;
                    // An empty first page shows the empty-data layout and hides the list. A
                    // non-empty one replaces the rows and sets the load-more state.
                    if (page == 1) {
                        if (fansList.data == null || fansList.data.isEmpty()) {
                            hasFansClubData = false;
                            emptyDataLayout.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                        } else {
                            hasFansClubData = true;
                            emptyDataLayout.setVisibility(View.GONE);
                            refreshLayout.setVisibility(View.VISIBLE);
                            // This sits inside the page-1 branch, so the field is always cleared
                            // before the new rows are added.
                            if (page == 1) {
                                FansClubActivity.this.fansList.clear();
                            }
                            FansClubActivity.this.fansList.addAll(fansList.data);
                            // 20 rows count as a full page. For example, 13 rows on page 1 set
                            // STATUS_NO_MORE_DATA, while 20 rows set STATUS_NORMAL so load-more
                            // can ask for page 2.
                            if (fansList.data.size() < 20) {
                                recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA);
                            } else {
                                recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NORMAL);
                            }
                            fansListAdapter.notifyDataSetChanged();
                        }
                        // Both spinners are stopped whichever way the first page turned out.
                        refreshLayout.setRefreshing(false);
                        recyclerView.loadingComplete();
                    } else {
                        // Later pages only append, so rows already on screen are kept.
                        if (!fansList.data.isEmpty()) {
                            FansClubActivity.this.fansList.addAll(fansList.data);
                            if (fansList.data.size() < 20) {
                                recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA);
                            } else {
                                recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NORMAL);
                            }
                            fansListAdapter.notifyDataSetChanged();
                        } else {
                            // An empty later page undoes the increment: if page 3 comes back
                            // empty, page returns to 2, and the list is marked as having no more
                            // data.
                            page--;
                            recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA);
                        }
                        refreshLayout.setRefreshing(false);
                        recyclerView.loadingComplete();
                    }
                } else {
                    // When the server reports an error, the refresh spinner is always stopped. The
                    // page is rolled back and the load-more spinner stopped only if a first page
                    // with rows was already shown. Before that, page stays as sent.
                    refreshLayout.setRefreshing(false);
                    if (hasFansClubData) {
                        if (page > 1) {
                            page--;
                        }
                        recyclerView.loadingComplete();
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A transport failure follows the same rollback rule as a server error. For
                // example, after a first page with rows, load-more raises page to 2; if the
                // request fails, page drops back to 1, and the next load-more asks for 2 again.
                MySingleton.showVolleyError(FansClubActivity.this, error);
                refreshLayout.setRefreshing(false);
                if (hasFansClubData) {
                    if (page > 1) {
                        page--;
                    }
                    recyclerView.loadingComplete();
                }
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Response model filled by JSONUtil.fromJSON. data starts as an empty list, and club_help may
     * stay null if the response has none.
     */
    class FansList {
        ClubHelp club_help;

        class ClubHelp {
            String title;
            String content;
        }

        ArrayList<FansListBean> data = new ArrayList<>();

        /**
         * One membership row, with every value held as a string. to_uid and club_level are parsed
         * to int where they are used, so non-numeric values throw NumberFormatException at click
         * or bind time. The flags pick, show_end, is_in_live and is_in_dating are compared with
         * "1".
         */
        class FansListBean {
            String to_uid;
            String club_name;
            String nickname;
            String exp;
            String field_avatar;
            String club_level;
            String end_time;
            String pick;
            String show_end;
            String renew_title;
            String renew_content;
            String in_room;
            String in_room_text;
            FansUser to_user;
        }

        /**
         * to_user can be null in a row; onBindViewHolder then decides the status icon from in_room
         * alone.
         */
        class FansUser {
            String is_in_live;
            String is_in_dating;
        }
    }

    private View.OnClickListener onClickListener = (v) -> {
        // Every view with this listener carries its FansListViewHolder as its tag, set in the
        // holder's constructor, so holder.data is whichever row is bound now.
        FansListViewHolder holder = (FansListViewHolder) v.getTag();
        switch (v.getId()) {
            case R.id.sdv_avatar:
                // Opens the owner's homepage with request code 1. to_uid is parsed to int for the
                // "uid" extra.
                startActivityForResult(new Intent(FansClubActivity.this, HomepageActivity.class).putExtra("uid", Integer.parseInt(holder.data.to_uid)).putExtra("avatar", holder.data.field_avatar).putExtra("nickname", holder.data.nickname), 1);
                break;
            case R.id.iv_more:
                // The menu has two entries: leaving, which first asks for confirmation in a
                // SelectDialog, and cancel, which only closes the menu.
                PopMenuView.getInstance()
                        .setLineColor(R.color.gray_f7)
                        .setTextColor(R.color.gray_3)
                        .addMenu(OtherUtils.dpToPx(6), R.color.gray_3, "退出粉丝团", new NoDoubleClickListener(400) {
                            // NoDoubleClickListener(400) filters repeat taps on the leave entry,
                            // so one tap opens one dialog.
                            @Override
                            public void onNoDoubleClick(View v) {
                                new SelectDialog.Builder(FansClubActivity.this)
                                        .setMessage("退出粉丝团后亲密度将清零\n是否确认退出")
                                        .setCancelable(true)
                                        .setNegativeButtonText(getString(R.string.cancel))
                                        .setPositiveButtonText(getString(R.string.confirm))
                                        .setListener((w, isPositive) -> {
                                            // The exit runs only when w is 0; isPositive is not
                                            // read here.
                                            if (w == 0) {
                                                if (holder == null || holder.data == null) {
                                                    return null;
                                                }
                                                exitFansClub(holder.data);
                                            }
                                            return null;
                                        })
                                        .build()
                                        .show();
                            }
                        })
                        .addMenu(OtherUtils.dpToPx(6), R.color.gray_3, getResources().getString(R.string.cancel), (view) -> {
                        })
                        .show(FansClubActivity.this);
                break;
            case R.id.btnFansClubPick:
                pickFansGroup(holder.data);
                break;
            case R.id.btnFansClubRenewals:
                fansGroupRenewals(holder.data);
                break;
            default:
                // A row tap opens the homepage when in_room is null, empty or "0". For example,
                // in_room "0" opens the homepage, while any other value is passed to
                // RoomController.startLiveRoom as the room to enter.
                if (holder.data.in_room == null || holder.data.in_room.isEmpty() || "0".equals(holder.data.in_room)) {
                    startActivityForResult(new Intent(FansClubActivity.this, HomepageActivity.class).putExtra("uid", Integer.parseInt(holder.data.to_uid)).putExtra("avatar", holder.data.field_avatar).putExtra("nickname", holder.data.nickname), 1);
                } else {
                    RoomController.getInstance().startLiveRoom(FansClubActivity.this, holder.data.in_room);
                }
                break;
        }
    };

    /**
     * Holds the row's views and the bean bound last. onBindViewHolder sets data on every bind, so
     * a recycled holder's clicks act on its current row.
     */
    class FansListViewHolder extends RecyclerView.ViewHolder {
        private FansList.FansListBean data;
        private TextView fansGroupNameView;
        private ImageView sdv_avatar;
        private ImageView iv_more;
        private ImageView iv_state;
        private ImageView fansGroupLevelView;
        private ImageView fansClubExpire;
        private ImageView fansClubPick;
        private TextView fansClubOwner;
        private TextView exp;
        private TextView expire;
        private TextView btnFansClubPick;
        private TextView btnFansClubRenewals;

        FansListViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(onClickListener);
            // The tag is set on each view that gets the shared listener, so that listener can
            // recover the holder from whichever view was clicked.
            itemView.setTag(this);

            sdv_avatar = itemView.findViewById(R.id.sdv_avatar);
            sdv_avatar.setOnClickListener(onClickListener);
            sdv_avatar.setTag(this);
            fansGroupLevelView = itemView.findViewById(R.id.fansGroupLevel);
            fansGroupNameView = itemView.findViewById(R.id.fansGroupName);
            fansClubPick = itemView.findViewById(R.id.fansClubPick);
            iv_more = itemView.findViewById(R.id.iv_more);
            iv_state = itemView.findViewById(R.id.iv_state);
            fansClubExpire = itemView.findViewById(R.id.fansClubExpire);
            fansClubOwner = itemView.findViewById(R.id.fansClubOwner);
            exp = itemView.findViewById(R.id.exp);
            expire = itemView.findViewById(R.id.expire);
            btnFansClubPick = itemView.findViewById(R.id.btnFansClubPick);
            iv_more.setOnClickListener(onClickListener);
            iv_more.setTag(this);
            btnFansClubPick.setOnClickListener(onClickListener);
            btnFansClubPick.setTag(this);

            btnFansClubRenewals = itemView.findViewById(R.id.btnFansClubRenewals);
            btnFansClubRenewals.setOnClickListener(onClickListener);
            btnFansClubRenewals.setTag(this);
        }
    }

    class FansListAdapter extends RecyclerView.Adapter<FansListViewHolder> {

        @Override
        public FansListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FansListViewHolder(LayoutInflater.from(FansClubActivity.this).inflate(R.layout.item_fans_club_layout, parent, false));
        }

        @Override
        public void onBindViewHolder(FansListViewHolder holder, int position) {
            // Binding reads the activity's fansList directly, so the list must only change on the
            // main thread, followed by notifyDataSetChanged.
            FansList.FansListBean fansListBean = fansList.get(position);
            holder.data = fansListBean;
            ImageLoader.INSTANCE.displayImage(holder.sdv_avatar.getContext(), fansListBean.field_avatar, holder.sdv_avatar);
            // Integer.valueOf throws NumberFormatException if club_level is null or not numeric.
            holder.fansGroupLevelView.setImageResource(ImageRes.getFransGroupLevel(Integer.valueOf(fansListBean.club_level)));
            holder.fansGroupNameView.setText(fansListBean.club_name);
            holder.fansClubOwner.setText(fansListBean.nickname);
            holder.exp.setText(getString(R.string.fans_exp) + fansListBean.exp);
            holder.expire.setText("(" + fansListBean.end_time + ")");
            // Status icon priority: live when is_in_live is "1", then in a room when in_room is
            // not "0", then dating when is_in_dating is "1"; otherwise the icon is hidden.
            if (fansListBean.to_user != null) {
                if (TextUtils.equals("1", fansListBean.to_user.is_in_live)) {
                    holder.iv_state.setVisibility(View.VISIBLE);
                    holder.iv_state.setImageResource(R.drawable.dt_zbz);
                } else if (!"0".equals(fansListBean.in_room)) {
                    holder.iv_state.setVisibility(View.VISIBLE);
                    holder.iv_state.setImageResource(R.drawable.dt_fjz);
                } else if (TextUtils.equals("1", fansListBean.to_user.is_in_dating)) {
                    holder.iv_state.setVisibility(View.VISIBLE);
                    holder.iv_state.setImageResource(R.drawable.dt_ppz);
                } else {
                    holder.iv_state.setVisibility(View.GONE);
                }
            } else if (!"0".equals(fansListBean.in_room)) {
                holder.iv_state.setVisibility(View.VISIBLE);
                holder.iv_state.setImageResource(R.drawable.dt_fjz);
            } else {
                holder.iv_state.setVisibility(View.GONE);
            }
            // The expired badge shows only when show_end is "1". The else branch also clears the
            // image, because the holder may be reused from an expired row.
            if (TextUtils.equals("1", fansListBean.show_end)) {
                holder.fansClubExpire.setVisibility(View.VISIBLE);
                holder.fansClubExpire.setImageResource(R.drawable.icon_fensituan_guoqi);
            } else {
                holder.fansClubExpire.setVisibility(View.GONE);
                holder.fansClubExpire.setImageBitmap(null);
            }

            //粉丝团是否佩戴
            if (TextUtils.equals("1", fansListBean.pick)) {
                holder.fansClubPick.setVisibility(View.VISIBLE);
                holder.fansClubPick.setImageResource(R.drawable.icon_peidaizhong);
                holder.btnFansClubPick.setText(R.string.remove_from_wearing);
                holder.btnFansClubPick.getPaint().setFakeBoldText(true);
            } else {
                // Each branch sets visibility, image, text and fake-bold, so a reused holder never
                // keeps the worn styling of an earlier row.
                holder.fansClubPick.setVisibility(View.GONE);
                holder.fansClubPick.setImageBitmap(null);
                holder.btnFansClubPick.setText(R.string.wearing);
                holder.btnFansClubPick.getPaint().setFakeBoldText(false);
            }
        }

        @Override
        public int getItemCount() {
            return fansList.size();
        }
    }

    /**
     * Sends the pick request for the row; the server decides the new state. On success, any
     * returned club_pick object is stored as a JSON string in PreferenceManager, and the list is
     * reloaded from page 1 so the worn badge and button text follow the server.
     */
    private void pickFansGroup(FansList.FansListBean fansListBean) {
        String apiFansClubPick = ApiUtils.getApiFansClubPick("&to_uid=" + fansListBean.to_uid);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(apiFansClubPick, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (!MySingleton.showErrorCode(FansClubActivity.this, response)) {
                    if (response.has("club_pick")) {
                        JSONObject clubPickJSONObject = response.optJSONObject("club_pick");
                        PreferenceManager.getInstance().setFansClubPick(clubPickJSONObject.toString());
                    }
                    // As after leaving, hasFansClubData is cleared so a failing reload leaves page
                    // and the load-more spinner alone.
                    hasFansClubData = false;
                    page = 1;
                    recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE);
                    getDataFromServer();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                MySingleton.showVolleyError(FansClubActivity.this, error);
            }
        });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0F));
        MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Shows the row's server-supplied renew_title and renew_content in a confirmation popup. Only
     * the yes button sends the join request for to_uid; dismissing the popup sends nothing.
     */
    private void fansGroupRenewals(FansList.FansListBean fansListBean) {
        PopConfirmView.getInstance().setTitle(fansListBean.renew_title).setText(fansListBean.renew_content).setYesClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String apiFansClubJoin = ApiUtils.getApiFansClubJoin("&to_uid=" + fansListBean.to_uid);
                JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(apiFansClubJoin, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // This showErrorCode call also gets the FANS_GROUP_ME value and true. On
                        // success, the renewal toast is shown, then club_pick is stored and the
                        // list reloaded from page 1, as in pickFansGroup.
                        if (!MySingleton.showErrorCode(FansClubActivity.this, response, CreateInType.FANS_GROUP_ME.getValue(), true)) {
                            ToastUtils.getInstance().showToast(getString(R.string.renewal_success));
                            if (response.has("club_pick")) {
                                JSONObject clubPickJSONObject = response.optJSONObject("club_pick");
                                PreferenceManager.getInstance().setFansClubPick(clubPickJSONObject.toString());
                            }
                            hasFansClubData = false;
                            page = 1;
                            recyclerView.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE);
                            getDataFromServer();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MySingleton.showVolleyError(FansClubActivity.this, error);
                    }
                });
                // No retries, so one tap on yes sends the join request at most once.
                jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 0, 1.0F));
                MySingleton.getInstance().getRequestQueue().add(jsonObjectRequest);
            }
        }).show(FansClubActivity.this);
    }

}
