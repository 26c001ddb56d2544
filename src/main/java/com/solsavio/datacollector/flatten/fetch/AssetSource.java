package com.solsavio.datacollector.flatten.fetch;

import android.content.Context;

import com.solsavio.datacollector.flatten.http.HttpRequest;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;

public class AssetSource extends ResFetcher {

    public AssetSource(HttpRequest request, Type resultType) throws Throwable {
        super(request, resultType);
    }

    @Override
    public InputStream openStream() throws IOException {
        // Opens lazily once; the prefix is stripped to get the asset path, and available() is
        // stored as the content length.
        if (stream == null) {
            Context context = request.getContext();
            String assets = url.replace("assets://", "");
            stream = context.getResources().getAssets().open(assets);
            contentLength = stream.available();
        }
        return stream;
    }
}
