/*
 * Draggable overlay window holding a logo and a menu of up to five item slots, added directly to
 * the WindowManager. The constructor runs init, which replaces the config's items with one default
 * item and reads the screen size. init then places the window at the left edge halfway down,
 * builds the view tree, adds it as an overlay and starts a timer that keeps requesting a fade. A
 * touch drags the window and snaps it to the nearer side on release. FloatClickListener toggles
 * the menu, FloatHandler performs fades and the item listeners forward clicks to FloatManager, all
 * through the package-private fields here.
 */
package com.pelmetor.module.point;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelmetor.network.model.FloatConfig;
import com.pelmetor.network.model.MenuItem;
import com.pelmetor.network.util.ImageLoader;
import com.pelmetor.network.util.QueueType;
import com.pelmetor.network.util.ToastHelper;
import com.pelmetor.utils.NetworkUtils;
import com.pelmetor.utils.ResourceUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FloatView extends FrameLayout implements View.OnTouchListener {
    /**
     * Created in the constructor. FloatHandler handles MSG_FADE and MSG_RESET, and hide() posts
     * MSG_FADE.
     */
    final Handler handler;
    /**
     * Message codes, set to 100 and 101 in the constructor.
     */
    final int MSG_FADE;
    final int MSG_RESET;
    private Context context;
    /**
     * Set by onTouch once a move passes 3 px on both axes, and cleared on the next ACTION_DOWN.
     * While it is true, FloatClickListener ignores clicks.
     */
    boolean dragging;
    /**
     * Always 1 after init, because init cuts menuItems down to a single item.
     */
    private int menuCount;
    /**
     * x and y are offsets from the screen's top-left corner. After a snap, x is 0 on the left or
     * screenWidth on the right. Alpha switches between 1.0 when active and 0.6 when faded.
     */
    WindowManager.LayoutParams windowParams;
    WindowManager windowManager;
    /**
     * Touch-down point inside the view. While dragging it is subtracted from the raw screen
     * coordinates, so the grab point stays under the finger.
     */
    private float touchDownY;
    private float touchDownX;
    /**
     * Refreshed on each configuration change. Half of screenWidth is the threshold for snapping to
     * a side.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * The same list object the config returned. init and the item clicks change it in place.
     */
    private List<MenuItem> menuItems;
    LinearLayout menuLayout;
    private FrameLayout floatLayout;
    private ImageView logoView;
    /**
     * Main red dot on the logo. updateRedDot shows it while any item still has a dot.
     */
    ImageView menuRedDot;
    /**
     * The edge the float last snapped to. It stays false (left) until the first drag is released.
     */
    boolean onRight;
    /**
     * True from scheduleHide until FloatHandler performs a fade. A fade message that arrives while
     * it is false does nothing.
     */
    boolean fadePending;
    /**
     * Repeating task on timer. Every touch cancels it, and releasing the drag schedules it again.
     */
    private TimerTask hideTask;
    private Timer timer;
    private ImageView rightEdgeIcon;
    private ImageView leftEdgeIcon;
    private ImageView firstMenuIcon;
    private ImageView secondMenuIcon;
    private ImageView thirdMenuIcon;
    private ImageView fourthMenuIcon;
    private ImageView fifthMenuIcon;
    /**
     * True whenever the menu is hidden. FloatHandler fades the float only while it is true.
     */
    boolean menuCollapsed;
    private RelativeLayout firstMenuItem;
    private RelativeLayout secondMenuItem;
    private RelativeLayout thirdMenuItem;
    private RelativeLayout fourthMenuItem;
    private RelativeLayout fifthMenuItem;
    private ImageView redDot1;
    private ImageView redDot2;
    private ImageView redDot3;
    private ImageView redDot4;
    private ImageView redDot5;
    public ImageLoader imageLoader;
    /**
     * True until MSG_RESET arrives or until show() runs while the view is not visible. Only that
     * first show() restores the full logo and alpha.
     */
    boolean firstShow;

    /**
     * The message codes and the handler must exist before init, because init schedules the hide
     * task. imageLoader must exist before createFloatView displays the icons.
     */
    public FloatView(Context context, FloatConfig floatConfig) {
        super(context);
        MSG_FADE = 100;
        MSG_RESET = 101;
        this.firstShow = true;
        this.handler = new FloatHandler(this);
        this.imageLoader = ImageLoader.create(3, QueueType.LIFO);
        this.init(context, floatConfig);
    }

    /**
     * Inflates the layout, finds views by resource name, shows one menu slot per item up to
     * menuCount and starts with the menu collapsed. It needs context and menuItems, which init
     * sets before calling it.
     */
    private View createFloatView(Context context, int menuCount) {
        View rootView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutResId(context, "sj_widget_float_view"), null);
        this.floatLayout = (FrameLayout) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_view"));
        this.logoView = (ImageView) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_view_icon_imageView"));
        this.menuLayout = (LinearLayout) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_ll_menu"));

        this.rightEdgeIcon = (ImageView) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_img_marginRight"));
        this.leftEdgeIcon = (ImageView) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_img_marginLeft"));

        this.firstMenuIcon = (ImageView) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_img_first"));
        this.firstMenuIcon.setOnClickListener(new FirstItemClickListener(this));
        this.secondMenuIcon = (ImageView) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_img_second"));
        this.secondMenuIcon.setOnClickListener(new SecondItemClickListener(this));
        this.thirdMenuIcon = (ImageView) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_img_third"));
        this.thirdMenuIcon.setOnClickListener(new ThirdItemClickListener(this));
        this.fourthMenuIcon = (ImageView) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_img_fourth"));
        this.fourthMenuIcon.setOnClickListener(new FourthItemClickListener(this));
        this.fifthMenuIcon = (ImageView) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_img_fifth"));
        this.fifthMenuIcon.setOnClickListener(new FifthItemClickListener(this));

        this.menuRedDot = (ImageView) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_red_piont_0"));
        this.redDot1 = (ImageView) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_red_piont_1"));
        this.redDot2 = (ImageView) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_red_piont_2"));
        this.redDot3 = (ImageView) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_red_piont_3"));
        this.redDot4 = (ImageView) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_red_piont_4"));
        this.redDot5 = (ImageView) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_red_piont_5"));

        this.firstMenuItem = (RelativeLayout) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_1"));
        this.secondMenuItem = (RelativeLayout) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_2"));
        this.thirdMenuItem = (RelativeLayout) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_3"));
        this.fourthMenuItem = (RelativeLayout) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_4"));
        this.fifthMenuItem = (RelativeLayout) rootView.findViewById(ResourceUtils.getIdResId(context, "sj_float_menu_5"));

        // With no network or no items, icon loading and slot visibility are skipped, so the slots
        // keep the visibility the layout declares.
        if (NetworkUtils.isNetworkAvailable(this.context) && this.menuItems.size() > 0) {
            ToastHelper.log("FloatView  loadImage " + this.menuItems.get(0).getIcon());
            this.imageLoader.display(this.menuItems.get(0).getIcon(), this.firstMenuIcon, true);
            if (this.menuItems.get(0).isRedDot()) {
                this.redDot1.setVisibility(VISIBLE);
            } else {
                this.redDot1.setVisibility(GONE);
            }

            // Slot n is filled only when menuCount reaches n. For example, menuCount 3 fills slots
            // 1 to 3 and hides slots 4 and 5. Slot 5 requires menuCount to equal exactly 5.
            if (menuCount >= 2) {
                this.imageLoader.display(this.menuItems.get(1).getIcon(), this.secondMenuIcon, true);
                this.secondMenuItem.setVisibility(VISIBLE);
                if (this.menuItems.get(1).isRedDot()) {
                    this.redDot2.setVisibility(VISIBLE);
                } else {
                    this.redDot2.setVisibility(GONE);
                }
            } else {
                this.secondMenuItem.setVisibility(GONE);
            }

            if (menuCount >= 3) {
                this.imageLoader.display(this.menuItems.get(2).getIcon(), this.thirdMenuIcon, true);
                this.thirdMenuItem.setVisibility(VISIBLE);
                if (this.menuItems.get(2).isRedDot()) {
                    this.redDot3.setVisibility(VISIBLE);
                } else {
                    this.redDot3.setVisibility(GONE);
                }
            } else {
                this.thirdMenuItem.setVisibility(GONE);
            }

            if (menuCount >= 4) {
                this.imageLoader.display(this.menuItems.get(3).getIcon(), this.fourthMenuIcon, true);
                this.fourthMenuItem.setVisibility(VISIBLE);
                if (this.menuItems.get(3).isRedDot()) {
                    this.redDot4.setVisibility(VISIBLE);
                } else {
                    this.redDot4.setVisibility(GONE);
                }
            } else {
                this.fourthMenuItem.setVisibility(GONE);
            }

            if (menuCount == 5) {
                this.imageLoader.display(this.menuItems.get(4).getIcon(), this.fifthMenuIcon, true);
                this.fifthMenuItem.setVisibility(VISIBLE);
                if (this.menuItems.get(4).isRedDot()) {
                    this.redDot5.setVisibility(VISIBLE);
                } else {
                    this.redDot5.setVisibility(GONE);
                }
            } else {
                this.fifthMenuItem.setVisibility(GONE);
            }
        }

        // The red dot and the side are set before the measure below, so the first measured size
        // already reflects them.
        this.updateRedDot();
        this.updateLayoutSide(this.onRight);
        rootView.setOnTouchListener(this);
        rootView.setOnClickListener(new FloatClickListener(this));
        // UNSPECIFIED lets the detached root measure at its natural content size.
        int size = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        rootView.measure(size, size);
        this.menuLayout.setVisibility(GONE);
        this.menuCollapsed = true;
        return rootView;
    }

    private void init(Context context, FloatConfig floatConfig) {
        this.context = context;
        this.menuItems = floatConfig.getMenuItems();
        // Overwrites the passed config to enabled, one item and draggable. Its item list is then
        // emptied and refilled with the same default item that FloatManager.createDefaultConfig
        // builds.
        floatConfig.setEnabled(true);
        floatConfig.setMenuCount(1);
        floatConfig.setDraggable(true);
        MenuItem menuItem = new MenuItem();
        menuItem.setIcon("res://" + ResourceUtils.getDrawableResId(context, "sj_menu_first"));
        menuItem.setRedDot(false);
        menuItem.setAction("zhanghu");
        this.menuItems.clear();
        this.menuItems.add(menuItem);
        // So menuCount is 1.
        this.menuCount = this.menuItems.size();
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        this.windowParams = new WindowManager.LayoutParams();
        // API 19 to 24 uses TYPE_TOAST, except that one manufacturer string gets TYPE_PHONE. All
        // other API levels use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            this.windowParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            if ("Xiaomi".equals(Build.MANUFACTURER)) {
                this.windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        } else {
            this.windowParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }

        // RGBA_8888 so alpha fading shows. FLAG_NOT_FOCUSABLE so key input still reaches the app
        // underneath. TOP|LEFT, so x and y are offsets from the top-left corner.
        this.windowParams.format = PixelFormat.RGBA_8888;
        this.windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.windowParams.gravity = Gravity.TOP | Gravity.LEFT;
        // The height is read again through Display.getHeight, replacing the metrics value. y
        // starts at half of it; for example, a height of 1920 gives y = 960.
        this.screenHeight = windowManager.getDefaultDisplay().getHeight();
        this.windowParams.x = 0;
        this.windowParams.y = this.screenHeight / 2;
        this.windowParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        this.windowParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // The inflated tree becomes this FrameLayout's child, and this view itself is what goes
        // into the window.
        this.addView(this.createFloatView(context, this.menuCount));

        try {
            // A failed addView, for example without overlay permission, is only logged, and the
            // timer is still started.
            this.windowManager.addView(this, this.windowParams);
        } catch (Exception e) {
            ToastHelper.log("7.1.1版本，权限不足 " + e);
        }

        // The timer must exist before scheduleHide schedules on it.
        this.timer = new Timer();
        this.scheduleHide();
    }

    /**
     * Aligns the float container and the logo to the given edge and shows only that edge's icon.
     * It runs after each snap and each fade.
     */
    void updateLayoutSide(boolean onRight) {
        LayoutParams params;
        if (onRight) {
            params = (LayoutParams) this.floatLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.RIGHT;
            this.floatLayout.setLayoutParams(params);
            params = (LayoutParams) this.logoView.getLayoutParams();
            params.gravity = Gravity.RIGHT;
            this.logoView.setLayoutParams(params);
            this.leftEdgeIcon.setVisibility(GONE);
            this.rightEdgeIcon.setVisibility(VISIBLE);
        } else {
            params = (LayoutParams) this.floatLayout.getLayoutParams();
            params.setMargins(0, 0, 0, 0);
            params.gravity = Gravity.LEFT;
            this.floatLayout.setLayoutParams(params);
            params = (LayoutParams) this.logoView.getLayoutParams();
            params.gravity = Gravity.LEFT;
            this.logoView.setLayoutParams(params);
            this.leftEdgeIcon.setVisibility(VISIBLE);
            this.rightEdgeIcon.setVisibility(GONE);
        }
    }

    /**
     * Cancelling stops further runs of this task only; the timer thread itself keeps running.
     */
    private void cancelHideTask() {
        if (this.hideTask != null) {
            this.hideTask.cancel();
            this.hideTask = null;
        }
    }

    /**
     * removeView throws when this view is not attached. The exception is printed and ignored, so
     * destroy can still run after a failed addView.
     */
    private void removeFloat() {
        try {
            this.windowManager.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces any pending task with a new ScheduleHideTask that first runs after 4 s and then
     * every 2 s. fadePending is set first, so the handler will fade the float when the menu is
     * collapsed.
     */
    private void scheduleHide() {
        this.fadePending = true;
        if (this.hideTask != null) {
            try {
                this.hideTask.cancel();
                this.hideTask = null;
            } catch (Exception ignored) {
            }
        }

        this.hideTask = new ScheduleHideTask(this);
        if (this.fadePending) {
            this.timer.schedule(this.hideTask, 4000L, 2000L);
        }
    }

    // Shows the main red dot if any menu item still has one
    private void updateRedDot() {
        // A main dot that is already GONE stays GONE. Only a visible or invisible dot is
        // recomputed.
        if (this.menuRedDot.getVisibility() != GONE) {
            Iterator<MenuItem> items = this.menuItems.iterator();
            int visibility = GONE;
            while (items.hasNext()) {
                if (items.next().isRedDot()) {
                    visibility = VISIBLE;
                    break;
                }
            }
            this.menuRedDot.setVisibility(visibility);
        }
    }

    /**
     * The item's dot is cleared before dispatching, so updateRedDot no longer counts it. The
     * slot's dot is hidden even when the list has no item for this slot.
     */
    final void onFirstItemClick() {
        if (this.menuItems != null && this.menuItems.size() > 0) {
            this.menuItems.get(0).setRedDot(false);
            FloatManager.getInstance().handleItemClick(this.getContext(), this.menuItems.get(0));
        }
        this.redDot1.setVisibility(GONE);
        this.updateRedDot();
    }

    /**
     * Same as onFirstItemClick for index 1.
     */
    final void onSecondItemClick() {
        if (this.menuItems != null && this.menuItems.size() > 1) {
            this.menuItems.get(1).setRedDot(false);
            FloatManager.getInstance().handleItemClick(this.getContext(), this.menuItems.get(1));
        }
        this.redDot2.setVisibility(GONE);
        this.updateRedDot();
    }

    /**
     * Same as onFirstItemClick for index 2.
     */
    final void onThirdItemClick() {
        if (this.menuItems != null && this.menuItems.size() > 2) {
            this.menuItems.get(2).setRedDot(false);
            FloatManager.getInstance().handleItemClick(this.getContext(), this.menuItems.get(2));
        }
        this.redDot3.setVisibility(GONE);
        this.updateRedDot();
    }

    /**
     * Same as onFirstItemClick for index 3.
     */
    final void onFourthItemClick() {
        if (this.menuItems != null && this.menuItems.size() > 3) {
            this.menuItems.get(3).setRedDot(false);
            FloatManager.getInstance().handleItemClick(this.getContext(), this.menuItems.get(3));
        }
        this.redDot4.setVisibility(GONE);
        this.updateRedDot();
    }

    /**
     * Same as onFirstItemClick for index 4.
     */
    final void onFifthItemClick() {
        if (this.menuItems != null && this.menuItems.size() > 4) {
            this.menuItems.get(4).setRedDot(false);
            FloatManager.getInstance().handleItemClick(this.getContext(), this.menuItems.get(4));
        }
        this.redDot5.setVisibility(GONE);
        this.updateRedDot();
    }

    /**
     * Hides the view and posts MSG_FADE, so the handler shrinks the float to an edge image if the
     * menu is closed and a fade is pending. It then cancels the repeating task.
     */
    public void hide() {
        this.setVisibility(GONE);
        Message msg = this.handler.obtainMessage();
        msg.what = MSG_FADE;
        this.handler.sendMessage(msg);
        this.cancelHideTask();
    }

    /**
     * The full logo makes the logo square by setting its width to its height. Any edge image
     * halves the current width. For example, with a height of 100, the logo sets width 100 and an
     * edge image then sets width 50. An empty or null name does nothing.
     */
    void setLogo(String logoRes) {
        if (!TextUtils.isEmpty(logoRes)) {
            LayoutParams params;
            if ("sj_image_float_logo".equals(logoRes)) {
                params = (LayoutParams) this.logoView.getLayoutParams();
                params.width = params.height;
            } else {
                params = (LayoutParams) this.logoView.getLayoutParams();
                params.width /= 2;
            }

            this.logoView.setImageResource(ResourceUtils.getDrawableResId(this.context, logoRes));
        }
    }

    /**
     * Acts only when the view is not already visible. On the first such call it also restores the
     * full logo at alpha 1 and schedules the fade. Later calls only make the view visible and
     * leave it faded.
     */
    public void show() {
        if (this.getVisibility() != VISIBLE) {
            this.setVisibility(VISIBLE);
            if (this.firstShow) {
                this.setLogo("sj_image_float_logo");
                this.windowParams.alpha = 1.0F;
                this.windowManager.updateViewLayout(this, this.windowParams);
                this.scheduleHide();
                this.firstShow = false;
            }
        }

    }

    /**
     * Posts a fade message and cancels the task through hide(), then removes the window.
     * Cancelling the timer afterwards ends its thread so no more ticks run.
     */
    public void destroy() {
        this.hide();
        this.removeFloat();
        this.cancelHideTask();
        if (this.timer != null) {
            this.timer.cancel();
            this.timer = null;
        }

        try {
            this.handler.removeMessages(1);
        } catch (Exception ignored) {

        }
    }

    /**
     * Refreshes the screen size. On the right side it moves x to the new width, so the float stays
     * on the right edge. y and a left-side x are kept unchanged. Both orientations follow the same
     * rule.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        DisplayMetrics metrics = new DisplayMetrics();
        this.windowManager.getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
        int defaultPositionX = this.windowParams.x;
        int defaultPositionY = this.windowParams.y;
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                if (this.onRight) {
                    this.windowParams.x = this.screenWidth;
                    this.windowParams.y = defaultPositionY;
                } else {
                    this.windowParams.x = defaultPositionX;
                    this.windowParams.y = defaultPositionY;
                }
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                if (this.onRight) {
                    this.windowParams.x = this.screenWidth;
                    this.windowParams.y = defaultPositionY;
                } else {
                    this.windowParams.x = defaultPositionX;
                    this.windowParams.y = defaultPositionY;
                }
        }

        this.windowManager.updateViewLayout(this, this.windowParams);
    }

    /**
     * Any touch cancels the fade task. Returning false leaves the event to the view's own
     * handling, so the click listener still gets the click.
     */
    @Override
    public boolean onTouch(View v, MotionEvent e) {
        this.cancelHideTask();
        int x = (int) e.getRawX();
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // getX and getY are relative to the view, so subtracting them from the raw
                // coordinates keeps the grab offset. For example, raw 500 and local 20 place the
                // window at x = 480.
                this.touchDownX = e.getX();
                this.touchDownY = e.getY();
                this.setLogo("sj_image_float_logo");
                this.windowParams.alpha = 1.0F;
                this.windowManager.updateViewLayout(this, this.windowParams);
                this.dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float touchX = e.getX();
                float touchY = e.getY();
                // Both axes must move more than 3 px. A purely horizontal or vertical move does
                // not start a drag.
                if (Math.abs(this.touchDownX - touchX) > 3.0F && Math.abs(this.touchDownY - touchY) > 3.0F) {
                    this.dragging = true;
                    this.windowParams.x = (int) (x - this.touchDownX);
                    this.windowParams.y = (int) (y - this.touchDownY);
                    this.windowManager.updateViewLayout(this, this.windowParams);
                    this.menuLayout.setVisibility(GONE);
                    this.menuCollapsed = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Snaps to the nearer side. With a screenWidth of 1080, x of 540 or more snaps to
                // 1080 on the right, and anything less snaps to 0 on the left.
                if (this.windowParams.x >= this.screenWidth / 2) {
                    this.windowParams.x = this.screenWidth;
                    this.onRight = true;
                } else if (this.windowParams.x < this.screenWidth / 2) {
                    this.onRight = false;
                    this.windowParams.x = 0;
                }

                this.setLogo("sj_image_float_logo");
                this.updateLayoutSide(this.onRight);
                // Releasing the drag restarts the 4 s fade countdown.
                this.scheduleHide();
                this.windowManager.updateViewLayout(this, this.windowParams);
                // Resets both touch-down offsets for the next gesture.
                this.touchDownY = this.touchDownX = 0.0F;
                break;
            default:
                break;
        }
        return false;
    }
}
