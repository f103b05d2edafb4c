/*
 * Gets a picture's width and height by requesting its address with the image-info query through
 * the app's signed Retrofit service. Gson parses the JSON reply into OssImageInfoBean, and the
 * result goes to an ImageInfoCallback. Every completion, success or failure, passes through
 * deliver, which raises the static counter before calling back, so callers can tell replies apart
 * by their number.
 */
package com.raltetix.news.qinghairb.common;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.raltetix.news.qinghairb.network.http.api.ApiFactory;
import com.raltetix.news.qinghairb.network.http.api.ApiService;
import com.raltetix.news.qinghairb.util.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The size of a picture on the image service, asked with its "?x-oss-process=image/info" query: the reply
 * is JSON of the form {"ImageWidth":{"value":"400"},"ImageHeight":{"value":"267"},...}.
 */
public class OssImageInfoCommon {

    /** The picture's info (null when it could not be had) and the number of the reply (see requestSeq). */
    public interface ImageInfoCallback {
        void getOssImageInfo(OssImageInfoBean ossImageInfoBean, int requestSeq);
    }

    /** Asks the image service for one picture's info. */
    public static class ImageInfoLoader {
        /** Counts the replies (or failures) of the loads since it was last set to 0; each reply gets the count. */
        public static int requestSeq = 0;

        private final ImageInfoCallback callback;

        public ImageInfoLoader(ImageInfoCallback callback) {
            this.callback = callback;
        }

        public void load(String picUrl) {
            // The signature is made over the full address with the query, the same string that is
            // requested.
            String url = picUrl + "?x-oss-process=image/info";
            ApiService service = ApiFactory.create(ApiService.class);
            service.get(StringUtils.getSign(url, null), url, DeviceInfo.getUserAgent()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    OssImageInfoBean info = null;
                    if (response.isSuccessful()) {
                        info = OssImageInfoBean.objectFromData(response.body());
                    }
                    // A reply that parses but lacks either size counts as a failure, so the
                    // callback only sees null or an info with both Value objects present; their
                    // inner strings may still be null.
                    deliver(info != null && info.getImageWidth() != null && info.getImageHeight() != null ? info : null);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    deliver(null);
                }
            });
        }

        private void deliver(OssImageInfoBean info) {
            // requestSeq is static, so all loaders share one count, and it follows the order of
            // completion, not of requests: loads A then B where B answers first give B 1 and A 2.
            requestSeq++;
            // callback may be null; the count still goes up.
            if (callback != null) {
                callback.getOssImageInfo(info, requestSeq);
            }
        }
    }

    /** The image service's info of a picture: its width and height. */
    public static class OssImageInfoBean {
        @SerializedName("ImageWidth")
        private Value imageWidth;
        @SerializedName("ImageHeight")
        private Value imageHeight;

        /** Null when the text is not such an object. */
        public static OssImageInfoBean objectFromData(String str) {
            try {
                // Gson ignores unknown keys and returns null for empty text; malformed JSON throws
                // and ends up as null here.
                return new Gson().fromJson(str, OssImageInfoBean.class);
            } catch (Exception e) {
                return null;
            }
        }

        public Value getImageWidth() {
            return imageWidth;
        }

        public Value getImageHeight() {
            return imageHeight;
        }

        /** One value of the info, as text. */
        public static class Value {
            /**
             * Kept as text, as in the reply's "value" field; nothing here turns it into a number.
             */
            private String value;

            public String getValue() {
                return value;
            }
        }
    }
}
