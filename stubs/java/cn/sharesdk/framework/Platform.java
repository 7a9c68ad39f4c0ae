/*
 * Stand-in for ShareSDK's platform (cn.sharesdk.framework.Platform): no account or share service
 * here, so nothing is ever authorised, and showUser / share report onError to the listener
 * (synchronously, on the caller's thread).
 */
package cn.sharesdk.framework;

import android.content.Context;

public abstract class Platform {

    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_WEBPAGE = 4;

    private final Context mContext;
    private final PlatformDb mDb;
    private PlatformActionListener mListener;
    private boolean mSSODisabled;

    protected Platform(Context context) {
        mContext = context;
        mDb = new PlatformDb(getName());
    }

    public abstract String getName();

    public Context getContext() {
        return mContext;
    }

    /** Always false: no account service here, so no sign-in is ever valid. */
    public boolean isAuthValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return mListener;
    }

    /**
     * The flag is only stored and read back by isSSODisabled; in ShareSDK it makes sign-in go
     * through the web page instead of the platform's app, but no sign-in ever happens in this
     * stub.
     */
    public void SSOSetting(boolean disabled) {
        mSSODisabled = disabled;
    }

    public boolean isSSODisabled() {
        return mSSODisabled;
    }

    public void showUser(String account) {
        PlatformActionListener listener = mListener;
        if (listener != null) {
            listener.onError(this, ACTION_USER_INFOR,
                    new Throwable(getName() + ": sign-in is not available here (no account service)"));
        }
    }

    public void share(ShareParams params) {
        PlatformActionListener listener = mListener;
        if (listener != null) {
            listener.onError(this, ACTION_SHARE,
                    new Throwable(getName() + ": sharing is not available here (no share service)"));
        }
    }

    public PlatformDb getDb() {
        return mDb;
    }

    /** What to share: title, text, image, link and the kind of share. */
    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;
        private String url;
        private String titleUrl;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
