// Stand-in for the "Taishan" image compressor (com.lengyue524.taishan), Luban-style: compress().source(..)
// .gear(3).asObservable() gives an RxJava 1 Observable of the JPEG bytes, made with Bitmap when subscribed.
// Gear 3 scales the picture so its longer side is at most 1280 px; every gear writes JPEG at quality 60.
package com.lengyue524.taishan;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import rx.Observable;

public final class Taishan {

    static final int THIRD_GEAR = 3;
    static final int MAX_SIDE = 1280;
    static final int QUALITY = 60;

    private BitmapSource source;
    private int gear = THIRD_GEAR;

    private Taishan() {
    }

    public static Taishan compress() {
        return new Taishan();
    }

    public Taishan source(BitmapSource source) {
        this.source = source;
        return this;
    }

    public Taishan gear(int gear) {
        this.gear = gear;
        return this;
    }

    public Observable<byte[]> asObservable() {
        final Bitmap bitmap = source.bitmap;
        final int gear = this.gear;
        return Observable.fromCallable(new Callable<byte[]>() {
            @Override
            public byte[] call() {
                Bitmap out = bitmap;
                int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
                if (gear == THIRD_GEAR && longSide > MAX_SIDE) {
                    float scale = (float) MAX_SIDE / longSide;
                    out = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                            Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                out.compress(Bitmap.CompressFormat.JPEG, QUALITY, bytes);
                return bytes.toByteArray();
            }
        });
    }
}
