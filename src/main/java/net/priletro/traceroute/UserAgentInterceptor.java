/*
 * An OkHttp interceptor that rebuilds each outgoing request with a fixed User-Agent header and
 * passes it down the chain.
 */
package net.priletro.traceroute;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class UserAgentInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Intrinsics.checkNotNullParameter(chain, "chain");
        Request.Builder builder = chain.request().newBuilder();
        // header() replaces any existing User-Agent value rather than adding a second one.
        builder.header("User-Agent", "BestTrace/Android V1.17");
        return chain.proceed(builder.build());
    }
}
