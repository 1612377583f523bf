/*
 * A ListView with a pull-to-refresh header: the header is inflated from resources looked up by
 * name, hidden behind negative top padding, and revealed as the user drags down from the top.
 * onTouchEvent runs a state machine over pullStatus and moves the header padding with the finger.
 * changeHeaderViewByPullStatus then repaints the arrow, progress bar and labels for the new state.
 * Releasing after dragging past the header height calls the OnReloadListener, and the header stays
 * in the reloading state until the caller invokes onCompleteReload. The view registers itself as
 * the scroll listener to track the first visible item and forwards every scroll event to any
 * listener given to setOnScrollListener.
 */
package com.zaltavio.android.uis;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltavio.android.utils.ResUtils;

/**
 * 动态刷新的 ListView {@link ListView}
 */
public class DynamicReloadListView extends ListView implements AbsListView.OnScrollListener {

  private final static int RELEASE_BE_RELOAD = 0; // 松开之后进行刷新，状态
  private final static int PULL_WILL_RELOAD = 1; // 下拉，状态
  private final static int RELOADDING = 2; // 正在刷新，状态
  private final static int RELOAD_DONE = 3; // 刷新完成，状态
  private final static int DATA_PREPARING = 4; // 数据准备中，状态

  protected LinearLayout reloadHeaderView; // 刷新view
  private RotateAnimation fAnimation; // 箭头转向上动画

  private RotateAnimation rAnimation; // 箭头转向下动画

  protected RelativeLayout reloadHeader; // 刷新头内容

  protected ImageView reloadStatusImageView; // 刷新箭头图片

  protected ProgressBar reloadProgressBar; // 刷新进度条

  protected TextView reloadStatusTextView; // 刷新状态文本

  protected TextView lastReloadTextView; // 最后一次刷新时间文本

  /**
   * Holds one of the five constants above; whenever touch handling, setAdapter or a public
   * onStartReload/onDataPreparing/onCompleteReload call changes it, changeHeaderViewByPullStatus
   * is called to repaint.
   */
  private int pullStatus; // 刷新状态：上拉未到边；上拉到达边；正在修改；修改完毕
  /**
   * Drag distance needed to arm a reload; first measured with padding at init, then re-read from
   * reloadHeader on each move and when the done state is shown.
   */
  private int headContentHeight; // 头文件的高度

  /**
   * Y position where pull tracking began for the current gesture; only meaningful while
   * pullRecoreded is true.
   */
  private int startY;

  /**
   * Updated in onScroll; a pull is only tracked while this is 0, that is while the header slot is
   * the top row.
   */
  private int firstItemIndex; // 第一项显示的index

  /**
   * Set on entering the release state so that falling back to the pull state plays the reverse
   * arrow animation once.
   */
  private boolean pushRecorded; // 手势划到边镜状态
  /**
   * Set when a drag goes back above its start point; while set, onScroll keeps the list positioned
   * at item 1, and up or cancel clears it.
   */
  private boolean pushBundary = false;
  private boolean pullRecoreded; // 是否记录刷新前的位置

  protected OnReloadListener reloadListener; // 外部定义的刷新方法

  /**
   * Only stored by setOnScrollListener; it receives events solely through the forwarding in
   * onScroll and onScrollStateChanged.
   */
  private AbsListView.OnScrollListener realOnScrollListener; // 外部定义的滚动事件。为DynamicReloadListView继承AbsListView.OnScrollListener,且内部复写该方法，用于动态刷新
  
  /**
   * These ids are resolved by name in loadDefaultResources; 0 means the lookup found nothing.
   */
  protected int reloadHeaderLayout;// 刷新头布局文件
  protected int reloadProgressId;// 刷新进度条项
  protected int reloadImageId;// 刷新箭头
  protected int reloadStatusTextId;// 刷新状态文本
  protected int reloadLastTextId;// 最后一次刷新时间文本
  protected int reloadDrawableId;// 刷新动态图资源
  
  // 资源信息索引
  protected final ResourceNames resourceNames = new ResourceNames();

  /**
   * 简单构造函数
   * 
   * @param context
   * 
   */
  public DynamicReloadListView(Context context) {
    super(context);
    initComponents(context); // 初始化方法
  }

  /**
   * 简单构造函数
   * 
   * @param context
   * @param attrs
   * 
   */
  public DynamicReloadListView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initComponents(context); // 初始化方法
  }
  public DynamicReloadListView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initComponents(context); // 初始化方法
  }
  
  /**
   * 加载默认参数
   * @param context
   */
  protected void loadDefaultResources(Context context){
    // Each lookup turns a resource name and type into an id; initComponents treats 0 as missing
    // for the five view and layout ids.
    reloadHeaderLayout = ResUtils.getId(context, resourceNames.reloadHeaderLayoutName, "layout"); // 刷新头布局文件id
    reloadProgressId = ResUtils.getId(context, resourceNames.reloadProgressName, "id"); // 刷新进度条项 progressBar id
    reloadImageId = ResUtils.getId(context, resourceNames.reloadImageName, "id"); // 刷新箭头 imageView id
    reloadStatusTextId = ResUtils.getId(context, resourceNames.reloadStatusTextName, "id"); // 刷新状态文本 textView id
    reloadLastTextId = ResUtils.getId(context, resourceNames.reloadLastTextName, "id"); // 最后一次刷新时间文本  textView id
    
    reloadDrawableId = ResUtils.getId(context, resourceNames.reloadImageDrawableName, "drawable"); // 刷新动态图资源  drawable Id
    // The arrow drawable is optional: if it is not found, the platform's down arrow is used
    // instead, and construction does not fail.
    reloadDrawableId = (reloadDrawableId == 0) ? android.R.drawable.arrow_down_float : reloadDrawableId; // 刷新动态图资源  drawable Id
  }

  /**
   * 初始化相关数据 <br/>
   * 刷新文件布局，刷新状态箭头、进度条、刷新文本;<br/>
   * 最后一次刷新时间文本<br/>
   * 箭头动画上下动画初始化<br/>
   * 
   * @param context
   *          上下文
   */
  protected void initComponents(Context context) {
    loadDefaultResources(context);
    // 初使调用读取资源 
    if(reloadHeaderLayout == 0 || reloadProgressId == 0 || reloadImageId == 0 || reloadStatusTextId == 0 ||
        reloadLastTextId == 0){
      throw new IllegalArgumentException("Resource not found, names: " + resourceNames.toString());
    }
    // 箭头动画上下动画初始化
    fAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
        0.5f);
    fAnimation.setInterpolator(new LinearInterpolator());
    fAnimation.setDuration(250);
    fAnimation.setFillAfter(true);

    // The exact reverse of fAnimation, played when a drag falls back from release to pull.
    rAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF,
        0.5f);
    rAnimation.setInterpolator(new LinearInterpolator());
    rAnimation.setDuration(250);
    rAnimation.setFillAfter(true);

    LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // Inflated without a parent, so its layout params may be null; measureHeaderView substitutes
    // defaults in that case.
    reloadHeaderView = (LinearLayout) mInflater.inflate(reloadHeaderLayout, null);
    // Located by a fixed name rather than through ResourceNames; its measured height later
    // replaces headContentHeight during drags.
    reloadHeader = (RelativeLayout) reloadHeaderView.findViewById(ResUtils.getId(context, "ext_lyt_reload_heard", "id"));

    reloadStatusTextView = (TextView) reloadHeaderView.findViewById(reloadStatusTextId);
    reloadStatusImageView = (ImageView) reloadHeaderView.findViewById(reloadImageId);
    reloadProgressBar = (ProgressBar) reloadHeaderView.findViewById(reloadProgressId);

    lastReloadTextView = (TextView) reloadHeaderView.findViewById(reloadLastTextId);

    // The header is measured before it is attached, so its height is known before the first layout
    // pass.
    measureHeaderView(reloadHeaderView);
    headContentHeight = reloadHeaderView.getMeasuredHeight() + reloadHeaderView.getPaddingTop() + reloadHeaderView.getPaddingBottom();
    // Example: measured height 60 with no padding gives headContentHeight 60 and a top padding of
    // -110, which pushes the header fully above the list.
    reloadHeaderView.setPadding(0, -1 * headContentHeight - 50, 0, 0);
    reloadHeaderView.invalidate();

    pullStatus = RELOAD_DONE; // 初使刷新状态

    // Calls the superclass directly, because this class's own override only stores an external
    // listener and would not register this view.
    super.setOnScrollListener(this);

    // The header becomes adapter position 0, so data rows start at 1; this is why onScroll selects
    // 1 and the done state compares getCount() with 1.
    addHeaderView(reloadHeaderView);

  }

  /**
   * 绑定滚动事件。为DynamicReloadListView继承AbsListView.OnScrollListener,且内部复写该方法，用于动态刷新<br/>
   * realOnScrollListener为外部绑定的{@link OnScrollListener} <br/>
   * 
   */
  @Override
  public void setOnScrollListener(AbsListView.OnScrollListener l) {
    realOnScrollListener = l;
  }

  @Override
  public void setAdapter(ListAdapter adapter) {
    super.setAdapter(adapter);
    // Resetting to the done state lets the header switch between the normal hidden header and the
    // visible empty-list message for the new data.
    pullStatus = RELOAD_DONE;
    // 改变刷新头方法
    changeHeaderViewByPullStatus();
  }

  /**
   * 设置下拉刷新方法 {@link OnReloadListener}
   * 
   * @param onRefreshListener
   */
  public void setOnRefreshListener(OnReloadListener onRefreshListener) {
    reloadListener = onRefreshListener;
  }

  /**
   * 最后一次刷新时间文本设置
   * 
   * @param lastUpdated
   *          文本
   */
  public void setLastUpdated(CharSequence lastUpdated) {
    // Null or empty text hides the last-update line entirely instead of leaving a blank row.
    if (lastUpdated != null && lastUpdated.length()>0) {
      lastReloadTextView.setVisibility(View.VISIBLE);
      lastReloadTextView.setText(lastUpdated);
    } else {
      lastReloadTextView.setVisibility(View.GONE);
      lastReloadTextView.setText("");
    }
  }

  /**
   * 触屏事件 接管由event分发的方法 <br/>
   * 手势抬起刷新，加载状态、修改UI，执行刷新方法 <br/>
   * 按下，手势抬起刷新，是否记录关键点<br/>
   * 移动，变换状态<br/>
   * 设置padding，重画刷新头View
   * 
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
    case MotionEvent.ACTION_UP: // 手势抬起刷新，加载状态、修改UI，执行刷新方法
      // Only the pull and release states act here: a short pull snaps the header back, a full pull
      // starts a reload; the done, reloading and preparing states are left unchanged.
      if (pullStatus != RELOADDING && pullStatus != RELOAD_DONE) { // 刷新中状态不执行

        if (pullStatus == PULL_WILL_RELOAD) { // 手势到边镜状态重置为刷新完毕
          pullStatus = RELOAD_DONE;
          changeHeaderViewByPullStatus();

        }
        if (pullStatus == RELEASE_BE_RELOAD) { // 松开之后进行刷新
          pullStatus = RELOADDING; // 切为正在刷新状态
          changeHeaderViewByPullStatus();

          // The header stays in the reloading state after this call; it only leaves it when
          // onCompleteReload or another status method is called.
          doReloadContent(); 
        }
      }
      // Cleared on every release so the next gesture records a fresh start point.
      pullRecoreded = false; // 打开刷新记录
      pushRecorded = false; // 打开手势划的记录
      pushBundary = false;
      break;

    case MotionEvent.ACTION_CANCEL: // 手势被取消，不刷新，恢复刷新头
      // A cancelled gesture never triggers a reload; any partial pull just returns to the hidden
      // done state.
      if (pullStatus == PULL_WILL_RELOAD || pullStatus == RELEASE_BE_RELOAD) {
        pullStatus = RELOAD_DONE;
        changeHeaderViewByPullStatus();
      }
      pullRecoreded = false;
      pushRecorded = false;
      pushBundary = false;
      break;

    case MotionEvent.ACTION_DOWN: // 手势按下刷新，是否记录关键点
      // The start point is recorded on touch-down only when the list is at the top; otherwise the
      // move handler records it once scrolling reaches the top.
      if (firstItemIndex == 0 && !pullRecoreded) { // 第一次按下
        startY = (int) event.getY(); // 记录下关键点
        pullRecoreded = true; // 设置记录标识
      }
      break;

    case MotionEvent.ACTION_MOVE: { // 手势移动,变换状态
      // Re-read from the inner content view on each move, so the outer header's own padding is not
      // counted in the threshold.
      headContentHeight = reloadHeader.getMeasuredHeight();
      int tempY = (int) event.getY(); // 记录当前位置
      // Lets a gesture that began mid-list start a pull from the point where the top was reached.
      if (!pullRecoreded && firstItemIndex == 0) {
        pullRecoreded = true;
        startY = tempY;
      }

      // Drags are ignored while reloading; in the preparing state none of the branches below
      // match, so only the base scrolling applies.
      if (pullStatus != RELOADDING && pullRecoreded) { // 刷新状态不是正在刷新且已记录刷新前位置

        if (pullStatus == RELEASE_BE_RELOAD) { // 将松开刷新状态，进行刷新动画转换

          // Dragging back below the header height, but still below the start point, disarms the
          // reload and returns to the pull state.
          if (((tempY - startY) < headContentHeight) && (tempY - startY) > 0) { // 状态为将要松开刷新且移动之间小于头部高度但大于0
            pullStatus = PULL_WILL_RELOAD; // 设置为下拉可以刷新
            pushBundary = false;
            changeHeaderViewByPullStatus();

          } else if (tempY - startY <= 0) { // 状态将要松开刷新且位移之间小于等于0
            pullStatus = RELOAD_DONE; // 设置刷新完成
            pushBundary = true;
            changeHeaderViewByPullStatus();

          } else {
            // 什么也不做
          }
        }
        // These checks run in sequence within one move, so a state set earlier is tested again
        // here; a move from done becomes pull below and can only reach release on the next move.
        if (pullStatus == PULL_WILL_RELOAD) { // 将要松开刷新，刷新状态转换为松开刷新

          // Example: headContentHeight 60 and startY 100; a move to y=170 gives 70 ≥ 60, so the
          // reload is armed.
          if ((tempY - startY) >= headContentHeight) { // 位移之间大雨头部高度
            pullStatus = RELEASE_BE_RELOAD; // 设置为松开刷新
            pushRecorded = true; // 设置为划动状态
            pushBundary = false;
            changeHeaderViewByPullStatus(); 

          } else if (tempY - startY <= 0) { //  位移之间小于0
            pullStatus = RELOAD_DONE; //  设置为刷新完毕
            pushBundary = true;
            changeHeaderViewByPullStatus();

          } else {
            // 不用进行特别的操作，只用更新paddingTop的值就行了
          }
        }

        if (pullStatus == RELOAD_DONE) { //  状态为刷新完毕
          // Any downward offset from the start point starts a new pull from the hidden state.
          if (tempY - startY > 0) { // 位移>0
            pullStatus = PULL_WILL_RELOAD; // 设置为下拉刷新
            changeHeaderViewByPullStatus(); 

          }
        }

        if (pullStatus == PULL_WILL_RELOAD) { // 下拉刷新状态，设置刷新头的位置loading
          // Padding follows the finger: with height 60, startY 100 and y=130, the top padding is
          // -60+30=-30, so half the header shows.
          reloadHeaderView.setPadding(0, -1 * headContentHeight + (tempY - startY), 0, 0); // 设置pading，重画invalidate刷新头位置
          reloadHeaderView.invalidate();
          // Keeping the selection at the header row makes the header stretch instead of letting
          // the list scroll during the pull.
          setSelection(0); // 选中第一项
        }
        if (pullStatus == RELEASE_BE_RELOAD) { // 松开刷新状态
          // Past the threshold the header sits lower than its natural position: with y=170 the
          // padding is 170-100-60=10.
          reloadHeaderView.setPadding(0, tempY - startY - headContentHeight, 0, 0); // 设置pading，重画invalidate刷新头位置
          reloadHeaderView.invalidate();
          setSelection(0);
        }
      }
      break;
    }
    }
    // Touch events are always passed on, so normal list scrolling works alongside the pull
    // handling.
    return super.onTouchEvent(event);
  }

  /**
   * 根据刷新状态改变刷新头UI和方法<br/>
   * 下拉刷新 释放刷新 刷新中（刷新动画） 刷新完毕 数据加载中
   */
  protected void changeHeaderViewByPullStatus() {
    // Each case sets the visibility of every part it uses, because the previous state may have
    // hidden any of them.
    switch (pullStatus) {

    case RELEASE_BE_RELOAD: // 释放刷新
      reloadStatusImageView.setVisibility(View.VISIBLE);
      reloadProgressBar.setVisibility(View.GONE);
      reloadStatusTextView.setVisibility(View.VISIBLE);

      lastReloadTextView.setVisibility(View.VISIBLE);
      reloadStatusImageView.clearAnimation();
      reloadStatusImageView.setImageResource(reloadDrawableId);
      reloadStatusImageView.startAnimation(fAnimation);
      reloadStatusTextView.setText(resourceNames.pullingLabel);// 松开进行刷新
      break;
    case PULL_WILL_RELOAD: // 下拉刷新
      reloadStatusImageView.setVisibility(View.VISIBLE);
      reloadProgressBar.setVisibility(View.GONE);
      reloadStatusTextView.setVisibility(View.VISIBLE);
      lastReloadTextView.setVisibility(View.VISIBLE);

      // The reverse animation plays only when coming back from the release state; entering the
      // pull state from done shows the arrow in its resting position.
      if (pushRecorded) {
        pushRecorded = false;
        reloadStatusImageView.clearAnimation();
        reloadStatusImageView.setImageResource(reloadDrawableId);
        reloadStatusImageView.startAnimation(rAnimation);
        reloadStatusTextView.setText(resourceNames.defaultLabel);// 下拉刷新
      } else {
        reloadStatusTextView.setText(resourceNames.defaultLabel);// 下拉刷新
      }
      break;

    case RELOADDING: // 刷新中（刷新动画）
      reloadProgressBar.setVisibility(View.VISIBLE);
      reloadStatusImageView.clearAnimation();
      reloadStatusImageView.setVisibility(View.GONE);
      reloadStatusTextView.setText(resourceNames.reloadingLabel);
      reloadStatusTextView.setVisibility(View.VISIBLE);

      lastReloadTextView.setVisibility(View.GONE);

      // Zero top padding holds the header at its natural height while the reload runs.
      reloadHeaderView.setPadding(0, 0, 0, 0);
      reloadHeaderView.invalidate();

      break;
    case RELOAD_DONE: // 刷新完毕
      reloadStatusTextView.setVisibility(View.VISIBLE);
      reloadStatusTextView.setText(resourceNames.defaultLabel); 

      reloadStatusImageView.setVisibility(View.VISIBLE);
      reloadStatusImageView.clearAnimation();
      reloadStatusImageView.setImageResource(reloadDrawableId);
      reloadProgressBar.setVisibility(View.GONE);

      // A count above 1 means at least one data row besides the header; otherwise the header stays
      // visible and shows the no-data label as the empty state.
      if(getCount() > 1){
        lastReloadTextView.setVisibility((lastReloadTextView.getText() != null && lastReloadTextView.getText().length()>0) ? View.VISIBLE : View.GONE);
        reloadHeaderView.invalidate();
        headContentHeight = reloadHeader.getMeasuredHeight();
        // The height is re-measured and an extra 50 px is added so the header is fully hidden
        // again, matching the initial padding set in initComponents.
        reloadHeaderView.setPadding(0, -1 * headContentHeight-50, 0, 0);
      }else{
        lastReloadTextView.setVisibility(View.GONE);
        reloadStatusTextView.setText(resourceNames.nonDataLabel);
        reloadHeaderView.setPadding(0, 0, 0, 0);
      }
      reloadHeaderView.invalidate();

      break;
    case DATA_PREPARING: // 数据加载中
      reloadProgressBar.setVisibility(View.VISIBLE);
      reloadStatusImageView.clearAnimation();
      reloadStatusImageView.setVisibility(View.GONE);
      reloadStatusTextView.setText(resourceNames.prepareLabel); 
      reloadStatusTextView.setVisibility(View.VISIBLE);

      lastReloadTextView.setVisibility(View.GONE);

      reloadHeaderView.setPadding(0, 0, 0, 0);
      reloadHeaderView.invalidate();
      break;
    }
  }

  /**
   * 测量头文件大小 measure (宽,高)
   * 
   * @param child
   */
  protected void measureHeaderView(View child) {
    // Builds measure specs for a view that is not yet attached: the width comes from its layout
    // width against a zero parent size, and the height is exact when the layout gives a positive
    // value, otherwise unspecified so the view takes its natural height.
    ViewGroup.LayoutParams p = child.getLayoutParams();
    if (p == null) {
      p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
    int lpHeight = p.height;
    int childHeightSpec;
    if (lpHeight > 0) {
      childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
    } else {
      childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
    }
    child.measure(childWidthSpec, childHeightSpec);
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    if (realOnScrollListener != null) {
      realOnScrollListener.onScrollStateChanged(view, scrollState);
    }
  }

  @Override
  public void onScroll(AbsListView view, int firstvi, int visibleItemCount, int totalItemCount) {
    // This index gates whether onTouchEvent may record a pull start point.
    firstItemIndex = firstvi;
    
    if(pushBundary){
      // While set, every scroll callback puts item 1 ten pixels below the top, which keeps the
      // header out of sight after an upward push.
      setSelectionFromTop(1, 10);
    }
    
    if (realOnScrollListener != null) {
      realOnScrollListener.onScroll(view, firstvi, visibleItemCount, totalItemCount);
    }
  }

  /**
   * 外部使用setOnRefreshListener绑定的方法
   */
  protected void doReloadContent() {
    // With no listener set, the header remains in the reloading state until onCompleteReload is
    // called.
    if (reloadListener != null)
      reloadListener.onReload();
  }

  /**
   * 设置刷新状态<br/>
   * reloadStatusTextView文本内容更新为reloadLabel参数
   * 
   * @param reloadLabel
   */
  public void setReloadStatus(CharSequence reloadLabel) {
    // Null or empty text keeps the label that the last repaint set.
    if (reloadLabel != null && reloadLabel.length() > 0) {
      reloadStatusTextView.setText(reloadLabel);// 下拉刷新
    }
  }

  /**
   * 开始刷新，参考： {@link onStartReload (CharSequence)}
   */
  public void onStartReload(CharSequence reloadLabel) {
    onStartReload(reloadLabel, null);
  }

  /**
   * 调用onStartReload前2个步骤<br/>
   * 设置刷新状态和最后一次刷新时间
   */
  public void onStartReload(CharSequence reloadLabel, CharSequence lastUpdated) {
    // The repaint must come first: it writes the default reloading label, which the custom label
    // then overwrites; in the other order the default would replace it.
    onStartReload();
    setReloadStatus(reloadLabel);
    setLastUpdated(lastUpdated);
  }

  /**
   * 开始数据准备中状态
   */
  public void onDataPreparing() {
    // While preparing, the progress bar is shown and touch pulls do nothing until another status
    // method is called.
    pullStatus = DATA_PREPARING;
    changeHeaderViewByPullStatus();
  }

  /**
   * 开始数据准备中状态， 设置刷新文件参考： {@link onDataPreparing(CharSequence)
   * onCompleteReload(CharSequence)}
   * 
   */
  public void onDataPreparing(CharSequence preparingLabel) {
    onDataPreparing();
    // Same order as onStartReload: repaint first, then the custom label replaces the default.
    setReloadStatus(preparingLabel);
  }

  /**
   * 开始刷新
   */
  public void onStartReload() {
    pullStatus = RELOADDING;
    changeHeaderViewByPullStatus();
  }

  /**
   * 刷新完毕，包含设置刷新最后时间
   */
  public void onCompleteReload(CharSequence lastUpdated) {
    // The text is set before the repaint because the done state shows the last-update line only
    // when its text is non-empty.
    setLastUpdated(lastUpdated);
    onCompleteReload();
  }

  /**
   * 刷新完毕。设置了pullStatus状态
   */
  public void onCompleteReload() {
    pullStatus = RELOAD_DONE;
    changeHeaderViewByPullStatus();
  }

  // 刷新方法
  public interface OnReloadListener {
    /**
     * 刷新方法，由实现类实现
     */
    public void onReload();
  }

  /**
   * 外部资源索引
   */
  protected static class ResourceNames {
    // 刷新头id
    public String reloadHeaderLayoutName = "ext_ltv_reload_header";
    // 进度条id
    public String reloadProgressName = "ext_pgs_reload_header";
    // 刷新图片id
    public String reloadImageName = "ext_img_reload_header";
    // 刷新提示文本id
    public String reloadStatusTextName = "ext_txv_status_header";
    // 最后一次刷新时间id
    public String reloadLastTextName = "ext_txv_last_header";
    
    /**
     * Optional; if no drawable with this name exists, the platform arrow is used.
     */
    public String reloadImageDrawableName = "ic_pulltorefresh_arrow";

    /**
     * Labels written by changeHeaderViewByPullStatus; nonDataLabel is shown when the list holds
     * only the header row.
     */
    public String defaultLabel = "下拉可以刷新";
    public String nonDataLabel = "无数据，刷新试试看"; 
    public String pullingLabel = "松开进行刷新";
    public String prepareLabel = "数据加载中...";
    public String reloadingLabel = "数据刷新中...";
    
                                                        
    @Override
    public String toString() {
      // Lists only the five required names, which are the ones reported when initComponents
      // rejects missing resources.
      return "ResourceNames [reloadHeaderLayoutName=" + reloadHeaderLayoutName + ", reloadProgressName="
          + reloadProgressName + ", reloadImageName=" + reloadImageName + ", reloadStatusTextName="
          + reloadStatusTextName + ", reloadLastTextName=" + reloadLastTextName + "]";
    } 
    
  }

}
