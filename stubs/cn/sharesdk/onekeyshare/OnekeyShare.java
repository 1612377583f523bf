/*
 * Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare), which cannot be had: collects the title, text
 * and links and shows Android's own share sheet (ACTION_SEND) with them; a custom button given by
 * setCustomerLogo is offered first in a small chooser dialog.
 */
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

public class OnekeyShare {
    private String title;
    private String titleUrl;
    private String text;
    private String url;
    private String site;
    private String siteUrl;
    private String imageUrl;
    private String customLabel;
    private View.OnClickListener customListener;

    /**
     * Does nothing here; in OnekeyShare it turns off single sign-on through installed client apps
     * when authorizing.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) { this.title = title; }
    public void setTitleUrl(String titleUrl) { this.titleUrl = titleUrl; }
    public void setText(String text) { this.text = text; }
    public void setUrl(String url) { this.url = url; }
    /**
     * site, siteUrl and imageUrl are kept but never sent with the share. OnekeyShare passes them
     * on to the platforms.
     */
    public void setSite(String site) { this.site = site; }
    public void setSiteUrl(String siteUrl) { this.siteUrl = siteUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }

    /**
     * Both logos are ignored, so only the label appears in the dialog, whereas OnekeyShare shows
     * the logo as a button in its share grid.
     */
    public void setCustomerLogo(Bitmap enableLogo, Bitmap disableLogo, String label, View.OnClickListener listener) {
        this.customLabel = label;
        this.customListener = listener;
    }

    /** The text shared: the text, then the link of the title. */
    public String getShareText() {
        StringBuilder sb = new StringBuilder();
        if (text != null) sb.append(text);
        String link = titleUrl != null ? titleUrl : url;
        if (link != null && (text == null || !text.contains(link))) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(link);
        }
        return sb.toString();
    }

    public void show(final Context context) {
        if (customListener == null) {
            share(context);
            return;
        }
        new AlertDialog.Builder(context).setTitle("分享到")
                .setItems(new String[]{customLabel, "其他应用"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) customListener.onClick(null);
                        else share(context);
                    }
                }).show();
    }

    private void share(Context context) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (title != null) send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, getShareText());
        Intent chooser = Intent.createChooser(send, "分享");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
