/*
 * Hosts the app's five main tab pages in a ViewPager, turns launch and new intents into tab, chat
 * or URL routes, and runs a server-ordered chain of startup popups plus a few login-time dialogs.
 * onCreate sets the content and registers the ViewStub inflate listener, and onAttachedToWindow
 * inflates the stub. The listener then posts initView, either the teenager dialog or popList, the
 * unread-count observers and initData, in that order. popList fetches the popup queue and sortShow
 * shows the entry at index sort; each popup's dismiss calls showNext, which clears popShowing,
 * advances sort and shows the next entry. mainViewBinding stays null until the stub is inflated,
 * so public setters that fragments call check it first.
 */
package com.pelvonor.chat.modules.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.lkvolley.DefaultRetryPolicy;
import com.android.lkvolley.toolbox.JsonObjectRequest;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.jiandanlangman.requester.ErrorCode;
import com.jiandanlangman.requester.Requester;
import com.pelvonor.chat.CheckUpdateVersionHelper;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.R;
import com.pelvonor.chat.UserHelper;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.base.router.NAURLRouter;
import com.pelvonor.chat.common.BroadCastAction;
import com.pelvonor.chat.common.H5;
import com.pelvonor.chat.common.im.other.LKMessageSend;
import com.pelvonor.chat.customview.NoDoubleClickListener;
import com.pelvonor.chat.databinding.MainActivityBinding;
import com.pelvonor.chat.databinding.MainLayoutBinding;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.RedPacketModel;
import com.pelvonor.chat.model.SystemSkinModel;
import com.pelvonor.chat.modules.SplashActivity;
import com.pelvonor.chat.modules.avchat.Clickable;
import com.pelvonor.chat.modules.drift_bottle.BottleActivity;
import com.pelvonor.chat.modules.dynamic.DynamicAddActivity;
import com.pelvonor.chat.modules.firstrecharge.NewUserGiftDialog;
import com.pelvonor.chat.modules.im.model.Login;
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity;
import com.pelvonor.chat.modules.index.IndexFragment;
import com.pelvonor.chat.modules.index.MainDynamicFragment;
import com.pelvonor.chat.modules.index.MainLiveFragment;
import com.pelvonor.chat.modules.index.SystemSkinHelper;
import com.pelvonor.chat.modules.index.dating.MatchActivity;
import com.pelvonor.chat.modules.me.BindPhoneActivity;
import com.pelvonor.chat.modules.me.MeFragment;
import com.pelvonor.chat.modules.me.PhotoListActivity;
import com.pelvonor.chat.modules.me.VideoAuthActivity;
import com.pelvonor.chat.modules.me.VideoListActivity;
import com.pelvonor.chat.modules.me.editprofile.EditProfileActivity;
import com.pelvonor.chat.modules.me.teenager.TeenagerActivity;
import com.pelvonor.chat.modules.me.teenager.TeenagerDialog;
import com.pelvonor.chat.modules.news.NewsFragment;
import com.pelvonor.chat.modules.popWindows.redpacket.RedPacketIncomeDialogFragment;
import com.pelvonor.chat.modules.room.manager.RoomController;
import com.pelvonor.chat.modules.widgets.hiton.HitOnGirlDialog;
import com.pelvonor.chat.modules.widgets.hiton.HitOnListBean;
import com.pelvonor.chat.refactor.base.event.LiveDataBus;
import com.pelvonor.chat.refactor.base.event.MsgEvent;
import com.pelvonor.chat.refactor.constants.FileDirs;
import com.pelvonor.chat.refactor.logger.LoggUtil;
import com.pelvonor.chat.refactor.model.PopListData;
import com.pelvonor.chat.refactor.module.avchat.AVChatManager;
import com.pelvonor.chat.refactor.module.avchat.AVChatNewActivity;
import com.pelvonor.chat.refactor.module.rongim.RongCloudHelper;
import com.pelvonor.chat.refactor.util.AssetsPreLoader;
import com.pelvonor.chat.refactor.util.DownloadManager;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.refactor.util.UploadActionUtils;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.FontsUtil;
import com.pelvonor.chat.utils.JSONUtil;
import com.pelvonor.chat.utils.OtherUtils;
import com.pelvonor.chat.utils.PressEffectUtil;
import com.pelvonor.chat.utils.ToastUtils;
import com.pelvonor.common.log.Log;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the BaseActivity hooks protectApp, loginMsgReceive and reloadMenuConfig. Most network
 * work goes through Requester or Volley-style JsonObjectRequest objects whose callbacks touch
 * mainViewBinding and fragmentList.
 */
public class MainActivity extends BaseActivity {

    private final String TAG = getClass().getSimpleName();
    private MainActivityBinding binding;
    private MainLayoutBinding mainViewBinding;
    /**
     * The list index is the tab position used everywhere else. 0 is IndexFragment, 1 is
     * MainDynamicFragment, 2 is MainLiveFragment, 3 is NewsFragment and 4 is MeFragment; several
     * methods cast fragmentList.get(n) on that basis.
     */
    private ArrayList<Fragment> fragmentList;
    /**
     * initView replaces this list with the five nav icons, in the same order as fragmentList, so
     * that tabs.get(position) is the icon for page position.
     */
    private ArrayList<ImageView> tabs = new ArrayList<>();
    /**
     * Built on the thread that constructs the activity, the main thread, so posted and delayed
     * runnables run on the UI thread and may touch views.
     */
    private final Handler handler = new Handler();

    /**
     * Holds the last near_count string from getDatingNum. It starts at "0" and is kept as
     * received, not parsed.
     */
    public String nearCount = "0";
    /**
     * One-shot guard: only the first non-null skin model applies the live-tab visibility, the
     * splash video check and the default start page.
     */
    private boolean isInitSystemSkinData = false;
    /**
     * Set on the first showSignInDialog call and not cleared anywhere in this class, so the
     * sign-in dialog is shown at most once per activity instance.
     */
    private boolean isShowSignInDialog;
    /**
     * Index into popListData.getData() of the chain entry being shown. popList resets it to 0 and
     * showNext increments it.
     */
    private int sort = 0;
    /** A popup of the chain is up: its dismiss goes on with the chain. */
    private boolean popShowing;
    /**
     * The cached dialog instances below are reused across calls and dismissed or cleared in
     * onDestroy.
     */
    private SignInDialog signInDialog;
    private DialogFragment plusDialogFragment;
    private TeenagerDialog teenagerDialog;
    /**
     * Last popup queue from pop/list. Each successful answer that arrives while no chain popup is
     * up replaces it.
     */
    private PopListData popListData = null;
    /**
     * Registered through setOnLoginListener only when the activity was not opened with from=login,
     * and removed in onDestroy. On login it asks to ignore battery optimization, checks the login
     * prize alert and starts location updates.
     */
    private UserHelper.OnLoginListener loginListener = (isLogin, login) -> {
        ignoreBatteryOptimization();
        userPrizeAlert();

        MyApplication.locHelper.start();
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setSwipeBackEnable(false);

        // 初始化Binding
        binding = MainActivityBinding.inflate(getLayoutInflater());
        // The listener fires inside viewStub.inflate() in onAttachedToWindow, before
        // MainLayoutBinding.bind returns and assigns mainViewBinding. Posting to the handler
        // defers the work until that assignment is done, so initView can use mainViewBinding.
        binding.viewStub.setOnInflateListener((viewStub, viewStubView) -> {
            handler.post(() -> {
                initView();
                // On the home page, for users whose new-boy flag is false, the teenager dialog
                // goes first, and it calls popList itself. Otherwise popList starts the chain
                // right away, so it runs once on either path.
                if (mainViewBinding.viewPager.getCurrentItem() == 0 && !PreferenceManager.getInstance().getNewBoyFirstInto()) {
                    showTeenagerDialog();
                } else {
                    popList();
                }

                if (getIntent().getBooleanExtra("startSpeedDatingActivity", false)) {
                    AVChatNewActivity.Companion.start(this);
                }

                try {
                    // The first unread refresh is delayed by 100 ms. Later refreshes come from the
                    // two message events, and observing with this activity as owner ends them with
                    // its lifecycle.
                    binding.getRoot().postDelayed(this::updateMsgUnread, 100);

                    LiveDataBus.get()
                            .with("message_receive", MsgEvent.class)
                            .observe(this, event -> updateMsgUnread());

                    LiveDataBus.get()
                            .with("message_change", MsgEvent.class)
                            .observe(this, event -> updateMsgUnread());
                } catch (NullPointerException ex) {
                    ex.printStackTrace();
                }
                // Runs after initView because onParseIntent and the skin observer call clickTab,
                // which needs the ViewPager and the tabs list.
                initData();
            });
        });
        setContentView(binding.getRoot());

        // In teenager mode the activity has already started TeenagerActivity and finished, so the
        // status bar change and the wake-up query are skipped.
        if (toTeenagerActivity()) return;
        hideStatusBar();
        MyApplication.getInstance().timeConsuming("main onCreate end");

        // Passes the launch intent to OpenInstall with wakeUpAdapter; onNewIntent does the same
        // for later intents.
        OpenInstall.getWakeUp(getIntent(), wakeUpAdapter);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // ViewStubProxy gives the stub only before it is inflated. requireNonNull turns a
            // missing stub into an exception, which is logged and ends the activity instead of
            // leaving mainViewBinding null.
            ViewStub viewStub = binding.viewStub.getViewStub();
            Objects.requireNonNull(viewStub, "getViewStub() is null");
            mainViewBinding = MainLayoutBinding.bind(viewStub.inflate());
        } catch (Exception e) {
            LoggUtil.INSTANCE.logError("MainActivity->binding.viewStub error" + e.getMessage());
            finish();
        }

        MyApplication.getInstance().timeConsuming("main onAttachedToWindow");
    }

    private void initView() {
        mainViewBinding.msgUnread.setTypeface(FontsUtil.INSTANCE.getCenturyGothicBold());

        // The add order fixes the page positions; reordering it breaks every position check and
        // cast in this class.
        fragmentList = new ArrayList<>();
        fragmentList.add(new IndexFragment());
        fragmentList.add(new MainDynamicFragment());
        fragmentList.add(new MainLiveFragment());
        fragmentList.add(new NewsFragment());
        fragmentList.add(new MeFragment());

        // The limit equals the page count, 5, so every page is kept alive while the user switches
        // tabs.
        mainViewBinding.viewPager.setOffscreenPageLimit(fragmentList == null ? 0 : fragmentList.size());
        mainViewBinding.viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The plus action button shows only on the live page, position 2.
                if (position == 2) {
                    mainViewBinding.plus.setVisibility(View.VISIBLE);
                } else {
                    mainViewBinding.plus.setVisibility(View.GONE);
                }
                // Leaving a page re-shows its nav icon. The icon of the newly selected page is
                // left alone, so a fragment that hid it through the public setters keeps it
                // hidden.
                if (position != 0) {
                    setNavHomeVisibility(View.VISIBLE);
                }
                if (position != 1) {
                    setNavDynamicVisibility(View.VISIBLE);
                }
                if (position != 2) {
                    setNavLiveVisibility(View.VISIBLE);
                }
            }
        });
        // With this behavior only the current page reaches RESUMED; the other pages stay STARTED.
        mainViewBinding.viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // Hands back the prebuilt instance, so pages are the same objects that the casts
                // in this class reach through fragmentList.
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList == null ? 0 : fragmentList.size();
            }
        });

        // Each back-to-top button acts only when its own page is current; see the three
        // BackTopRefreshData methods.
        mainViewBinding.ivBackTop.setOnClickListener(v -> backTopRefreshData());
        mainViewBinding.navHomeBackTop.setOnClickListener(v -> homeBackTopRefreshData());
        mainViewBinding.navDynamicBackTop.setOnClickListener(v -> dynamicBackTopRefreshData());

        tabs = new ArrayList<>();
        tabs.add(mainViewBinding.navHome);
        tabs.add(mainViewBinding.navDynamic);
        tabs.add(mainViewBinding.navLive);
        tabs.add(mainViewBinding.navMsg);
        tabs.add(mainViewBinding.navMe);
        for (int i = 0; i < tabs.size(); i++) {
            ImageView imageView = tabs.get(i);
            PressEffectUtil.INSTANCE.addPressEffect(imageView);
            // index is copied into a final local so each lambda keeps its own tab position, 0 to
            // 4.
            final int index = i;
            imageView.setOnClickListener(v -> clickTab(index));
        }

        mainViewBinding.msgUnread.setTag(0);

        mainViewBinding.newUserTask.setOnClickListener(v -> clickNewUserTask(v));
        // Wrapped in NoDoubleClickListener with 1000, so clickDrawBtn is not fired again by rapid
        // repeated taps.
        mainViewBinding.drawBtn.setOnClickListener(new NoDoubleClickListener(1000) {
            @Override
            public void onNoDoubleClick(View v) {
                clickDrawBtn();
            }
        });

        mainViewBinding.newUserTaskIcon.setOnClickListener(v -> clickNewUserTaskLayout());
        ImageLoader.INSTANCE.displayAnimatedWebp(this,R.drawable.zc_renwu,mainViewBinding.newUserTaskIcon);

        // Clicks on the plus button are wired 100 ms later, through showActionButton.
        mainViewBinding.plus.postDelayed(this::showActionButton, 100);

        LiveDataBus.get()
                .with("red_packet_task_show", Boolean.class)
                .observe(this, aBoolean -> {
                    LoggUtil.INSTANCE.logInfo("showRedTaskDialog=" + aBoolean);
                    // A true event restarts the popup chain from entry 0; false is only logged.
                    if (aBoolean) {
                        popList();
                    }
                });
    }

    private void updateRongState(Boolean isConnected) {
        // The label shows a fixed prefix and one of two fixed words, chosen by isConnected.
        mainViewBinding.tvRongState.setText("融云：" + (isConnected ? "在线" : "离线"));
    }

    private void updateMqttState(Boolean isConnected) {
        mainViewBinding.tvMqttState.setText("mqtt：" + (isConnected ? "在线" : "离线"));
    }

    /**
     * Both paths then parse the intent and start observing the skin model.
     */
    private void initData() {
        // After a login the activity broadcasts ACTION_LOGIN locally and turns off the city guide.
        // Otherwise it registers the login listener, fetches user info after 1000 ms and asks for
        // the query ID.
        if ("login".equals(getFrom())) {
            Intent intent = new Intent();
            intent.setAction(BroadCastAction.ACTION_LOGIN);
            LocalBroadcastManager.getInstance(MyApplication.applicationContext).sendBroadcast(intent);
            PreferenceManager.getInstance().setShowCityGuide(false);
        } else {
            setOnLoginListener();
            handler.postDelayed(() -> UserHelper.getInstance().getUserInfo(), 1000);

            UserHelper.getInstance().getQueryID();
        }
        onParseIntent();
        initSystemSkinData();
    }

    private void initSystemSkinData() {
        // The observer stays registered for the activity's lifetime; the flag below makes only the
        // first usable model take effect.
        SystemSkinHelper.INSTANCE.getSystemSkinModeLiveData().observe(this, systemSkinModel -> {
            if (isInitSystemSkinData) {
                return;
            }
            if (systemSkinModel == null) {
                return;
            }

            if (systemSkinModel.getPages().getLive().is_show() == 1) {
                setNavLiveVisibility(View.VISIBLE);
            }

            isInitSystemSkinData = true;
            if (systemSkinModel.getPages().getLive().is_show() == 1) {
                setNavLiveVisibility(View.VISIBLE);
            }

            // The spread store of the skin pages supplies the splash video URL and its checksum.
            downloadSplashVideo(systemSkinModel.getPages().getSpread());

            // A page asked for by the intent (tab, or a chat's messages tab) wins over the start page.
            String page = getIntent().hasExtra("tab") || getIntent().hasExtra("identify") ? "" : systemSkinModel.getGlobal().getStart_info().getDefault_page();
            // Only "index" selects tab 0 and "live" selects tab 2. An empty string, for example
            // when the intent carries "tab", leaves the current page unchanged.
            switch (page) {
                case "index":
                    clickTab(0);
                    break;
                case "live":
                    clickTab(2);
                    break;
            }
        });
    }

    /**
     * Fetches the popup queue for the index position and restarts the chain from entry 0. This
     * runs on every resume and every tab click; an answer while a popup of the chain is up is
     * dropped. The "TaskBottom" entry also drives the bottom task card, which is hidden when no
     * such entry is present. A failed request changes nothing.
     */
    private void popList() {
        // The response lambda needs a mutable flag that is effectively final, hence the
        // AtomicBoolean. It records whether any "TaskBottom" entry was seen.
        AtomicBoolean ab = new AtomicBoolean(false);
        Requester.INSTANCE
                .post(
                        "pop/list",
                        "pop/list"
                )
                .addParam("position", "index")
                .start(PopListData.class, response -> {
                    if (response.getRequestErrorCode() == ErrorCode.NO_ERROR && !popShowing) {
                        // Resetting sort before sortShow restarts the chain at the first entry of
                        // the new queue.
                        sort = 0;
                        popListData = (PopListData) response.getParsedData();
                        sortShow();
                        if (popListData != null && popListData.getData() != null) {
                            List<PopListData.Data> list = popListData.getData();
                            if (list != null) {

                                // Each "TaskBottom" entry calls showPopTask. If there are several,
                                // the last one sets the card's texts and click handlers.
                                for (PopListData.Data data : list) {
                                    if ("TaskBottom".equals(data.getName())) {
                                        ab.set(true);
                                        showPopTask(data);
                                    }
                                }
                                if (!ab.get()) {
                                    mainViewBinding.clPopTask.setVisibility(View.GONE);
                                }

                            } else {
                                mainViewBinding.clPopTask.setVisibility(View.GONE);
                            }
                        } else {
                            mainViewBinding.clPopTask.setVisibility(View.GONE);
                        }
                    }
                    return null;
                });
    }

    private void sortShow() {
        // An index past the end of the queue, or a missing queue, ends the chain without showing
        // anything.
        if (popListData != null && popListData.getData() != null && sort < popListData.getData().size()) {
            PopListData.Data data = popListData.getData().get(sort);
            // Only the five dialog names below can advance the chain. "VideoInvite", "TaskBottom"
            // and any unknown name break without calling showNext, so the chain stops there.
            // Example: for [CheckIn, TaskBottom, VipExpire], dismissing the sign-in dialog sets
            // sort to 1, "TaskBottom" falls to default, and VipExpire is not shown in this pass.
            switch (data.getName()) {
                case "VideoInvite":
                    break;
                case "FirstRegister":
                    Log.d("Dialog", "===========>新人礼包弹窗");
                    // An entry with isShow other than 1 is skipped at once through showNext, so a
                    // run of hidden entries recurses one level per entry.
                    if (data.isShow() == 1) {
                        UploadActionUtils.INSTANCE.addAction("home:new_user_gift#" + Login.INSTANCE.getUid(), "首页-新用户专享礼包-弹出", "browse");
                        // The dismiss callback continues the chain. popShowing is set right after
                        // the show, so a pop/list answer arriving meanwhile does not restart the
                        // queue under the open dialog.
                        NewBodyDialog.Companion.show(getSupportFragmentManager(), data, () -> {
                            showNext();
                            return null;
                        });
                        popNotify(data.getName());
                        popShowing = true;
                    } else {
                        showNext();
                    }
                    break;
                case "ChatAccost":
                    Log.d("Dialog", "===========>赠送搭讪礼物弹窗");
                    if (data.isShow() == 1) {
                        new IndexChatUpDialog(data, () -> {
                            showNext();
                            return null;
                        }).show(getSupportFragmentManager(), "IndexChatUpDialog");
                        UploadActionUtils.INSTANCE.addAction("pop:luck_accost_gift_browse", "弹窗—赠送搭讪礼物—弹出", "browse", true);
                        popNotify(data.getName());
                        popShowing = true;
                    } else {
                        showNext();
                    }
                    break;
                case "CheckIn":
                    Log.d("Dialog", "===========>签到弹窗");
                    if (data.isShow() == 1) {
                        // popShowing is set inside showSignInDialog. If the sign-in dialog was
                        // already shown by this instance, that method returns without calling
                        // back, so the chain stops at this entry.
                        showSignInDialog(this::showNext);
                        popNotify(data.getName());
                    } else {
                        showNext();
                    }
                    break;
                case "VipExpire":
                    Log.d("Dialog", "===========>VIP到期弹窗");
                    if (data.isShow() == 1) {
                        new OverdueVipDialog(data, () -> {
                            showNext();
                            return null;
                        }).show(getSupportFragmentManager(), "OverdueVipDialog");
                        popNotify(data.getName());
                        popShowing = true;
                    } else {
                        showNext();
                    }
                    break;
                case "LimoExpire":
                    Log.d("Dialog", "===========>座驾到期弹窗");
                    if (data.isShow() == 1) {
                        new OverdueLimoDialog(data, () -> {
                            showNext();
                            return null;
                        }).show(getSupportFragmentManager(), "OverdueLimoDialog");
                        popNotify(data.getName());
                        popShowing = true;
                    } else {
                        showNext();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The called dialog reports its dismiss here; clearing popShowing first lets the next pop/list
     * answer replace the queue again.
     */
    private void showNext() {
        popShowing = false;
        sort++;
        sortShow();
    }

    private void showSignInDialog(DialogCallBack callBack) {
        if (isShowSignInDialog) {
            return;
        }
        isShowSignInDialog = true;
        if (signInDialog == null) {
            signInDialog = new SignInDialog();
        }
        // Shows the cached fragment only when it is not already attached to the fragment manager.
        // The chain callback is wrapped into the Kotlin-style callback that the dialog expects.
        if (!signInDialog.isAdded()) {
            popShowing = true;
            signInDialog.show(getSupportFragmentManager(), "SignInDialog", () -> {
                callBack.dismiss();
                return null;
            });
        }
    }

    private void clickTab(int position) {
        if (position == 0) {
            // After 150 ms, and only if page 0 is still current and the city-guide flag is set,
            // the flag is cleared before the request, so the guide request runs once per flag
            // setting.
            handler.postDelayed(() -> {
                if (mainViewBinding.viewPager.getCurrentItem() == 0 && PreferenceManager.getInstance().getShowCityGuide()) {
                    PreferenceManager.getInstance().setShowCityGuide(false);
                    showNearGuide();
                }
            }, 150);
        }

        // A quick second tap on the already selected messages tab asks NewsFragment to scroll to
        // unread conversations.
        if (position == 3 && mainViewBinding.viewPager.getCurrentItem() == 3) {
            if (OtherUtils.isFastDoubleClick(300)) {
                ((NewsFragment) fragmentList.get(3)).scrollToUnread();
            }
        }

        // Position -1 opens the plus dialog instead of switching pages; 0 to 4 select a page.
        if (position == -1) {
            if (plusDialogFragment == null) {
                plusDialogFragment = new PlusDialogFragment();
            }
            if (!plusDialogFragment.isAdded()) {
                plusDialogFragment.show(getSupportFragmentManager(), "PlusDialogFragment");
            }
        } else {
            // Clearing every icon before selecting one keeps exactly one nav icon in the selected
            // state.
            mainViewBinding.navHome.setSelected(false);
            mainViewBinding.navDynamic.setSelected(false);
            mainViewBinding.navLive.setSelected(false);
            mainViewBinding.navMsg.setSelected(false);
            mainViewBinding.navMe.setSelected(false);
            tabs.get(position).setSelected(true);
            // false jumps to the page without the swipe animation.
            mainViewBinding.viewPager.setCurrentItem(position, false);
        }
        // Every call refetches the popup queue, including the -1 case and the calls made while
        // parsing an intent.
        popList();
    }

    private void setOnLoginListener() {
        UserHelper.getInstance().setOnLoginListener(loginListener);
    }

    @Override
    protected void protectApp() {
        Log.w(TAG, " SplashActivity protectApp: ");
        startActivity(new Intent(this, SplashActivity.class));
        finish();
    }

    public String getFrom() {
        String from = getIntent().getStringExtra("from");
        // Returns "" for a missing extra, so callers can compare without a null check.
        return from == null ? "" : from;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getFrom, onParseIntent and the skin observer read the new intent instead
        // of the launch one.
        setIntent(intent);
        OpenInstall.getWakeUp(intent, wakeUpAdapter);

        // Unlike initData, this path leaves the city-guide flag and the login listener alone and
        // refreshes chat sending parameters instead.
        if ("login".equals(getFrom())) {
            Intent in = new Intent();
            in.setAction(BroadCastAction.ACTION_LOGIN);
            LocalBroadcastManager.getInstance(MyApplication.applicationContext).sendBroadcast(in);

            LKMessageSend.getInstance().updateChatMessage(this); // 更新聊天参数
        }
        onParseIntent();
    }

    private void onParseIntent() {
        Intent intent = getIntent();
        String identify = intent.getStringExtra("identify");
        String avatar = intent.getStringExtra("avatar");
        String nickname = intent.getStringExtra("nickname");
        String action = intent.getStringExtra("notification_action");
        intent.getBooleanExtra("system_pop", false);

        // notification_action takes precedence: it is routed as a URL and the chat extras are
        // ignored.
        if (action != null) {
            NAURLRouter.INSTANCE.routeUrl(this, action);
        } else {
            // A present identify selects the messages tab. A non-blank one also opens that chat,
            // with nickname and avatar only when both are given. Example: identify "" selects tab
            // 3 and opens no chat.
            if (identify != null) {
                clickTab(3);
                if (!identify.trim().isEmpty()) {
                    if (nickname != null && avatar != null) {
                        ChatActivity.toChat(this, identify, nickname, avatar);
                    } else {
                        ChatActivity.toChat(this, identify);
                    }
                }
            }
        }

        // The tab extra is handled independently of the branch above, so it can move away from the
        // tab that identify selected.
        String tab = intent.getStringExtra("tab");
        if (tab != null) {
            switch (tab) {
                case "index_city":
                case "index_dynamic":
                    clickTab(0);
                    // Select page 0 first; clickIndexTab then waits 100 ms before choosing the
                    // sub-page, so the page switch has been applied.
                    clickIndexTab(tab);
                    break;
                case "index_live":
                    clickTab(2);
                    break;
                case "msg_list":
                    clickTab(3);
                    // flipCard on the messages tab turns off the new-boy-first-into flag.
                    if (intent.getBooleanExtra("flipCard", false)) {
                        PreferenceManager.getInstance().setNewBoyFirstInto(false);
                    }
                    break;
                case "index_me":
                    clickTab(4);
                    break;
            }
        }

        String dialog = intent.getStringExtra("dialog");
        if (dialog != null) {
            // For "guide_accost_group", a user with the new-boy flag set is sent to teenager mode
            // when it is on and a user is logged in.
            if ("guide_accost_group".equals(dialog)) {
                if (PreferenceManager.getInstance().getNewBoyFirstInto()) {
                    isTeenagerModel(true);
                }
            }
        }
    }

    //自动绑定注册邀请码
    private void autoBindInviterCode() {
        String url = ApiUtils.getApiInviterCheckMaster();
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            // Proceeds only on status "ok" with data false. A missing "data" defaults to true, so
            // it does nothing.
            if ("ok".equalsIgnoreCase(response.optString("status")) && !response.optBoolean("data", true)) {
                binding.getRoot().post(() -> {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = clipboard.getPrimaryClip();
                    if (clip != null) {
                        for (int i = 0; i < clip.getItemCount(); i++) {
                            ClipData.Item item = clip.getItemAt(i);
                            if (item != null) {
                                CharSequence text = item.getText();
                                if (text != null) {
                                    String q = text.toString();
                                    // Accepts clipboard text of the form "#liaoke" + digits + "#".
                                    // substring(7, length - 1) drops the 7-character prefix and
                                    // the trailing "#". Example: "#liaoke1024#" gives 1024.
                                    // Non-numeric text throws, and the exception is printed and
                                    // skipped. Every matching clip item sends its own bind
                                    // request.
                                    if (q.startsWith("#liaoke") && q.endsWith("#")) {
                                        try {
                                            bindInviterCode(Integer.parseInt(q.substring(7, q.length() - 1)));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }
        }, error -> {
        });
        // Volley-style policy: 5000 ms initial timeout, 3 retries and backoff multiplier 1.0, so
        // every attempt keeps the 5000 ms timeout. The other requests here use the same values.
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private void bindInviterCode(int uid) {
        // Sets the inviter key to uid; the response and any error are ignored.
        String url = ApiUtils.getApiUserSet("&key=inviter&value=" + uid);
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
        }, error -> {
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    private void clickIndexTab(final String tab) {
        // The 100 ms delay lets an immediately preceding clickTab(0) take effect. Nothing happens
        // unless page 0 is current then. Values other than the two cases, such as "dating" from
        // firstScene, change nothing.
        handler.postDelayed(() -> {
            if (mainViewBinding.viewPager.getCurrentItem() == 0) {
                Fragment fragment = fragmentList.get(0);
                if (fragment instanceof IndexFragment) {
                    IndexFragment indexFragment = (IndexFragment) fragment;
                    switch (tab) {
                        case "index_city":
                            indexFragment.setCurrentItemByType("near");
                            break;
                        case "index_dynamic":
                            indexFragment.setCurrentItemByType("dynamic");
                            break;
                    }
                }
            }
        }, 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.getInstance().timeConsuming("main onResume " + hasWindowFocus());
        CheckUpdateVersionHelper.checkVersionUpdate(this);
        // Clipboard JSON with share_room_id enters that room. The clipboard is cleared first, so
        // the same text does not reopen the room on the next resume. Non-JSON text throws
        // JSONException, which is only printed.
        String autoEnterRoomJson = OtherUtils.getClipData(MyApplication.applicationContext);
        if (!TextUtils.isEmpty(autoEnterRoomJson)) {
            try {
                JSONObject obj = new JSONObject(autoEnterRoomJson);
                if (obj.has("share_room_id")) {
                    OtherUtils.clearClipboard(MyApplication.applicationContext);
                    String roomId = obj.optString("share_room_id");
                    RoomController.getInstance().startLiveRoom(this, roomId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        getDatingNum();
        // Before the first frame the stub's inflate listener starts the popup chain itself.
        if (mainViewBinding != null) popList();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Asks user/info for near_count; a response that is not JSON is printed and leaves nearCount
     * unchanged.
     */
    private void getDatingNum() {
        Requester.INSTANCE
                .get(
                        "user/info",
                        "mainActivity"
                )
                .addParam("infos", "near_count")
                .start(response -> {
                    try {
                        JSONObject obj = new JSONObject(response.getResponseData());
                        handler.post(() -> {
                            // Posted to the UI thread because setNearCount may call into
                            // NewsFragment. optString gives "" when the key is missing.
                            setNearCount(obj.optString("near_count"));
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    return null;
                });
    }

    public void setNearCount(String nearCount) {
        this.nearCount = nearCount;
        // The value is persisted, but it is pushed into NewsFragment only while the messages page
        // is current.
        PreferenceManager.getInstance().setNearCount(nearCount);
        if (mainViewBinding != null && mainViewBinding.viewPager.getCurrentItem() == 3) {
            ((NewsFragment) fragmentList.get(3)).setNearCount(nearCount);
        }
    }

    @Override
    protected void loginMsgReceive(Context context, Intent intent) {
        super.loginMsgReceive(context, intent);
        OtherUtils.showToastwithPic(this, R.drawable.jiaohu_tips_chenggong_icon, getResources().getString(R.string.login_success));
        OtherUtils.onEvent("登录成功到达主页", "login_success_main_page");
        // Each login broadcast fires the gift, prize and task requests; firstScene runs only when
        // the new-boy-first-into flag is false.
        newUserGiftAlert();
        userPrizeAlert();
        newUserTaskInfo();
        if (!PreferenceManager.getInstance().getNewBoyFirstInto()) {
            firstScene();
        }
    }

    private void userPrizeAlert() {
        String url = ApiUtils.getApiUserInfo("user_prize_alert&prize_type=login");
        final JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            if (!MySingleton.showErrorCode(this, response)) {
                if (response.has("user_prize_alert")) {
                    // A prize model with a non-empty type triggers the clipboard invite-code
                    // check; the model is not shown here.
                    RedPacketModel model = JSONUtil.fromJSON(response.optString("user_prize_alert"), RedPacketModel.class);
                    if (!TextUtils.isEmpty(model.getType())) {
                        autoBindInviterCode();
                    }
                }
            }
        }, error -> MySingleton.showVolleyError(this, error));
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    /**
     * When the type is non-empty, switches to the messages tab and arms the city guide for the
     * next home tab click. The gain callback logs the claim and, if the messages page is current,
     * shows its message guide.
     */
    private void girlNewShow(RedPacketModel model) {
        if (!TextUtils.isEmpty(model.getType())) {
            clickTab(3);
            PreferenceManager.getInstance().setShowCityGuide(true);
        }
        Function1<Boolean, Unit> function = success -> {
            OtherUtils.onEvent("女用户新手红包领取", "user_prize_alert_gain");
            if (success) {
                OtherUtils.onEvent("女用户新手红包领取成功", "user_prize_alert_gain_success");
                UploadActionUtils.INSTANCE.addAction("message:new_girl_pop_draw", "弹窗-女用户-首次登陆-领取", "click");
            }
            if (mainViewBinding.viewPager.getCurrentItem() == 3) {
                ((NewsFragment) fragmentList.get(3)).showTabMsgGuide();
            }
            return null;
        };

        // Each of the three known types shows its own dialog with the shared gain callback; other
        // types show nothing.
        if (TextUtils.equals(model.getType(), "red_packet_income")) {
            RedPacketModel.DataModel dataModel = model.getData();
            RedPacketIncomeDialogFragment redPacketDialogFragment = RedPacketIncomeDialogFragment.Companion.newInstance(dataModel);
            redPacketDialogFragment.setOnGainListener(function);
            redPacketDialogFragment.show(getSupportFragmentManager(), "RedPacketIncomeDialogFragment");
            OtherUtils.onEvent("女用户新手红包显示", "user_prize_alert_show");
            UploadActionUtils.INSTANCE.addAction("message:new_girl_pop_show", "弹窗-女用户-首次登陆", "browse");
        } else if (TextUtils.equals(model.getType(), "new_girl_income")) {
            // The red_heart asset is preloaded first, and its result is passed to the dialog.
            AssetsPreLoader.INSTANCE.loadAssetFile("red_heart", MengXinRedPacketDialog.Companion.getEffectDir(), aBoolean -> {
                MengXinRedPacketDialog dialog = new MengXinRedPacketDialog(this, model.getData(), aBoolean);
                dialog.setOnGainListener(function);
                dialog.show();
                OtherUtils.onEvent("女用户新手红包显示", "user_prize_alert_show");
                UploadActionUtils.INSTANCE.addAction("message:new_girl_pop_show", "弹窗-女用户-首次登陆", "browse");
                return null;
            });
        } else if (TextUtils.equals(model.getType(), "new_girl_income_v2")) {
            MengXinRedPacketDialogV2 v2 = new MengXinRedPacketDialogV2(model.getData());
            v2.setOnGainListener(function);
            v2.show(getSupportFragmentManager(), "MengXinRedPacketDialogV2");
            OtherUtils.onEvent("女用户新手红包显示", "user_prize_alert_show");
            UploadActionUtils.INSTANCE.addAction("message:new_girl_pop_show", "弹窗-女用户-首次登陆", "browse");
        }
    }

    private void boyNewShow(RedPacketModel model) {
        Function1<Boolean, Unit> function = success -> {
            if (success) {
                OtherUtils.onEvent("领取迎新福利成功", "flop_prize_alert_gain_success");
                UploadActionUtils.INSTANCE.addAction("pop:first_login_draw", "弹窗-男用户-首次登陆-领取", "browse");
                if (mainViewBinding.viewPager.getCurrentItem() == 3) {
                    ((NewsFragment) fragmentList.get(3)).showTabMsgGuide();
                }
            }
            return null;
        };
        // For any type other than "flop_prize_alert", this sends the user to teenager mode when it
        // is on and a user is logged in.
        if (!TextUtils.equals(model.getType(), "flop_prize_alert")) {
            isTeenagerModel(false);
        }
    }

    private void newUserGiftAlert() {
        String url = ApiUtils.getApiUserInfo("new_user_gift_alert");
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                if (!MySingleton.showErrorCode(this, response)) {
                    if (response.has("new_user_gift_alert")) {
                        // getString throws for a missing or non-string value; the catch below
                        // swallows it. An empty alert shows no dialog.
                        String alert = response.getString("new_user_gift_alert");
                        if (!TextUtils.isEmpty(alert)) {
                            NewUserGiftDialog dialog = new NewUserGiftDialog(this);
                            dialog.setContent(alert);
                            dialog.show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    private void firstScene() {
        String url = ApiUtils.getApiUserInfo("first_scene");
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                if (!MySingleton.showErrorCode(this, response)) {
                    if (response.has("first_scene")) {
                        String scene = response.getString("first_scene");
                        // "home" asks to ignore battery optimization on API 23 and up, "dating"
                        // goes through clickIndexTab, and "video_match" opens MatchActivity. Other
                        // scenes do nothing.
                        switch (scene) {
                            case "home":
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    ignoreBatteryOptimization();
                                }
                                break;
                            case "dating":
                                clickIndexTab("dating");
                                break;
                            case "video_match":
                                startActivity(new Intent(this, MatchActivity.class));
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super discards everything the framework saved, fragment state
        // included, so a recreated instance builds its pages fresh.
        if (outState != null) {
            outState.clear();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Each time the window regains focus, for example after a dialog or another activity
        // closes, the new-user task card is refreshed.
        if (hasFocus) {
            newUserTaskInfo();
        }
    }

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        // CLEAR_TOP with SINGLE_TOP removes the activities above an existing instance and delivers
        // the intent to that instance through onNewIntent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // An open full-screen video takes the first back press.
        if (checkHasBigVideoView()) {
            return;
        }
        // Enabled dispatcher callbacks get the back press; otherwise the task moves to the
        // background, so the activity is not finished.
        if (getOnBackPressedDispatcher().hasEnabledCallbacks()) {
            super.onBackPressed();
        } else {
            moveTaskToBack(false);
        }
    }

    /**
     * 检查是否存在全屏的视频播放窗口
     *
     * @return true:存在
     */
    private boolean checkHasBigVideoView() {
        ViewGroup parentView;
        if (getWindow().getDecorView() instanceof ViewGroup) {
            ViewGroup decorView = (ViewGroup) getWindow().getDecorView();
            parentView = decorView;
        } else {
            parentView = null;
        }
        if (parentView != null) {
            // Only the top-most child of the decor view is checked, and a match is closed by
            // clicking it.
            View child = parentView.getChildAt(parentView.getChildCount() - 1);
            if (child.getTag() != null && child.getTag() instanceof CharSequence && TextUtils.equals("isBigVideoView", (CharSequence) (child.getTag()))) {
                child.performClick();
                return true;
            }
        }
        return false;
    }

    public void updateMsgUnread() {
        RongCloudHelper.INSTANCE.getUnreadByTag("1", count -> {
            // Counts above 99 show as "99+". Example: 150 shows "99+" while the launcher badge
            // gets 150. Zero hides the label and clears the unread dot LiveData.
            String text = count > 99 ? "99+" : String.valueOf(count);
            mainViewBinding.msgUnread.setText(text);
            if (count == 0) {
                mainViewBinding.msgUnread.setVisibility(View.GONE);
                AVChatManager.INSTANCE.getUnreadDotLiveData().setValue(false);
            } else {
                mainViewBinding.msgUnread.setVisibility(View.VISIBLE);
                AVChatManager.INSTANCE.getUnreadDotLiveData().setValue(true);
            }
            ShortcutBadger.applyCount(MainActivity.this, count);
            return null;
        });
    }

    //S 关闭电池优化
    private void ignoreBatteryOptimization() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The package: URI names this app in the system's ignore-battery-optimization request.
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are forwarded to IndexFragment only while page 0 is current. The early returns
        // also skip the requestCode 1 check below.
        if (mainViewBinding.viewPager.getCurrentItem() == 0) {
            Fragment fragment = fragmentList.get(0);
            if (fragment == null) return;
            if (!(fragment instanceof IndexFragment)) return;
            ((IndexFragment) fragment).onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        if (requestCode == 1) {
            boolean granted = true;
            // An empty permissions array counts as granted, because the loop never runs.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                ignoreBatteryOptimization();
            }
        }
    }
    //E 关闭电池优化

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mainViewBinding != null && mainViewBinding.viewPager != null) {
            // Request code 35 continues the popup chain through showNext and is not forwarded.
            // Other results go to the current fragment, and only for pages 0 and 1.
            if (requestCode == 35) {
                showNext();
                return;
            } else if (mainViewBinding.viewPager.getCurrentItem() == 0) {
                Fragment fragment = fragmentList.get(0);
                if (fragment == null) return;
                if (fragment instanceof IndexFragment) {
                    ((IndexFragment) fragment).onActivityResult(requestCode, resultCode, data);
                }
            } else if (mainViewBinding.viewPager.getCurrentItem() == 1) {
                Fragment fragment = fragmentList.get(1);
                if (fragment == null) return;
                if (fragment instanceof MainDynamicFragment) {
                    ((MainDynamicFragment) fragment).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
    }

    @Override
    protected void reloadMenuConfig() {
        super.reloadMenuConfig();
        // Tells IndexFragment whether it is the current page when the menu config reloads.
        Fragment fragment = fragmentList.get(0);
        if (fragment instanceof IndexFragment) {
            ((IndexFragment) fragment).reloadMenuConfig(mainViewBinding.viewPager.getCurrentItem() == 0);
        }
    }

    /**
     * Only logs the wake-up data; onDestroy drops the reference.
     */
    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            appData.getChannel();
            appData.getData();
            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
        }
    };

    private void showTeenagerDialog() {
        // The dialog shows only when the preference allows it and a user is logged in (user ID not
        // 0). Its dismiss starts the popup chain; otherwise the chain starts at once.
        if (PreferenceManager.getInstance().getShowTeenageModelDialog() && PreferenceManager.getInstance().getUserId() != 0) {
            if (teenagerDialog == null) {
                teenagerDialog = new TeenagerDialog(this);
            }
            teenagerDialog.setOnDismissListener(dialog -> popList());
            if (!teenagerDialog.isShowing())
                teenagerDialog.show();
        } else {
            popList();
        }
    }

    private void isTeenagerModel(boolean isGuideNear) {
        // Same condition as toTeenagerActivity; the boolean it returns is discarded, and the
        // isGuideNear argument is not read.
        if (PreferenceManager.getInstance().getOpenTeenageModel() && PreferenceManager.getInstance().getUserId() != 0) {
            toTeenagerActivity();
        }
    }

    private boolean toTeenagerActivity() {
        // Returns true after starting TeenagerActivity and finishing this one, which is how
        // onCreate stops early.
        if (PreferenceManager.getInstance().getOpenTeenageModel() && PreferenceManager.getInstance().getUserId() != 0) {
            startActivity(new Intent(this, TeenagerActivity.class));
            finish();
            return true;
        }
        return false;
    }

    private void showHitOnGirlDialog(final boolean isGuideNear) {
        // isGuideNear adds a from parameter to the request. The dialog's callback then guides to
        // the near list.
        String url = ApiUtils.getApiUserInfo("chat_accost_pop_info" + (isGuideNear ? "&from=new_boy_task" : ""));
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                if (!MySingleton.showErrorCode(this, response)) {
                    if (response.has("chat_accost_pop_info")) {
                        JSONObject obj = response.optJSONObject("chat_accost_pop_info");
                        if (obj != null && obj.has("user_list")) {
                            HitOnListBean listBean = JSONUtil.fromJSON(obj.toString(), HitOnListBean.class);
                            // The dialog shows only when can_show is "1". A null value throws
                            // inside the try and is swallowed, so no dialog appears.
                            if (listBean != null && listBean.getCanShow().equals("1")) {
                                HitOnGirlDialog hitOnGirlDialog = new HitOnGirlDialog(this, listBean.getUserList(), listBean.getContent(), listBean.getTips(), () -> {
                                    if (isGuideNear) {
                                        guideNearFav();
                                    }
                                    return null;
                                });
                                hitOnGirlDialog.show();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> {
        });
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    private void newUserTaskInfo() {
        // Needs a logged-in user. A missing or empty payload keeps the previous newUserTaskInfo
        // and the card as it was.
        if (PreferenceManager.getInstance().getUserId() == 0) {
            return;
        }
        String url = ApiUtils.getApiUserInfo("new_user_task_info&task_v=1");
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            if (!MySingleton.showErrorCode(this, response)) {
                if (response.has("new_user_task_info") && !response.optString("new_user_task_info").isEmpty()) {
                    newUserTaskInfo = JSONUtil.fromJSON(response.optString("new_user_task_info"), NewUserTask.class);
                    setNewUserTaskShow();
                }
            }
        }, error -> MySingleton.showVolleyError(this, error));
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    private void setNewUserTaskShow() {
        // A null task hides both the card and its floating icon.
        if (newUserTaskInfo == null) {
            mainViewBinding.newUserTaskLayout.setVisibility(View.GONE);
            mainViewBinding.newUserTaskIcon.setVisibility(View.GONE);
            return;
        }

        if (TextUtils.equals(newUserTaskInfo.getCan_show(), "0")) {
            mainViewBinding.newUserTaskLayout.setVisibility(View.GONE);
            mainViewBinding.newUserTaskIcon.setVisibility(View.GONE);
        } else {
            // An unfinished task ("0") shows the more icon. A finished one shows the draw button
            // with the server's text instead.
            if (TextUtils.equals(newUserTaskInfo.is_finish(), "0")) {
                mainViewBinding.moreIcon.setVisibility(View.VISIBLE);
                mainViewBinding.drawBtn.setVisibility(View.GONE);
            } else {
                mainViewBinding.moreIcon.setVisibility(View.GONE);
                mainViewBinding.drawBtn.setVisibility(View.VISIBLE);
                mainViewBinding.drawBtn.setText(newUserTaskInfo.getButton_text());
            }
            mainViewBinding.newUserTaskLayout.setVisibility(View.VISIBLE);
            mainViewBinding.newUserTaskIcon.setVisibility(View.VISIBLE);
            mainViewBinding.newUserTaskTitle.setText(HtmlCompat.fromHtml(newUserTaskInfo.getTitle(), HtmlCompat.FROM_HTML_MODE_COMPACT));
            // The tag carries the current task object on the clickable card.
            mainViewBinding.newUserTask.setTag(newUserTaskInfo);
        }

        // This event is logged for any non-null group_invite task, even when can_show is "0".
        if ("group_invite".equals(newUserTaskInfo.getCode())) {
            UploadActionUtils.INSTANCE.addAction("pop:new_user_task_list_group_show",
                    "弹窗-女用户-新手任务-加群任务(有加群任务才埋)", "browse");
        }
    }

    private NewUserTaskListDialogFragment2 newUserTaskListDialogFragment2;

    private void clickNewUserTaskLayout() {
        if (newUserTaskListDialogFragment2 == null) {
            newUserTaskListDialogFragment2 = new NewUserTaskListDialogFragment2();
        }
        if (!newUserTaskListDialogFragment2.isAdded()) {
            newUserTaskListDialogFragment2.show(getSupportFragmentManager(), "NewUserTaskListDialogFragment2");
        }
    }


    /**
     * Latest task from new_user_task_info. It is read by the card, the draw button and the click
     * handlers, and stays null until the first non-empty answer.
     */
    private NewUserTask newUserTaskInfo;

    private void clickNewUserTask(View view) {
        // Only unfinished tasks act on a tap, dispatched by the action string; unknown actions do
        // nothing.
        if (newUserTaskInfo != null && TextUtils.equals(newUserTaskInfo.is_finish(), "0")) {
            switch (newUserTaskInfo.getAction()) {
                case "public_dynamic":
                    startActivity(new Intent(this, DynamicAddActivity.class));
                    break;
                case "video_verification":
                    // Video verification is refused with a toast while a room is open or floating.
                    if (RoomController.getInstance().isNeedFloat() || RoomController.getInstance().isExistRoom()) {
                        ToastUtils.getInstance().showToast(this.getString(R.string.out_room_ann));
                        return;
                    }
                    startActivity(new Intent(this, VideoAuthActivity.class));
                    break;
                case "video":
                    AVChatNewActivity.Companion.start(this);
                    break;
                case "live":
                    RoomController.checkPushPermissions(this, grantAll -> {
                        RoomController.getInstance().startLiveRoom(this);
                        return null;
                    });
                    break;
                case "msg_list":
                    // These two cases start MainActivity with a tab extra that onParseIntent maps
                    // to the messages page or the city sub-page.
                    startActivity(new Intent(this, MainActivity.class).putExtra("tab", "msg_list"));
                    break;
                case "edit_info":
                    startActivity(new Intent(this, EditProfileActivity.class));
                    break;
                case "bind_phone":
                    startActivity(new Intent(this, BindPhoneActivity.class));
                    break;
                case "photo_list":
                    startActivity(new Intent(this, PhotoListActivity.class).putExtra("uid", PreferenceManager.getInstance().getUserId()));
                    break;
                case "video_list":
                    startActivity(new Intent(this, VideoListActivity.class).putExtra("uid", PreferenceManager.getInstance().getUserId()));
                    break;
                case "inviter":
                    H5.INSTANCE.inviteFriend();
                    break;
                case "to_live":
                    RoomController.getInstance().startLiveRoom(this);
                    break;
                case "index_city":
                    startActivity(new Intent(this, MainActivity.class).putExtra("tab", "index_city"));
                    break;
                case "bottle":
                    BottleActivity.toBottle(this);
                    break;
                case "withdraw":
                    H5.INSTANCE.withDraw();
                    break;
                case "link":
                    if ("group_invite".equals(newUserTaskInfo.getCode())) {
                        UploadActionUtils.INSTANCE.addAction("pop:new_user_task_list_group_draw", "弹窗-女用户-新手任务-加群任务-领取", "click");
                    }
                    H5.INSTANCE.url(newUserTaskInfo.getUrl());
                    break;
            }
        }
    }

    private void clickDrawBtn() {
        // Only a finished task with a non-empty get_url sends the claim request.
        if (newUserTaskInfo != null && TextUtils.equals(newUserTaskInfo.is_finish(), "1")) {
            String url = newUserTaskInfo.getGet_url();
            if (!TextUtils.isEmpty(url)) {
                String requestUrl = ApiUtils.getApiMiddle(url, "");
                JsonObjectRequest request = new JsonObjectRequest(requestUrl, null, response -> {
                    if (!MySingleton.showErrorCode(this, response)) {
                        RedPacketModel model = JSONUtil.fromJSON(response, RedPacketModel.class);
                        // The response type picks the reward dialog; each gain listener refetches
                        // the task.
                        if (TextUtils.equals(model.getType(), "red_packet_income")) {
                            RedPacketModel.DataModel dataModel = model.getData();
                            RedPacketIncomeDialogFragment redPacketDialogFragment = RedPacketIncomeDialogFragment.Companion.newInstance(dataModel);
                            redPacketDialogFragment.setOnGainListener(aBoolean -> {
                                newUserTaskInfo();
                                return null;
                            });
                            redPacketDialogFragment.show(getSupportFragmentManager(), "RedPacketIncomeDialogFragment");
                        } else if (TextUtils.equals(model.getType(), "new_girl_income")) {
                            AssetsPreLoader.INSTANCE.loadAssetFile("red_heart", MengXinRedPacketDialog.Companion.getEffectDir(), aBoolean -> {
                                MengXinRedPacketDialog dialog = new MengXinRedPacketDialog(this, model.getData(), aBoolean);
                                dialog.setOnGainListener(aBoolean1 -> {
                                    newUserTaskInfo();
                                    return null;
                                });
                                dialog.show();
                                return null;
                            });
                        } else if (TextUtils.equals(model.getType(), "first_withdraw_prize_v2")) {
                            AssetsPreLoader.INSTANCE.loadAssetFile("again_red_20", AgainGiving20Dialog.Companion.getEffectDir(), aBoolean -> {
                                final AgainGiving20Dialog dialog = new AgainGiving20Dialog(model.getData(), aBoolean);
                                dialog.show(getSupportFragmentManager(), "AgainGiving20Dialog");
                                return null;
                            });
                        }
                    }
                    // The task is refetched after every response, including ones that
                    // showErrorCode handled, so the card leaves the finished state once the server
                    // updates it.
                    newUserTaskInfo();
                }, error -> MySingleton.showVolleyError(this, error));
                request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
                MySingleton.getInstance().addToRequestQueue(request);
            }
        }
    }

    public void showDeleteChat(boolean bool) {
        // Fragments toggle the bottom delete bar through this while editing conversations.
        if (bool) {
            mainViewBinding.deleteLayout.fatherCl.setVisibility(View.VISIBLE);
        } else {
            mainViewBinding.deleteLayout.fatherCl.setVisibility(View.GONE);
        }
    }

    public void showDeleteChatBtnFocus(boolean focus, int selectNum) {
        // Clickability and text colour change together, so the disabled state also looks disabled.
        if (focus) {
            mainViewBinding.deleteLayout.deleteTv.setClickable(true);
            mainViewBinding.deleteLayout.deleteTv.setTextColor(Color.parseColor("#FF4D81"));
        } else {
            mainViewBinding.deleteLayout.deleteTv.setClickable(false);
            mainViewBinding.deleteLayout.deleteTv.setTextColor(Color.parseColor("#CBCBCB"));
        }
        mainViewBinding.deleteLayout.deleteTv.setText(getString(R.string.delete) + "(" + "10" + "/" + selectNum + ")");
    }

    /**
     * The two setters let a fragment supply the bar's handlers; each call replaces the previous
     * listener.
     */
    public void setCompleteListener(View.OnClickListener onClickListener) {
        mainViewBinding.deleteLayout.completeTv.setOnClickListener(onClickListener);
    }

    public void setDeleteListener(View.OnClickListener onClickListener) {
        mainViewBinding.deleteLayout.deleteTv.setOnClickListener(onClickListener);
    }

    /**
     * Base translation of the task card, read lazily from the view while it is still 0.0. Example
     * with a resting translation of 0 and d = dpToPx(120): hide animates to d; show then reads d
     * as the base, since the stored value is still 0, and animates to d - d = 0.
     */
    private float newUserTaskLayoutTranslationY = 0.0F;
    /**
     * Tracks whether the card is slid in, so repeated hide or show calls do not stack animations.
     */
    private boolean isShowNewUserTask = true;

    public void hideNewUserTask() {
        if (newUserTaskLayoutTranslationY == 0.0F) {
            newUserTaskLayoutTranslationY = mainViewBinding.newUserTaskLayout.getTranslationY();
        }

        // Only a VISIBLE card slides, down by 120 dp over 500 ms.
        if (mainViewBinding.newUserTaskLayout.getVisibility() == View.VISIBLE) {
            if (!isShowNewUserTask) {
                return;
            }
            isShowNewUserTask = false;
            mainViewBinding.newUserTaskLayout
                    .animate()
                    .translationY(newUserTaskLayoutTranslationY + OtherUtils.dpToPx(120))
                    .setDuration(500)
                    .start();
        }
    }

    public void showNewUserTask() {
        if (newUserTaskLayoutTranslationY == 0.0F) {
            newUserTaskLayoutTranslationY = mainViewBinding.newUserTaskLayout.getTranslationY();
        }

        // Slides the card up by 120 dp from the base over 500 ms; does nothing while the card is
        // already shown or not VISIBLE.
        if (mainViewBinding.newUserTaskLayout.getVisibility() == View.VISIBLE) {
            if (isShowNewUserTask) {
                return;
            }
            isShowNewUserTask = true;
            mainViewBinding.newUserTaskLayout
                    .animate()
                    .translationY(newUserTaskLayoutTranslationY - OtherUtils.dpToPx(120))
                    .setDuration(500)
                    .start();
        }
    }

    public void updateMsgGuideView(int height) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mainViewBinding.msgGuideTop.getLayoutParams();
        // When the current height differs from the height passed in, it is set to that height plus
        // 70 dp.
        if (layoutParams.height != height) {
            layoutParams.height = height + OtherUtils.dpToPx(70);
            mainViewBinding.msgGuideTop.setLayoutParams(layoutParams);
        }
    }

    private void guideNearFav() {
        // Selects the city sub-page only if page 0 is current. After 1500 ms, and still on page 0,
        // IndexFragment runs its favourite guide.
        clickIndexTab("index_city");
        handler.postDelayed(() -> {
            if (mainViewBinding.viewPager.getCurrentItem() == 0) {
                IndexFragment fragment = (IndexFragment) fragmentList.get(0);
                fragment.guideNearFav();
            }
        }, 1500);
    }

    public void showNearGuide() {
        String url = ApiUtils.getApiUserInfo("show_city_guide");
        JsonObjectRequest request = new JsonObjectRequest(url, null, response -> {
            try {
                if (!MySingleton.showErrorCode(this, response)) {
                    if (response.has("show_city_guide")) {
                        // IndexFragment starts its near guide only when the server returns "1".
                        if (TextUtils.equals(response.optString("show_city_guide"), "1")) {
                            ((IndexFragment) fragmentList.get(0)).guideNear();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, error -> MySingleton.showVolleyError(this, error));
        request.setRetryPolicy(new DefaultRetryPolicy(5000, 3, 1.0f));
        MySingleton.getInstance().addToRequestQueue(request);
    }

    private void popNotify(String btnTag) {
        // Tells the server which chain popup was shown; the answer is not read.
        Requester.INSTANCE
                .post(
                        "pop/notify",
                        "pop/notify"
                )
                .addParam("name", btnTag)
                .start();
    }

    private void showPopTask(PopListData.Data data) {

        // The card shows only when the entry is visible and the user has not closed it before.
        // Closing stores 1, which keeps the card hidden on later queues.
        if (data.isShow() == 1 && PreferenceManager.getInstance().getCloseBottomTask() != 1) {
            mainViewBinding.clPopTask.setVisibility(View.VISIBLE);
            mainViewBinding.tvTitle.setText(data.getTitle());
            mainViewBinding.tvTip.setText(data.getText());
            mainViewBinding.tvBtn.setText(data.getButton());
            mainViewBinding.tvBtn.setOnClickListener(new NoDoubleClickListener(200) {
                @Override
                public void onNoDoubleClick(View v) {
                    try {
                        URI uri = new URI(data.getAction().getAction());
                        String url = uri.getHost() + uri.getPath();
                        if (Clickable.getClickTypeFromAction(url) != Clickable.ClickType.NONE) {
                            Clickable clickable = new Clickable(MainActivity.this, Clickable.getClickTypeFromAction(url), data.getTitle(), null, 0);
                            clickable.performClick();
                        } else {
                            NAURLRouter.INSTANCE.routeUrl(MainActivity.this, data.getAction().getAction());
                        }
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }

                }
            });

            mainViewBinding.ivClose.setOnClickListener(new NoDoubleClickListener(200) {
                @Override
                public void onNoDoubleClick(View v) {
                    PreferenceManager.getInstance().setCloseBottomTask(1);
                    mainViewBinding.clPopTask.setVisibility(View.GONE);
                }
            });
        } else {
            mainViewBinding.clPopTask.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wakeUpAdapter = null;
        // Removing the listener stops the UserHelper singleton from calling into this finished
        // activity.
        UserHelper.getInstance().removeOnLoginListener(loginListener);
        if (teenagerDialog != null) {
            teenagerDialog.dismiss();
            teenagerDialog = null;
        }
        if (newUserTaskListDialogFragment2 != null) {
            newUserTaskListDialogFragment2.dismiss();
            newUserTaskListDialogFragment2 = null;
        }
        // The sign-in dialog is dismissed and dropped only while it is added.
        if (signInDialog != null && signInDialog.isAdded()) {
            signInDialog.dismiss();
            signInDialog = null;
        }
    }

    public void setNavLiveVisibility(int visibility) {
        // Visibility changes apply only when the current skin enables the live entrance; otherwise
        // the call is ignored.
        boolean isShowVideoEntrance = SystemSkinHelper.INSTANCE.getSystemSkin() != null && SystemSkinHelper.INSTANCE.getSystemSkin().getPages().getLive().is_show() == 1;

        if (mainViewBinding != null && isShowVideoEntrance) {
            mainViewBinding.navLive.setVisibility(visibility);
        }
    }

    public void setNavHomeVisibility(int visibility) {
        // The null check covers fragments that call this before the stub is inflated.
        if (mainViewBinding != null) {
            mainViewBinding.navHome.setVisibility(visibility);
        }
    }

    public void setNavDynamicVisibility(int visibility) {
        if (mainViewBinding != null) {
            mainViewBinding.navDynamic.setVisibility(visibility);
        }
    }

    public void setTopHomeMassVisibility(int visibility) {
        // Forwarded only while page 0 is current.
        if (mainViewBinding.viewPager.getCurrentItem() == 0) {
            Fragment fragment = fragmentList.get(0);
            if (fragment instanceof IndexFragment) {
                ((IndexFragment) fragment).setMassVisibility(visibility);
            }
        }
    }

    private void backTopRefreshData() {
        // Each back-to-top method refreshes only its own page, and only while that page is
        // current.
        if (mainViewBinding.viewPager.getCurrentItem() == 2) {
            Fragment fragment = fragmentList.get(2);
            if (fragment instanceof MainLiveFragment) {
                ((MainLiveFragment) fragment).backTopRefreshData();
            }
        }
    }

    private void homeBackTopRefreshData() {
        if (mainViewBinding.viewPager.getCurrentItem() == 0) {
            Fragment fragment = fragmentList.get(0);
            if (fragment instanceof IndexFragment) {
                ((IndexFragment) fragment).backTopRefreshData();
            }
        }
    }

    private void dynamicBackTopRefreshData() {
        if (mainViewBinding.viewPager.getCurrentItem() == 1) {
            Fragment fragment = fragmentList.get(1);
            if (fragment instanceof MainDynamicFragment) {
                ((MainDynamicFragment) fragment).backTopRefreshData();
            }
        }
    }

    private void downloadSplashVideo(SystemSkinModel.Pages.Store store) {
        // Needs a style, its extend JSON and a non-empty video URL in the icon field; otherwise it
        // returns.
        if (store == null || store.getMain().getStyle() == null || store.getMain().getStyle().getExtend() == null || TextUtils.isEmpty(store.getMain().getStyle().getIcon())) {
            return;
        }
        try {
            JSONObject obj = new JSONObject(store.getMain().getStyle().getExtend());
            String icon_md5 = obj.optString("icon_md5");
            File file = new File(FileDirs.INSTANCE.getFileDir(), "splash.mp4");
            // Downloads when splash.mp4 is missing, or when icon_md5 is given and differs from the
            // file's MD5. Example: an existing file with an empty icon_md5 is kept without a
            // check.
            if (!file.exists() || (!TextUtils.isEmpty(icon_md5) && !TextUtils.equals(OtherUtils.md5_file(file), icon_md5))) {
                // The callback puts the downloaded temp file in place of splash.mp4, deleting any
                // old one first.
                DownloadManager.INSTANCE.download(store.getMain().getStyle().getIcon(), FileDirs.INSTANCE.getFileDir(), (downloadStatus, progress, totalSize, tempFile) -> {
                    if (downloadStatus == DownloadManager.DownloadStatus.SUCCESS && tempFile != null) {
                        file.delete();
                        tempFile.renameTo(file);
                    }
                    return null;
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showActionButton() {
        // The plus button checks voice push permissions first; only when all are granted is the
        // join logged and the room started.
        mainViewBinding.plus.setOnClickListener(v -> {
            RoomController.checkPushVoicePermissions(this, grantAll -> {
                if (grantAll.booleanValue()) {
                    UploadActionUtils.INSTANCE.addAction("live:join", "直播-进入直播", "click");
                    RoomController.getInstance().startLiveRoom(MainActivity.this);
                }
                return null;
            });
        });
    }

    public void closeFocus() {
        // Shows the vCloseFocus view; this class never hides it again.
        mainViewBinding.vCloseFocus.setVisibility(View.VISIBLE);
    }

}
