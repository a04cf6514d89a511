/*
 * Binds an object's fields onto views found by tag: each instance field's name is looked up as a
 * tag in the layout, text views get the value as a string, and image views get a bitmap downloaded
 * on a background thread when the value is an http URL. A finished download only shows its bitmap
 * if the view still waits for that same URL.
 */
package com.lf.view.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

public class Bean2View {
    // the url each ImageView waits for, so a recycled view keeps only its latest image
    private static final Map<ImageView, String> sLoading = new WeakHashMap<>();

    public static void show(Context context, Object bean, View layout) {
        // Walks superclasses too, so inherited fields bind; a name declared in both subclass and
        // parent is shown twice, the parent's value last.
        for (Class<?> c = bean.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Static and compiler-made fields are skipped so only the bean's own data reaches
                // the views.
                if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Only the first view with that tag receives the value.
                View view = layout.findViewWithTag(field.getName());
                if (view != null) {
                    try {
                        field.setAccessible(true);
                        showView(context, field.get(bean), view);
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public static void showView(Context context, Object value, View view) {
        if (view instanceof TextView) {
            ((TextView) view).setText(value == null ? "" : String.valueOf(value));
        } else if (view instanceof ImageView) {
            ImageView imageView = (ImageView) view;
            // Non-http values, including null, record null, which makes any pending download for
            // this view be ignored without clearing its current image.
            String url = value instanceof String && ((String) value).startsWith("http") ? (String) value : null;
            sLoading.put(imageView, url);
            if (url == null) {
                return;
            }
            new Thread(() -> {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    // Posted to the view so setImageBitmap runs on its UI thread; a stream that
                    // fails to decode gives a null bitmap, which is still set if the url matches.
                    imageView.post(() -> {
                        if (url.equals(sLoading.get(imageView))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        }
    }
}
