package net.priletro.traceroute;

public final class UserAgentInterceptor implements k.z {
    @Override // k.z
    public k.f0 a(k.z.a chain) {
        j.w.c.k_2.f(chain, "chain");
        k.d0.a builder = chain.b().h();
        // The header name and value are fixed strings for every request passed through here.
        builder.c("User-Agent", "BestTrace/Android V1.17");
        return chain.a(builder.a());
    }
}
