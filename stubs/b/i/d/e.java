package b.i.d;

/** Stand-in for a support library's minified notification action. */
public class e {
}
