// Replacement for Firebase Dynamic Links (see FirebaseDynamicLinks): builds the long dynamic link
// (domain prefix + link + the app parameters) locally; it stands as the short link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class DynamicLink {
    private DynamicLink() {}

    public static final class Builder {
        private Uri link;
        private String domainUriPrefix;
        private final Uri.Builder parameters = new Uri.Builder();

        Builder() {}

        public Builder setLink(Uri link) {
            this.link = link;
            return this;
        }

        public Builder setDomainUriPrefix(String domainUriPrefix) {
            this.domainUriPrefix = domainUriPrefix;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters android) {
            parameters.appendQueryParameter("apn", android.packageName);
            return this;
        }

        public Builder setIosParameters(IosParameters ios) {
            parameters.appendQueryParameter("ibi", ios.bundleId);
            if (ios.appStoreId != null) parameters.appendQueryParameter("isi", ios.appStoreId);
            return this;
        }

        public Builder setSocialMetaTagParameters(SocialMetaTagParameters social) {
            if (social.title != null) parameters.appendQueryParameter("st", social.title);
            return this;
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            if (link == null || domainUriPrefix == null) {
                return Tasks.forException(new IllegalArgumentException("Link and domain URI prefix are required."));
            }
            String query = parameters.build().getEncodedQuery();
            Uri longLink = Uri.parse(domainUriPrefix.replaceAll("/+$", "") + "/?link=" + Uri.encode(link.toString())
                    + (query == null ? "" : "&" + query));
            return Tasks.forResult(() -> longLink);
        }
    }

    public static final class AndroidParameters {
        final String packageName;

        AndroidParameters(String packageName) {
            this.packageName = packageName;
        }

        public static final class Builder {
            private final String packageName;

            public Builder(String packageName) {
                this.packageName = packageName;
            }

            public AndroidParameters build() {
                return new AndroidParameters(packageName);
            }
        }
    }

    public static final class IosParameters {
        final String bundleId;
        final String appStoreId;

        IosParameters(String bundleId, String appStoreId) {
            this.bundleId = bundleId;
            this.appStoreId = appStoreId;
        }

        public static final class Builder {
            private final String bundleId;
            private String appStoreId;

            public Builder(String bundleId) {
                this.bundleId = bundleId;
            }

            public Builder setAppStoreId(String appStoreId) {
                this.appStoreId = appStoreId;
                return this;
            }

            public IosParameters build() {
                return new IosParameters(bundleId, appStoreId);
            }
        }
    }

    public static final class SocialMetaTagParameters {
        final String title;

        SocialMetaTagParameters(String title) {
            this.title = title;
        }

        public static final class Builder {
            private String title;

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }

            public SocialMetaTagParameters build() {
                return new SocialMetaTagParameters(title);
            }
        }
    }
}
