/*
 * Runs the drift-bottle screen: it shows how many throws and pick-ups remain, a day or night
 * background and the throw and pick-up animations. onCreate picks the theme from
 * OtherUtils.getTimeState, and initData then loads the bottle index into mBottle, which supplies
 * the counts and every asset address. A pick-up tap plays an animation and, 3000 ms later,
 * requests a bottle. The result opens a bottle or error dialog, and setPickUpViewState restores
 * the idle layout and reloads the index. throwOneBottleAnimation locks the three buttons until its
 * animation ends.
 */
package com.pelvonor.chat.modules.drift_bottle;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.lkvolley.DefaultRetryPolicy;
import com.android.lkvolley.Response;
import com.android.lkvolley.VolleyError;
import com.android.lkvolley.toolbox.JsonObjectRequest;
import com.pelvonor.chat.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.pelvonor.chat.MyApplication;
import com.pelvonor.chat.PreferenceManager;
import com.pelvonor.chat.base.BaseActivity;
import com.pelvonor.chat.common.util.ScreenUtil;
import com.pelvonor.chat.customview.NoDoubleClickListener;
import com.pelvonor.chat.http.MySingleton;
import com.pelvonor.chat.model.Bottle;
import com.pelvonor.chat.model.DriftBottle;
import com.pelvonor.chat.modules.chatroom.helper.giftEffect.MusicManager;
import com.pelvonor.chat.modules.drift_bottle.widget.DriftBottleErrorDialog;
import com.pelvonor.chat.modules.drift_bottle.widget.DriftBottleOpenBottleDialog;
import com.pelvonor.chat.modules.drift_bottle.widget.DriftBottleThrowDialog;
import com.pelvonor.chat.refactor.util.ImageLoader;
import com.pelvonor.chat.utils.ApiUtils;
import com.pelvonor.chat.utils.OtherUtils;

import org.json.JSONObject;

public class DriftBottleActivity extends BaseActivity {

    private ImageView mImageBg;
    private LinearLayout mBottomLayout;
    private ImageView pick_up_img;
    private ImageView mBottomSeat;
    /**
     * Set once in onCreate; every asset address picks its white_ or night_ variant from it, and so
     * do the dialogs.
     */
    private boolean isDayTime;

    private SimpleDraweeView pickUpAnimation;
    private SimpleDraweeView throwAnimation;

    private RelativeLayout pickUpAnimationLayout;

    /**
     * Stays null until the first index response with status "ok"; every place that builds an asset
     * address checks it first.
     */
    private Bottle mBottle;

    private TextView pick_up_number, throw_number;
    private RelativeLayout throw_layout, pick_up_layout;
    private LinearLayout my_bottle_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drift_bottle);
        hideStatusBar();

        TextView titleTv = findViewById(R.id.title);
        titleTv.setText(getResources().getString(R.string.drift_bottle));
        TextPaint tp = titleTv.getPaint();
        tp.setFakeBoldText(true);

        View top_line = findViewById(R.id.top_line);
        // On API 19 and later the spacer is sized to the status bar height; on older versions it
        // keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) top_line.getLayoutParams();
            lp.height = ScreenUtil.getStatusBarHeight(this);
            top_line.setLayoutParams(lp);
        }
        findViewById(R.id.head_line).setVisibility(View.GONE);
        findViewById(R.id.floatTop).setBackgroundColor(getResources().getColor(R.color.transparent));

        findViewById(R.id.top_left_back_text).setVisibility(View.INVISIBLE);
        findViewById(R.id.top_right_img).setVisibility(View.INVISIBLE);
        TextView tv_manage = (TextView) findViewById(R.id.top_right_text);
        tv_manage.setText(getResources().getString(R.string.drift_bottle_manage));
        tv_manage.setTextColor(getResources().getColor(R.color.black3));
        findViewById(R.id.backBtn).setOnClickListener(listener);
        my_bottle_layout = (LinearLayout) findViewById(R.id.rightBtn);
        my_bottle_layout.setOnClickListener(listener);

        pickUpAnimationLayout = (RelativeLayout) findViewById(R.id.imageView_ani_pickup_layout);
        pickUpAnimation = (SimpleDraweeView) findViewById(R.id.imageView_ani_pickup);
        throwAnimation = (SimpleDraweeView) findViewById(R.id.imageView_ani_throw);
        pick_up_img = (ImageView) findViewById(R.id.pick_up_img);
        mBottomLayout = (LinearLayout) findViewById(R.id.piaoliuping_bottom_layout);
        mBottomSeat = (ImageView) findViewById(R.id.piaoliuping_disebg);
        mImageBg = (ImageView) findViewById(R.id.bg);

        throw_number = (TextView) findViewById(R.id.throw_number);
        pick_up_number = (TextView) findViewById(R.id.pick_up_number);
        throw_layout = (RelativeLayout) findViewById(R.id.throw_layout);
        pick_up_layout = (RelativeLayout) findViewById(R.id.pick_up_layout);

        throw_layout.setOnClickListener(listener);
        pick_up_layout.setOnClickListener(listener);
        // getTimeState true selects the day floor image. Otherwise the night floor, white back
        // icon, white title text and night bottle images are set.
        if (OtherUtils.getTimeState()) {
            mBottomSeat.setImageDrawable(getResources().getDrawable(R.drawable.bai_diban));
            isDayTime = true;
        } else {
            isDayTime = false;
            mBottomSeat.setImageDrawable(getResources().getDrawable(R.drawable.ye_diban));
            ImageView backImg = findViewById(R.id.top_left_back_img);
            backImg.setImageDrawable(getResources().getDrawable(R.drawable.icon_back_bai));

            titleTv.setTextColor(getResources().getColor(R.color.white));
            tv_manage.setTextColor(getResources().getColor(R.color.white));

            findViewById(R.id.throw_img).setBackgroundResource(R.drawable.icon_wanrengping);
            pick_up_img.setImageDrawable(getResources().getDrawable(R.drawable.icon_wan_laowang));
        }
        initData();
    }

    /**
     * Runs from onCreate and again after each pick-up, so the counts reflect the spent chance. A
     * non-"ok" status or a network error leaves the previous text and mBottle unchanged.
     */
    public void initData() {
        String url = ApiUtils.getApiBottleIndex();
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        try {
                            if (jsonObject.getString("status").equalsIgnoreCase("ok")) {
                                mBottle = JSON.parseObject(jsonObject.toString(), Bottle.class);
                                throw_number.setText(String.valueOf(mBottle.getData().getSend()));
                                pick_up_number.setText(String.valueOf(mBottle.getData().getFishing()));

                                // The background is loaded only while the image view has no
                                // drawable, so later index reloads do not reload it.
                                if (mImageBg.getDrawable() == null) {
                                    String mbg = ApiUtils.getAssetHost() + (isDayTime ? mBottle.getData().getWhite_webp() : mBottle.getData().getNight_webp());
                                    ImageLoader.INSTANCE.displayImage(DriftBottleActivity.this, mbg, mImageBg, false);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Up to three retries after the first attempt, with a 5000 ms initial timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                3,
                1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * One listener serves the back button, the manage button and both action layouts, dispatching
     * on view id.
     */
    private NoDoubleClickListener listener = new NoDoubleClickListener(1000) {
        @Override
        public void onNoDoubleClick(View v) {
            int id = v.getId();
            if (id == R.id.rightBtn) {
                Intent intent = new Intent(DriftBottleActivity.this, DriftBottleMyBottleActivity.class);
                // When the index has not arrived, mbg stays null and the manage screen gets a null
                // background address.
                intent.putExtra("isDaytime", isDayTime);
                String mbg = null;
                if (mBottle != null) {
                    mbg = ApiUtils.getAssetHost() + (isDayTime ? mBottle.getData().getWhite_webp() : mBottle.getData().getNight_webp());
                }
                intent.putExtra("bg", mbg);
                startActivity(intent);
            } else if (id == R.id.backBtn) {
                finish();
            } else if (id == R.id.throw_layout) {
                // The gate compares the displayed text. Only an exact "0" blocks; any other text,
                // including the layout default before data arrives, lets the action proceed (a
                // pick-up also waits for the index).
                String number = throw_number.getText().toString();
                if ("0".equals(number)) {
                    new DriftBottleErrorDialog(DriftBottleActivity.this, getResources().getString(R.string.drift_bottle_no_chance)).show();
                } else {
                    String mbg = null;
                    if (mBottle != null) {
                        mbg = ApiUtils.getAssetHost() + (isDayTime ? mBottle.getData().getWhite_webp() : mBottle.getData().getNight_webp());
                    }
                    // The throw dialog receives the theme and the current background address,
                    // which may be null.
                    new DriftBottleThrowDialog(DriftBottleActivity.this, isDayTime, mbg).show();
                }
            } else if (id == R.id.pick_up_layout) {
                String number = pick_up_number.getText().toString();
                if ("0".equals(number)) {
                    new DriftBottleErrorDialog(DriftBottleActivity.this, getResources().getString(R.string.drift_bottle_no_chance)).show();
                } else if (mBottle != null) {
                    // The animation's address comes with the index, so a tap before it has arrived
                    // does nothing.
                    pickUpOneBottleAnimation();
                }
            }
        }
    };

    /**
     * Reverses every visibility change made by pickUpOneBottleAnimation and reloads the index, so
     * the pick-up count updates after a chance is used.
     */
    public void setPickUpViewState() {
        pickUpAnimationLayout.setVisibility(View.GONE);
        pick_up_img.setVisibility(View.VISIBLE);

        mBottomLayout.setVisibility(View.VISIBLE);
        mBottomSeat.setVisibility(View.VISIBLE);
        initData();
    }

    /**
     * The bottle request is sent only after an animated image has played for 3000 ms, and only if
     * the screen is still open then. A static image or a failed load returns to the idle view
     * without fetching a bottle.
     */
    private ControllerListener pickUpListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            if (animatable != null) {
                animatable.start();

                final Animatable mAnimatable = animatable;

                // The Handler binds to the looper of the thread that delivers the image result,
                // and the delayed run touches views.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The animation stops at 3000 ms, but the animation layout stays shown
                        // until the bottle response restores the idle view.
                        mAnimatable.stop();
                        // A user who left during the animation picks up no bottle.
                        if (!isFinishing() && !isDestroyed()) {
                            pickUpOneBottle();
                        }
                    }
                }, 3000);
            } else {
                setPickUpViewState();
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            setPickUpViewState();
        }
    };

    /**
     * The pick-up image becomes INVISIBLE so it keeps its space, while the bottom controls become
     * GONE. mBottle must be non-null here, which the pick-up branch of the click listener checks.
     */
    private void pickUpOneBottleAnimation() {
        pick_up_img.setVisibility(View.INVISIBLE);
        pickUpAnimationLayout.setVisibility(View.VISIBLE);

        mBottomLayout.setVisibility(View.GONE);
        mBottomSeat.setVisibility(View.GONE);

        // During the day this is the asset host followed by fishing_white_webp; at night it uses
        // fishing_night_webp.
        String animationUrl = ApiUtils.getAssetHost() + (isDayTime ? mBottle.getData().getFishing_white_webp() : mBottle.getData().getFishing_night_webp());

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(animationUrl))
                .setControllerListener(pickUpListener)
                .setOldController(pickUpAnimation.getController());
        AbstractDraweeController build = controller.build();
        pickUpAnimation.setController(build);
    }

    /**
     * While the screen is open, every outcome except an "err" without err_msg ends in
     * setPickUpViewState. That includes success, parse exceptions and network errors, and it puts
     * the idle layout back.
     */
    private void pickUpOneBottle() {
        String url = ApiUtils.getApiBottleFind();
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                response -> {
                    // A user who left before the bottle came gets no dialog on the closed screen.
                    if (isFinishing() || isDestroyed()) {
                        return;
                    }
                    try {
                        String status = response.getString("status");
                        // The order is: show the opened bottle, restore the idle layout and reload
                        // counts, then play the feedback sound or vibration.
                        if (status.equalsIgnoreCase("ok")) {
                            DriftBottle bottle = JSON.parseObject(response.toString(), DriftBottle.class);

                            String mbg = null;
                            if (mBottle != null) {
                                mbg = ApiUtils.getAssetHost() + (isDayTime ? mBottle.getData().getWhite_webp() : mBottle.getData().getNight_webp());
                            }
                            new DriftBottleOpenBottleDialog(DriftBottleActivity.this, isDayTime, bottle, mbg).show();
                            setPickUpViewState();
                            playMusic();
                        } else if (status.equalsIgnoreCase("err")) {
                            if (response.has("err_msg")) {
                                new DriftBottleErrorDialog(DriftBottleActivity.this, response.getString("err_msg")).show();
                                setPickUpViewState();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        setPickUpViewState();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                setPickUpViewState();
            }
        });
        // Same policy as the index request: three retries after the first attempt, 5000 ms initial
        // timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(
                5000,
                3,
                1.0f));
        MySingleton.getInstance().getRequestQueue().add(request);
    }

    /**
     * Public entry for starting the throw animation; the throw dialog is shown by this activity,
     * but what calls this method is not visible here.
     */
    public void throwOneBottleAnimation() {
        // The animation's address comes with the index; a bottle thrown before it arrived shows none.
        if (mBottle == null) {
            return;
        }
        throwAnimation.setVisibility(View.VISIBLE);

        // Disables all three buttons so no throw, pick-up or manage action starts mid-animation;
        // throwListener enables them again.
        setBottomLayoutAble(false);

        // Uses the send_webp pair, white_send_webp by day and night_send_webp at night, not the
        // fishing assets.
        String animationUrl = ApiUtils.getAssetHost() + (isDayTime ? mBottle.getData().getWhite_send_webp() : mBottle.getData().getNight_send_webp());

        PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                .setUri(animationUrl)
                .setControllerListener(throwListener)
                .setOldController(throwAnimation.getController());
        AbstractDraweeController build = controller.build();
        throwAnimation.setController(build);
    }

    /**
     * Toggles clickability on the throw, pick-up and manage views together.
     */
    private void setBottomLayoutAble(boolean clickable) {
        throw_layout.setClickable(clickable);
        pick_up_layout.setClickable(clickable);
        my_bottle_layout.setClickable(clickable);
    }

    /**
     * Each outcome hides the throw view and enables the buttons again: an animated image after
     * 1900 ms, a static image at once, or a load failure. There is no finishing check here, unlike
     * the pick-up path.
     */
    private ControllerListener throwListener = new BaseControllerListener<ImageInfo>() {
        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            if (animatable != null) {
                animatable.start();

                final Animatable mAnimatable = animatable;

                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAnimatable.stop();
                        throwAnimation.setVisibility(View.GONE);
                        setBottomLayoutAble(true);
                    }
                }, 1900);
            } else {
                throwAnimation.setVisibility(View.GONE);
                setBottomLayoutAble(true);
            }
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            throwAnimation.setVisibility(View.GONE);
            setBottomLayoutAble(true);
        }
    };


    /**
     * The vibration preference takes priority over sound. Otherwise a configured gift sound is
     * played from its domain address, and with none configured the bundled lucky_gift_draw sound
     * plays.
     */
    public void playMusic() {
        if (PreferenceManager.getInstance().useVibration()) {
            OtherUtils.vibrator(MyApplication.applicationContext);
        } else {
            if (!TextUtils.isEmpty(PreferenceManager.getInstance().getGiftMusic())) {
                MusicManager.getInstance().StartMusic(OtherUtils.getFileDomainUrl(PreferenceManager.getInstance().getGiftMusic()), 0);
            } else {
                MusicManager.getInstance().startLocalMusic(MyApplication.applicationContext, "turntable_draw", R.raw.lucky_gift_draw, 0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume, with isDayTime passed in along with the white color.
        setStatusBarStyle(R.color.white, true, isDayTime);
    }
}
