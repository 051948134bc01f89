package c.b.b.a.a;

/** Stand-in for an ad SDK's minified ad request and its builder d_2.a_2. */
public class d_2 {

    public static class a_2 {

        public final Params a = new Params();

        /** Builds the request. */
        public d_2 a() {
            return new d_2();
        }
    }

    public static class Params {
        public String n;
    }
}
