/*
 * Resolves uris for the page. Plugins may redirect a uri, and a mime type comes from the content
 * resolver or from the path's extension.
 */
package com.mivaro.mobile.ucwv;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.mivaro.mobile.ucwv.plugin.PluginManager;

import java.util.Locale;

/**
 * Resource helpers for the page: where a uri points after plugins remapped it, and its mime
 * type.
 */
public class ResourceApi {

    private final Context context;
    private final PluginManager pluginManager;

    public ResourceApi(Context context, PluginManager pluginManager) {
        this.context = context;
        this.pluginManager = pluginManager;
    }

    public Uri remapUri(Uri uri) {
        // A null plugin manager, or a null answer from it, means no plugin remapped the uri, so
        // the original uri is kept.
        Uri remapped = pluginManager == null ? null : pluginManager.remapUri(uri);
        return remapped != null ? remapped : uri;
    }

    public String getMimeType(Uri uri) {
        if (uri == null) {
            return null;
        }
        // For content uris the content resolver supplies the type, since such uris need not carry
        // an extension.
        if ("content".equals(uri.getScheme())) {
            return context.getContentResolver().getType(uri);
        }
        String path = uri.getPath();
        if (path == null) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0) {
            return null;
        }
        // Lower-cased with Locale.US, so "PHOTO.JPG" looks up "jpg" whatever the device language.
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        // The "3ga" extension is answered here as audio/3gpp before the platform table is asked.
        if ("3ga".equals(ext)) {
            return "audio/3gpp";
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
    }
}
