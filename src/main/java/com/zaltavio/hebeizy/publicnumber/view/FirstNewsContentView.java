/*
 * Builds a large news card: a full-size cropped image with a one-line title on a translucent strip
 * along the bottom. A click opens the content's URL in MomentsActivity. The static loadImage is
 * also used by ForwardNewsView. It names the local file after the MD5 of the picture URL. It uses
 * the memory-cached bitmap when there is one, decodes the file in the background when only the
 * file exists, and otherwise downloads the file and decodes it on success. Content without a
 * pic_url keeps its placeholder.
 */
package com.zaltavio.hebeizy.publicnumber.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltavio.android.utils.MathUtil;
import com.zaltavio.android.utils.StringUtils;
import com.zaltavio.hebeizy.R;
import com.zaltavio.hebeizy.chat.activity.MomentsActivity;
import com.zaltavio.hebeizy.chat.smack.Content;
import com.zaltavio.hebeizy.chat.util.ChatPicHelper;
import com.zaltavio.hebeizy.chat.util.IMFileOperationCallback;
import com.zaltavio.hebeizy.chat.util.IMPicDownloadTask;
import com.zaltavio.hebeizy.chat.util.ImageCache;
import com.zaltavio.hebeizy.chat.util.LoadLocalBigImgTask;

public class FirstNewsContentView extends FrameLayout {
    private TextView newsTitleView;
    private ImageView newsImage;

    public FirstNewsContentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public FirstNewsContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FirstNewsContentView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        newsImage = new ImageView(context);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        addView(newsImage, imageParams);
        // The placeholder stays until a bitmap arrives, and it also stays on a download error
        // because onError does nothing.
        newsImage.setImageResource(R.drawable.pic_recevie_fail);
        newsImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        newsTitleView = new TextView(context);
        FrameLayout.LayoutParams titleViewParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Bottom gravity puts the title strip over the lower edge of the image.
        titleViewParams.gravity = Gravity.BOTTOM;
        newsTitleView.setBackgroundResource(R.color.thirty_transparent_black);
        newsTitleView.setGravity(Gravity.CENTER_VERTICAL);
        int padding = MathUtil.dip2px(context, 8);
        newsTitleView.setPadding(padding, padding, padding, padding);
        newsTitleView.setTextColor(Color.WHITE);
        newsTitleView.setSingleLine(true);
        addView(newsTitleView, titleViewParams);
        // Padding on the frame insets both the image and the title by 8dp.
        setPadding(padding, padding, padding, padding);
        setBackgroundResource(R.drawable.newsview_bg);
        setClickable(true);
    }

    public void setContent(Content content) {
        newsTitleView.setText(content.title);
        final String url = content.url;
        // The URL is captured when the content is bound, and each new bind replaces the listener.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MomentsActivity.handAction(getContext(), url, "", "", MomentsActivity.FROM_URL);
            }
        });
        // Asks for the picture to be decoded at 640x320.
        loadImage(content, newsImage, 640, 320, getContext());
    }

    public static void loadImage(Content content, final ImageView imageView,
                                 final int width, final int height, final Context context) {
        if (StringUtils.hasText(content.pic_url)) {
            // Hashing the URL means the same picture URL always maps to the same file, whichever
            // view asks for it.
            final String picName = StringUtils.getMD5String(content.pic_url);
            final String path = ChatPicHelper.getPicPath(picName);
            if (ChatPicHelper.isPicExists(picName)) {
                // The memory cache is keyed by the full file path, not by the hash.
                Bitmap b = ImageCache.getInstance().get(path);
                if (b == null) {
                    LoadLocalBigImgTask task =
                            new LoadLocalBigImgTask(context, path, imageView, null, width, height);
                    // SDK 11 and later run execute() serially, so the thread pool is chosen there
                    // to let several pictures decode in parallel.
                    if (Build.VERSION.SDK_INT > 10) {
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        task.execute();
                    }
                } else {
                    // A cached bitmap is rescaled with changeLittlePicScaleB before it is shown,
                    // just as a freshly downloaded one is.
                    imageView.setImageBitmap(ChatPicHelper.changeLittlePicScaleB(b, context));
                }
            } else {
                IMPicDownloadTask task = new IMPicDownloadTask(context,
                        content.pic_url, picName, false);
                IMFileOperationCallback callback = new IMFileOperationCallback() {
                    @Override
                    public void onPreExcute() {

                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSuccess(String resultMsg) {
                        // Decoding at the requested width and height happens only after the
                        // download has written the file to this path.
                        Bitmap b = ChatPicHelper.decodeScaleImage(path, width, height);
                        if (b != null) {
                            imageView.setImageBitmap(
                                    ChatPicHelper.changeLittlePicScaleB(b, context));
                            // The cache keeps the unscaled bitmap, and the cache-hit path rescales
                            // it again when it is shown.
                            ImageCache.getInstance().put(path, b);
                        }
                    }

                    @Override
                    public void onError(String errMsg) {

                    }
                };
                task.setOperationListener(callback);
                task.execute();
            }
        }
    }

}
