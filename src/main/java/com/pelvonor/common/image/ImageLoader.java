/*
 * An immutable request built in one step: Builder.url stores the address and build copies it into
 * the final field. A url that is never set stays null.
 */
package com.pelvonor.common.image;

/** A request for ImageLoaderUtil: the image's full URL. */
public class ImageLoader {
    private final String url;

    private ImageLoader(Builder builder) {
        this.url = builder.url;
    }

    public String getUrl() {
        return url;
    }

    public static class Builder {
        private String url;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public ImageLoader build() {
            return new ImageLoader(this);
        }
    }
}
