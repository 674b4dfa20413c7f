package com.lanrilor.login.branding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lanrilor.net.HttpGetMessage;

import app.init.Preconditions;
import d.a.i.net.ServerAddress;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles downloading an image from Url.
 * Uses the HttpMessage class to download the image. If a valid
 * eTag was provided in the request, the etag is sent back to the server
 * in "If-None-Match" header.
 */
public class ImageDownloadMessage extends HttpGetMessage
{
    public String url;

    @Nullable
    public String etag;

    // keeping the message download response values
    public Bitmap bitmap;

    public ImageDownloadMessage(@NonNull String url, @Nullable String etag)
    {
        // The base URL is left empty; the request target comes only from getServerAddress, which
        // uses url.
        super("");
        Preconditions.requireNonEmpty(url);
        this.url = url;
        this.etag = etag;
    }

    public Pair<Bitmap, String> getImageAndEtag()
    {
        return Pair.create(bitmap, etag);
    }

    @Override
    public Map<String, String> getCustomHttpHeaders()
    {
        // If valid etag, set it in the if-none-match header
        // so the server can decide whether to send us
        // the complete content.
        if (!TextUtils.isEmpty(etag))
        {
            // Only the If-None-Match header is returned here; headers from the superclass are not
            // merged in.
            Map<String, String> customHeaders = new HashMap<>(1);
            customHeaders.put("If-None-Match", etag);
            return customHeaders;
        }
        return super.getCustomHttpHeaders();
    }

    @Override
    public ServerAddress getServerAddress()
    {
        return ServerAddress.create(url, false);
    }


    @Override
    public void translateServerResponse(InputStream resultStream) throws IOException
    {
        // Download Bitmap from Server
        bitmap = BitmapFactory.decodeStream(resultStream);
        // The etag is replaced by the response's first Etag value, or by an empty string when the
        // response has none, so a later request sends no If-None-Match header.
        List<String> eTagValueList = getHeaderValue("Etag");
        etag = eTagValueList.size() > 0 ? eTagValueList.get(0) : "";
    }
}
