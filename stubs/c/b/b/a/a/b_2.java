package c.b.b.a.a;

/** Stand-in for an ad SDK's minified ad listener. */
public class b_2 {

    /** Called when the ad is closed. */
    public void a() {
    }
}
